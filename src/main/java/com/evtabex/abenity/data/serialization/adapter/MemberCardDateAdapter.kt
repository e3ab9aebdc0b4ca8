/*
 * Reads and writes MemberCardDate values with the month-first MM/dd/yyyy pattern in UTC through
 * ServerDateAdapter.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.evtabex.abenity.data.entity.network.common.date.MemberCardDate
import java.util.Date

class MemberCardDateAdapter : ServerDateAdapter<MemberCardDate>("MM/dd/yyyy") {

    override fun createDate(date: Date) = MemberCardDate(date)
}
