package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.BasicStore;
import com.ellenia.direto.model.entity.DeliveryFee;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A19: the store's fee areas from the server become the circle, the polygon and the store's marker drawn on the map.
 * Play services can't draw here: the map the app is handed records what the app draws on it.
 */
public class DeliveryFeesMapFragmentTest extends AppTest {

    @Test
    public void feeAreasAreDrawnAsCircleAndPolygonAroundTheStore() {
        StoreFragment menu = StoreMenuTest.openMenu();
        menu.requireView().findViewById(R.id.store_delivery_areas_button).performClick();
        Intent intent = shadowOf(menu.requireActivity()).getNextStartedActivity();
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        DeliveryFeesMapFragment fragment = (DeliveryFeesMapFragment) activity.getFragment();
        waitUntil("the fee areas arrive: " + backend.requests(), () -> fragment.getOnMapReadyAction() != null);

        List<Object> drawn = new ArrayList<>();
        fragment.onMapReady(recordingMap(drawn));
        waitUntil("the areas are drawn", () -> drawn.size() == 3);

        MarkerOptions marker = (MarkerOptions) drawn.get(0);
        assertEquals(new LatLng(-23.5614, -46.6559), marker.getPosition());
        assertEquals("Kando Sushi Paulista", marker.getTitle());
        CircleOptions circle = (CircleOptions) drawn.get(1);
        assertEquals(new LatLng(-23.5614, -46.6559), circle.getCenter());
        assertEquals(3000.0, circle.getRadius(), 0.0);
        PolygonOptions polygon = (PolygonOptions) drawn.get(2);
        assertEquals(List.of(new LatLng(-23.5550, -46.6650), new LatLng(-23.5550, -46.6450),
                new LatLng(-23.5700, -46.6450), new LatLng(-23.5700, -46.6650)), polygon.getPoints());
    }

    @Test
    public void feeAreaGeometry() {
        AppSettings.getDefault().setStartTime(0L);
        Intent intent = IntentsFactory.createDeliveryFeesMapIntent(RuntimeEnvironment.getApplication(), true);
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        DeliveryFeesMapFragment fragment = (DeliveryFeesMapFragment) activity.getFragment();
        List<Object> drawn = new ArrayList<>();
        fragment.onMapReady(recordingMap(drawn));
        BasicStore store = new BasicStore(11L, "kando-sushi-paulista", "Kando Sushi Paulista", "#C62828", false, null);

        // No area: nothing drawn, the user is told
        new DeliveryFeesMapFragmentShowDeliveryFeesClosure(fragment, store, new ArrayList<>()).invoke();
        assertEquals(fragment.getString(R.string.no_delivery_fees), ShadowToast.getTextOfLatestToast());
        assertEquals(0, drawn.size());

        // Only circles with a centre and radius and polygons with coordinates are drawn; the store is hidden;
        // blanks around the numbers are read and a point that is no "lat,lng" is left out
        List<DeliveryFee> fees = List.of(fee("CIRCLE", 1500.0, -23.56, -46.65, null), fee("CIRCLE", null, -23.56, -46.65, null),
                fee("POLYGON", null, null, null, " -23.55 , -46.66|-23.55,-46.64|oops|-23.57,-46.64 "), fee("POLYGON", null, null, null, null),
                fee("FIXED", 2000.0, -23.56, -46.65, "-23.55,-46.66|-23.55,-46.64|-23.57,-46.64"));
        new DeliveryFeesMapFragmentShowDeliveryFeesClosure(fragment, store, new ArrayList<>(fees)).invoke();
        waitUntil("the polygon is drawn", () -> drawn.size() == 2);
        assertEquals(1500.0, ((CircleOptions) drawn.get(0)).getRadius(), 0.0);
        assertEquals(List.of(new LatLng(-23.55, -46.66), new LatLng(-23.55, -46.64), new LatLng(-23.57, -46.64)),
                ((PolygonOptions) drawn.get(1)).getPoints());
    }

    private static DeliveryFee fee(String type, Double radius, Double lat, Double lng, String coordinates) {
        DeliveryFee fee = new DeliveryFee();
        fee.setType(type);
        fee.setRadius(radius);
        fee.setLatitude(lat);
        fee.setLongitude(lng);
        fee.setCoordinates(coordinates);
        fee.setStoreLatitude(-23.5614);
        fee.setStoreLongitude(-46.6559);
        return fee;
    }

    /** A GoogleMap whose host keeps the markers, circles and polygons added to it */
    private static GoogleMap recordingMap(List<Object> drawn) {
        ClassLoader loader = IGoogleMapDelegate.class.getClassLoader();
        IGoogleMapDelegate host = (IGoogleMapDelegate) Proxy.newProxyInstance(loader, new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
            if (method.getName().startsWith("add") && args != null && args.length == 1) {
                drawn.add(args[0]);
            }
            Class<?> type = method.getReturnType();
            if (type.isInterface()) {
                return Proxy.newProxyInstance(loader, new Class<?>[]{type}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
            }
            return type == boolean.class ? false : type.isPrimitive() && type != void.class ? 0 : null;
        });
        return new GoogleMap(host);
    }
}
