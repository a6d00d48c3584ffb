// Stand-in for android-reactive-location (RxJava 1, pl.charmas.android:android-reactive-location), which is not served:
// the error a location observable emits when the GoogleApiClient can't connect (e.g. Play services missing).
package pl.charmas.android.reactivelocation.observables;

import com.google.android.gms.common.ConnectionResult;

public class GoogleAPIConnectionException extends RuntimeException {
    private final ConnectionResult connectionResult;

    public GoogleAPIConnectionException(String detailMessage, ConnectionResult connectionResult) {
        super(detailMessage);
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
