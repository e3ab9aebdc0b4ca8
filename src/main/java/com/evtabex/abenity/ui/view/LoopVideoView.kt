/*
 * Looping video view that gives AbsLoopVideoView a single clip, the raw resource login_webm,
 * through videoResIds.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.util.AttributeSet
import com.abenity.RichardHarrisLaw.R

open class LoopVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AbsLoopVideoView(context, attrs, defStyle) {
    protected override val videoResIds: IntArray
        protected get() = intArrayOf(R.raw.login_webm)

    companion object
}
