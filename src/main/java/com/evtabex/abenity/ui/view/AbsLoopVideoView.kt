/*
 * Loops through videoResIds. play opens the current video, the prepared listener starts it and
 * tells the listener, and the completion listener advances the index and opens the next video,
 * which prepares and starts in turn. videoIndex and videoOpened are the only state these calls
 * share.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Plays the raw video resources of [videoResIds] one after another, starting over after the last.
 * The listener hears each time a video has been prepared and starts playing.
 */
abstract class AbsLoopVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VideoView(context, attrs, defStyle) {

    fun interface Listener {
        fun onVideoStarted(view: AbsLoopVideoView)
    }

    protected abstract val videoResIds: IntArray

    private var listener: Listener? = null
    private var videoIndex = 0
    private var videoOpened = false

    init {
        setOnPreparedListener {
            start()
            listener?.onVideoStarted(this)
        }
        setOnCompletionListener {
            // Wraps round to the first video: with three ids, index 2 goes to 0. Completion only
            // follows an opened video, and a video is opened only when the list is not empty, so
            // the size is not zero here.
            videoIndex = (videoIndex + 1) % videoResIds.size
            openVideo()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Opens the current video on the first call, later resumes it. */
    fun play() {
        if (!videoOpened) openVideo() else start()
    }

    fun startLoop() = play()

    fun pauseLoop() = pause()

    /** Playback position of the current video in milliseconds. */
    fun getPlaybackPosition(): Int = currentPosition

    private fun openVideo() {
        if (videoResIds.isEmpty()) return
        videoOpened = true
        setVideoURI(Uri.parse("android.resource://" + context.packageName + "/" + videoResIds[videoIndex]))
    }
}
