/*
 * Drives three account screens in one test and checks what each one writes to the backend. The
 * sign-up tab of LoginActivity is submitted twice. The first document is refused with an error on
 * its field and creates no user. The second creates the user with a digit-only document and an ISO
 * birthday, and the stored access token is that user's. A Facebook login answer that lacks data
 * opens the second-step screen, which must finish with RESULT_OK and create the account. The
 * account's phone is then cleared, and the missing-fields screen loads the user's e-mail and
 * writes a new phone back.
 */
package com.ellenia.direto.fragments;

import static com.ellenia.direto.fragments.LoginFragmentTest.chooseStore;
import static com.ellenia.direto.fragments.LoginFragmentTest.tab;
import static com.ellenia.direto.fragments.LoginFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.User;
import com.ellenia.direto.model.wrapper.MissingField;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.stubs.backend.Backend;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/** Sign-up, its second step (a Facebook account that lacks data) and the fill-in of the fields an order misses */
public class SignUpFragmentTest extends AppTest {

    /**
     * Reads the error a TextInputLayout shows; wrapper is the layout's id, not the EditText's, and
     * null means no error is shown.
     */
    static CharSequence error(View root, int wrapper) {
        return ((TextInputLayout) root.findViewById(wrapper)).getError();
    }

    @Test
    public void signUpSecondStepAndMissingFields() {
        Context app = RuntimeEnvironment.getApplication();
        chooseStore();

        // Sign-up: Maria's document is refused with its message, then a new document creates the account
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, IntentsFactory.createLoginIntent(app, "cart")).setup().get();
        // Tab 0 of the authentication fragment holds the sign-up form.
        SignUpFragment signUp = tab((AuthenticationFragment) login.getFragment(), 0);
        View form = signUp.requireView();
        type(signUp, R.id.name, "Joana Souza");
        type(signUp, R.id.email, "joana@example.com");
        type(signUp, R.id.document, "123.456.789-09");
        type(signUp, R.id.telephone, "11977776666");
        // Typed as day, month, year digits; the assertion below expects the stored value
        // 1992-03-15, reordered to year-month-day.
        type(signUp, R.id.birthday, "15031992");
        type(signUp, R.id.password, "joana123");
        type(signUp, R.id.repeat_password, "joana123");
        ((CheckBox) form.findViewById(R.id.terms_checkbox)).setChecked(true);
        form.findViewById(R.id.sign_up_button).performClick();
        // The refusal shows only after the request completes, so the test waits for it instead of
        // reading it right after the click.
        waitUntil("the document is refused", () -> error(form, R.id.document_wrapper) != null);
        assertEquals(app.getString(R.string.duplicate_document), error(form, R.id.document_wrapper).toString());
        // A refused document must leave no user under that e-mail.
        assertNull(backend.backend().user("joana@example.com"));

        // Only the document is retyped; the other fields keep their values from the first attempt.
        type(signUp, R.id.document, "529.982.247-25");
        form.findViewById(R.id.sign_up_button).performClick();
        // LoginActivity finishing marks the end of a successful sign-up.
        waitUntil("the sign-up ends", login::isFinishing);
        Backend.User joana = backend.backend().user("joana@example.com");
        // Non-digits are stripped first, so the check holds whether the document is stored
        // punctuated or not.
        assertEquals("52998224725", joana.document.replaceAll("\\D", ""));
        assertEquals("1992-03-15", joana.birthday);
        // The access token kept by UserRepository must map to the new user, so the sign-up also
        // logged it in.
        assertEquals(joana.id, backend.backend().userOfToken(UserRepository.getAccessToken()).id);

        // Second step: a Facebook sign-in that the server answers with a user that lacks data
        User lacking = DeliveryApplication.getInstance().getWebservices()
                .facebookLogin(AppSettings.getDefault().getBrand(), LoginFragmentTest.STORE, "fb-new-user", null)
                .toBlocking().first().getData().getUser();
        // The second step receives the user from the login response, as the intent factory takes
        // it.
        DeliveryActivity secondStep = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.createSignUpSecondStepIntent(app, lacking)).setup().get();
        View step = secondStep.getFragment().requireView();
        type(secondStep.getFragment(), R.id.email, "pedro@example.com");
        type(secondStep.getFragment(), R.id.telephone, "21966665555");
        type(secondStep.getFragment(), R.id.document, "11144477735");
        // 01021985 is 1 February 1985, so the stored birthday must be 1985-02-01.
        type(secondStep.getFragment(), R.id.birthday, "01021985");
        ((CheckBox) step.findViewById(R.id.termsCheckbox)).setChecked(true);
        step.findViewById(R.id.finishButton).performClick();
        waitUntil("the second step ends", secondStep::isFinishing);
        // RESULT_OK tells the caller that the account was completed.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(secondStep).getResultCode());
        Backend.User pedro = backend.backend().user("pedro@example.com");
        assertNotNull("the second step did not complete the account", pedro);
        assertEquals("1985-02-01", pedro.birthday);

        // Missing fields: the server lacks Pedro's phone; the fill-in screen shows what he has and completes it
        pedro.phone = null;
        DeliveryActivity fill = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.createMissingFieldsIntent(app, Collections.singletonList(new MissingField("telephone", null)))).setup().get();
        View fields = fill.getFragment().requireView();
        // Waiting for the e-mail field proves the screen loaded the current user's data before
        // anything is edited.
        waitUntil("the user's data shows", () -> "pedro@example.com".equals(
                ((android.widget.EditText) fields.findViewById(R.id.email)).getText().toString()));
        type(fill.getFragment(), R.id.telephone, "21955554444");
        fields.findViewById(R.id.finishButton).performClick();
        waitUntil("the fill-in ends", fill::isFinishing);
        // Compared as digits only, since the phone may be stored formatted.
        assertEquals("21955554444", backend.backend().user("pedro@example.com").phone.replaceAll("\\D", ""));
    }
}
