/*
 * Implements IServerDate by holding one Date given at construction.
 */
package com.evtabex.abenity.data.entity.network.common.date

import java.util.Date

class DefaultServerDate(override val date: Date) : IServerDate
