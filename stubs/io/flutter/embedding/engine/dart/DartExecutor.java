// Stand-in for the Flutter engine (io.flutter, not served here): no Dart code runs. The calls sent to Dart
// go nowhere and no call comes from Dart, so the channel handlers are never called.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    public static class DartEntrypoint {
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main.dart", "main");
        }
    }

    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            throw new IllegalStateException("The Dart entrypoint is already running");
        }
        entrypoint = dartEntrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall call) {
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    }
}
