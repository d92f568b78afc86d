package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ContainerStyle

/**
 * A nudge whose media can switch between its minimised size and full screen from its controls.
 */
internal abstract class ResizeableNudgeBuilder(
    sdkInstance: SdkInstance,
    val context: Context,
    viewCreationMeta: ViewCreationMeta,
    payload: NativeCampaignPayload,
    densityScale: Float
) : NudgeBuilder(sdkInstance, viewCreationMeta, payload, densityScale) {
    private val tag = "InApp_8.4.0_ResizeableNudgeBuilder"
    private val handler = Handler(Looper.getMainLooper())

    val primaryContainerStyle: ContainerStyle = payload.primaryContainer.style

    /**
     * The size the nudge opens in: the style's, else minimised.
     */
    val displaySize: DisplaySize = primaryContainerStyle.displaySize ?: DisplaySize.MINIMISED

    var currentDisplaySize: DisplaySize = displaySize

    abstract fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): View

    /**
     * A control showing the drawable, 48dp square, placed by the gravity in its FrameLayout parent.
     */
    fun getControllerButton(gravity: Int, drawableId: Int): ImageView {
        val size = (CONTROLLER_SIZE_DP * densityScale).toInt()
        return ImageView(context).apply {
            setImageResource(drawableId)
            layoutParams = FrameLayout.LayoutParams(size, size).also { it.gravity = gravity }
        }
    }

    /**
     * Shows the controller; with autoHide, hides it again after a delay counted from the last show.
     */
    fun showMediaController(controller: View, autoHide: Boolean) {
        controller.visibility = View.VISIBLE
        handler.removeCallbacksAndMessages(controller)
        if (autoHide) {
            handler.postAtTime(
                { controller.visibility = View.GONE },
                controller,
                SystemClock.uptimeMillis() + CONTROLLER_HIDE_DELAY_MILLIS
            )
        }
    }

    /**
     * While muted only the unmute control shows; otherwise only the mute control.
     */
    fun handleAudioController(isMute: Boolean, muteWidget: View, unmuteWidget: View) {
        muteWidget.visibility = if (isMute) View.GONE else View.VISIBLE
        unmuteWidget.visibility = if (isMute) View.VISIBLE else View.GONE
    }

    /**
     * Adds the full-screen and minimise controls; only the one leading away from the current size
     * shows. A tap resizes the primary container and the media view, keeping the media's aspect
     * ratio.
     */
    fun attachDisplaySizeControllers(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: ViewDimension,
        displaySize: DisplaySize,
        controllerContainer: FrameLayout,
        mediaView: View
    ) {
        val fullScreenController =
            getControllerButton(Gravity.END or Gravity.TOP, R.drawable.moengage_inapp_fullscreen)
        val minimiseController =
            getControllerButton(Gravity.END or Gravity.TOP, R.drawable.moengage_inapp_minimise)
        val showControllerFor = { size: DisplaySize ->
            fullScreenController.visibility =
                if (size == DisplaySize.MINIMISED) View.VISIBLE else View.GONE
            minimiseController.visibility =
                if (size == DisplaySize.FULLSCREEN) View.VISIBLE else View.GONE
        }
        val resize = { size: DisplaySize ->
            sdkInstance.logger.log { "$tag attachDisplaySizeControllers() : resizing to $size" }
            currentDisplaySize = size
            val style = primaryContainerStyle
            val dimension = getViewDimensionsFromPercentage(viewCreationMeta.deviceDimensions, style)
            setPrimaryContainerDimensions(
                primaryContainer,
                ContainerStyle(style.height, style.width, style.margin, size),
                dimension
            )
            mediaView.layoutParams.width = dimension.width
            mediaView.layoutParams.height = dimension.width * mediaDimension.height / mediaDimension.width
            mediaView.requestLayout()
            showControllerFor(size)
        }
        fullScreenController.setOnClickListener { resize(DisplaySize.FULLSCREEN) }
        minimiseController.setOnClickListener { resize(DisplaySize.MINIMISED) }
        controllerContainer.addView(fullScreenController)
        controllerContainer.addView(minimiseController)
        showControllerFor(displaySize)
    }

    private companion object {
        const val CONTROLLER_SIZE_DP = 48
        const val CONTROLLER_HIDE_DELAY_MILLIS = 1500L
    }
}
