/*
 * Holds a registration page's sections; the list itself may be null.
 */
package com.evtabex.abenity.models

data class RegistrationPageInfo(val sections: List<Section>?)
