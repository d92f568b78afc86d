package com.moengage.inapp.internal.model.configmeta

import com.moengage.inapp.internal.model.InAppContainer
import com.moengage.inapp.internal.model.enums.Orientation

/**
 * What the view handler needs to know of a shown in-app.
 */
open class InAppConfigMeta(
    val instanceId: String,
    val campaignId: String,
    val containerId: Int?,
    val orientation: Set<Orientation>,
    val inAppType: String,
    val templateType: String,
    val campaignName: String,
    val campaignContext: String,
    val primaryContainer: InAppContainer?
)
