/*
 * Config meta for a nudge: the base fields plus the position it shows in. Its parameters come in a
 * different order from the base class, with position after orientation, so positional calls must
 * follow this constructor's order.
 */
package com.moengage.inapp.internal.model.configmeta

import com.moengage.inapp.internal.model.InAppContainer
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.model.enums.InAppPosition

class NudgeConfigMeta(
    instanceId: String,
    campaignId: String,
    containerId: Int?,
    orientation: Set<Orientation>,
    val position: InAppPosition,
    inAppType: String,
    templateType: String,
    campaignName: String,
    campaignContext: String,
    primaryContainer: InAppContainer?
) : InAppConfigMeta(
    instanceId, campaignId, containerId, orientation, inAppType, templateType, campaignName,
    campaignContext, primaryContainer
)
