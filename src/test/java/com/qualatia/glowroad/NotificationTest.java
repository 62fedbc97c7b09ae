/*
 * Schedules local notifications by id through GameActivity, reads them back from Robolectric's
 * AlarmManager, matched by each PendingIntent's request code, and fires one to check the
 * notification that MyReceiver posts. Each test launches a fresh activity in launch().
 */
package com.qualatia.glowroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** Local notifications: scheduled by id, cancelled, and posted when the alarm starts MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Milliseconds in a day.
     */
    private static final long DAY = 86400 * 1000L;

    private GameActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        // Time.setToNow() reads Robolectric's clock; bring it to the real one that the app also reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = GameRun.launch().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the single alarm whose request code equals id, or null when none has it; a second
     * match fails the test.
     */
    private ScheduledAlarm alarmOf(int id) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                assertNull("one alarm per id", found);
                found = alarm;
            }
        }
        return found;
    }

    @Test
    public void idsSetTheirAlarmsByTheRules() {
        Calendar evening = Calendar.getInstance();
        if (evening.get(Calendar.HOUR_OF_DAY) >= 19) {
            evening.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The next 19:00: today when the hour is before 19, else tomorrow, e.g. at 20:15 it moves
        // to the next day's 19:00.
        evening.set(Calendar.HOUR_OF_DAY, 19);
        evening.set(Calendar.MINUTE, 0);
        evening.set(Calendar.SECOND, 0);
        evening.set(Calendar.MILLISECOND, 0);
        long eveningStart = evening.getTimeInMillis();
        // The evening hour, plus a few seconds: the app adds the clock's milliseconds and the test's own run time.
        long eveningEnd = eveningStart + 3605 * 1000;

        for (int id = 0; id <= 9; id++) {
            activity.internalSetNotification(id, 30, "title " + id, "message " + id);
        }
        activity.internalSetNotification(1, 30, "title 1", "message 1");
        // Ids 1 to 8 each hold one alarm, so re-setting id 1 replaces its alarm instead of adding
        // one, and ids 0 and 9 schedule none.
        assertEquals(8, alarms.getScheduledAlarms().size());

        int[] days = {0, 1, 2, 3, 6};
        for (int id = 1; id <= 5; id++) {
            // Ids 1 to 5 fire that evening plus 0, 1, 2, 3 and 6 days, e.g. id 5's trigger minus
            // six days must land in the evening window; interval 0 means one-shot.
            long base = alarmOf(id).triggerAtTime - days[id - 1] * DAY;
            assertTrue("id " + id, base >= eveningStart && base <= eveningEnd);
            assertEquals(0, alarmOf(id).interval);
        }
        long base6 = alarmOf(6).triggerAtTime - 13 * DAY;
        assertTrue(base6 >= eveningStart && base6 <= eveningEnd);
        // Id 6 fires 13 days after the evening and repeats weekly.
        assertEquals(7 * DAY, alarmOf(6).interval);
        for (int id = 7; id <= 8; id++) {
            // Ids 7 and 8 fire the given 30 seconds from now, within a 2 s margin.
            assertTrue(Math.abs(alarmOf(id).triggerAtTime - (System.currentTimeMillis() + 30 * 1000)) < 2000);
        }
    }

    @Test
    public void cancelRemovesOnlyThatId() {
        activity.internalSetNotification(7, 60, "a", "b");
        activity.internalSetNotification(8, 60, "c", "d");
        activity.internalCancelNotification(7);
        assertNull(alarmOf(7));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Only id 8's alarm is left after cancelling id 7.
        assertEquals(8, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGame() {
        activity.internalSetNotification(7, 5, "Glow", "Come back");
        alarms.fireAlarm(alarmOf(7));
        // Firing sends the alarm's broadcast; idling the main looper lets the receiver run and
        // post notification 7.
        shadowOf(activity.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Glow", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("survival_channel_01", notification.getChannelId());
        // The content intent must open GameActivity.
        assertEquals(GameActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
