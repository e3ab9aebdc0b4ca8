/*
 * Holds one Date as an IServerDate; TokenResponse reads it through date.
 */
package com.evtabex.abenity.data.entity.network.common.date

import java.util.Date

class TokenDate(override val date: Date): IServerDate
