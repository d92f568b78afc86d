/*
 * Holds the fields common to the campaign payload types, which subclass it to add their own parts.
 */
package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.enums.Orientation

abstract class CampaignPayload(
    val campaignId: String,
    val campaignName: String,
    val templateType: String,
    val inAppType: String,
    val supportedOrientations: Set<Orientation>,
    val campaignContext: String
)
