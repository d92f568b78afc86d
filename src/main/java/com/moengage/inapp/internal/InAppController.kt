/*
 * Holds the ViewHandler made for one SDK instance.
 */
package com.moengage.inapp.internal

import com.moengage.core.internal.model.SdkInstance

internal class InAppController(sdkInstance: SdkInstance) {
    val viewHandler = ViewHandler(sdkInstance)
}
