/*
 * A null argument does nothing, and only an IOException is swallowed; a runtime exception from
 * close still propagates.
 */
package com.evtabex.abenity.extensions.io

import java.io.Closeable
import java.io.IOException

/**
 * Closes the stream, ignoring a failure to close it.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: IOException) {
    }
}
