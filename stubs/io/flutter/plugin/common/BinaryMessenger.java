// Stand-in for the Flutter engine (io.flutter, not served here): what FlutterHelper calls, no Dart VM.
// Messages travel as MethodCall objects instead of encoded byte buffers.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a call from the platform side to the Dart side of a channel. */
    void send(String channel, MethodCall call);

    /** Registers (or clears, with null) the handler of the calls that the Dart side makes on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
