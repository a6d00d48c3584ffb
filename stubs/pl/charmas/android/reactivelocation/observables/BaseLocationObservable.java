// Stand-in for android-reactive-location (RxJava 1), which is not served: an Observable.OnSubscribe that
// connects a GoogleApiClient with LocationServices.API for each subscriber, hands it to
// onGoogleApiClientReady once connected and disconnects it on unsubscribe. When Play services are
// missing or the connection fails (as under Robolectric) the subscriber gets a GoogleAPIConnectionException.
package pl.charmas.android.reactivelocation.observables;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public abstract class BaseLocationObservable<T> implements Observable.OnSubscribe<T> {
    private final Context ctx;

    protected BaseLocationObservable(Context ctx) {
        this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        int availability;
        // The library's observable goes straight to building and connecting the client, without
        // this availability check. Here, if the check throws, the result is counted as
        // SERVICE_MISSING. The subscriber then gets a GoogleAPIConnectionException through onError
        // instead of an exception escaping from subscribe, and no client is built or connected.
        try {
            availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
        } catch (RuntimeException e) {
            availability = ConnectionResult.SERVICE_MISSING;
        }
        if (availability != ConnectionResult.SUCCESS) {
            subscriber.onError(new GoogleAPIConnectionException("Error connecting to GoogleApiClient.", new ConnectionResult(availability)));
            return;
        }

        final GoogleApiClient apiClient = createApiClient(subscriber);
        try {
            apiClient.connect();
        } catch (Throwable ex) {
            subscriber.onError(ex);
        }

        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                if (apiClient.isConnected() || apiClient.isConnecting()) {
                    onUnsubscribed(apiClient);
                    apiClient.disconnect();
                }
            }
        }));
    }

    protected GoogleApiClient createApiClient(Subscriber<? super T> subscriber) {
        ApiClientConnectionCallbacks callbacks = new ApiClientConnectionCallbacks(subscriber);
        GoogleApiClient apiClient = new GoogleApiClient.Builder(ctx)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .build();
        callbacks.setClient(apiClient);
        return apiClient;
    }

    protected void onUnsubscribed(GoogleApiClient apiClient) {
    }

    protected abstract void onGoogleApiClientReady(GoogleApiClient apiClient, Observer<? super T> observer);

    private class ApiClientConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        private final Observer<? super T> observer;
        private GoogleApiClient apiClient;

        private ApiClientConnectionCallbacks(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onConnected(Bundle bundle) {
            try {
                onGoogleApiClientReady(apiClient, observer);
            } catch (Throwable ex) {
                observer.onError(ex);
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            observer.onError(new GoogleAPIConnectionSuspendedException(cause));
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            observer.onError(new GoogleAPIConnectionException("Error connecting to GoogleApiClient.", connectionResult));
        }

        void setClient(GoogleApiClient client) {
            this.apiClient = client;
        }
    }
}
