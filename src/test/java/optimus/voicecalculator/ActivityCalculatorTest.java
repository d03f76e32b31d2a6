/*
 * Robolectric tests drive ActivityCalculator by clicking its buttons and by feeding it a fake
 * speech result. They then check the primary and secondary displays, toasts, activity.getText()
 * and the records DBHelper holds under "STANDARD". The press helper turns a key string into button
 * clicks, and speak answers the recognizer intent that the mic button starts. setUp builds a
 * fresh, resumed activity for each test.
 */
package optimus.voicecalculator;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCalculatorTest {

    /**
     * The controller is kept so that expressionSurvivesRecreate can recreate the activity and
     * fetch the new instance.
     */
    private ActivityController<ActivityCalculator> controller;
    private ActivityCalculator activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ActivityCalculator.class).setup();
        activity = controller.get();
    }

    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private void press(String keys) {
        int[] ids = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_add, R.id.button_subtract,
                R.id.button_multiply, R.id.button_divide, R.id.button_decimal, R.id.button_percent,
                R.id.button_equals, R.id.buttonAC, R.id.buttonC};
        for (char key : keys.toCharArray()) {
            click(ids["0123456789+-*/.%=AC".indexOf(key)]);
        }
    }

    private String primary() {
        return ((TextView) activity.findViewById(R.id.display_primary)).getText().toString();
    }

    private String secondary() {
        return ((TextView) activity.findViewById(R.id.display_secondary)).getText().toString();
    }

    private ArrayList<String> history() {
        return new DBHelper(activity).getRecords("STANDARD");
    }

    /**
     * Clicking the mic must start a speech recognition intent. The same intent is then handed back
     * with RESULT_OK and a one-element EXTRA_RESULTS list, the way a recognizer delivers a
     * transcript.
     */
    private void speak(String transcript) {
        click(R.id.voice_mic);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(transcript)));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void launchShowsKeypadWithEmptyDisplays() {
        assertEquals("", primary());
        assertEquals("", secondary());
        int[] wired = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9,
                R.id.button_percent, R.id.button_add, R.id.button_subtract, R.id.button_multiply,
                R.id.button_divide, R.id.button_decimal, R.id.button_equals, R.id.buttonC,
                R.id.buttonAC, R.id.voice_mic, R.id.settings};
        for (int id : wired) {
            // performClick returns true only when a click listener is attached, and the resource
            // entry name labels any button that has none.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).performClick());
        }
    }

    @Test
    public void keypadPreviewsValue() {
        press("12+3*4");
        assertEquals("12+3*4", primary());
        assertEquals("24", secondary());
        // "A" clears first, so 7.5/2 is previewed on its own as 3.75.
        press("A7.5/2");
        assertEquals("3.75", secondary());
    }

    @Test
    public void equalsShowsValueAndRecordsIt() {
        // Multiplication binds first: 3*4 = 12, then 12+12 = 24. Equals moves the value to the
        // primary display and stores "expression = value".
        press("12+3*4=");
        assertEquals("24", primary());
        assertEquals("", secondary());
        assertEquals(Arrays.asList("12+3*4 = 24"), history());
    }

    @Test
    public void deleteAndClearAll() {
        // "C" removes the final 4, leaving 12+3, which previews 15.
        press("12+34C");
        assertEquals("12+3", primary());
        assertEquals("15", secondary());
        press("A");
        assertEquals("", primary());
        assertEquals("", secondary());
    }

    @Test
    public void operatorAndDecimalRules() {
        press("+");
        assertEquals("", primary());
        // The "-" replaces the "+", and ".5" starts a new number. The second "." is ignored
        // because that number already has one, and 9-.5 previews 8.5.
        press("9+-.5.");
        assertEquals("9-.5", primary());
        assertEquals("8.5", secondary());
        // A trailing operator leaves the expression with no value, so the preview goes empty.
        press("-");
        assertEquals("", secondary());
    }

    @Test
    public void divisionByZero() {
        // Double division gives Infinity for 1/0, while equals on 0/0 is expected to show
        // "Undefined".
        press("1/0");
        assertEquals("Infinity", secondary());
        press("A0/0=");
        assertEquals("Undefined", primary());
    }

    @Test
    public void percentPreviewsAndRecords() {
        // The expected percent results keep ".0", unlike the whole values in other tests. A lone
        // "5%" is expected to preview "Error".
        press("200*10%");
        assertEquals("200*10%", primary());
        assertEquals("20.0", secondary());
        press("=");
        assertEquals("20.0", secondary());
        assertEquals(Arrays.asList("200*10% = 20.0"), history());
        press("A5%");
        assertEquals("Error", secondary());
    }

    @Test
    public void percentOfEachOperatorDecimalsAndSigns() {
        press("200*50%");
        assertEquals("100.0", secondary());
        // With + and -, the percent is taken of the left operand: 200+10% is 200+20, and 200-10%
        // is 200-20. With * and /, it is a plain fraction: 200*50% is 100.
        press("A200+10%");
        assertEquals("220.0", secondary());
        press("A200-10%=");
        assertEquals("180.0", secondary());
        press("A2.5*10%=");
        assertEquals("0.25", secondary());
        press("A200*0%=");
        assertEquals("0.0", secondary());
        // "3-5=" leaves -2. Then -10% of -2 is -0.2, and -2-(-0.2) gives -1.8.
        press("A3-5=-10%");
        assertEquals("-1.8", secondary());
        press("A3-5=/10%=");
        assertEquals("-20.0", secondary());
        // The record begins with the "-2" that equals left on the display, and -2/0.1 gives -20.0.
        assertEquals("-2/10% = -20.0", history().get(0));
        // After two operators and a percent, equals is expected to leave the expression on the
        // primary display.
        press("A5-2-10%=A5+2*10%=");
        assertEquals("5+2*10%", primary());
    }

    @Test
    public void voiceInputCalculatesAndExtends() {
        // Spoken words become symbols. An utterance that starts with an operator continues from
        // the previous value, 8. Each spoken calculation is recorded, with the newest first.
        speak("five plus three");
        assertEquals("5+3", primary());
        assertEquals("8", secondary());
        speak("plus two");
        assertEquals("8+2", primary());
        assertEquals("10", secondary());
        assertEquals(Arrays.asList("8+2 = 10", "5+3 = 8"), history());
    }

    @Test
    public void voicePercentAndUnknownWord() {
        // Unrecognised speech only raises a toast, and the display stays empty.
        speak("hello world");
        assertEquals("Didn't get voice try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", primary());
        // "into" is expected to become "*", and the spaces from the transcript stay on the primary
        // display.
        speak("200 into 10%");
        assertEquals("200 * 10%", primary());
        assertEquals("20.0", activity.getText());
        press("A");
        speak("2.5 into 0 percent");
        assertEquals("0.0", activity.getText());
        press("A");
        speak("minus 2 minus 10 percent");
        assertEquals("-1.8", activity.getText());
        press("A");
        speak("10 percent of 200");
        assertEquals("Error...", activity.getText());
        // The keypad expression 5/2 is expected to be reduced to 2.5 before the spoken
        // continuation is appended.
        press("A5/2");
        speak("into 10 percent");
        assertEquals("2.5 * 10 %", primary());
        assertEquals("0.25", activity.getText());
    }

    @Test
    public void expressionSurvivesRecreate() {
        press("4+5");
        // Recreating the activity must restore both the expression and its preview.
        controller.recreate();
        activity = controller.get();
        assertEquals("4+5", primary());
        assertEquals("9", secondary());
    }
}
