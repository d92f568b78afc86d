/*
 * Tests NudgeBuilder's sizing against the shared fixtures at density 1. It covers the full-screen
 * area left after margins and the status bar, the container's layout params for each display size,
 * and the refusal of an unsupported position before anything changes. It also checks which system
 * bar each position adds to its margin.
 */
package com.moengage.inapp.internal.engine.nudges

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import org.robolectric.RuntimeEnvironment
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.model.enums.InAppPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NudgeBuilderTest {

    /**
     * The position defaults to BOTTOM, a supported one, so only the refusal test passes its own.
     */
    private fun builder(displaySize: DisplaySize?, position: InAppPosition = InAppPosition.BOTTOM) =
        NudgeBuilder(testSdkInstance, testViewCreationMeta, nudgePayload(displaySize, position), 1f)

    /**
     * Each container gets a FrameLayout parent, to match the FrameLayout params that are set on
     * it.
     */
    private fun container() = RelativeLayout(RuntimeEnvironment.getApplication()).also {
        FrameLayout(it.context).addView(it)
    }

    @Test
    fun fullScreenAreaLeavesOutMarginsAndStatusBar() {
        // A 60 pixel status bar and no navigation bar.
        val meta = ViewCreationMeta(ViewDimension(1080, 2340), 60, 0)
        val builder = NudgeBuilder(testSdkInstance, meta, nudgePayload(DisplaySize.FULLSCREEN), 1f)
        // Side margins of 20 and top and bottom margins of 30, as percentages.
        val style = InAppStyle(100.0, 100.0, Margin(100.0 * 20 / 1080, 100.0 * 20 / 1080, 100.0 * 30 / 2340, 100.0 * 30 / 2340))
        // The width is 1080 - 20 - 20 = 1040, and the height is 2340 - 30 - 30 - 60 for the status
        // bar = 2220.
        assertEquals(ViewDimension(1040, 2220), builder.getFullScreenViewDimension(style))
    }

    @Test
    fun primaryContainerIsSizedAndPlacedForItsDisplaySize() {
        val minimised = container()
        builder(DisplaySize.MINIMISED).setPrimaryContainerDimensions(
            minimised, nudgePayload(DisplaySize.MINIMISED).primaryContainer.style, ViewDimension(600, 400)
        )
        (minimised.layoutParams as FrameLayout.LayoutParams).run {
            assertEquals(600, width)
            assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, height)
            assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, gravity)
            // Minimised keeps the given width of 600 and wraps its height; the expected margins
            // are 20 at the sides and 30 top and bottom, plus 60 on top and 48 at the bottom.
            assertEquals(listOf(20, 30 + 60, 20, 30 + 48), listOf(leftMargin, topMargin, rightMargin, bottomMargin))
        }

        val fullScreen = container()
        val dimension = ViewDimension(600, 400)
        builder(DisplaySize.FULLSCREEN).setPrimaryContainerDimensions(
            fullScreen, nudgePayload(DisplaySize.FULLSCREEN).primaryContainer.style, dimension
        )
        // Full screen overwrites the dimension passed in, so the caller's 600 by 400 becomes 960
        // by 1880.
        assertEquals(ViewDimension(960, 1880), dimension)
        (fullScreen.layoutParams as FrameLayout.LayoutParams).run {
            assertEquals(960, width)
            assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, height)
            // Full screen adds TOP to the position's gravity and gives a MATCH_PARENT height.
            assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL or Gravity.TOP, gravity)
        }
    }

    @Test
    fun unsupportedPositionIsRefusedBeforeTheLayoutChanges() {
        val layout = container()
        val before = layout.layoutParams
        try {
            builder(DisplaySize.MINIMISED, InAppPosition.ANY).setPrimaryContainerDimensions(
                layout, nudgePayload(DisplaySize.MINIMISED).primaryContainer.style, ViewDimension(600, 400)
            )
            // Reached only if nothing was thrown; the catch takes only
            // CouldNotCreateViewException, so any other failure fails the test.
            throw AssertionError("expected CouldNotCreateViewException")
        } catch (expected: CouldNotCreateViewException) {
            // The same params object shows the refusal came before any new layout params were set.
            assertSame(before, layout.layoutParams)
        }
    }

    @Test
    fun marginTakesTheSystemBarOnThePositionsSide() {
        // The expected spacings read 2 percent as 20 pixels and 1.5 percent as 30.
        val margin = Margin(2.0, 2.0, 1.5, 1.5)
        // TOP adds only the 60 pixel status bar to the top margin, and BOTTOM_LEFT adds only the
        // 48 pixel navigation bar to the bottom one.
        assertEquals(
            Spacing(20, 20, 30 + 60, 30),
            builder(null).transformMarginForInAppPosition(margin, InAppPosition.TOP)
        )
        assertEquals(
            Spacing(20, 20, 30, 30 + 48),
            builder(null).transformMarginForInAppPosition(margin, InAppPosition.BOTTOM_LEFT)
        )
    }
}
