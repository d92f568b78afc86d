/*
 * Wraps a named event and its JSON attributes, deriving at construction a data-point JSON string,
 * the creation time in milliseconds and an interactive flag computed from that string.
 * Initializers run top to bottom, so dataPoint must stay declared before isInteractiveEvent.
 */
package com.moengage.core.internal.model

import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.data.events.EventUtils
import com.moengage.core.internal.serializers.JSONObjectSerializer
import com.moengage.core.internal.utils.currentMillis
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.json.JSONObject

/**
 *       This model is used to store the event information.
 */
@Serializable
class Event(
    val name: String,
    @Serializable(with = JSONObjectSerializer::class)
    val attributes: JSONObject
) {

    @Transient
    val dataPoint: String = EventUtils.getDataPointJson(name, attributes).toString()

    val time: Long = currentMillis()

    val isInteractiveEvent: Boolean = CoreEvaluator().isInteractiveEvent(dataPoint)

    override fun toString(): String {
        return "Event{" +
                "name='" + name + '\'' +
                ", attributes=" + attributes +
                ", isInteractiveEvent=" + isInteractiveEvent +
                '}'
    }
}
