/*
 * Builds the video widget of a resizable native nudge and returns it as a FrameLayout with the
 * video view underneath and a control overlay on top. The video file is resolved through
 * InAppFileManager, and its width, height and audio flag are read with MediaMetadataRetriever.
 * Those values size the view by display size, first when the view is built and again once the
 * player is prepared. The MediaPlayer exists only after the prepared callback stores it in a
 * lateinit field, and volume changes depend on that field. A playback error dismisses the whole
 * in-app on the SDK task handler.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.getContainerIdFromCampaignPayload
import com.moengage.inapp.internal.engine.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.listeners.VideoPlaybackListener
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.MediaMeta
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.configmeta.HtmlInAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.NudgeConfigMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.widgets.MoEVideoView

/**
 * Adds video handling to ResizeableNudgeBuilder. Each instance builds one video view eagerly, so
 * the listeners set in createView and getVideoController all act on that same view.
 */
internal class VideoNudgeBuilder(
    context: Context,
    sdkInstance: SdkInstance,
    viewCreationMeta: ViewCreationMeta,
    payload: NativeCampaignPayload,
    private val mediaManager: InAppFileManager,
    densityScale: Float,
    private val inAppWidget: InAppWidget,
) : ResizeableNudgeBuilder(sdkInstance, context, viewCreationMeta, payload, densityScale) {

    private val videoView: MoEVideoView = MoEVideoView(sdkInstance, context)
    internal val tag = "InApp_8.4.0_VideoNudgeBuilder"

    /**
     * Assigned only in the prepared listener. updateVolume reads it without a check, so a call
     * before preparation throws UninitializedPropertyAccessException, and the mute buttons guard
     * against that with isInitialized.
     */
    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Throws VideoNotFoundException when the video cannot be resolved, and
     * CouldNotCreateViewException when its metadata cannot be read. Both happen before any view is
     * returned.
     */
    override fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): View {
        sdkInstance.logger.log(message = { "$tag createView() : Will create video widget: $inAppWidget" })
        // Captures the inherited display size once, so the sizing branches below and the prepared
        // callback that runs later work from the same value.
        currentDisplaySize = displaySize
        val outerLayout = FrameLayout(context)
        // A null content is passed on as an empty string, and a null URI from the file manager
        // ends view creation.
        val videoUri = mediaManager.getVideoFromUrl(
            inAppWidget.component.content.orEmpty(),
            payload.campaignId
        )
            ?: throw VideoNotFoundException("Error while fetching video from url: ${inAppWidget.component.content}")

        // Set the error listener.
        videoView.setOnErrorListener { _, what, extra ->
            sdkInstance.logger.log(
                LogLevel.ERROR,
                message = { "$tag createView() : error while playing video, what: $what, extra: $extra" }
            )
            // Dismissal runs as a task on the SDK handler instead of inside the player callback.
            // The listener returns true right away, which tells VideoView the error was handled,
            // so its default error dialog is not shown.
            sdkInstance.taskHandler.executeRunnable {
                try {
                    sdkInstance.logger.log(
                        LogLevel.ERROR,
                        message = { "$tag createView() : will dismiss the in-app after video error" }
                    )
                    val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    val viewHandler = controller.viewHandler
                    // Chooses the config type from the payload. A native payload with template
                    // type NON_INTRUSIVE gets a NudgeConfigMeta that also carries position. Any
                    // other native payload gets an InAppConfigMeta. An HTML payload is wrapped in
                    // an HtmlInAppConfigMeta, and any other type throws.
                    val configMeta = (payload as CampaignPayload).run {
                        if (this is NativeCampaignPayload) {
                            if (templateType == "NON_INTRUSIVE") {
                                // nudge campaign
                                NudgeConfigMeta(
                                    instanceId = sdkInstance.instanceMeta.instanceId,
                                    campaignId = campaignId,
                                    containerId = getContainerIdFromCampaignPayload(),
                                    orientation = supportedOrientations,
                                    position = position,
                                    inAppType = inAppType,
                                    templateType = templateType,
                                    campaignName = campaignName,
                                    campaignContext = campaignContext,
                                    primaryContainer = primaryContainer
                                )
                            } else {
                                InAppConfigMeta(
                                    instanceId = sdkInstance.instanceMeta.instanceId,
                                    campaignId = campaignId,
                                    containerId = getContainerIdFromCampaignPayload(),
                                    orientation = supportedOrientations,
                                    inAppType = inAppType,
                                    templateType = templateType,
                                    campaignName = campaignName,
                                    campaignContext = campaignContext,
                                    primaryContainer = primaryContainer
                                )
                            }
                        } else if (this is HtmlCampaignPayload) {
                            HtmlInAppConfigMeta(
                                instanceId = sdkInstance.instanceMeta.instanceId,
                                htmlCampaignPayload = this
                            )
                        } else {
                            throw ClassCastException(
                                "Can't convert provided CampaignPayload to " +
                                    "InAppConfigMeta"
                            )
                        }
                    }
                    sdkInstance.logger.log(message = { "$tag createView() : dismissing the in-app" })
                    viewHandler.dismissInApp(
                        context,
                        configMeta,
                        primaryContainerLayout
                    )
                } catch (e: Throwable) {
                    // Every failure during dismissal is caught here, including the
                    // ClassCastException above. It is only logged and not rethrown, so an in-app
                    // that fails to dismiss stays on screen.
                    sdkInstance.logger.log(
                        LogLevel.ERROR,
                        e,
                        message = { "$tag createView() : error while dismissing the in-app" }
                    )
                }
            }
            true
        }
        sdkInstance.logger.log(message = { "$tag createView(): videoUri: $videoUri" })
        videoView.setVideoURI(videoUri)
        // The width and height read here give the aspect ratio for sizing before playback starts.
        val mediaMeta = getVideoMeta(videoUri)
        // Starts from the campaign's percentage-based size, measured against the device
        // dimensions.
        val campaignDimension = getViewDimensionsFromPercentage(
            viewCreationMeta.deviceDimensions,
            primaryContainerStyle as InAppStyle
        )
        sdkInstance.logger.log(message = { "$tag createView(): Campaign Dimension: $campaignDimension" })
        sdkInstance.logger.log(message = { "$tag createView(): Video Dimension: ${mediaMeta.dimension}" })
        // FULLSCREEN takes the full-screen width and derives the height from the video ratio.
        // MINIMISED keeps the campaign width and derives only the height. Any other size keeps the
        // percentage size. Example: a width of 1080 with a 1920x1080 video gives 1080*1080/1920 =
        // 607, because the integer product comes before the division. A video width of zero would
        // throw ArithmeticException.
        when (currentDisplaySize) {
            DisplaySize.FULLSCREEN -> {
                val fullScreenViewDimension =
                    getFullScreenViewDimension(primaryContainerStyle as InAppStyle)
                sdkInstance.logger.log(message = { "$tag createView(): fullScreen dimension: $fullScreenViewDimension" })
                campaignDimension.width = fullScreenViewDimension.width
                campaignDimension.height = campaignDimension.width *
                    mediaMeta.dimension.height / mediaMeta.dimension.width
            }
            DisplaySize.MINIMISED -> {
                sdkInstance.logger.log(message = { "$tag createView(): setting displaySize: minimised" })
                campaignDimension.height = campaignDimension.width *
                    mediaMeta.dimension.height / mediaMeta.dimension.width
            }
            else -> {
                // Nothing to do for this branch.
            }
        }

        sdkInstance.logger.log(message = { "$tag createView(): final computed dimension: $campaignDimension" })
        // The excluded width is removed only after the height was derived, so the height still
        // follows the full width. Example: a width of 600 with 40 excluded gives a layout width of
        // 560 and the height computed for 600.
        campaignDimension.width -= toExclude.width
        videoView.layoutParams =
            FrameLayout.LayoutParams(campaignDimension.width, campaignDimension.height).apply {
                gravity = Gravity.CENTER
            }

        // The video view is added before the controller, so the controller is drawn on top of it.
        outerLayout.addView(videoView)

        // create the video controller
        val videoController =
            getVideoController(
                primaryContainerLayout,
                outerLayout,
                mediaMeta,
                currentDisplaySize
            )

        // set up the listeners
        videoView.setOnPreparedListener {
            sdkInstance.logger.log(message = { "$tag createView(): video prepared, mediaPlayer: $it" })
            // Cropping scale mode fills the view without letterboxing when the view's ratio
            // differs slightly from the video's.
            it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // From here on updateVolume and the mute buttons can use the player.
            mediaPlayer = it
            // A video without an audio track starts muted, and one with audio starts at full
            // volume. Full volume matches the unmuted state that getVideoController sets on the
            // audio buttons.
            updateVolume(!mediaMeta.hasAudio)
            showMediaController(videoController, true)
            // Resizes from the prepared player's own video size, which may differ from the
            // retriever's metadata. The view is then resized to the new layout params.
            when (currentDisplaySize) {
                DisplaySize.FULLSCREEN -> {
                    val fullScreenViewDimension =
                        getFullScreenViewDimension(primaryContainerStyle as InAppStyle)

                    // Scale the layout according to the prepared video's aspect ratio
                    videoView.layoutParams.width = fullScreenViewDimension.width
                    videoView.layoutParams.height = (
                        fullScreenViewDimension.width *
                            it.videoHeight / it.videoWidth
                        )
                    sdkInstance.logger.log(
                        message = { "$tag createView(): fullscreen video dimension: $fullScreenViewDimension" }
                    )
                }
                DisplaySize.MINIMISED -> {
                    // Adds the excluded width back, which undoes the subtraction made before the
                    // listener was set, while keeping the height computed earlier.
                    videoView.layoutParams.width = campaignDimension.width + toExclude.width
                    videoView.layoutParams.height = campaignDimension.height
                    sdkInstance.logger.log(
                        message = { "$tag createView(): minimised video dimension: $campaignDimension" }
                    )
                }
                else -> {
                    // Nothing to do for this branch.
                }
            }
            videoView.onMediaPlayerReady()
        }

        // Any tap on the video area shows the controller with the same true flag that is used
        // after preparation.
        outerLayout.setOnClickListener {
            showMediaController(videoController, true)
        }

        // At the end of playback the view is paused and rewound, so play restarts from the
        // beginning. The controller is then shown with the false flag.
        videoView.setOnCompletionListener {
            sdkInstance.logger.log(message = { "$tag createView(): video playback completed" })
            videoView.pause()
            videoView.resetCurrentPosition()
            showMediaController(videoController, false)
        }

        // attach the video controller
        outerLayout.addView(videoController)

        // The params are LinearLayout params with a 0.9 weight, so the parent's share of spare
        // space follows that weight.
        outerLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 0.9f
            gravity = Gravity.CENTER
        }

        sdkInstance.logger.log(message = { "$tag createView() : created widget: $inAppWidget" })
        return outerLayout
    }

    /**
     * Builds the overlay that holds the playback, audio and display-size controls. The overlay and
     * both playback buttons start hidden, and the playback listener decides which button becomes
     * visible.
     */
    private fun getVideoController(
        primaryContainer: RelativeLayout,
        videoContainer: FrameLayout,
        mediaMeta: MediaMeta,
        displaySize: DisplaySize,
    ): FrameLayout {
        sdkInstance.logger.log(message = { "$tag getVideoController() : Will create video controller" })
        val container = FrameLayout(context)

        // play widget
        val playWidget = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_play).apply {
            setOnClickListener { videoView.start() }
            visibility = View.GONE
        }

        container.addView(playWidget)

        // pause widget
        val pauseWidget =
            getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_pause).apply {
                setOnClickListener { videoView.pause() }
                visibility = View.GONE
            }

        container.addView(pauseWidget)

        // set video playback listener
        videoView.setVideoPlaybackListener(
            object : VideoPlaybackListener {
                // Shows pause only when the view really reports playing, so a start callback that
                // fires without playback does not swap the buttons.
                override fun onStart() {
                    if (!videoView.isPlaying) return
                    playWidget.visibility = View.GONE
                    pauseWidget.visibility = View.VISIBLE
                }

                // The reverse check: play is shown only when the view has really stopped playing.
                override fun onPause() {
                    if (videoView.isPlaying) return
                    pauseWidget.visibility = View.GONE
                    playWidget.visibility = View.VISIBLE
                }
            }
        )

        // The mute controls are added only when the metadata reports an audio track. Until the
        // player is prepared, a tap on them changes nothing.
        if (mediaMeta.hasAudio) {
            // Mute and unmute share the bottom-start corner. handleAudioController receives the
            // new mute state together with both buttons.
            val muteWidget =
                getControllerButton(Gravity.START or Gravity.BOTTOM, R.drawable.moengage_inapp_mute)

            val unmuteWidget =
                getControllerButton(
                    Gravity.START or Gravity.BOTTOM,
                    R.drawable.moengage_inapp_unmute
                )

            // Mute silences both channels and then updates the buttons. A tap before preparation
            // returns early and changes nothing.
            muteWidget.setOnClickListener {
                if (!::mediaPlayer.isInitialized) return@setOnClickListener
                updateVolume(true)
                handleAudioController(true, muteWidget, unmuteWidget)
            }

            unmuteWidget.setOnClickListener {
                if (!::mediaPlayer.isInitialized) return@setOnClickListener
                updateVolume(false)
                handleAudioController(false, muteWidget, unmuteWidget)
            }

            container.addView(muteWidget)
            container.addView(unmuteWidget)

            // initial state unmute
            handleAudioController(false, muteWidget, unmuteWidget)
        }

        // The inherited display-size controls are attached to this same container. They receive
        // the video's metadata dimensions and the video view.
        attachDisplaySizeControllers(
            primaryContainer,
            videoContainer,
            mediaMeta.dimension,
            displaySize,
            container,
            videoView
        )

        container.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }

        // Hidden initially.
        container.visibility = View.GONE

        sdkInstance.logger.log(message = { "$tag getVideoController() : completed" })
        return container
    }

    /**
     * Reads the video's dimensions and audio flag for sizing. A missing width or height, a
     * non-numeric value that makes toInt fail, or a data-source error all surface as
     * CouldNotCreateViewException after being logged. The retriever is released in finally on both
     * the success and the failure path.
     */
    private fun getVideoMeta(uri: Uri): MediaMeta {
        sdkInstance.logger.log(message = { "$tag getVideoMeta() : uri: $uri" })
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val videoWidth =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?: throw CouldNotCreateViewException("unable to parse video width")
            val videoHeight =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?: throw CouldNotCreateViewException("unable to parse video height")
            // A missing audio entry is null, and Kotlin's null-safe equals returns false for it,
            // so such a video is treated as silent. The comparison ignores case.
            val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                .equals("yes", true)
            return MediaMeta(
                ViewDimension(
                    width = videoWidth.toInt(),
                    height = videoHeight.toInt(),
                ),
                hasAudio
            ).also {
                sdkInstance.logger.log(message = { "$tag getVideoMeta() : metadata: $it" })
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, throwable) { "$tag unable to fetch video dimensions" }
            throw CouldNotCreateViewException("unable to fetch video dimensions")
        } finally {
            retriever.release()
        }
    }

    /**
     * Sets both channels to 0 or 1 with no levels in between. The stored player must already be
     * prepared.
     */
    private fun updateVolume(isMute: Boolean) {
        sdkInstance.logger.log(message = { "$tag updateVolume(): will try to update the media state to isMute=$isMute" })
        if (isMute) {
            mediaPlayer.setVolume(0.0f, 0.0f)
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f)
        }
        sdkInstance.logger.log(message = { "$tag updateVolume(): updated media state to isMute=$isMute" })
    }
}
