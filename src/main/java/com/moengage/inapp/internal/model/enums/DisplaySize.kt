/*
 * Whether a nudge's primary container is full screen or minimised.
 */
package com.moengage.inapp.internal.model.enums

enum class DisplaySize {
    FULLSCREEN,
    MINIMISED
}
