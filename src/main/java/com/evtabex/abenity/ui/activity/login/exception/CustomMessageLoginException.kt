/*
 * Wraps a non-null message in an IOException subclass so it travels through IO error handling.
 */
package com.evtabex.abenity.ui.activity.login.exception

import java.io.IOException

class CustomMessageLoginException(message: String) : IOException(message)
