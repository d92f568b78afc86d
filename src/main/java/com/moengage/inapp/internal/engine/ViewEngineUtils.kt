/*
 * Converts style percentages into pixel sizes and margins against the device's dimensions, and
 * maps a nudge position to FrameLayout gravity. Every percentage goes through transformPercentage,
 * which truncates toward zero.
 */
package com.moengage.inapp.internal.engine

import android.view.Gravity
import android.widget.FrameLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.model.enums.InAppPosition

private const val TAG = "InApp_8.4.0_ViewEngineUtils"

/**
 * Multiplies before dividing, then truncates: 80 percent of 1080 is 864, while 0.15 percent of
 * 1080, which is 1.62, becomes 1.
 */
private fun transformPercentage(percentage: Double, of: Int): Int = (percentage * of / 100).toInt()

/**
 * Turns a percentage margin into pixels: left and right of the device's width, top and bottom of
 * its height.
 */
fun transformMargin(sdkInstance: SdkInstance, deviceDimensions: ViewDimension, margin: Margin): Spacing {
    // Spacing takes left, right, top and bottom in that order; a 2 percent side margin on a device
    // 1080 wide is 21 pixels, since 21.6 is truncated.
    val spacing = Spacing(
        transformPercentage(margin.left, deviceDimensions.width),
        transformPercentage(margin.right, deviceDimensions.width),
        transformPercentage(margin.top, deviceDimensions.height),
        transformPercentage(margin.bottom, deviceDimensions.height)
    )
    sdkInstance.logger.log { "$TAG transformMargin() : $spacing" }
    return spacing
}

/**
 * The style's width and height, given as percentages of the device's, in pixels.
 */
fun getViewDimensionsFromPercentage(deviceDimensions: ViewDimension, style: InAppStyle): ViewDimension {
    return ViewDimension(
        transformPercentage(style.width, deviceDimensions.width),
        transformPercentage(style.height, deviceDimensions.height)
    )
}

/**
 * Logs the position, then changes only the gravity; the size and margins already on the params
 * stay as they are.
 */
fun setLayoutGravity(sdkInstance: SdkInstance, layoutParams: FrameLayout.LayoutParams, position: InAppPosition) {
    sdkInstance.logger.log { "$TAG setLayoutGravity() : position: $position" }
    // A position with no case here, such as ANY, keeps the gravity the params already have.
    layoutParams.gravity = when (position) {
        InAppPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
        InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
        else -> layoutParams.gravity
    }
}
