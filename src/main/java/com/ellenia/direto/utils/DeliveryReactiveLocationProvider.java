package com.ellenia.direto.utils;

import android.content.Context;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;
import rx.Observable;

// The app's location source: the last known location when there is one, else the Status of the
// location settings check (so the caller can start updates or ask the user to turn location on)
public class DeliveryReactiveLocationProvider extends ReactiveLocationProvider {

    public DeliveryReactiveLocationProvider(Context context) {
        super(context);
    }

    public Observable<Object> getLocationUpdates() {
        Observable<Object> settings = LocationSettingsObservable.create(getContext()).map(status -> (Object) status);
        return getLastKnownLocation().map(location -> (Object) location).switchIfEmpty(settings);
    }
}
