// Stand-in for the Flutter embedding's FlutterActivity, which no registry here serves: a plain
// Activity, so that ApiHelperForO$$ExternalSyntheticApiModelOutline0 compiles and runs.
package io.flutter.embedding.android;

public class FlutterActivity extends android.app.Activity {
}
