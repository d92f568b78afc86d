package com.moengage.inapp.internal.repository

import android.content.Context
import android.net.Uri
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import java.io.File
import java.net.URL

internal class InAppFileManager(private val context: Context, private val sdkInstance: SdkInstance) {
    private val tag = "InApp_8.4.0_InAppFileManager"

    /**
     * Fetches the video at the URL (http(s) or file) into the app's files folder under the
     * campaign's id; null when it can't be fetched.
     */
    fun getVideoFromUrl(url: String, campaignId: String): Uri? {
        return try {
            val folder = File(context.filesDir, "moengage/inapp/$campaignId").apply { mkdirs() }
            val file = File(folder, url.substringAfterLast('/'))
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.fromFile(file)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, throwable) { "$tag getVideoFromUrl() : could not fetch $url" }
            null
        }
    }
}
