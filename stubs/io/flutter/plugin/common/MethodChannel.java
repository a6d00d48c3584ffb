// Stand-in for the Flutter engine (io.flutter, not served here): a named channel over a BinaryMessenger.
package io.flutter.plugin.common;

/**
 * Outgoing calls reach the messenger as plain MethodCall objects, unlike Flutter, which encodes
 * them with the channel's codec.
 */
public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
