package com.moengage.inapp.internal.listeners

/**
 * Told when a video starts or pauses.
 */
interface VideoPlaybackListener {
    fun onStart()

    fun onPause()
}
