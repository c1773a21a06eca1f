/*
 * Robolectric tests for AqiFenActivity. Moving between days with the previous, next and
 * latest-date buttons updates the date label and the table, and destroying the activity clears its
 * view fields.
 */
package com.alretec.tools.aqi;

import android.os.Looper;
import android.widget.TextView;

import com.alretec.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AqiFenActivityTest {

    /**
     * The activity is created, started and resumed once per test instance, and JUnit builds a new
     * instance for each test.
     */
    private final ActivityController<AqiFenActivity> c = Robolectric.buildActivity(AqiFenActivity.class).setup();
    private final AqiFenActivity a = c.get();

    private void assertShows(String date, String firstAqi) {
        assertEquals(date, a.tvNewDate.getText().toString());
        assertEquals(4, a.table.getChildCount());
        assertTrue(((TextView) a.table.getChildAt(1)).getText().toString().contains("| " + firstAqi + " |"));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsThroughDates() {
        assertShows("2024-03-04", "42");
        click(R.id.tv_pre);
        assertShows("2024-03-03", "87");
        click(R.id.tv_pre);
        // Going back and then forward returns to the same day, so next undoes previous.
        click(R.id.tv_after);
        assertShows("2024-03-03", "87");
        click(R.id.tv_pre);
        click(R.id.tv_newDate);
        assertShows("2024-03-04", "42");
    }

    @Test
    public void destroyUnbinds() {
        c.pause().stop().destroy();
        assertNull(a.table);
        assertNull(a.tvNewDate);
    }
}
