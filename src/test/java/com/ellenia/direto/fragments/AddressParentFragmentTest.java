/*
 * Drives the address screens end to end against the backend. Each test starts AddressActivity
 * either from the start screen's Delivery button or from a cart intent, fills the zip-code,
 * street-search or saved-address tab of its ViewPager, and watches what the screen does next.
 * Outcomes are a started StoreActivity with the store's encoded name, RESULT_OK carrying the
 * chosen Address, an error on the zip field, a dialog offering another store, or a snackbar. The
 * helpers keep one order: submit the zip, wait until the second-step fragment has a view, type the
 * number, confirm, then wait on the backend's request log.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.AddressActivity;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.presenters.StoreParentPresenter;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.kandoSushi.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The address screens, reached from the start's Delivery button */
public class AddressParentFragmentTest extends AppTest {

    /**
     * An unknown zip first gives the invalid-zip error and stays on step one. A known zip then
     * opens the second step with street and city filled in, and confirming with a number leads to
     * the store that delivers there.
     */
    @Test
    public void zipCodeResolvesItsStreetAndOpensTheStoreThatDeliversThere() {
        AddressActivity activity = openAddressFromDelivery();
        ZipCodeFragment zipFragment = (ZipCodeFragment) tab(activity, 0);

        submitZip(zipFragment, "99999-999");
        TextInputLayout zipWrapper = zipFragment.requireView().findViewById(R.id.zip_wrapper);
        // The lookup answers asynchronously, so the error is polled for instead of read right
        // after the click.
        waitUntil("the unknown zip code's message", () -> zipWrapper.getError() != null);
        assertEquals(activity.getString(R.string.invalid_zip), zipWrapper.getError().toString());

        submitZip(zipFragment, "01310-100");
        // The second step is a child fragment of the zip tab, and it must exist and have inflated
        // its view before its fields are read.
        waitUntil("the second step", () -> zipFragment.getChildFragmentManager().findFragmentById(R.id.second_step_container) != null
                && zipFragment.getChildFragmentManager().findFragmentById(R.id.second_step_container).getView() != null);
        Fragment secondStep = zipFragment.getChildFragmentManager().findFragmentById(R.id.second_step_container);
        assertEquals("Avenida Paulista", ((TextView) secondStep.requireView().findViewById(R.id.typed_street)).getText().toString());
        assertEquals("São Paulo", ((TextView) secondStep.requireView().findViewById(R.id.typed_city)).getText().toString());

        ((EditText) secondStep.requireView().findViewById(R.id.number)).setText("1500");
        secondStep.requireView().findViewById(R.id.confirm_address_button).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since getNextStartedActivity
        // removes it from Robolectric's queue.
        Intent[] next = new Intent[1];
        waitUntil("the store opens: " + backend.requests(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(StoreActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("kando-sushi-paulista", next[0].getStringExtra("store_encoded"));
    }

    /**
     * A partial street name lists two matches. Picking the second match fills the second step with
     * that street, and confirming leads to the other store.
     */
    @Test
    public void streetSearchListsTheMatchesAndTheChosenOneOpensItsStore() {
        AddressActivity activity = openAddressFromDelivery();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        // ViewPager only creates pages next to the current one, so the pager is moved to index 2
        // and the looper idled before tab() asserts the fragment is added.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        MyStreetFragment streetFragment = (MyStreetFragment) tab(activity, 2);

        ((EditText) streetFragment.requireView().findViewById(R.id.address)).setText("rua");
        streetFragment.requireView().findViewById(R.id.address_button).performClick();
        RecyclerView list = streetFragment.requireView().findViewById(R.id.storeRecyclerView);
        waitUntil("the matches: " + backend.requests(), () -> list.getAdapter().getItemCount() > 0);
        // 1280 px is the 640dp test screen height at xhdpi; laying the list out lets
        // findViewHolderForAdapterPosition return its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rua Augusta", titleAt(list, 0));
        assertEquals("Rua dos Pinheiros", titleAt(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment secondStep = streetFragment.getChildFragmentManager().findFragmentById(R.id.second_step_container);
        assertEquals("Rua dos Pinheiros", ((TextView) secondStep.requireView().findViewById(R.id.typed_street)).getText().toString());
        ((EditText) secondStep.requireView().findViewById(R.id.number)).setText("20");
        secondStep.requireView().findViewById(R.id.confirm_address_button).performClick();
        Intent[] next = new Intent[1];
        waitUntil("the store opens: " + backend.requests(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(StoreActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("kando-sushi-pinheiros", next[0].getStringExtra("store_encoded"));
    }

    /**
     * A logged-in user first opens store 11 so it becomes the current store, then picks row 1 of
     * the saved-address tab. The activity finishes with RESULT_OK and the chosen Address under
     * AddressParentFragment's result key, instead of opening a store.
     */
    @Test
    public void theLoggedUserChoosesASavedAddressForTheStore() {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoreByEncodedIntent(app, "kando-sushi-paulista", null)).setup();
        // Opening the store writes its id to AppPreferences, and polling for 11 makes sure the
        // picker runs with that store as the current one.
        waitUntil("the store opens", () -> AppPreferences.Companion.getInstance().getLong("store_id") == 11L);

        // the cart's address picker
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                IntentsFactory.createAddressWithExtrasIntent(app, "", "cart")).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        // The saved-address tab is index 3.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MyAddressesFragment savedFragment = (MyAddressesFragment) tab(activity, 3);
        RecyclerView list = savedFragment.requireView().findViewById(R.id.my_addresses_recyclerView);
        // Both conditions must hold: the viableAddresses request has been made, and the adapter
        // holds exactly 2 rows.
        waitUntil("the saved addresses: " + backend.requests(), () -> backend.lastRequest("viableAddresses") != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("Home", titleAt(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The result is read right after the click with no idling, so the click sets it and
        // finishes the activity synchronously.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address chosen = shadowOf(activity).getResultIntent().getParcelableExtra(AddressParentFragment.Companion.getResultAddressKey());
        assertEquals("Avenida Paulista", chosen.getStreet());
        assertEquals("1500", chosen.getNumber());
        assertTrue(activity.isFinishing());
    }

    /**
     * Zip codes that are empty, one digit short with or without the dash, or mixed with letters
     * are each refused with invalid_zip.
     */
    @Test
    public void aZipCodeNeedsItsEightDigitsBeforeItIsLookedUp() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                IntentsFactory.createAddressSelectionIntent(RuntimeEnvironment.getApplication(), true, true)).setup().get();
        ZipCodeFragment zipFragment = (ZipCodeFragment) tab(activity, 0);
        TextInputLayout zipWrapper = zipFragment.requireView().findViewById(R.id.zip_wrapper);
        for (String zip : new String[]{"", "0131010", "01310-10", "CEP-01310"}) {
            // The error is cleared first, so each pass proves that this zip set it and not the one
            // before.
            zipWrapper.setError(null);
            submitZip(zipFragment, zip);
            shadowOf(Looper.getMainLooper()).idle();
            // The zip itself is the assertion message, naming the input that failed.
            assertEquals(zip, activity.getString(R.string.invalid_zip), String.valueOf(zipWrapper.getError()));
        }
        // No addressByZipcode request at all shows that the check happens before any lookup.
        assertTrue(backend.requests("addressByZipcode").isEmpty());
    }

    /**
     * Confirms three addresses from the cart while store 11 is current. An address it serves is
     * returned with RESULT_OK; one served by the other store brings a dialog offering to move
     * there; one that no store serves is refused with a snackbar. Opening the offered store then
     * makes it current, with its encoded name in the shell's presenter and store id 12 in
     * AppSettings.
     */
    @Test
    public void inAStoreAnAddressIsKeptInItsAreaSentToTheStoreThatDeliversOrRefused() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoreByEncodedIntent(app, "kando-sushi-paulista", null)).setup();
        waitUntil("the store opens", () -> AppPreferences.Companion.getInstance().getLong("store_id") == 11L);

        // Rua Augusta: in the store's 3 km circle
        AddressActivity activity = confirmFromTheCart("01305-000", "300");
        // confirmFromTheCart already waited for the setAddress answer, so the result can be read
        // at once.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address kept = shadowOf(activity).getResultIntent().getParcelableExtra(AddressParentFragment.Companion.getResultAddressKey());
        assertEquals("Rua Augusta", kept.getStreet());
        assertEquals("300", kept.getNumber());

        // Pinheiros: the other store delivers there, and the user is offered to move to it
        activity = confirmFromTheCart("05422-010", "20");
        // The dialog appears only after the answer is handled, hence the poll for the latest
        // dialog that is showing.
        waitUntil("the offer to move", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String offer = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(offer, offer.contains("Kando Sushi Pinheiros"));
        // The positive button accepts the move and starts StoreActivity for the other store; next
        // is kept and built at the end.
        dialog.findViewById(R.id.positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kando-sushi-pinheiros", next.getStringExtra("store_encoded"));

        // São Miguel Paulista: no store delivers there
        activity = confirmFromTheCart("08010-000", "5");
        // refused is effectively final, so the lambda below can capture it while activity is
        // reassigned.
        AddressActivity refused = activity;
        waitUntil("the refusal", () -> refused.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals("Sorry, we do not deliver to this address", snackbar.getText().toString());

        // the offered store opens as the current one: the shell, its cart and its orders are Pinheiros's
        StoreParentFragment shell = (StoreParentFragment) Robolectric.buildActivity(StoreActivity.class, next).setup().get().getFragment();
        StoreParentPresenter presenter = (StoreParentPresenter) shell.getPresenter();
        waitUntil("the shell's store", () -> presenter.getStore() != null);
        assertEquals("kando-sushi-pinheiros", presenter.getStore().getEncoded());
        // The current store id is now 12, replacing the 11 set at the start.
        assertEquals(12L, AppSettings.getDefault().getStoreId());
    }

    /** The cart's address picker: the zip code, then the number, confirmed; returns when the server answered */
    private AddressActivity confirmFromTheCart(String zip, String number) {
        // Each call builds a fresh AddressActivity with the cart extras, so the three addresses of
        // the test above share no screen state.
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                IntentsFactory.createAddressWithExtrasIntent(RuntimeEnvironment.getApplication(), "", "cart")).setup().get();
        ZipCodeFragment zipFragment = (ZipCodeFragment) tab(activity, 0);
        submitZip(zipFragment, zip);
        waitUntil("the second step of " + zip, () -> secondStep(zipFragment) != null && secondStep(zipFragment).getView() != null);
        ((EditText) secondStep(zipFragment).requireView().findViewById(R.id.number)).setText(number);
        // The setAddress count is taken before the click, so the wait below matches the request
        // this confirm sends and not one from an earlier call.
        int answers = backend.requests("setAddress").size();
        secondStep(zipFragment).requireView().findViewById(R.id.confirm_address_button).performClick();
        // Waiting also for the confirm button to be enabled again lets the screen finish with the
        // answer, not only receive it.
        waitUntil("the address is checked", () -> backend.requests("setAddress").size() > answers
                && secondStep(zipFragment).requireView().findViewById(R.id.confirm_address_button).isEnabled());
        return activity;
    }

    /**
     * The fragment is looked up fresh on each call rather than cached, because the lambdas in
     * confirmFromTheCart poll it before it exists.
     */
    private static Fragment secondStep(ZipCodeFragment zipFragment) {
        return zipFragment.getChildFragmentManager().findFragmentById(R.id.second_step_container);
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition gives null
     * otherwise and this line then throws.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Starts MainActivity through the launcher intent as the home screen would, and waits for the
     * view model's brand info before clicking Delivery. It then builds the AddressActivity from
     * the intent the button started.
     */
    private AddressActivity openAddressFromDelivery() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MainAddressViewModel viewModel = ((MainAddressFragment) main.getFragment()).getViewModel();
        waitUntil("the brand loads", () -> viewModel.getBrandInfo().getValue() != null);
        main.findViewById(R.id.buttonDelivery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("Delivery opened nothing", next);
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddressActivity.class, next).setup().get();
    }

    /**
     * Takes the fragment from the FragmentPagerAdapter and asserts that it is added, so the caller
     * works on the instance the pager shows and not on a detached one.
     */
    private static Fragment tab(AddressActivity activity, int index) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(fragment.isAdded());
        return fragment;
    }

    /**
     * Types the zip into the field and presses the search button; any check of length or format is
     * left to the screen.
     */
    private static void submitZip(ZipCodeFragment fragment, String zip) {
        ((EditText) fragment.requireView().findViewById(R.id.zip)).setText(zip);
        fragment.requireView().findViewById(R.id.zip_button).performClick();
    }
}
