package com.moengage.core.internal.data.events

import org.json.JSONObject

object EventUtils {

    /**
     * The event's data point: its name and its attributes.
     */
    fun getDataPointJson(name: String, attributes: JSONObject): JSONObject {
        return JSONObject().put("name", name).put("attributes", attributes)
    }
}
