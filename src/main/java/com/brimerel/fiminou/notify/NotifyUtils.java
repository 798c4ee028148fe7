/*
 * Shows and clears the app's screenshot notification. showScreenshotNotification first cancels any
 * earlier one. Then, only when SettingManager.isSwitchEnabled() returns true, it builds an intent from
 * ViewLargeActivity.buildIntent, wraps it in a PendingIntent and passes everything to showNotification.
 * showNotification assembles a NotificationCompat and hands it to sendNotification. Posting and
 * cancelling both address the notification by tag with id 0 on SDK 5 and above, so reusing a tag
 * replaces or removes that notification.
 */
package com.brimerel.fiminou.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

public class NotifyUtils {
    private static void showNotification(Context context, int smallIcon, Bitmap largeIcon,
            String title, String content, String ticker,
            PendingIntent contentIntent, String firstActionTitle,
            PendingIntent firstActionIntent, String secondActionTitle,
            PendingIntent secondActionIntent, boolean playSound, boolean vibrate,
            String tag) {
        NotificationCompat.Builder builder;
        Bitmap icon;
        Notification notification;
        // A non-positive icon id falls back to the launcher icon, which is also the source for the
        // large icon below.
        if (smallIcon <= 0)
            smallIcon = R.drawable.ic_launcher;
        // Nothing is shown when the title is null or empty or the content is null; an empty
        // content string still passes.
        if ((!TextUtils.isEmpty(title)) && (content != null)) {
            builder = new NotificationCompat.Builder(context);
            int defaults = 0;
            // The flags combine by OR: with playSound and vibrate both true, defaults is 3; with
            // neither, 0.
            if (playSound)
                defaults = Notification.DEFAULT_SOUND;
            if (vibrate)
                defaults |= Notification.DEFAULT_VIBRATE;
            builder.setDefaults(defaults);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(smallIcon);
            icon = largeIcon;
            // Without a supplied bitmap, the small icon resource is decoded; if decoding yields
            // null, no large icon is set.
            if (icon == null)
                icon = BitmapFactory.decodeResource(context.getResources(), smallIcon);
            if (icon != null)
                builder.setLargeIcon(icon);
            builder.setContentText(content);
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title));
            if (contentIntent != null)
                builder.setContentIntent(contentIntent);
            // An action is added only when it has both a non-empty title and an intent, and it
            // always uses a transparent icon.
            if ((!TextUtils.isEmpty(firstActionTitle)) && (firstActionIntent != null))
                builder.addAction(R.drawable.transparent, firstActionTitle, firstActionIntent);
            if ((!TextUtils.isEmpty(secondActionTitle)) && (secondActionIntent != null))
                builder.addAction(R.drawable.transparent, secondActionTitle, secondActionIntent);
            builder.setAutoCancel(true);
            notification = builder.build();
            sendNotification(context, notification, tag);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void sendNotification(Context context, Notification notification, String tag) {
        String tag_tmp;
        NotificationManager nManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // A null or empty tag falls back to ScreenShots, the same tag that
        // showScreenshotNotification cancels.
        if (TextUtils.isEmpty(tag)) {
            tag_tmp = "ScreenShots";
        }else{
            tag_tmp=tag;
        }
        // On SDK 5 and above, the tag plus fixed id 0 identifies the notification; below that, the
        // tag's hashCode is the id instead. cancelNotification mirrors this so posting and
        // cancelling stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nManager.notify(tag_tmp, 0, notification);
        } else {
            nManager.notify(tag_tmp.hashCode(), notification);
        }
    }

    /**
     * Unlike sendNotification, no default tag is applied here, so callers must pass the exact tag
     * that was posted.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancelNotification(Context context, String tag) {
        NotificationManager nManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nManager.cancel(tag, 0);
        } else {
            nManager.cancel(tag.hashCode());
        }
    }

    public static void showScreenshotNotification(Context context, String screenShotPath, String groupName, String appName, String packageName, String fileTag) {
        Intent intent;
        // Clears any earlier screenshot notification first, even when the setting check below
        // fails, so at most the latest one is shown.
        NotifyUtils.cancelNotification(context, "ScreenShots");
        if (SettingManager.isSwitchEnabled()) {
            intent = ViewLargeActivity.buildIntent(context, screenShotPath, groupName, appName, packageName, ViewLargeActivity.FROM_NOTIFICATION, fileTag);
            // The app name is substituted into the title format string, and that text also
            // serves as the ticker.
            String notify = String.format(context.getString(R.string.screenshot_notify_title), appName);
            // Request code 0 with FLAG_UPDATE_CURRENT means each new screenshot reuses the same
            // PendingIntent and overwrites its extras. Sound and vibration are off, and no actions
            // are added.
            showNotification(context, R.drawable.ic_launcher, null, notify, context.getString(R.string.screenshot_notify_content), notify, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), null, null, null, null, false, false, "ScreenShots");
            StatisticsUtil.onScreenshotNotified(MiscUtils.getFileName(screenShotPath), MiscUtils.getFileTime(screenShotPath));
        }
    }
}
