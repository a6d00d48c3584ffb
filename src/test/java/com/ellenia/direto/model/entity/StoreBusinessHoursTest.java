package com.ellenia.direto.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellenia.direto.AppTest;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The store's status on the brand list ("open until", "opens at"): its weekly hours against the time now */
public class StoreBusinessHoursTest extends AppTest {

    @Test
    public void theHoursCountOnTheirOwnWeekday() {
        // a time zone where it is now 10 o'clock, so that the hours below stay within today
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset < -12 ? offset + 24 : offset)));
        Calendar now = Calendar.getInstance();
        // h is 10, so h + 3 is 13 and stays within today.
        int h = now.get(Calendar.HOUR_OF_DAY);
        int today = now.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Saturday's tomorrow is 7 % 7 + 1 =
        // 1.
        int tomorrow = today % 7 + 1;

        // open now, until two hours from the hour
        assertEquals(time(h + 2), store(hour(today, h, h + 2)).getClosingTime());
        // tomorrow's hours at this time of the day don't make it open today
        assertNull(store(hour(tomorrow, h, h + 2)).getClosingTime());
        // closed: it opens later today, though tomorrow it opens earlier in the day
        assertEquals(time(h + 2), store(hour(tomorrow, h + 1, h + 3), hour(today, h + 2, h + 3)).getOpeningTime());
        // closed today: it opens tomorrow, said with the day
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, h + 1);
        next.set(Calendar.MINUTE, 0);
        // The expected text uses the app's own pattern, so it follows any change to that resource.
        String pattern = RuntimeEnvironment.getApplication().getString(R.string.format_day_of_week_hour);
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(next.getTime()),
                store(hour(tomorrow, h + 1, h + 2)).getOpeningTime());
    }

    private static Store store(StoreBusinessHour... hours) {
        Store store = new Store();
        store.setBusinessHours(Arrays.asList(hours));
        return store;
    }

    private static StoreBusinessHour hour(int dayOfWeek, int opening, int closing) {
        return new StoreBusinessHour(dayOfWeek, time(opening), time(closing));
    }

    private static String time(int hour) {
        // An hour of 9 gives "09:00".
        return String.format(Locale.US, "%02d:00", hour);
    }
}
