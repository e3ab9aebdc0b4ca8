/*
 * Checks that parseCsvLine lets an unclosed quoted field run to the line end, and the 5-second
 * timeout fails the test if parsing never finishes.
 */
package com.evtabex.abenity.util

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {

    @Test(timeout = 5_000)
    fun aQuotedFieldWithoutItsClosingQuoteRunsToTheLineEnd() {
        assertEquals(listOf("Denver", "Boulder, CO"), StringUtils.parseCsvLine("Denver,\"Boulder, CO"))
    }
}
