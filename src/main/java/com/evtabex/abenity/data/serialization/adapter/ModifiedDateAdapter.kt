/*
 * Reads and writes ModifiedDate values as date plus 24-hour time with seconds, in UTC, through
 * ServerDateAdapter.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.evtabex.abenity.data.entity.network.common.date.ModifiedDate
import java.util.Date

class ModifiedDateAdapter : ServerDateAdapter<ModifiedDate>("yyyy-MM-dd HH:mm:ss") {

    override fun createDate(date: Date) = ModifiedDate(date)
}
