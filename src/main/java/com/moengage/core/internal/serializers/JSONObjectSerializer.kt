/*
 * Lets kotlinx.serialization carry org.json objects: serialize writes the object's JSON text, and
 * deserialize parses that text back into a new JSONObject.
 */
package com.moengage.core.internal.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.json.JSONObject

/**
 * Writes a JSONObject as its JSON text and reads it back from that text.
 */
object JSONObjectSerializer : KSerializer<JSONObject> {
    /**
     * Described as a primitive string, so formats encode the whole object as one quoted string,
     * not as a nested object.
     */
    override val descriptor = PrimitiveSerialDescriptor("JSONObject", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JSONObject) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): JSONObject {
        return JSONObject(decoder.decodeString())
    }
}
