// Stand-in for android-reactive-location (RxJava 1), which is not served:
// the error a location observable emits when its GoogleApiClient connection is suspended.
package pl.charmas.android.reactivelocation.observables;

public class GoogleAPIConnectionSuspendedException extends RuntimeException {
    private final int cause;

    public GoogleAPIConnectionSuspendedException(int cause) {
        super("GoogleApiClient connection suspended: " + cause);
        this.cause = cause;
    }

    public int getErrorCause() {
        return cause;
    }
}
