/*
 * Builds config meta from an HTML payload by copying its campaign fields and keeping the payload;
 * the container id and primary container are always null.
 */
package com.moengage.inapp.internal.model.configmeta

import com.moengage.inapp.internal.model.HtmlCampaignPayload

class HtmlInAppConfigMeta(
    instanceId: String,
    val htmlCampaignPayload: HtmlCampaignPayload
) : InAppConfigMeta(
    instanceId,
    htmlCampaignPayload.campaignId,
    null,
    htmlCampaignPayload.supportedOrientations,
    htmlCampaignPayload.inAppType,
    htmlCampaignPayload.templateType,
    htmlCampaignPayload.campaignName,
    htmlCampaignPayload.campaignContext,
    null
)
