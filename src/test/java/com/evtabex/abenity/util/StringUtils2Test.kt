package com.evtabex.abenity.util

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtils2Test {

    @Test(timeout = 5_000)
    fun aQuotedFieldWithoutItsClosingQuoteRunsToTheLineEnd() {
        assertEquals(listOf("Denver", "Boulder, CO"), StringUtils2.parseCsvLine("Denver,\"Boulder, CO"))
    }
}
