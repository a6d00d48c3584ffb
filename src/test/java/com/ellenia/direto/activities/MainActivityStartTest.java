/*
 * Boots the application that the manifest names, resolves the launcher intent and starts
 * MainActivity with it. After the brand loads through the fragment's view model, it saves a
 * screenshot and checks both the loaded data and the views drawn from it.
 */
package com.ellenia.direto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.MainAddressFragment;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app's DeliveryApplication, then MainActivity from the launcher intent, against the backend
 * stand-in (stubs/); the first screen is written to target/screens/main.png.
 * Run alone: mvn -q test -Dtest=MainActivityStartTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest extends AppTest {

    @Test
    public void launcherShowsTheSeededBrandWithDeliveryAndTakeout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class declared in the manifest, so this fails if the
        // manifest names another class.
        assertTrue(app instanceof DeliveryApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launcher);
        // The test resolves the launcher intent instead of building one for MainActivity, so it
        // also checks the manifest's launcher entry.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() runs create, start, post-create and resume, so the fragment exists by the next
        // line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MainAddressViewModel viewModel = ((MainAddressFragment) activity.getFragment()).getViewModel();
        waitUntil("the brand loads: " + backend.requests(), () -> viewModel.getBrandInfo().getValue() != null);

        // The screenshot is written before the assertions, so a failing run still leaves the
        // screen to inspect.
        ScreenWalkTest.write(activity, "main");

        MainAddressViewModel.BrandInfo brand = viewModel.getBrandInfo().getValue();
        assertNotNull("the brand did not load: " + backend.requests(), brand);
        assertEquals("Kando Sushi", brand.getName());
        // The view is checked as well as the view model, so a name that loads but is never bound
        // to brandName fails here.
        TextView name = activity.findViewById(R.id.brandName);
        assertTrue("the brand's name is not shown", name.isShown());
        assertEquals("Kando Sushi", name.getText().toString());
        assertTrue(activity.findViewById(R.id.buttonDelivery).isShown());
        assertTrue(activity.findViewById(R.id.buttonTakeout).isShown());

    }
}
