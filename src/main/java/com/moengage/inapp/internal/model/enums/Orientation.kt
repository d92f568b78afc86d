/*
 * Screen orientations a campaign supports or a view is built for.
 */
package com.moengage.inapp.internal.model.enums

enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
