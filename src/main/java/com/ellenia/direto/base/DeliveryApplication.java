/*
 * Application singleton holding process-wide services: a Retrofit API built lazily against a base
 * URL from preferences, a separate tracking API on a fixed host, the Room database, cached
 * categories and the Analytics object. onCreate sets up logging, Crashlytics forwarding, the
 * Flutter engine and notification channels on the main thread and publishes the instance for
 * getInstance. Both HTTP clients stamp each request with device and app-version headers through
 * interceptors, and the main client also adds the user token. setBaseUrl discards the built API so
 * the next getWebservices call rebuilds it against the new endpoint.
 */
package com.ellenia.direto.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import com.ellenia.direto.helpers.FlutterHelper;
import com.ellenia.direto.helpers.TextHelper;
import com.ellenia.direto.model.entity.Category;
import com.ellenia.direto.model.wrapper.SimplestResponse;
import com.ellenia.direto.services.NotificationService;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.CacheInterceptor;
import com.ellenia.kandoSushi.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DeliveryApplication extends Application {
    private static Analytics analytics;
    /**
     * Set in onCreate and null until then, so getInstance callers must run after the application
     * is created.
     */
    private static DeliveryApplication instance;
    protected String baseUrl;
    /**
     * In memory only; null until setCategories is called.
     */
    private List<Category> categories;
    private AppDatabase database;
    private OkHttpClient httpClient;
    /**
     * When true, isPlayServicesAvailable skips the Google Play services query.
     */
    private boolean servicesChecked;
    private OkHttpClient trackHttpClient;
    private TrackServices trackServices;
    protected Webservices webservices;

    public static DeliveryApplication getInstance() {
        return instance;
    }

    /**
     * Builds the API once and caches it; the OkHttp client is kept in its own field, so a rebuild
     * after setBaseUrl reuses the same client, cache and interceptors.
     */
    public final Webservices getWebservices() {
        if (this.webservices == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(getBaseUrl());
            if (this.httpClient == null) {
                // Response cache in the app cache directory, capped at 10 × 1024 × 1024 =
                // 10,485,760 bytes.
                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder().cache(new Cache(getCacheDir(), 10L * 1024 * 1024));
                CacheInterceptor cacheInterceptor = new CacheInterceptor();
                okHttpBuilder.connectTimeout(5L, TimeUnit.MINUTES);
                okHttpBuilder.readTimeout(5L, TimeUnit.MINUTES);
                okHttpBuilder.writeTimeout(10L, TimeUnit.MINUTES);
                // The same CacheInterceptor is registered as both an application and a network
                // interceptor, so OkHttp runs it around the whole call and again around each
                // network exchange.
                okHttpBuilder.addInterceptor(cacheInterceptor);
                AppPreferences preferences = AppPreferences.Companion.getInstance();
                // Preferences are captured once, but the token is read afresh on each request
                // inside addAuthHeaders.
                okHttpBuilder.addInterceptor(chain -> addAuthHeaders(preferences, chain));
                okHttpBuilder.addNetworkInterceptor(cacheInterceptor);
                this.httpClient = okHttpBuilder.build();
            }
            // Gson uses the project type adapter factory, leaves HTML characters unescaped and
            // parses dates with a seconds-precision pattern and numeric zone offset.
            Retrofit.Builder retrofitBuilder2 = retrofitBuilder.client(this.httpClient).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(DeliveryAdapterFactory.create()).setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create())).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            // With eager validation off, Retrofit checks each service method only when it is first
            // called.
            retrofitBuilder2.validateEagerly(false);
            this.webservices = retrofitBuilder2.build().create(Webservices.class);
        }
        return this.webservices;
    }

    public final TrackServices getTrackServices() {
        if (this.trackServices == null) {
            // Tracking calls go to a fixed host, unaffected by getBaseUrl and setBaseUrl.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl("https://analytics.food-orders.example");
            if (this.trackHttpClient == null) {
                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder().addInterceptor(chain -> addDefaultHeaders(chain));
                // OkHttp will not retry tracking requests after a connection failure.
                okHttpBuilder.retryOnConnectionFailure(false);
                this.trackHttpClient = okHttpBuilder.build();
            }
            Retrofit.Builder retrofitBuilder2 = retrofitBuilder.client(this.trackHttpClient).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(DeliveryAdapterFactory.create()).setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create())).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            retrofitBuilder2.validateEagerly(false);
            this.trackServices = retrofitBuilder2.build().create(TrackServices.class);
        }
        return this.trackServices;
    }

    public final String getBaseUrl() {
        if (this.baseUrl == null) {
            this.baseUrl = AppPreferences.Companion.getInstance().getAppUrlEndpoint();
            // Retrofit requires a base URL ending in a slash, so a stored value like api/v1
            // becomes api/v1/.
            if (!this.baseUrl.endsWith("/")) {
                this.baseUrl += "/";
            }
        }
        return this.baseUrl;
    }

    public final void setBaseUrl(String apiEndpoint) {
        // Only baseUrl and webservices are reset; the OkHttp client and the tracking service stay
        // as built.
        AppPreferences.Companion.getInstance().putString("AppUrlEndpoint", apiEndpoint);
        this.baseUrl = null;
        this.webservices = null;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public final boolean isPlayServicesAvailable() {
        // 0 is the success result from GoogleApiAvailability; a true servicesChecked
        // short-circuits the query.
        return this.servicesChecked || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Full setup runs only when onCreate is invoked on the main looper thread; otherwise only
        // the superclass call is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            instance = this;
            super.onCreate();
            Timber.plant(new Timber.DebugTree() {
                @Override
                public final String createStackElementTag(StackTraceElement element) {
                    String output = super.createStackElementTag(element);
                    // Tags become the usual class tag plus the source line, for example
                    // MainActivity:42.
                    return output + ":" + element.getLineNumber();
                }
            });
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Forwards warnings and errors to Crashlytics
            Timber.plant(new Timber.Tree() {
                @Override
                public final void log(int priority, String tag, String message, Throwable throwable) {
                    // Priorities 5 and 6 are Android's WARN and ERROR levels; lower levels are
                    // dropped here.
                    if (priority != 5 && priority != 6) {
                        return;
                    }
                    if (priority == 6 && throwable != null && !(throwable instanceof UnknownHostException)
                            && !(throwable instanceof SocketException) && !(throwable instanceof SSLException)
                            && !(throwable instanceof SocketTimeoutException)) {
                        crashlytics.log(message);
                    }
                    crashlytics.log(message);
                }
            });
            FlutterHelper.Companion.getInstance().startEngine();
            NotificationService.Companion.createNotificationChannels(this);
            // analytics is static, so a new Analytics is made only if none exists yet.
            if (analytics == null) {
                analytics = new Analytics();
                return;
            }
            return;
        }
        super.onCreate();
    }

    private Response addAuthHeaders(AppPreferences preferences, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any value of the same name already on the request.
        requestBuilder.header("X-Android-Id", FirebaseInstanceId.getInstance().getId());
        try {
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            requestBuilder.header("User-Agent", "okhttp android-" + TextHelper.firstNonEmpty(new String[]{Build.VERSION.RELEASE}) + " "
                    + TextHelper.firstNonEmpty(new String[]{"com.example.storeapp"}) + "-" + appVersion);
            requestBuilder.header("X-App-Version", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "error trying to get app version");
        }
        // An empty stored token means no X-User-Token header is sent.
        String userToken = preferences.getString("token", "");
        if (userToken != null && !userToken.isEmpty()) {
            requestBuilder.header("X-User-Token", userToken);
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Same device and User-Agent headers as addAuthHeaders, but with no app-version or user-token
     * header; installed on the tracking client.
     */
    private Response addDefaultHeaders(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        getSystemService("wifi");
        requestBuilder.header("X-Android-Id", FirebaseInstanceId.getInstance().getId());
        try {
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            requestBuilder.header("User-Agent", "okhttp android-" + TextHelper.firstNonEmpty(new String[]{Build.VERSION.RELEASE}) + " "
                    + TextHelper.firstNonEmpty(new String[]{"com.example.storeapp"}) + "-" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "error trying to get app version");
        }
        return chain.proceed(requestBuilder.build());
    }

    public final Subscription registerPushToken(String pushToken, Subscriber<SimplestResponse> subscriber) {
        // Sends the brand string, the stored store id as text and the push token; the returned
        // Subscription lets the caller cancel the request.
        return getWebservices().registerPushToken(getString(R.string.BRAND), String.valueOf(AppPreferences.Companion.getInstance().getLong("store_id")), pushToken).compose(DefaultSchedulers.get()).subscribe(subscriber);
    }

    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    public final AppDatabase buildDatabase() {
        // Migrations 1 to 5 upgrade the database named main; a version jump without a migration
        // path drops and recreates it instead of failing.
        return Room.databaseBuilder(this, AppDatabase.class, "main").addMigrations(Migrations.MIGRATION_1, Migrations.MIGRATION_2, Migrations.MIGRATION_3, Migrations.MIGRATION_4, Migrations.MIGRATION_5).fallbackToDestructiveMigration().build();
    }

    /**
     * Each buildDatabase call creates a new instance, so this caches the first one for the rest of
     * the process.
     */
    public final AppDatabase getDatabase() {
        if (this.database == null) {
            this.database = buildDatabase();
        }
        return this.database;
    }

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
