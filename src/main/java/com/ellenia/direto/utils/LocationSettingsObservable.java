/*
 * An Rx observable for location settings. Once the base class supplies a connected
 * GoogleApiClient, it asks Play Services whether the device's location settings allow a
 * high-accuracy location request. It emits the resulting Status through onNext and never calls
 * onCompleted. A NullPointerException from checkLocationSettings is routed to onError instead of
 * being thrown.
 */
package com.ellenia.direto.utils;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import pl.charmas.android.reactivelocation.observables.BaseLocationObservable;

import rx.Observable;
import rx.Observer;

public class LocationSettingsObservable extends BaseLocationObservable<Status> {

    /**
     * Private, so create is the only way to build one.
     */
    private LocationSettingsObservable(Context context) {
        super(context);
    }

    public static Observable<Status> create(Context context) {
        return Observable.create(new LocationSettingsObservable(context));
    }

    @Override
    public final void onGoogleApiClientReady(GoogleApiClient googleApiClient, Observer<? super Status> observer) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest locationRequest = LocationRequest.create();
        // high accuracy priority
        locationRequest.setPriority(100);
        builder.addLocationRequest(locationRequest);

        LocationSettingsRequest mRequest =  builder.build();

        PendingResult<LocationSettingsResult> settingsResult;

        try {
            settingsResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, mRequest);
        } catch (NullPointerException e) {
            // Returns right after onError so no result callback is attached.
            observer.onError(e);
            return;
        }

        // The callback fires later, once Play Services answers, and forwards exactly one Status.
        settingsResult.setResultCallback(settingsResult1 -> deliverResult(observer, settingsResult1));
    }

    /**
     * Emits only the Status, which carries the success code or a resolution the caller can start;
     * the rest of the settings result is discarded.
     */
    private static void deliverResult(Observer o, LocationSettingsResult locationSettingsResult) {
        Status s = locationSettingsResult.getStatus();
        o.onNext(s);
    }
}
