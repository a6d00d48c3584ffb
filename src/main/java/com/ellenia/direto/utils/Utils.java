/*
 * Helpers used across the app: a clickable text span, a bounce-shaped vibration, a device
 * description, detection of a test build, and key flattening into bracket notation. It also turns
 * objects into string maps through a Gson tree, and offers Rx helpers for empty-or-single streams
 * and lifecycle destruction. It also strips accents and removes global layout listeners. The Gson
 * instance is created on first use by objectToMap and kept in a static field.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ellenia.direto.base.DeliveryAdapterFactory;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.kandoSushi.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class Utils {

    /**
     * Built lazily by objectToMap with DeliveryAdapterFactory registered, then reused by every
     * later call.
     */
    private static Gson gson;

    /**
     * Only the first occurrence is made clickable; for "Read terms" and "terms" the span covers 5
     * to 10. Returns null when the highlight text is absent.
     */
    public static SpannableString makeClickableSpan(String text, String textToHighlight, ClickSpan.OnClickListener onClickListener) {
        ClickSpan clickableSpan = new ClickSpan(onClickListener);
        int i = text.indexOf(textToHighlight);
        int j = i + textToHighlight.length();

        if (i == -1) return null;

        SpannableString spannableString = SpannableString.valueOf(text);
        spannableString.setSpan(clickableSpan, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static void vibrateDevice() {
        Vibrator v = (Vibrator) DeliveryApplication.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // From Android O on, it builds ten 50 ms steps whose amplitudes follow a bounce curve.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int unit = 50;
            long[] vibrateTimings = new long[10];
            int[] vibrateAmplitudes = new int[10];
            BounceInterpolator bounceInterpolator = new BounceInterpolator();
            for (int i = 0; i < vibrateTimings.length; i++) {
                vibrateTimings[i] = unit;
                // (int)(50 * curve) is truncated before the * 4, so amplitudes run from 0 at i = 0
                // up to at most 200, within the 1 to 255 range; i = 9 gives a curve of about
                // 0.959, so 47 * 4 = 188.
                vibrateAmplitudes[i] = (int) (50 * bounceInterpolator.getInterpolation((float) i/10)) * 4;
            }
            // Plays the waveform only on devices with amplitude control; other devices on Android
            // O or later do not vibrate.
            if(v != null && v.hasAmplitudeControl()) v.vibrate(VibrationEffect.createWaveform(vibrateTimings, vibrateAmplitudes, -1));
        } else {
            // Before Android O, it does a single 200 ms vibration.
            v.vibrate(200);
        }
    }

    public static String getDeviceDescription() {
        // Date and time use the default locale's medium formats and are inserted into
        // login_description with manufacturer and model.
        String str = SimpleDateFormat.getDateInstance().format(new Date());
        String str2 = SimpleDateFormat.getTimeInstance().format(new Date());
        Resources res = DeliveryApplication.getInstance().getApplicationContext().getResources();

        return res.getString(R.string.login_description, Build.MANUFACTURER, Build.MODEL, str, str2);
    }

    /**
     * True only when the named test class can be loaded; any exception from the lookup counts as
     * not a test.
     */
    public static boolean isEspressoTest() {
        try {
            DeliveryApplication.getInstance().getClassLoader().loadClass("com.ellenia.demo.espresso.MyLocationScreen");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Nested map keys become bracket paths, while top-level keys stay unchanged. For example,
     * {"a": {"b": 1}} becomes {"a[b]": 1}, and a nested key "c[0]" under "a" becomes "a[c][0]".
     * Nested maps are cast to String-keyed maps.
     */
    public static Map<String, Object> flattenMap(String parentfield, Map<String, Object> map) {
        Map<String, Object> new_map = new ArrayMap<>( map.size() );

        Set<String> keys = map.keySet();
        for(String key : keys) {
            // The regex wraps the leading run of non-bracket characters in brackets and keeps any
            // bracketed suffix.
            String name = (parentfield == null || parentfield.isEmpty()) ? key : parentfield + key.replaceFirst("([^\\[\\]]+)(\\[?.*)", "[$1]$2");
            if(map.get( key ) instanceof Map<?,?>) {
                Map<String, Object> child = flattenMap( name, (Map<String, Object>) map.get( key ) );
                Set<String> child_keys = child.keySet();
                for(String c_key : child_keys) {
                    new_map.put( c_key, child.get( c_key ) );
                }
            } else {
                new_map.put( name, map.get( key ) );
            }
        }

        return new_map;
    }

    /**
     * Serializes through a Gson tree and returns a map of strings and nested maps. For example,
     * {"items":[{"id":5}]} becomes {"items":{"0":{"id":"5"}}}. A null reference gives an empty
     * map.
     */
    public static Map<String, Object> objectToMap(Object reference) {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapterFactory(DeliveryAdapterFactory.create())
                    .create();
        }

        JsonElement json;
        if (reference == null) {
            json = JsonNull.INSTANCE;
        } else {
            JsonTreeWriter writer = new JsonTreeWriter();
            gson.toJson(reference, reference.getClass(), writer);
            json = writer.get();
        }
        return jsonToMap(json);
    }

    private static Map<String, Object> jsonToMap(JsonElement json) {
        Map<String, Object> ret = new ArrayMap<>();

        // Array elements are keyed by their index as strings, starting at "0".
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement el = array.get(i);
                if (el instanceof JsonPrimitive)
                    ret.put(String.valueOf(i), el.getAsString());
                else
                    ret.put(String.valueOf(i), jsonToMap(el));
            }
            return ret;
        }
        // A top-level primitive or null produces an empty map.
        if (!json.isJsonObject()) return ret;

        for(Map.Entry<String, JsonElement> e :json.getAsJsonObject().entrySet()) {
            // JsonNull is not a JsonPrimitive, so a null field becomes an empty nested map rather
            // than a null value.
            if(e.getValue() instanceof JsonPrimitive)
                ret.put(e.getKey(), e.getValue().getAsString());
            else
                ret.put(e.getKey(), jsonToMap(e.getValue()));
        }

        return ret;
    }

    /**
     * isEmpty is fixed when the mapper is built, so every item either disappears or passes through
     * unchanged.
     */
    public static <T> Func1<T, ? extends Observable<T>> emptyOrJustMapper(final boolean isEmpty) {
        return t -> Utils.emptyOrJust(isEmpty, t);
    }

    private static Observable emptyOrJust(final boolean isEmpty, final Object t) {
        if (isEmpty) {
            return Observable.empty();
        }

        return Observable.just(t);
    }

    // Emits once the lifecycle is destroyed: takeUntil(bind(lifecycle)) ends a request with its screen
    public static Observable<Lifecycle.Event> bind(final Lifecycle lifecycle) {
        // Subscribing on the main thread keeps addObserver on the thread Lifecycle requires.
        return Observable.create((Observable.OnSubscribe<Lifecycle.Event>) subscriber -> {
            final LifecycleEventObserver observer = (source, event) -> {
                // It emits ON_DESTROY and then completes, and does nothing once the subscriber has
                // unsubscribed.
                if (event == Lifecycle.Event.ON_DESTROY && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(event);
                    subscriber.onCompleted();
                }
            };
            lifecycle.addObserver(observer);
            // Unsubscribing can happen on any thread, so removing the observer is posted to the
            // main thread.
            subscriber.add(Subscriptions.create(() -> AndroidSchedulers.mainThread().createWorker()
                    .schedule(() -> lifecycle.removeObserver(observer))));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and every non-ASCII
     * character is then dropped, so "ação" becomes "acao". Other non-ASCII characters, such as
     * emoji, are removed entirely.
     */
    public static String removeAccents(String text) {
        return java.text.Normalizer
                .normalize(text, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // API levels below 16 only offer the older method name.
        if(Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
