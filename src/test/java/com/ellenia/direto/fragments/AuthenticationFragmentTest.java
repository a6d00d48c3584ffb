/*
 * Runs the login screen's Facebook and saved-credential sign-in paths end to end under
 * Robolectric. The real services cannot answer in tests, so their results are fed straight into
 * the callbacks the app registered. The shadow makes Play services report SUCCESS so that the
 * credential branch is taken at all. facebookCallback reaches into the fragment's CallbackManager,
 * facebookResult wraps a token in a LoginResult, and openLogin starts the screen as the cart does.
 * The single test goes from a cancel, to an unknown account, to a known account, then logs out and
 * replays a picked credential, so each step relies on the state the previous one left in the
 * backend and UserRepository.
 */
package com.ellenia.direto.fragments;

import static com.ellenia.direto.fragments.LoginFragmentTest.chooseStore;
import static com.ellenia.direto.fragments.LoginFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.User;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.kandoSushi.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.Map;

/** Facebook and Smart Lock sign-in: the SDKs' callbacks get a result (their services can't be had here), the app logs in
 * through the backend */
@Config(shadows = AuthenticationFragmentTest.PlayServicesPresent.class)
public class AuthenticationFragmentTest extends AppTest {

    /** The device has Play services (their Smart Lock service itself answers nothing here) */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            // Answers SUCCESS for every context; @Config on the test class applies this shadow to
            // every test in it.
            return ConnectionResult.SUCCESS;
        }
    }

    /** What the app registered with the Facebook SDK's LoginManager: the SDK calls it with the login's result */
    @SuppressWarnings("unchecked")
    static FacebookCallback<LoginResult> facebookCallback(AuthenticationFragment auth) {
        // The field name is the one Kotlin generates for a `by lazy` property; getValue() creates
        // the manager if the fragment has not used it yet, so there is always one to read.
        CallbackManager manager = ((kotlin.Lazy<CallbackManager>) ReflectionHelpers.getField(auth, "facebookCallbackManager$delegate")).getValue();
        // The manager keeps its callbacks in a map keyed by request code.
        Map<Integer, Object> callbacks = ReflectionHelpers.getField(manager, "callbacks");
        // The Login request code selects the LoginManager's entry, and val$callback is the
        // synthetic field holding the FacebookCallback that the entry captured.
        return ReflectionHelpers.getField(callbacks.get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()), "val$callback");
    }

    static LoginResult facebookResult(String token) {
        // Only the token string is checked later; the app and user ids are fixed strings and the
        // remaining fields are null.
        AccessToken accessToken = new AccessToken(token, "facebook-app", "facebook-user", null, null, null, null, null, null, null);
        return new LoginResult(accessToken, Collections.emptySet(), Collections.emptySet());
    }

    static LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist on return; "cart" is the origin handed to createLoginIntent.
        return Robolectric.buildActivity(LoginActivity.class,
                IntentsFactory.createLoginIntent(RuntimeEnvironment.getApplication(), "cart")).setup().get();
    }

    @Test
    public void facebookAndSmartLockLogInThroughTheServer() {
        chooseStore();
        LoginActivity facebook = openLogin();
        AuthenticationFragment auth = (AuthenticationFragment) facebook.getFragment();
        // The user taps Facebook and cancels there: the screen is usable again
        LoginFragment login = tab(auth, 1);
        login.requireView().findViewById(R.id.facebook_login_button).performClick();
        // getNextStartedActivity removes the queued intent, so the later wait sees only a newly
        // started activity.
        waitUntil("the Facebook login opens", () -> shadowOf(facebook).getNextStartedActivity() != null);
        View overlay = auth.requireView().findViewById(R.id.loading_container);
        // A cancel must hide the loading overlay that the click showed.
        facebookCallback(auth).onCancel();
        assertEquals(View.GONE, overlay.getVisibility());
        // An account the server doesn't know yet goes to the second step, with the user the server made
        facebookCallback(auth).onSuccess(facebookResult("fb-someone-new"));
        // peek leaves the intent queued so the next line can take it.
        waitUntil("the second step opens", () -> shadowOf(facebook).peekNextStartedActivity() != null);
        Intent secondStep = shadowOf(facebook).getNextStartedActivity();
        assertEquals(SignUpSecondStepFragment.class.getName(), secondStep.getStringExtra("fragment_name"));
        // The newest backend user is the one this login created; its identifier must travel in the
        // intent's user extra.
        assertEquals(backend.backend().users().get(backend.backend().users().size() - 1).identifier,
                secondStep.<User>getParcelableExtra("user").getIdentifier());

        facebookCallback(auth).onSuccess(facebookResult("fb-maria"));
        // A token with an account ends the flow by finishing the activity. The checks after it
        // prove the app sent that token and kept the access token the server returned.
        waitUntil("the Facebook login ends", facebook::isFinishing);
        assertEquals("fb-maria", backend.lastRequest("facebookLogin").param("facebook_token"));
        assertEquals("maria@example.com", backend.backend().userOfToken(UserRepository.getAccessToken()).email);

        // Logging out first means the final isLoggedIn wait can only pass through the credential
        // login.
        new UserRepository().logout();
        LoginActivity smartLock = openLogin();
        // Showing tab 1 creates the login fragment that handles the picked credential.
        tab((AuthenticationFragment) smartLock.getFragment(), 1);
        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("maria@example.com").setPassword("secret123").build());
        // onActivityResult is protected, hence the reflective call with request code 300 and
        // RESULT_OK carrying the credential.
        ReflectionHelpers.callInstanceMethod(smartLock, "onActivityResult", ClassParameter.from(int.class, 300),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, picked));
        waitUntil("the Smart Lock login ends", UserRepository::isLoggedIn);
        assertEquals("secret123", backend.lastRequest("login").param("password"));
        assertEquals("maria@example.com", backend.backend().userOfToken(UserRepository.getAccessToken()).email);
    }
}
