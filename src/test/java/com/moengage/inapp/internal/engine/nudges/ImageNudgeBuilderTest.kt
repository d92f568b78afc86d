/*
 * Builds an image nudge from a 600 by 300 image in a minimised payload at density 1, then checks
 * the frame's children and weight and the controller's auto-hide. It also checks that the
 * display-size controls resize the container and the image both ways while keeping the 2 to 1
 * ratio. JUnit makes a new instance for each test, so each test starts with a fresh frame and a
 * visible controller.
 */
package com.moengage.inapp.internal.engine.nudges

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageNudgeBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The RelativeLayout gets a FrameLayout parent, to match the FrameLayout params the primary
     * container is given.
     */
    private val primaryContainer = RelativeLayout(context).also { FrameLayout(context).addView(it) }
    // A 600x300 image, so its height is half its width.
    private val imageView = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(600, 300) }
    /**
     * At density 1 the 48dp control buttons are 48 pixels square.
     */
    private val builder = ImageNudgeBuilder(
        context, testSdkInstance, testViewCreationMeta, nudgePayload(DisplaySize.MINIMISED), 1f, imageView
    )
    private val frame = builder.createView(Orientation.PORTRAIT, primaryContainer, ViewDimension(0, 0))
    /**
     * The second child of the frame holds the controls and is read here by position.
     */
    private val controller = frame.getChildAt(1) as FrameLayout

    @Test
    fun imageFrameShowsControllerOnTap() {
        assertSame(imageView, frame.getChildAt(0))
        assertEquals(0.9f, (frame.layoutParams as LinearLayout.LayoutParams).weight)
        assertEquals(View.VISIBLE, controller.visibility)
        // The hide is posted for 1500 ms after the show, so idling the main looper for 2 seconds
        // runs it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, controller.visibility)

        // A tap shows the controller again and restarts the delay, because showMediaController
        // drops the pending hide before posting a new one.
        frame.performClick()
        assertEquals(View.VISIBLE, controller.visibility)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, controller.visibility)
    }

    @Test
    fun displaySizeControlsResizeBothWays() {
        // attachDisplaySizeControllers adds the full-screen control first and the minimise control
        // second.
        val fullScreenControl = controller.getChildAt(0) as ImageView
        val minimiseControl = controller.getChildAt(1) as ImageView
        assertNotNull(fullScreenControl.drawable)
        assertNotNull(minimiseControl.drawable)
        // The nudge starts minimised, so only the control that leads to full screen shows.
        assertEquals(View.VISIBLE, fullScreenControl.visibility)
        assertEquals(View.GONE, minimiseControl.visibility)

        fullScreenControl.performClick()
        assertEquals(DisplaySize.FULLSCREEN, builder.currentDisplaySize)
        assertEquals(960, primaryContainer.layoutParams.width)
        // The full-screen width of 960 replaces the style's width, and the image height follows at
        // the media's ratio: 960 * 300 / 600 = 480.
        assertEquals(listOf(960, 480), listOf(imageView.layoutParams.width, imageView.layoutParams.height))
        assertEquals(View.GONE, fullScreenControl.visibility)
        assertEquals(View.VISIBLE, minimiseControl.visibility)

        minimiseControl.performClick()
        assertEquals(DisplaySize.MINIMISED, builder.currentDisplaySize)
        // Minimising brings back the style's 600 pixel width, and the image height becomes 600 *
        // 300 / 600 = 300.
        assertEquals(600, primaryContainer.layoutParams.width)
        assertEquals(listOf(600, 300), listOf(imageView.layoutParams.width, imageView.layoutParams.height))
        assertEquals(View.VISIBLE, fullScreenControl.visibility)
        assertEquals(View.GONE, minimiseControl.visibility)
    }
}
