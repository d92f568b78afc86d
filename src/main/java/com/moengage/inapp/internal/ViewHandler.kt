/*
 * Dismisses a shown in-app by detaching its view from its parent on the main thread, logging the
 * campaign id.
 */
package com.moengage.inapp.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta

internal class ViewHandler(private val sdkInstance: SdkInstance) {
    private val tag = "InApp_8.4.0_ViewHandler"

    /**
     * Removes the in-app's view from its parent on the main thread.
     */
    fun dismissInApp(context: Context, configMeta: InAppConfigMeta, view: View) {
        // Posting lets callers on any thread dismiss, and a view with no ViewGroup parent is left
        // as it is.
        Handler(Looper.getMainLooper()).post {
            sdkInstance.logger.log { "$tag dismissInApp() : dismissing ${configMeta.campaignId}" }
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}
