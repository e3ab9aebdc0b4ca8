/*
 * An IOException subclass whose message may be null and is passed straight through.
 */
package com.evtabex.abenity.ui.activity.login.exception

import java.io.IOException

class NoNetworkLoginError(message: String?) : IOException(message)
