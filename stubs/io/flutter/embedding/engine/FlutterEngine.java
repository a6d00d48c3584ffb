// Stand-in for the Flutter engine (io.flutter, not served here): holds a DartExecutor and the names
// of the registered plugins; nothing is rendered.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Set<String> plugins = new LinkedHashSet<>();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Names of the plugins registered with this engine. */
    public Set<String> getPlugins() {
        return plugins;
    }
}
