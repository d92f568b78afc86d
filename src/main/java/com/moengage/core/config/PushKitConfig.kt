/*
 * Holds a serializable on/off flag for PushKit token registration, and the companion factory
 * builds a default config with registration disabled.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * Pushkit Configuration
 */
@Serializable
public class PushKitConfig(public val isRegistrationEnabled: Boolean) {

    override fun toString(): String {
        return "(isTokenRegistrationEnabled=$isRegistrationEnabled)"
    }

    public companion object {
        @JvmStatic
        public fun defaultConfig(): PushKitConfig {
            // Unlike the FCM default, registration stays off unless a caller builds a config with
            // true.
            return PushKitConfig(false)
        }
    }
}
