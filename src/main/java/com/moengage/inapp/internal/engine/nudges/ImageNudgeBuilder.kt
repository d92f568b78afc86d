/*
 * Builds the image body of a resizeable nudge by wrapping the given ImageView in a FrameLayout
 * together with a controller overlay. The overlay is built from the inherited display-size
 * helpers. createView records the current display size, reads the image size from its layout
 * params and builds the controller from these. It then wires container taps to showMediaController
 * and returns the container with weighted, match-parent LinearLayout params.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation

internal class ImageNudgeBuilder(
    context: Context,
    sdkInstance: SdkInstance,
    viewCreationMeta: ViewCreationMeta,
    payload: NativeCampaignPayload,
    densityScale: Float,
    private val imageView: ImageView
) : ResizeableNudgeBuilder(sdkInstance, context, viewCreationMeta, payload, densityScale) {

    private val tag = "InApp_8.4.0_ImageNudgeBuilder"

    @Throws(CouldNotCreateViewException::class)
    override fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): FrameLayout {
        sdkInstance.logger.log { "$tag createView() : will create image view" }

        // The image is added first so the controller, added later, is drawn above it in the
        // FrameLayout.
        val imageContainer = FrameLayout(context)
        imageContainer.addView(imageView)

        // The inherited field is set here, before the controller is built from this value.
        currentDisplaySize = displaySize

        // Reading width requires the image view to already carry layout params, and the values may
        // be pixels or MATCH_PARENT/WRAP_CONTENT constants.
        val imageDimension = ViewDimension(
            imageView.layoutParams.width,
            imageView.layoutParams.height
        )

        val mediaController = getImageController(
            primaryContainerLayout, imageContainer, imageDimension, currentDisplaySize, imageView
        )
        imageContainer.addView(mediaController)
        imageContainer.setOnClickListener {
            showMediaController(mediaController, true)
        }
        // The controller is created with visibility GONE, and it is passed to showMediaController
        // here as well as on every later tap.
        showMediaController(mediaController, true)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.weight = 0.9f
        imageContainer.layoutParams = layoutParams
        sdkInstance.logger.log { "$tag createView() : completed" }
        return imageContainer
    }

    /**
     * Returns an empty FrameLayout filled by the inherited attachDisplaySizeControllers, then laid
     * out to fill its parent with bottom gravity and hidden.
     */
    private fun getImageController(
        primaryContainer: RelativeLayout,
        imageContainer: FrameLayout,
        imageDimension: ViewDimension,
        displaySize: DisplaySize,
        imageView: ImageView
    ): FrameLayout {
        sdkInstance.logger.log { "$tag getImageController(): Will create the image/gif controller" }
        val controller = FrameLayout(context)

        attachDisplaySizeControllers(
            primaryContainer,
            imageContainer,
            imageDimension,
            displaySize,
            controller,
            imageView
        )

        controller.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.BOTTOM
        }
        controller.visibility = View.GONE

        sdkInstance.logger.log { "$tag getImageController(): Will create the image/gif controller" }
        return controller
    }
}
