/*
 * Keeps a repeating "come back" reminder going, set a fixed number of days ahead. scheduleComeBack
 * clears any reminder on screen and queues the next one. showComeBackNotification posts the
 * reminder and then queues the following one, which keeps the cycle going. Each scheduling step
 * stores the next due time in app local storage. On Android O and later, the wait runs as unique
 * WorkManager work. On older versions, an exact AlarmManager alarm broadcasts to
 * ComeBackNotificationEventsReceiver_.
 */
package com.evtabex.abenity.util.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.receiver.ComeBackNotificationEventsReceiver_;
import com.evtabex.abenity.ui.activity.main.MainActivity_;
import com.evtabex.abenity.worker.ComeBackSoonNotificationWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ComeBackNotifier {

    private static final String tag = "a";

    public static void scheduleComeBack(Context context) {
        // Id 100 is the same id that showComeBackNotification posts under.
        cancelNotification(context);
        long nextTriggerTime = computeNextTriggerTime(context);
        scheduleAlarm(context, nextTriggerTime);
    }

    public static void showComeBackNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android O onward. This channel id must match the
        // one passed to the builder in buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "com.evtabex.abenity.receiver.SHOW_POPULAR_CHANNEL";
            NotificationChannel channel = new NotificationChannel(channelName,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager!=null) notificationManager.createNotificationChannel(channel);
        }

        Resources resources = context.getResources();

        String title = resources.getString(R.string.notification_come_back_title);
        String text = resources.getString(R.string.notification_come_back_text);
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);

        Notification notification = buildNotification(context, title, text, bitmap);
        // Posting again with id 100 replaces any reminder still showing.
        if(notificationManager!=null) notificationManager.notify(100, notification);

        // Scheduling after each shown reminder is what makes the reminders repeat.
        long nextTriggerTime = computeNextTriggerTime(context);
        scheduleAlarm(context, nextTriggerTime);
    }

    //=================== cancel notification ===================
    private static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(100);
    }

    private static Notification buildNotification(Context context, String title, String text, Bitmap bitmap) {

        Intent intentAction = new Intent("com.evtabex.abenity.receiver.ACTION_SHOW_POPULAR", null, context,
                MainActivity_.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity_ in the task is reused instead
        // of stacking a new one. The extra is keyed by this class's simple name.
        intentAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentAction.putExtra(ComeBackNotifier.class.getSimpleName(), 100);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent. Request code 115
        // here is an activity PendingIntent, so it stays distinct from the broadcast alarm that
        // uses the same code.
        PendingIntent pendingIntentAction = PendingIntent.getActivity(context, 115, intentAction,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentDismiss = new Intent("com.evtabex.abenity.receiver.BroadcastNotificationDismissedAction",
                null, context, ComeBackNotificationEventsReceiver_.class);
        // This fires when the user swipes the notification away, and tells the receiver it was
        // dismissed.
        PendingIntent pendingDismissIntent = PendingIntent.getBroadcast(context,
                101, intentDismiss, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, "com.evtabex.abenity.receiver.SHOW_POPULAR_CHANNEL")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(bitmap)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntentAction)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDeleteIntent(pendingDismissIntent)
                .build();
        return notification;
    }

    //=================== alarm manager ===================
    private static long computeNextTriggerTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        NotificationInterval interval = NotificationInterval.RELEASE;
        // The result is now plus the delay in local calendar terms. For example, the 25th of
        // December plus 14 days of year rolls over into the 8th of January.
        calendar.add(interval.calendarField, interval.delay);
        long time = calendar.getTimeInMillis();
        // This overwrites the stored next date on every call, including on the WorkManager path,
        // which does not read triggerTime.
        TheApplication.appContext.getLocalStorage().setNextNotificationDate(time);
        return time;
    }

    /**
     * Each constant gives the same delay both as a TimeUnit for WorkManager and as a Calendar
     * field for the stored date. Both must describe the same span to keep the stored date in step
     * with the real trigger.
     */
    private enum NotificationInterval {
        DEBUG(TimeUnit.DAYS, Calendar.DAY_OF_YEAR, 14),
        RELEASE(TimeUnit.DAYS, Calendar.DAY_OF_YEAR, 14);

        private TimeUnit timeUnit;
        private int calendarField;
        private int delay;
        NotificationInterval(TimeUnit timeUnit, int calendarField, int delay) {
            this.timeUnit = timeUnit;
            this.calendarField = calendarField;
            this.delay = delay;
        }
    }

    public static void scheduleAlarm(Context context, long triggerTime) {
        Log.d(tag, "setNotificationRequestToAlarm: " + triggerTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationInterval interval = NotificationInterval.RELEASE;
            WorkManager workManager = WorkManager.getInstance();
            // The delay comes from the enum, not from triggerTime, so on this path triggerTime is
            // only logged.
            OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(ComeBackSoonNotificationWorker.class)
                            .setInitialDelay(interval.delay, interval.timeUnit)
                            .addTag("COME_BACK_WORKER_TAG")
                            .build();
            // REPLACE under a fixed unique name cancels any pending reminder, so at most one stays
            // queued.
            workManager.enqueueUniqueWork("COME_BACK_WORKER_TAG", ExistingWorkPolicy.REPLACE, notificationWork);
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent("com.evtabex.abenity.receiver.BroadcastCreateNotificationAction",
                    null, context, ComeBackNotificationEventsReceiver_.class);
            // The same action, component and request code give back the same PendingIntent.
            // AlarmManager then replaces the earlier alarm instead of adding a second one.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                    115,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Without an AlarmManager, nothing is scheduled and the stored next date is left as
            // set.
            if (alarmManager == null) return;
            // From KitKat on, plain set may be delayed or batched by the system. setExact keeps
            // the trigger at the computed time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
            else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
            }
        }
    }


}
