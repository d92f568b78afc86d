package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

/**
* This model is used to store the meta tags of the integration.
*/
@Serializable
class IntegrationMeta(val type: String, val version: String) {

    /**
     * Output labels differ from the serialized property names type and version.
     */
    override fun toString(): String {
        return "IntegrationMeta(integrationType='$type', integrationVersion='$version')"
    }
}
