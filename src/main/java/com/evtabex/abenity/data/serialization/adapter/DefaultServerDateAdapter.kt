/*
 * Reads and writes DefaultServerDate values with the yyyy-MM-dd pattern in UTC through
 * ServerDateAdapter.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import java.util.Date

class DefaultServerDateAdapter : ServerDateAdapter<DefaultServerDate>("yyyy-MM-dd") {

    override fun createDate(date: Date) = DefaultServerDate(date)
}
