/*
 * Extends VideoView so that start and pause log, make the platform call and then tell the
 * listener, if one is set. onMediaPlayerReady starts playback, and resetCurrentPosition seeks back
 * to the beginning.
 */
package com.moengage.inapp.internal.widgets

import android.content.Context
import android.widget.VideoView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.listeners.VideoPlaybackListener

/**
 * A VideoView that tells its [VideoPlaybackListener] when playback starts or pauses.
 */
internal class MoEVideoView(private val sdkInstance: SdkInstance, context: Context) : VideoView(context) {
    private val tag = "InApp_8.4.0_MoEVideoView"
    private var videoPlaybackListener: VideoPlaybackListener? = null

    fun setVideoPlaybackListener(listener: VideoPlaybackListener) {
        videoPlaybackListener = listener
    }

    override fun start() {
        sdkInstance.logger.log { "$tag start() : " }
        super.start()
        // Called after super.start(), so the listener hears of playback once it has begun; with no
        // listener set, nobody is told.
        videoPlaybackListener?.onStart()
    }

    override fun pause() {
        sdkInstance.logger.log { "$tag pause() : " }
        super.pause()
        videoPlaybackListener?.onPause()
    }

    fun onMediaPlayerReady() {
        start()
    }

    fun resetCurrentPosition() {
        seekTo(0)
    }
}
