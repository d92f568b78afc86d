package com.moengage.inapp.internal.model

import com.moengage.core.internal.model.ViewDimension

/**
 * A media file's size and whether it has an audio track.
 */
data class MediaMeta(val dimension: ViewDimension, val hasAudio: Boolean)
