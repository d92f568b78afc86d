package com.moengage.inapp.internal.engine.nudges

import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.InAppContainer
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.model.enums.InAppPosition

// A 1000x2000 device with a 60 status bar and a 48 navigation bar; margins of 2% at the sides
// (20) and 1.5% at top and bottom (30); the campaign takes 60% of the width (600).
internal val testSdkInstance = SdkInstance(InstanceMeta("test-instance"))
internal val testViewCreationMeta = ViewCreationMeta(ViewDimension(1000, 2000), 60, 48)

internal fun nudgePayload(displaySize: DisplaySize?, position: InAppPosition = InAppPosition.BOTTOM) =
    NativeCampaignPayload(
        "campaign-1", "Nudge", "NON_INTRUSIVE", "NATIVE", setOf(Orientation.PORTRAIT), "{}", position,
        InAppContainer(7, ContainerStyle(20.0, 60.0, Margin(2.0, 2.0, 1.5, 1.5), displaySize))
    )
