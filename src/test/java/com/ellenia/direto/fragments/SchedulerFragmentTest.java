/*
 * Checks that reopening the scheduler with a slot already chosen brings that slot back as
 * selected. The test makes this store current in AppSettings and asks the webservice for its
 * scheduling days. It builds a 19:30 timestamp on the last offered day and opens DeliveryActivity
 * through the scheduler intent with that time. It then waits for the scheduled button's text and
 * expects the update-schedule label on an enabled button.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.AvailableDay;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** The scheduler's slots: the slot kept on the cart comes back preselected (a new schedule: ReviewOrderFragmentTest) */
public class SchedulerFragmentTest extends AppTest {

    /**
     * The same encoded store goes into AppSettings, the scheduling request and the intent, so all
     * three refer to one store.
     */
    private static final String STORE = "kando-sushi-paulista";

    @Test
    public void theKeptSlotComesBackPreselected() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getDefault().setStoreEncoded(STORE);
        AppSettings.getDefault().setStoreId(11L);


        // Blocks on the first emission so the test works with the same available days the screen
        // loads.
        List<AvailableDay> offered = DeliveryApplication.getInstance().getWebservices()
                .schedulingHours(AppSettings.getDefault().getBrand(), STORE).toBlocking().first().getData().getAvailable_days();
        // The list must not be empty, or get(size - 1) throws IndexOutOfBoundsException.
        AvailableDay last = offered.get(offered.size() - 1);
        Calendar kept = Calendar.getInstance();
        // Calendar months are zero-based and the subtraction treats getMonth() as one-based, so
        // month 3 becomes index 2 (March).
        kept.set(last.getYear(), last.getMonth() - 1, last.getDay(), 19, 30, 0);
        // Calendar.getInstance() keeps the current milliseconds, so they are cleared to land
        // exactly on 19:30:00.000.
        kept.set(Calendar.MILLISECOND, 0);
        DeliveryActivity again = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.createSchedulerIntent(app, STORE, kept.getTimeInMillis())).setup().get();
        TextView button = again.findViewById(R.id.scheduledButton);
        // The label is filled after the activity starts, so the test waits for any text before
        // comparing it.
        waitUntil("the kept slot is preselected", () -> button.getText().length() > 0);
        assertEquals(app.getString(R.string.update_schedule), button.getText().toString());
        assertTrue("the kept hour is selected", button.isEnabled());
    }
}
