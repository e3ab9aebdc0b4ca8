/*
 * Holds one Date and exposes it through the IServerDate contract.
 */
package com.evtabex.abenity.data.entity.network.common.date

import java.util.Date

class ModifiedDate(override val date: Date): IServerDate
