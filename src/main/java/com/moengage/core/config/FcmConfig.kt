package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * @param isRegistrationEnabled is true if the FCM Token registration is enabled, otherwise returns false
 */
@Serializable
public class FcmConfig(public val isRegistrationEnabled: Boolean) {

    override fun toString(): String {
        return "(isRegistrationEnabled=$isRegistrationEnabled)"
    }

    public companion object {
        @JvmStatic
        public fun defaultConfig(): FcmConfig {
            // Registration defaults to enabled; each call builds a new instance, never a shared
            // one.
            return FcmConfig(true)
        }
    }
}
