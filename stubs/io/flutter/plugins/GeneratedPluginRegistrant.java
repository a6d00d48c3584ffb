// Stand-in for the Flutter tool's generated registrant (io.flutter, not served here): registers the
// app's Flutter plugins with an engine. The stand-in engine bundles none besides the app channel.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
