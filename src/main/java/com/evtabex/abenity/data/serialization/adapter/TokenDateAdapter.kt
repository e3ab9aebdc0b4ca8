/*
 * Reads and writes TokenDate values as English day and month names plus a numeric zone offset.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.evtabex.abenity.data.entity.network.common.date.TokenDate
import java.util.Date

class TokenDateAdapter : ServerDateAdapter<TokenDate>("EEE, dd MMM yyyy HH:mm:ss Z") {

    override fun createDate(date: Date) = TokenDate(date)
}
