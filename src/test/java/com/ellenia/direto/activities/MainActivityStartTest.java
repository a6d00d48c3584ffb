package com.ellenia.direto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.MainAddressFragment;
import com.ellenia.direto.stubs.backend.BackendServer;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.kandoSushi.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the app's DeliveryApplication, then MainActivity from the launcher intent, against the backend
 * stand-in (stubs/); the first screen is written to target/screens/main.png.
 * Run alone: mvn -q test -Dtest=MainActivityStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MainActivityStartTest.App.class,
        shadows = MainActivityStartTest.NoCrashlytics.class)
public class MainActivityStartTest {

    /** The app's DeliveryApplication, with the manifest's content providers (FirebaseInitProvider…) installed
     * before its onCreate, as Android does (Robolectric doesn't) */
    public static class App extends DeliveryApplication {
        @Override
        public void onCreate() {
            try {
                ProviderInfo[] providers = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
                for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
                    ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
                }
            } catch (Exception e) {
                throw new IllegalStateException("could not install the manifest's content providers", e);
            }
            super.onCreate();
        }
    }

    private BackendServer backend;

    /** Crashlytics 18.4.3 needs firebase-sessions, which needs a newer firebase-common than the build resolves:
     * the crash reporter can't be had here, so its log goes nowhere */
    @Implements(FirebaseCrashlytics.class)
    public static class NoCrashlytics {
        @Implementation
        public static FirebaseCrashlytics getInstance() {
            return ReflectionHelpers.callConstructor(FirebaseCrashlytics.class, ClassParameter.from(CrashlyticsCore.class, null));
        }

        @Implementation
        public void log(String message) {
        }

        @Implementation
        public void recordException(Throwable throwable) {
        }
    }

    @Before
    public void startBackend() {
        // The app reads AppUrlEndpoint when it first builds its Webservices, on the first call
        backend = new BackendServer();
        DeliveryApplication.getInstance().setBaseUrl(backend.start());
    }

    @After
    public void stopBackend() {
        backend.shutdown();
    }

    @Test
    public void launcherShowsTheSeededBrandWithDeliveryAndTakeout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DeliveryApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launcher);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MainAddressViewModel viewModel = ((MainAddressFragment) activity.getFragment()).getViewModel();
        // The brand call runs on RxJava's io threads and answers on the main looper
        for (long end = System.currentTimeMillis() + 20_000;
                viewModel.getBrandInfo().getValue() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One frame: the layout pass applies the groups' visibility
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        MainAddressViewModel.BrandInfo brand = viewModel.getBrandInfo().getValue();
        assertNotNull("the brand did not load: " + backend.requests(), brand);
        assertEquals("Kando Sushi", brand.getName());
        View logo = activity.findViewById(R.id.squareLogo);
        TextView name = activity.findViewById(R.id.brandName);
        assertTrue("neither the brand's logo nor its name is shown",
                logo.isShown() || (name.isShown() && "Kando Sushi".contentEquals(name.getText())));
        assertTrue(activity.findViewById(R.id.buttonDelivery).isShown());
        assertTrue(activity.findViewById(R.id.buttonTakeout).isShown());

    }
}
