package com.ellenia.direto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app as Android would: the app's DeliveryApplication, against the backend
 * stand-in (stubs/), started before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = AppTest.App.class)
public abstract class AppTest {

    /** The app's DeliveryApplication, with the manifest's content providers (FirebaseInitProvider…) installed
     * before its onCreate, as Android does (Robolectric doesn't) */
    public static class App extends DeliveryApplication {
        @Override
        public void onCreate() {
            // Each provider in the manifest is built and attached before super.onCreate. Any
            // failure stops the app from starting.
            try {
                ProviderInfo[] providers = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
                // A null provider list means there is nothing to install.
                for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
                    ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
                }
            } catch (Exception e) {
                throw new IllegalStateException("could not install the manifest's content providers", e);
            }
            super.onCreate();
        }
    }

    protected BackendServer backend;

    @Before
    public void startBackend() {
        // The app reads AppUrlEndpoint when it first builds its Webservices, on the first call
        backend = new BackendServer();
        // The base URL must be set before the first web call builds the Webservices.
        DeliveryApplication.getInstance().setBaseUrl(backend.start());
    }

    @After
    public void stopBackend() {
        backend.shutdown();
    }

    /** Logs a seeded user (maria unless named) in at the seeded store as the login screen does: the app's login call, then the app's
     * session store */
    protected static void logIn() {
        logIn("maria@example.com", "secret123");
    }

    protected static void logIn(String email, String password) {
        // Blocks until the login answer arrives.
        LoginResponse response = DeliveryApplication.getInstance().getWebservices()
                .login(AppSettings.getDefault().getBrand(), "kando-sushi-paulista", email, password, Utils.getDeviceDescription())
                .toBlocking().first();
        AtomicBoolean saved = new AtomicBoolean();
        new UserRepository().saveLoggedUser(response.getData().getUser(), response.getData().getToken().getAccessToken(), () -> {
            saved.set(true);
            return kotlin.Unit.INSTANCE;
        });
        // Saving is asynchronous, so the test waits for its callback.
        waitUntil("the user is kept", saved::get);
    }

    /** Runs the main looper until the condition holds: the app's calls run on RxJava's io threads and answer there */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Fails after 20 seconds. The main looper is drained every 20 ms so posted callbacks run.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final 100 ms of looper time lets follow-up posts run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
