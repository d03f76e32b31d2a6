/*
 * Checks that calculation history outlives the activity and reaches the history screen. One
 * calculator instance records two results and is destroyed, and a new instance reads both back
 * newest first. Its settings button must launch ActivityHistory with "calcName" set to "STANDARD",
 * and that screen must list the records in the same order. The second test expects an empty list
 * when the test starts with no stored records.
 */
package optimus.voicecalculator;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

    private static void click(ActivityCalculator activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static ListView historyList(Intent intent) {
        // Building the activity with this intent makes getIntent() return it, so the "calcName"
        // extra reaches onCreate.
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class, intent).setup().get();
        return (ListView) history.findViewById(R.id.history_list);
    }

    @Test
    public void recordsAreKeptAndListedNewestFirst() {
        ActivityController<ActivityCalculator> controller = Robolectric.buildActivity(ActivityCalculator.class).setup();
        ActivityCalculator activity = controller.get();
        click(activity, R.id.button_1, R.id.button_add, R.id.button_2, R.id.button_equals,
                R.id.buttonAC, R.id.button_3, R.id.button_multiply, R.id.button_4, R.id.button_equals);
        // Destroying the first instance before the second is built shows that the records live in
        // the database rather than in the activity.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(ActivityCalculator.class).setup().get();
        assertEquals(Arrays.asList("3*4 = 12", "1+2 = 3"), new DBHelper(activity).getRecords("STANDARD"));

        click(activity, R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals("STANDARD", intent.getStringExtra("calcName"));
        ListView list = historyList(intent);
        assertEquals(2, list.getCount());
        assertEquals("3*4 = 12", list.getItemAtPosition(0));
        assertEquals("1+2 = 3", list.getItemAtPosition(1));
    }

    @Test
    public void emptyHistoryShowsEmptyList() {
        Intent intent = new Intent().putExtra("calcName", "STANDARD");
        assertEquals(0, historyList(intent).getCount());
    }
}
