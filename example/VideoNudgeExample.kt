// Example: a caller builds a video nudge. Robolectric is the host here: mvn -B test -Pexample
package com.moengage.example

import android.app.Activity
import android.media.MediaMetadataRetriever.*
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.config.FcmConfig
import com.moengage.core.internal.model.*
import com.moengage.inapp.internal.engine.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.model.*
import com.moengage.inapp.internal.model.enums.*
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.InAppPosition
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Runs under Robolectric's runner, so the activity, views, Uri and the media retriever shadow
 * below work on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class VideoNudgeExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdkInstance = SdkInstance(InstanceMeta("example-app"))
        // Arguments go height first: 30 percent high, 80 percent wide, margins of 2 percent left
        // and right and 1 percent top and bottom, opening minimised.
        val style = ContainerStyle(30.0, 80.0, Margin(2.0, 2.0, 1.0, 1.0), DisplaySize.MINIMISED)
        val payload = NativeCampaignPayload(
            "welcome-video", "Welcome", "NON_INTRUSIVE", "NATIVE", setOf(Orientation.PORTRAIT), "{}",
            InAppPosition.BOTTOM, InAppContainer(1, style)
        )
        // The widget's URL is this file's file: URI, and its last segment, welcome.mp4, is the
        // name InAppFileManager.getVideoFromUrl gives its copy under
        // filesDir/moengage/inapp/welcome-video, the Uri built next.
        val video = File(activity.cacheDir, "welcome.mp4").apply { writeBytes(ByteArray(2048)) }
        // The host's part: no video decoder runs here, so Robolectric's retriever is told the
        // fetched file's width, height and audio flag.
        val fetched = Uri.fromFile(File(activity.filesDir, "moengage/inapp/welcome-video/welcome.mp4"))
        val source = DataSource.toDataSource(activity, fetched)
        addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "1280")
        addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "720")
        addMetadata(source, METADATA_KEY_HAS_AUDIO, "yes")

        // A 1080 by 2340 pixel device with a 63 pixel status bar and a 126 pixel navigation bar.
        val meta = ViewCreationMeta(ViewDimension(1080, 2340), 63, 126)
        val container = RelativeLayout(activity)
        // The container sits inside a FrameLayout, as the cast of its layout params in the first
        // print expects.
        activity.setContentView(FrameLayout(activity).apply { addView(container) })
        val builder = VideoNudgeBuilder(
            activity, sdkInstance, meta, payload, InAppFileManager(activity, sdkInstance),
            activity.resources.displayMetrics.density, InAppWidget(InAppComponent(video.toURI().toString()))
        )
        // The style gives a width of 80 percent of 1080, which is 864 pixels, and a height of 30
        // percent of 2340, which is 702.
        builder.setPrimaryContainerDimensions(container, style, getViewDimensionsFromPercentage(meta.deviceDimensions, style))
        // The nudge is cast to a FrameLayout, and below its first child is read as the video view
        // and its second as the group of controls.
        val nudge = builder.createView(Orientation.PORTRAIT, container, ViewDimension(0, 0)) as FrameLayout
        container.addView(nudge)

        val videoView = nudge.getChildAt(0)
        val controls = nudge.getChildAt(1) as ViewGroup
        println("container: width ${container.layoutParams.width}, margins ${(container.layoutParams as FrameLayout.LayoutParams).run { "$leftMargin,$topMargin,$rightMargin,$bottomMargin" }}")
        println("video: ${videoView.layoutParams.width}x${videoView.layoutParams.height}, display size ${builder.currentDisplaySize}")
        println("controls: ${controls.childCount}, showing now: ${(0 until controls.childCount).count { controls.getChildAt(it).visibility == View.VISIBLE }}")
        // Prints the default config's JSON, which CoreModelTest expects to be
        // {"isRegistrationEnabled":true}.
        println("FcmConfig: ${Json.encodeToString(FcmConfig.serializer(), FcmConfig.defaultConfig())}")
    }
}
