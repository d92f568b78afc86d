package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Margin

/**
 * Height and width as percentages of the device's, and the margin.
 */
open class InAppStyle(val height: Double, val width: Double, val margin: Margin)
