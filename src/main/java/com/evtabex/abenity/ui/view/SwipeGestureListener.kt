/*
 * Turns horizontal flings into onSwipeLeft or onSwipeRight callbacks on a SwipeListener.
 */
package com.evtabex.abenity.ui.view

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

open class SwipeGestureListener(private val listener: SwipeListener) : GestureDetector.SimpleOnGestureListener() {
    companion object {
        private const val SWIPE_MAX_OFF_PATH = 200.0f
        private const val SWIPE_MIN_DISTANCE = 50.0f
        private const val SWIPE_THRESHOLD_VELOCITY = 200.0f
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        try {
            // A fling whose vertical drift is more than 200 px is not treated as a swipe.
            if (abs(e1.y - e2.y) > SWIPE_MAX_OFF_PATH) return false
            // Distance is positive when the finger moves left. For example, 300 to 200 gives 100,
            // which is more than 50, so with a speed above 200 px/s it counts as a swipe left.
            val distance = e1.x - e2.x
            if (distance > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                listener.onSwipeLeft()
            } else if (-distance > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                listener.onSwipeRight()
            }
        } catch (e: Exception) {
            // Errors while handling the fling are ignored
        }
        // Always returns false, so the fling is never marked as consumed, even when a callback has
        // fired.
        return false
    }

    interface SwipeListener {
        fun onSwipeLeft()
        fun onSwipeRight()
    }
}
