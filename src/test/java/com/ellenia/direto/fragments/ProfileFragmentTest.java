/*
 * Drives the profile tab of a logged-in user through Robolectric against the backend stub. The
 * test chooses the store, logs in, opens the store screen, switches the bottom bar to tab 4 and
 * finds the profile fragment by its tag. The static helpers lay out the list so rows bind, read
 * rows as text, tap a row by its text and fetch the latest dialog after running the main looper.
 * Each step edits data through the UI, then waits on the stub's user record and on the list. The
 * order matters: the old address is deleted before the new one is added, so the new one is the
 * only address.
 */
package com.ellenia.direto.fragments;

import static com.ellenia.direto.fragments.LoginFragmentTest.STORE;
import static com.ellenia.direto.fragments.LoginFragmentTest.chooseStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.AddressActivity;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.stubs.backend.Backend;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile tab of a logged user: info, addresses and cards, their changes, and logout */
public class ProfileFragmentTest extends AppTest {

    static List<String> rows(RecyclerView recycler) {
        List<String> rows = new ArrayList<>();
        // A RecyclerView only makes holders for rows inside its laid-out height, so a tall
        // 6000-pixel layout also binds rows below the first screen, as long as they fit.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 6000);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // An unbound row still adds "?" so that each index in the result equals its adapter
            // position, which tap relies on.
            rows.add(holder == null ? "?" : TestViews.texts(holder.itemView));
        }
        return rows;
    }

    /** Taps the profile's row that shows that text */
    static void tap(RecyclerView recycler, String text) {
        List<String> rows = rows(recycler);
        for (int i = 0; i < rows.size(); i++) {
            // This matches by containment, and the first match wins, so a text shared by two rows
            // taps the upper one.
            if (rows.get(i).contains(text)) {
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Runs the posted click work, such as showing a dialog or starting an activity,
                // before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /**
     * Returns whatever dialog was shown last, which is still the previous dialog if the tap opened
     * none.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void typeIn(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsAndChangesTheUsersData() {
        Context app = RuntimeEnvironment.getApplication();
        chooseStore();
        logIn();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoreDefaultIntent(app, STORE)).setup().get();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(4);
        ProfileFragment profile = (ProfileFragment) activity.getFragment().getChildFragmentManager().findFragmentByTag("store_tab_4-profile");
        RecyclerView recycler = profile.requireView().findViewById(R.id.recycler_view);
        // The address and the card ending in 1111 may show later than the user info, so the wait
        // needs both before reading rows.
        waitUntil("the profile loads", () -> rows(recycler).toString().contains("Avenida Paulista, 1500") && rows(recycler).toString().contains("1111"));
        List<String> shown = rows(recycler);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Maria Silva", "123.456.789-09", "(11) 98888-7777", "maria@example.com")));
        // The stub's record of the user: later waits poll its fields, so they pass only once the
        // app has sent the change.
        Backend.User maria = backend.backend().user("maria@example.com");

        // Info: a new name is saved when the field is left
        EditText name = recycler.findViewHolderForAdapterPosition(shown.indexOf("Maria Silva")).itemView.findViewById(R.id.edit_text);
        name.setText("Maria Souza");
        // Calls the focus listener as if focus had left the field, which is what makes the
        // fragment save the name.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        waitUntil("the name is saved", () -> "Maria Souza".equals(maria.name));

        // Password
        tap(recycler, activity.getString(R.string.change_password));
        AlertDialog password = dialog();
        typeIn(password, R.id.current_password_text, "secret123");
        typeIn(password, R.id.new_password_text, "newSecret1");
        typeIn(password, R.id.confirm_password_text, "newSecret1");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the password changes", () -> "newSecret1".equals(maria.password));

        // E-mail opt-out
        tap(recycler, activity.getString(R.string.promotional_emails));
        // Until the opt-out dialog shows, the latest dialog is still the password one, so the wait
        // compares against it.
        waitUntil("the opt-outs show", () -> dialog() != password && dialog().isShowing());
        AlertDialog optOut = dialog();
        optOut.getListView().performItemClick(optOut.getListView().getChildAt(0), 0, 0);
        optOut.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the e-mails stop", () -> !maria.emailOptIn);

        // Address: rename, then delete
        tap(recycler, "Avenida Paulista, 1500");
        AlertDialog options = dialog();
        options.getListView().performItemClick(options.getListView().getChildAt(0), 0, 0);
        AlertDialog rename = dialog();
        typeIn(rename, R.id.address_name_text, "Work");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list shows the title in capitals, while the stub keeps it as it was typed.
        waitUntil("the address is renamed", () -> rows(recycler).toString().contains("WORK"));
        assertEquals("Work", maria.addresses.get(0).getAsJsonObject("user_address").get("title").getAsString());
        tap(recycler, "Avenida Paulista, 1500");
        options = dialog();
        options.getListView().performItemClick(options.getListView().getChildAt(1), 1, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the address is deleted", maria.addresses::isEmpty);
        waitUntil("the deleted address leaves the list: " + rows(recycler), () -> !rows(recycler).toString().contains("Avenida Paulista, 1500"));

        // A new address: the address screen opens, and the address it returns is saved to the user's
        tap(recycler, activity.getString(R.string.add_new_address));
        Intent addressScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), addressScreen.getComponent().getClassName());
        // Builds an address from the app's own zipcode lookup, blocking on the first result, so it
        // matches what the address screen would hand back.
        Address augusta = DeliveryApplication.getInstance().getWebservices()
                .addressByZipcode(AppSettings.getDefault().getBrand(), STORE, "01305-000", "1").toBlocking().first().getData().getAddress();
        augusta.setNumber("200");
        // Delivers a result to the activity as if the address screen had finished with OK and
        // returned this address.
        shadowOf(activity).receiveResult(addressScreen, Activity.RESULT_OK, new Intent().putExtra(AddressParentFragment.Companion.getResultAddressKey(), augusta));
        // One entry, not two, because the first address was deleted above.
        waitUntil("the address is saved", () -> maria.addresses.size() == 1);
        assertEquals("Rua Augusta", maria.addresses.get(0).get("street").getAsString());
        waitUntil("the new address is listed with its number", () -> rows(recycler).toString().contains("Rua Augusta, 200"));

        // Cards: once the store reloads without online payment, the cards section leaves with its title
        assertTrue(rows(recycler).toString(), rows(recycler).contains(activity.getString(R.string.cards)));
        // Saves the store again without online payment through the repository. The profile reacts
        // by dropping the card row and the cards title.
        Store store = DeliveryApplication.getInstance().getWebservices().storeInfo(AppSettings.getDefault().getBrand(), STORE).toBlocking().first().getData();
        store.setOnlinePaymentAvailable(false);
        new StoreRepository().saveStore(store, null);
        waitUntil("the card leaves the list", () -> !rows(recycler).toString().contains("1111"));
        assertTrue(rows(recycler).toString(), !rows(recycler).contains(activity.getString(R.string.cards)));

        // Logout returns to the start
        tap(recycler, activity.getString(R.string.logout));
        // Confirms the logout dialog. The looper then runs, so the logged-out state and the start
        // screen's launch can be checked.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!UserRepository.isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
