/*
 * An IServerDate whose only state is the Date it receives.
 */
package com.evtabex.abenity.data.entity.network.common.date

import java.util.Date

class MemberCardDate(override val date: Date): IServerDate
