/*
 * Robolectric tests that build a minimised video nudge with VideoNudgeBuilder, check its size and
 * its six-button controller, drive playback through the video view's shadow listeners, and check
 * the two ways creation is refused. Every test shares one context, one container and one video
 * file URL. giveMetadata has to run before createView, since without it creation throws
 * CouldNotCreateViewException.
 */
package com.moengage.inapp.internal.engine.nudges

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppComponent
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.widgets.MoEVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoNudgeBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The container gets a FrameLayout parent so that dismissal has something to detach it from.
     */
    private val primaryContainer = RelativeLayout(context).also { FrameLayout(context).addView(it) }
    /**
     * The file only has to exist for its URI to resolve; the dimensions the builder reads come
     * from giveMetadata alone.
     */
    private val videoUrl = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }.toURI().toString()

    private fun builder(url: String?) = VideoNudgeBuilder(
        context, testSdkInstance, testViewCreationMeta, nudgePayload(DisplaySize.MINIMISED),
        InAppFileManager(context, testSdkInstance), 1f, InAppWidget(InAppComponent(url))
    )

    // The fetched copy of the video gets the metadata that a device's decoder would read.
    private fun giveMetadata() {
        // The metadata is registered for this path under filesDir, which holds the payload's
        // campaign id, not for videoUrl itself.
        val copy = Uri.fromFile(File(context.filesDir, "moengage/inapp/campaign-1/clip.mp4"))
        val source = DataSource.toDataSource(context, copy)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
    }

    /**
     * The 40 passed as width is subtracted from the campaign's 600 width.
     */
    private fun createView() =
        builder(videoUrl).createView(Orientation.PORTRAIT, primaryContainer, ViewDimension(40, 0)) as FrameLayout

    @Test
    fun videoNudgePlaysPausesMutesAndRewinds() {
        giveMetadata()
        val frame = createView()
        val videoView = frame.getChildAt(0) as MoEVideoView
        val controller = frame.getChildAt(1) as FrameLayout
        // 600 wide less the excluded 40; 600 * 1080 / 1920 high.
        assertEquals(listOf(560, 337), listOf(videoView.layoutParams.width, videoView.layoutParams.height))
        // The controller holds six image buttons: the first four are play, pause, mute and unmute,
        // and all six must carry a drawable.
        assertEquals(6, controller.childCount)
        val (play, pause, mute, unmute) = (0..3).map { controller.getChildAt(it) as ImageView }
        (0..5).forEach { assertNotNull((controller.getChildAt(it) as ImageView).drawable) }

        // A tap on the video shows the controls; the audio controls wait for the player.
        frame.performClick()
        // Before the player is prepared, a mute tap has no effect, so mute stays visible and
        // unmute stays hidden.
        mute.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(mute.visibility, unmute.visibility))

        val player = MediaPlayer()
        // Calling the prepared listener by hand starts playback at full volume.
        shadowOf(videoView).onPreparedListener.onPrepared(player)
        assertEquals(1f, shadowOf(player).leftVolume)
        assertEquals(true, videoView.isPlaying)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(play.visibility, pause.visibility))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(mute.visibility, unmute.visibility))

        pause.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(play.visibility, pause.visibility))
        mute.performClick()
        // Muting sets the volume to 0, and unmuting on the next click sets it back to 1.
        assertEquals(0f, shadowOf(player).rightVolume)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(mute.visibility, unmute.visibility))
        unmute.performClick()
        assertEquals(1f, shadowOf(player).rightVolume)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(mute.visibility, unmute.visibility))

        play.performClick()
        // Seeking to 5000 and hiding the controller show that completion stops playback, rewinds
        // to 0 and brings the controls back.
        videoView.seekTo(5000)
        controller.visibility = View.GONE
        shadowOf(videoView).onCompletionListener.onCompletion(player)
        assertEquals(false, videoView.isPlaying)
        assertEquals(0, videoView.currentPosition)
        assertEquals(View.VISIBLE, controller.visibility)
    }

    @Test
    fun playbackErrorDismissesTheNudge() {
        giveMetadata()
        val parent = primaryContainer.parent as FrameLayout
        val videoView = createView().getChildAt(0) as MoEVideoView
        // Reporting an unknown media error should remove the nudge from the screen.
        shadowOf(videoView).onErrorListener.onError(MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        // The dismissal runs on the instance's background executor, then on the main thread.
        repeat(100) {
            // Waits at most 100 rounds of 20 ms, about 2 seconds, and idles the main looper each
            // time to run what the background task posted.
            if (primaryContainer.parent != null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertNull(primaryContainer.parent)
        // The outer FrameLayout is left with no children.
        assertEquals(0, parent.childCount)
    }

    @Test(expected = VideoNotFoundException::class)
    fun widgetWithoutVideoIsRefused() {
        // A widget whose component has a null URL fails before any view is built.
        builder(null).createView(Orientation.PORTRAIT, primaryContainer, ViewDimension(0, 0))
    }

    @Test(expected = CouldNotCreateViewException::class)
    fun videoWithoutMetadataIsRefused() {
        // No metadata was registered, so the video's dimensions cannot be read.
        createView()
    }
}
