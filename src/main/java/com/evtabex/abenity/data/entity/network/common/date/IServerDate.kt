/*
 * Contract shared by the date wrappers: each exposes one read-only Date.
 */
package com.evtabex.abenity.data.entity.network.common.date

import java.util.Date

interface IServerDate{
    val date: Date
}
