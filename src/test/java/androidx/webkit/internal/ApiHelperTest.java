/*
 * Runs under Robolectric and checks the results of four calls to m on
 * ApiHelperForO$$ExternalSyntheticApiModelOutline0, one per input: a descriptor string, no
 * argument, a set-up activity, and an apk path with a parent loader.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.webkit.TracingConfig;
import io.flutter.embedding.android.FlutterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    @Test
    public void helpersMakeThePlatformObjects() {
        assertEquals("com.example.IService",
                ApiHelperForO$$ExternalSyntheticApiModelOutline0.m("com.example.IService").getInterfaceDescriptor());

        // The result is used as a builder: setting RECORD_CONTINUOUSLY and then building must
        // yield a config that reports the same mode.
        TracingConfig config = ApiHelperForO$$ExternalSyntheticApiModelOutline0.m()
                .setTracingMode(TracingConfig.RECORD_CONTINUOUSLY).build();
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, config.getTracingMode());

        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        assertNotNull(ApiHelperForO$$ExternalSyntheticApiModelOutline0.m(activity));

        ClassLoader parent = getClass().getClassLoader();
        // assertSame checks identity, so the parent must be this very loader.
        assertSame(parent, ApiHelperForO$$ExternalSyntheticApiModelOutline0.m("/data/app/plugin.apk", parent).getParent());
    }
}
