/*
 * Checks that the store's fee areas, as loaded from the server, are drawn as a marker, a circle
 * and a polygon. The menu's delivery-areas button starts DeliveryActivity, and the test waits
 * until the fragment has its map-ready action. It then hands the fragment a GoogleMap built on a
 * reflective proxy of the map delegate, which records every object passed to a one-argument add
 * method. The order and the exact coordinates of what was recorded are then asserted.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.kandoSushi.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's fee areas from the server become the circle, the polygon and the store's marker drawn on the map.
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
        // Calling onMapReady before this action exists would draw nothing, because the areas have
        // not arrived yet.
        waitUntil("the fee areas arrive: " + backend.requests(), () -> fragment.getOnMapReadyAction() != null);

        List<Object> drawn = new ArrayList<>();
        fragment.onMapReady(recordingMap(drawn));
        // Exactly three add calls are expected, in this order: marker, then circle, then polygon.
        waitUntil("the areas are drawn", () -> drawn.size() == 3);

        MarkerOptions marker = (MarkerOptions) drawn.get(0);
        // LatLng equality compares the coordinates exactly, so the server's values must pass
        // through unrounded.
        assertEquals(new LatLng(-23.5614, -46.6559), marker.getPosition());
        assertEquals("Kando Sushi Paulista", marker.getTitle());
        CircleOptions circle = (CircleOptions) drawn.get(1);
        assertEquals(new LatLng(-23.5614, -46.6559), circle.getCenter());
        // A radius of 3000.0 is compared with zero tolerance.
        assertEquals(3000.0, circle.getRadius(), 0.0);
        PolygonOptions polygon = (PolygonOptions) drawn.get(2);
        assertEquals(List.of(new LatLng(-23.5550, -46.6650), new LatLng(-23.5550, -46.6450),
                new LatLng(-23.5700, -46.6450), new LatLng(-23.5700, -46.6650)), polygon.getPoints());
    }

    /** A GoogleMap whose host keeps the markers, circles and polygons added to it */
    private static GoogleMap recordingMap(List<Object> drawn) {
        // The proxies are defined in the same class loader as the delegate interface, so GoogleMap
        // can use them.
        ClassLoader loader = IGoogleMapDelegate.class.getClassLoader();
        IGoogleMapDelegate host = (IGoogleMapDelegate) Proxy.newProxyInstance(loader, new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
            // Any method whose name starts with "add" and that takes a single argument records
            // that argument, which is the options object the app built.
            if (method.getName().startsWith("add") && args != null && args.length == 1) {
                drawn.add(args[0]);
            }
            Class<?> type = method.getReturnType();
            // Interface return types get their own proxy, which answers false for boolean methods
            // and null for all others.
            if (type.isInterface()) {
                return Proxy.newProxyInstance(loader, new Class<?>[]{type}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
            }
            // For other return types: false for boolean, 0 for non-void primitives, and null for
            // void and object types.
            return type == boolean.class ? false : type.isPrimitive() && type != void.class ? 0 : null;
        });
        return new GoogleMap(host);
    }
}
