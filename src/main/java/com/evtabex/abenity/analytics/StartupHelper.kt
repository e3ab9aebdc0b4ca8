/*
 * Provides start, which has an empty body and does nothing.
 */
package com.evtabex.abenity.analytics

object StartupHelper {
    fun start() {
    }
}
