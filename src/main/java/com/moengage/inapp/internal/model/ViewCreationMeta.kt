package com.moengage.inapp.internal.model

import com.moengage.core.internal.model.ViewDimension

/**
 * The device's size and its system bars' heights, in pixels.
 */
data class ViewCreationMeta(
    val deviceDimensions: ViewDimension,
    val statusBarHeight: Int,
    val navigationBarHeight: Int
)
