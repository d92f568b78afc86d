package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * @param isBackgroundSyncEnabled is true if background sync is enabled,
 * otherwise returns false
 */
@Serializable
public class RttConfig(public val isBackgroundSyncEnabled: Boolean) {

    override fun toString(): String {
        return "(isBackgroundSyncEnabled=$isBackgroundSyncEnabled)"
    }

    public companion object {
        @JvmStatic
        public fun defaultConfig(): RttConfig {
            // Background sync defaults to enabled; JvmStatic lets Java callers use
            // RttConfig.defaultConfig() without Companion.
            return RttConfig(true)
        }
    }
}
