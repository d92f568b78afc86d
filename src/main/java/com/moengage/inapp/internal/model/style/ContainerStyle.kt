/*
 * A primary container's style, taking height before width, with an optional display size; a null
 * display size opens the container minimised.
 */
package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.enums.DisplaySize

class ContainerStyle(
    height: Double,
    width: Double,
    margin: Margin,
    val displaySize: DisplaySize?
) : InAppStyle(height, width, margin)
