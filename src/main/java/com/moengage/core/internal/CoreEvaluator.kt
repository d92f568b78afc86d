package com.moengage.core.internal

import org.json.JSONObject

class CoreEvaluator {

    /**
     * An event is interactive unless its attributes carry "nonInteractive": true.
     */
    fun isInteractiveEvent(dataPoint: String): Boolean {
        return !JSONObject(dataPoint).getJSONObject("attributes").optBoolean("nonInteractive", false)
    }
}
