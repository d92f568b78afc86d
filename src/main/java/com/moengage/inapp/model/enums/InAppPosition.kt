package com.moengage.inapp.model.enums

/**
 * Where an in-app shows; nudges support TOP and the BOTTOM ones only.
 */
enum class InAppPosition {
    TOP,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    ANY
}
