/*
 * Exception with no message or cause, used to signal missing location permission.
 */
package com.evtabex.abenity.data.exception.location

class LocationPermissionNotGrantedException : Exception()
