/*
 * Sizes and positions a nudge campaign's primary container on screen. transformMargin converts
 * style margins to pixels against the device dimensions, and transformMarginForInAppPosition then
 * adjusts them for the system bar on the campaign's side. setPrimaryContainerDimensions combines
 * those margins, a width from the campaign dimensions and gravity from setLayoutGravity into
 * FrameLayout params. For full-screen display it first overwrites the passed campaign dimensions
 * with the area left after margins and the status bar. Positions other than TOP and the three
 * bottom ones make the margin step throw CouldNotCreateViewException.
 */
package com.moengage.inapp.internal.engine.nudges

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.transformMargin
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.model.enums.InAppPosition

internal open class NudgeBuilder(
    val sdkInstance: SdkInstance,
    val viewCreationMeta: ViewCreationMeta,
    val payload: NativeCampaignPayload,
    val densityScale: Float
) {
    private val tag = "InApp_8.4.0_NudgeBuilder"

    /**
     * Computes the device size minus the converted margins, with the status bar also taken off the
     * height. Example: a 1080x2400 device with margins of 20 left and right, 30 top and bottom,
     * and a 60 px status bar gives 1040 by 2400-30-30-60 = 2280.
     */
    fun getFullScreenViewDimension(primaryContainerStyle: InAppStyle): ViewDimension {
        val margin = transformMargin(
            sdkInstance,
            viewCreationMeta.deviceDimensions,
            primaryContainerStyle.margin
        )
        return ViewDimension(
            viewCreationMeta.deviceDimensions.width - margin.left - margin.right,
            viewCreationMeta.deviceDimensions.height - margin.top - margin.bottom - viewCreationMeta.statusBarHeight
        )
    }

    @Throws(CouldNotCreateViewException::class)
    fun setPrimaryContainerDimensions(
        containerLayout: RelativeLayout,
        containerStyle: ContainerStyle,
        campaignDimensions: ViewDimension
    ) {
        sdkInstance.logger.log { "$tag setPrimaryContainerDimensions() : will set primary container dimensions for nudges." }
        containerLayout.let {
            val layoutParams = when (containerStyle.displaySize) {
                DisplaySize.FULLSCREEN -> {
                    val dimens = getFullScreenViewDimension(containerStyle as InAppStyle)
                    sdkInstance.logger.log { "$tag setPrimaryContainerDimensions() : fullScreen dimension: $dimens" }
                    // Writes the full-screen size into the caller's campaignDimensions, so the
                    // caller sees it after return, while the params keep the height at
                    // MATCH_PARENT.
                    campaignDimensions.width = dimens.width
                    campaignDimensions.height = dimens.height
                    FrameLayout.LayoutParams(
                        campaignDimensions.width,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
                else -> {
                    // Any other display size keeps the given width and lets the height wrap the
                    // content.
                    FrameLayout.LayoutParams(
                        campaignDimensions.width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            // An unsupported position throws here, before the container's layoutParams are
            // assigned, so the container keeps its old params.
            val spacing = transformMarginForInAppPosition(containerStyle.margin, payload.position)
            setLayoutGravity(sdkInstance, layoutParams, payload.position)

            when (containerStyle.displaySize) {
                DisplaySize.FULLSCREEN -> {
                    // TOP is OR-ed into the gravity bits that setLayoutGravity chose from the
                    // position, keeping any horizontal part.
                    layoutParams.gravity = layoutParams.gravity or Gravity.TOP
                    // Full-screen and minimised nudges push the top margin down by the status bar
                    // height, and for a TOP position this adds to the status bar offset already
                    // included in spacing.top.
                    layoutParams.setMargins(
                        spacing.left,
                        spacing.top + viewCreationMeta.statusBarHeight,
                        spacing.right,
                        spacing.bottom
                    )
                }
                DisplaySize.MINIMISED -> {
                    layoutParams.setMargins(
                        spacing.left,
                        spacing.top + viewCreationMeta.statusBarHeight,
                        spacing.right,
                        spacing.bottom
                    )
                }
                else -> {
                    // Other display sizes use the converted, bar-adjusted margins unchanged.
                    layoutParams.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
                }
            }
            containerLayout.layoutParams = layoutParams
        }

        sdkInstance.logger.log { "$tag setPrimaryContainerDimensions() : " }
    }

    /**
     * Bottom positions add the navigation bar height to the converted bottom value, and TOP adds
     * the status bar height to the converted top value. Example: a converted top of 16 px with a
     * 60 px status bar yields 76 for TOP. Every other position throws, so callers must handle
     * CouldNotCreateViewException.
     */
    @Throws(CouldNotCreateViewException::class)
    fun transformMarginForInAppPosition(margin: Margin, position: InAppPosition): Spacing {
        val spacing = transformMargin(sdkInstance, viewCreationMeta.deviceDimensions, margin)
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : Position: $position" }

        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : viewCreationMeta: $viewCreationMeta" }

        return when (position) {
            InAppPosition.BOTTOM_LEFT,
            InAppPosition.BOTTOM_RIGHT,
            InAppPosition.BOTTOM -> {
                Spacing(
                    spacing.left,
                    spacing.right,
                    spacing.top,
                    spacing.bottom + viewCreationMeta.navigationBarHeight
                )
            }
            InAppPosition.TOP -> {
                Spacing(
                    spacing.left,
                    spacing.right,
                    spacing.top + viewCreationMeta.statusBarHeight,
                    spacing.bottom
                )
            }
            else -> throw CouldNotCreateViewException("Unsupported InApp position: $position")
        }
    }
}
