/*
 * A campaign payload that adds a screen position and the primary container whose style sizes the
 * nudge; getContainerIdFromCampaignPayload reads that container's id.
 */
package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.model.enums.InAppPosition

class NativeCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    inAppType: String,
    supportedOrientations: Set<Orientation>,
    campaignContext: String,
    val position: InAppPosition,
    val primaryContainer: InAppContainer
) : CampaignPayload(campaignId, campaignName, templateType, inAppType, supportedOrientations, campaignContext)
