/*
 * Wraps a single nullable String value in its own type.
 */
package com.evtabex.abenity.data.entity.network.common

class StrippingString(val value: String?)
