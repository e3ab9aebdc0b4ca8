/*
 * Wraps one Boolean in a type of its own.
 */
package com.evtabex.abenity.data.entity.network.common

class AppBoolean(val value: Boolean)
