package com.moengage.inapp.internal

import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.NativeCampaignPayload

/**
 * The id of the payload's primary container; null for a payload that has none.
 */
fun CampaignPayload.getContainerIdFromCampaignPayload(): Int? {
    return (this as? NativeCampaignPayload)?.primaryContainer?.id
}
