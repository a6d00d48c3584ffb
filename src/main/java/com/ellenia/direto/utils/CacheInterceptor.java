package com.ellenia.direto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellenia.direto.base.DeliveryApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets GET answers to requests without the user's token be cached for a minute; without a network, a cached answer of up
 * to a day is used.
 * Registered both as an application and as a network interceptor.
 */
public class CacheInterceptor implements Interceptor {
    private static final int MAX_AGE_SECONDS = 60;
    private static final int MAX_STALE_DAYS = 1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"GET".equals(request.method())) {
            return chain.proceed(request);
        }
        if (!isOnline()) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(MAX_STALE_DAYS, TimeUnit.DAYS).build())
                    .build();
        }
        Response response = chain.proceed(request);
        // A Cache-Control set by the server is kept as is; only answers without one get the
        // 60-second rule.
        if (response.header("Cache-Control") == null && request.header("X-User-Token") == null && request.header("Authorization") == null) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                    .build();
        }
        return response;
    }

    private static boolean isOnline() {
        DeliveryApplication application = DeliveryApplication.getInstance();
        // With no application or no connectivity service, the device counts as online, so requests
        // go to the network.
        if (application == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
