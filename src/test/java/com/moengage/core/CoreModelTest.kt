/*
 * Pins the defaults, string forms and kotlinx.serialization round trips of the push and sync
 * configs, IntegrationMeta and Event. The Event tests also check its data point JSON, its time
 * against the wall clock, and how a nonInteractive attribute sets isInteractiveEvent.
 */
package com.moengage.core

import com.moengage.core.config.FcmConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreModelTest {

    @Test
    fun fcmConfigIsOnByDefaultAndRoundTrips() {
        val config = FcmConfig.defaultConfig()
        // The string form is only the field in parentheses, with no class name, and the assertions
        // compare that exact text.
        assertEquals("(isRegistrationEnabled=true)", config.toString())
        val json = Json.encodeToString(FcmConfig.serializer(), config)
        // Compares the exact text, so both the property's serial name and the compact layout of
        // the default Json are pinned.
        assertEquals("{\"isRegistrationEnabled\":true}", json)
        assertTrue(Json.decodeFromString(FcmConfig.serializer(), json).isRegistrationEnabled)
    }

    @Test
    fun pushKitConfigIsOffByDefaultAndRoundTrips() {
        val config = PushKitConfig.defaultConfig()
        assertEquals("(isTokenRegistrationEnabled=false)", config.toString())
        val json = Json.encodeToString(PushKitConfig.serializer(), config)
        assertFalse(Json.decodeFromString(PushKitConfig.serializer(), json).isRegistrationEnabled)
    }

    @Test
    fun rttConfigIsOnByDefaultAndRoundTrips() {
        val config = RttConfig.defaultConfig()
        assertEquals("(isBackgroundSyncEnabled=true)", config.toString())
        val json = Json.encodeToString(RttConfig.serializer(), config)
        assertTrue(Json.decodeFromString(RttConfig.serializer(), json).isBackgroundSyncEnabled)
    }

    @Test
    fun integrationMetaLabelsAndRoundTrip() {
        val meta = IntegrationMeta("flutter", "1.2.0")
        assertEquals("IntegrationMeta(integrationType='flutter', integrationVersion='1.2.0')", meta.toString())
        // IntegrationMeta is compared through its string form, not through equals.
        val decoded = Json.decodeFromString(IntegrationMeta.serializer(), Json.encodeToString(IntegrationMeta.serializer(), meta))
        assertEquals(meta.toString(), decoded.toString())
    }

    @Test
    fun eventBuildsDataPointAndRebuildsItWhenDecoded() {
        // Read before construction, so the event's time must be no earlier than the moment it was
        // built.
        val before = System.currentTimeMillis()
        val event = Event("Purchase", JSONObject().put("amount", 12))
        assertTrue(event.time >= before)
        // dataPoint is JSON text holding a name and its attributes, the same shape
        // EventUtils.getDataPointJson produces.
        val dataPoint = JSONObject(event.dataPoint)
        assertEquals("Purchase", dataPoint.getString("name"))
        assertEquals(12, dataPoint.getJSONObject("attributes").getInt("amount"))
        // Without a nonInteractive attribute, the event counts as interactive.
        assertTrue(event.isInteractiveEvent)

        val decoded = Json.decodeFromString(Event.serializer(), Json.encodeToString(Event.serializer(), event))
        assertEquals(12, decoded.attributes.getInt("amount"))
        // The decoded event must give the same data point text as the original, so it is rebuilt
        // from the decoded name and attributes.
        assertEquals(event.dataPoint, decoded.dataPoint)
    }

    @Test
    fun eventFlaggedNonInteractiveIsNotInteractive() {
        // Only an explicit true makes the event non-interactive; false acts just like a missing
        // key.
        assertFalse(Event("Sync", JSONObject().put("nonInteractive", true)).isInteractiveEvent)
        assertTrue(Event("Sync", JSONObject().put("nonInteractive", false)).isInteractiveEvent)
    }
}
