/*
 * Logs in with e-mail and password on the authentication screen opened as the cart opens it. The
 * sequence is a wrong password, a reset for an unknown e-mail, a reset for a known one, and then a
 * correct login. chooseStore, tab and type are shared with the other authentication tests:
 * chooseStore loads and records the store first, because login depends on a selected store. Each
 * step of the test reuses the form state left by the previous one, such as the e-mail typed
 * earlier.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-mail and password login, as the cart opens it (createLoginIntent), against the backend stand-in */
public class LoginFragmentTest extends AppTest {

    /**
     * This is the encoded store name used by every helper here.
     */
    static final String STORE = "kando-sushi-paulista";

    /** The store the user is in, as the app keeps it once a store is opened: selected, downloaded and kept */
    static Store chooseStore() {
        Context app = RuntimeEnvironment.getApplication();
        IntentsFactory.createStoreDefaultIntent(app, STORE);
        // Blocks until the backend returns the store, so the id is known before anything is saved.
        Store store = new StoreRepository().loadStore(STORE).toBlocking().first();
        // Saving store_id makes the store the selected one for the screens opened afterwards.
        AppPreferences.Companion.getInstance().putLong("store_id", store.getStoreId());
        return store;
    }

    /** The tab of the authentication screen at that position, once shown */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(AuthenticationFragment auth, int position) {
        ViewPager pager = auth.requireView().findViewById(R.id.viewpager);
        // The page is selected before the wait, and the fragment is read only once the pager has
        // an adapter.
        pager.setCurrentItem(position);
        waitUntil("tab " + position, () -> pager.getAdapter() != null);
        // getItem is called on the pager's FragmentPagerAdapter for that position; callers use
        // position 1 for the login form.
        return (T) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    @Test
    public void loginWithEmailAndPasswordWrongPasswordAndReset() {
        chooseStore();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                IntentsFactory.createLoginIntent(RuntimeEnvironment.getApplication(), "cart")).setup().get();
        LoginFragment login = tab((AuthenticationFragment) activity.getFragment(), 1);

        type(login, R.id.login_email, "maria@example.com");
        type(login, R.id.login_password, "wrong-one");
        login.requireView().findViewById(R.id.login_button).performClick();
        // A wrong password gives only a toast and leaves the user logged out.
        waitUntil("the login is refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.log_in_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!UserRepository.isLoggedIn());

        type(login, R.id.login_email, "nobody@example.com");
        login.requireView().findViewById(R.id.forgot_password).performClick();
        // The unknown e-mail gets the server's message, and the form must be enabled again
        // afterwards.
        waitUntil("the reset is refused", () -> "There is no account with this e-mail or document".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the form is usable again", login.requireView().findViewById(R.id.login_button).isEnabled());

        type(login, R.id.login_email, "maria@example.com");
        login.requireView().findViewById(R.id.forgot_password).performClick();
        // The backend records each reset asked for; the first one must be for the known e-mail
        // typed just before.
        waitUntil("the reset is asked", () -> !backend.backend().passwordResets().isEmpty());
        assertEquals("maria@example.com", backend.backend().passwordResets().get(0));

        // The e-mail typed before the second reset is still in the field.
        type(login, R.id.login_password, "secret123");
        login.requireView().findViewById(R.id.login_button).performClick();
        waitUntil("the login ends", activity::isFinishing);
        // The activity returns RESULT_OK to whoever opened it for login.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("maria@example.com", backend.backend().userOfToken(UserRepository.getAccessToken()).email);
        assertEquals("Maria", UserRepository.getLoggedUser().getName());
    }
}
