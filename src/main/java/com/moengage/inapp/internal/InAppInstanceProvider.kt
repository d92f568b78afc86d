/*
 * Caches one InAppController per SDK instance id and creates it on first request.
 */
package com.moengage.inapp.internal

import com.moengage.core.internal.model.SdkInstance

/**
 * Holds one [InAppController] for each SDK instance.
 */
internal object InAppInstanceProvider {
    private val controllers = mutableMapOf<String, InAppController>()

    fun getControllerForInstance(sdkInstance: SdkInstance): InAppController {
        // Locked, so two threads asking at once for a new id still get the same controller.
        return synchronized(controllers) {
            controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppController(sdkInstance) }
        }
    }
}
