/*
 * Robolectric tests that drive MainActivity as a user would, against a contacts file written to
 * the Downloads folder before each test. setUp writes the file and clears the shadow SMS manager's
 * record of sent texts. start launches the activity and runs queued main-thread work, and next
 * then picks a time, a group and a text and presses Next. Tests check the spinner contents, the
 * texts the shadow SMS manager recorded, the latest toast, the scheduled alarms, and that Quit
 * exits with status 0.
 */
package nu.peltelin.grums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A line with a name and semicolon-separated numbers starts a group, and a bare number line
     * such as 0803333333 is expected to join the group above it, here Familj.
     */
    private static final String CSV = "Familj;0701111111;0702222222\n0803333333\nJobb;0704444444\n";

    /**
     * The app is expected to read its groups from this name in the public Downloads folder.
     */
    private final File csv = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "grums.csv");
    private ShadowSmsManager sms;

    @Before
    public void setUp() throws IOException {
        // The Downloads folder may not exist in the test environment, so it is made before
        // writing; the result of mkdirs is not checked.
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), CSV.getBytes(StandardCharsets.UTF_8));
        // Clearing both records lets a test read null as nothing sent during that test, as the
        // send-later test does before its alarm fires.
        sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        sms.clearLastSentMultipartTextMessageParams();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-looper tasks lets the fragment be created and the spinners
        // filled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<Object> items(Spinner spinner) {
        // Each item becomes its string so the list compares equal to lists of labels and indexOf
        // in next can find a label.
        Object[] items = new Object[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return Arrays.asList(items);
    }

    /** Fills in the first screen as a user does and presses Next. */
    private static MainActivity next(String time, String group, String msg) {
        MainActivity activity = start();
        Spinner timeSpinner = activity.findViewById(R.id.spinner_time);
        Spinner groupSpinner = activity.findViewById(R.id.spinner_group);
        // Choices are made by their on-screen labels, so tests name them as a user sees them.
        timeSpinner.setSelection(items(timeSpinner).indexOf(time));
        groupSpinner.setSelection(items(groupSpinner).indexOf(group));
        ((EditText) activity.findViewById(R.id.msgText)).setText(msg);
        // Idling after the click lets navigation and any sending or scheduling finish before the
        // caller asserts.
        activity.findViewById(R.id.button_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTheGroupsOfTheFileInOrderAndTheNineTimes() {
        MainActivity activity = start();
        // Groups come in file order, and number lines never appear as groups.
        assertEquals(Arrays.asList("Familj", "Jobb"), items(activity.findViewById(R.id.spinner_group)));
        assertEquals(Arrays.asList("Skicka nu", "Om 1 timme", "Om 2 timmar", "Om 4 timmar", "Om 8 timmar",
                        "Om 12 timmar", "Denna tid imorgon", "Denna tid i övermorgon", "Om en vecka"),
                items(activity.findViewById(R.id.spinner_time)));
    }

    @Test
    public void startWithoutTheFileShowsNoGroups() {
        csv.delete();
        MainActivity activity = start();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_group)).getAdapter().getCount());
        // With no group to send to, Next leaves the first screen open.
        activity.findViewById(R.id.button_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // button_second belongs to the second screen, so its absence means no navigation happened.
        assertNull(activity.findViewById(R.id.button_second));
    }

    @Test
    public void startSkipsNumbersBeforeTheFirstGroup() throws IOException {
        // A number before any group has no group to join; the groups must come out as without it.
        Files.write(csv.toPath(), ("0709999999\n" + CSV).getBytes(StandardCharsets.UTF_8));
        MainActivity activity = start();
        assertEquals(Arrays.asList("Familj", "Jobb"), items(activity.findViewById(R.id.spinner_group)));
    }

    @Test
    public void sendNowTextsTheNumbersStartingWith07() {
        MainActivity activity = next("Skicka nu", "Familj", "Hej");
        assertNotNull(activity.findViewById(R.id.button_second));
        // The "08" number comes last in the group, so it would be the last one texted.
        assertEquals("0702222222", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hej", sms.getLastSentTextMessageParams().getText());
        // Two recipients are the two 07 numbers; 0803333333 is not counted.
        assertEquals("Skickat SMS till gruppen Familj med 2 mottagare.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longTextsGoInPartsOf153AndAtMost306Characters() {
        // Builds 200 'a' characters: the new array holds '\0' in every slot, which replace turns
        // into 'a'.
        String text = new String(new char[200]).replace('\0', 'a');
        next("Skicka nu", "Jobb", text);
        // 200 characters split into a 153-character part and a 47-character rest.
        assertEquals(Arrays.asList(text.substring(0, 153), text.substring(153)),
                sms.getLastSentMultipartTextMessageParams().getParts());

        EditText msgText = start().findViewById(R.id.msgText);
        // Entering 400 characters leaves 306, two full 153-character parts, so the field itself
        // caps the length.
        msgText.setText(text + text);
        assertEquals(306, msgText.getText().length());
    }

    @Test
    public void sendLaterSetsAnAlarmWhoseReceiverTextsTheGroup() throws Exception {
        next("Om 2 timmar", "Familj", "Sen");
        // A delayed choice must not text anyone at once.
        assertNull(sms.getLastSentTextMessageParams());

        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Om 2 timmar is 2 × 3,600,000 ms = 7,200,000 ms on the elapsed-realtime clock; exact
        // equality holds only while the test clock stays put between scheduling and this check.
        assertEquals(SystemClock.elapsedRealtime() + 7_200_000, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Sending the PendingIntent does what the alarm would do when it goes off, and the idle
        // runs the receiver, which must text the group from what the intent carries.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0702222222", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Sen", sms.getLastSentTextMessageParams().getText());
        assertEquals("Skickat SMS till gruppen Familj med 2 mottagare.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendLaterTwiceKeepsBothAlarmsWithTheirOwnTexts() throws Exception {
        next("Om 2 timmar", "Familj", "Sen");
        next("Om 1 timme", "Jobb", "Snart");
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // A second schedule that replaced the first would leave only one alarm.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // The one-hour Jobb alarm is the earlier one, so it comes next; its number and its text
        // Snart show the second schedule kept its own data.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0704444444", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Snart", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void quitEndsTheProgramWithStatus0() {
        MainActivity activity = next("Skicka nu", "Jobb", "Hej");
        SecurityManager old = System.getSecurityManager();
        // Turning System.exit into a SecurityException that carries the status keeps the test JVM
        // running and lets the status be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission allows every other check, including restoring the old
            // manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.findViewById(R.id.button_second).performClick();
            // Reached only if the click returns without trying to exit.
            throw new AssertionError("the program did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }
}
