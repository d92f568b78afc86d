package com.moengage.inapp.internal.model

/**
 * Margins as percentages: left and right of the device's width, top and bottom of its height.
 */
class Margin(val left: Double, val right: Double, val top: Double, val bottom: Double)
