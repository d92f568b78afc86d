/*
 * A campaign payload that adds nothing to the base fields; HtmlInAppConfigMeta copies them and
 * passes null for the container id and container.
 */
package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.enums.Orientation

class HtmlCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    inAppType: String,
    supportedOrientations: Set<Orientation>,
    campaignContext: String
) : CampaignPayload(campaignId, campaignName, templateType, inAppType, supportedOrientations, campaignContext)
