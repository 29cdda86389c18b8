/*
 * Alerts the user to incoming notices with a short vibration and the default notification sound,
 * and builds status-bar notifications that open a given activity when tapped. One shared instance
 * keeps the Context, the audio and vibrator services, a cached Ringtone and the time of the last
 * alert. viberateAndPlayTone lets through at most one alert per second. The three
 * ceateNotification overloads differ in where the title and text come from, which large icon and
 * timestamp they use, and whether they set defaults and a tap action.
 */
package com.velteza.manager.hleper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.velteza.manager.R;
import com.velteza.manager.model.NoticeModel;

public class NotificationHelper {

    protected AudioManager audioManager;
    protected Vibrator vibrator;
    /**
     * Wall-clock time of the last alert that passed the one-second throttle; it starts at 0, so
     * the first call passes.
     */
    protected long lastNotifiyTime;
    /**
     * Looked up on the first audible alert and reused afterwards; if the lookup returns null, the
     * next alert tries again.
     */
    private Ringtone ringtone = null;

    private static NotificationHelper instance;
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The Context from the first call is kept for the life of the instance; later arguments are
     * ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * A call within 1000 ms of the last accepted call does nothing. For example, with calls at
     * t=0, 400 and 1200 ms, the first and third alert and the second is dropped. Any exception
     * inside is caught and printed, so callers never see a failure from here.
     */
    public void viberateAndPlayTone() {
        if (System.currentTimeMillis() - lastNotifiyTime >= 1000) {
            try {
                // The timestamp is updated before the silent-mode check, so a call made in silent
                // mode still starts a new one-second window.
                lastNotifiyTime = System.currentTimeMillis();
                // Only silent mode skips both the vibration and the tone.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    // 处于静音模式
                    return;
                }

                // 震动
                long pattern[] = {0, 180, 80, 120};
                // The pattern is off/on pairs in ms: wait 0, vibrate 180, pause 80, vibrate 120. A
                // repeat index of -1 plays it once.
                vibrator.vibrate(pattern, -1);
                // 播放铃声
                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context,
                            notificationUri);
                }
                    // Skipping play() while the tone is still sounding keeps overlapping alerts
                    // from restarting it.
                    if (ringtone != null && !ringtone.isPlaying()) {
                        String vendor = Build.MANUFACTURER;

                        ringtone.play();
                        // on samsung devices the ringtone may keep playing,
                        // so stop it after 3 seconds
                        if (vendor != null
                                && vendor.toLowerCase().contains("samsung")) {
                            // The stop runs on its own thread so the 3-second sleep does not block
                            // the caller; exceptions there are swallowed.
                            Thread ctlThread = new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        if (ringtone.isPlaying()) {
                                            ringtone.stop();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            ctlThread.start();
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the notice's name as the title, its msg as text and ticker, and its time as the shown
     * timestamp. The notification requests the default sound, vibration and lights and is
     * cancelled when tapped. The tap opens activityClass through a PendingIntent with request code
     * 0 and FLAG_UPDATE_CURRENT, so all notifications aimed at the same activity share one
     * PendingIntent.
     */
    public void ceateNotification(NoticeModel model, Class activityClass) {
        Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.close)
                .setContentTitle(model.getName())
                .setContentText(model.getMsg());
        mBuilder.setTicker(model.getMsg());
        mBuilder.setLargeIcon(btm);
        mBuilder.setWhen(model.getTime());
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(context, activityClass);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is the current time cast to int, so notifications posted in different
        // milliseconds get different IDs and stack rather than replace each other.
        mNotificationManager.notify((int)System.currentTimeMillis(), mBuilder.build());
    }

    /**
     * Works like the notice overload, but the title and text come from the arguments, the large
     * icon is R.mipmap.logo and the timestamp is the current time.
     */
    public void ceateNotification(String title, String msg,Class activityClass) {
        Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.close)
                .setContentTitle(title)
                .setContentText(msg);
        mBuilder.setTicker(msg);
        mBuilder.setLargeIcon(btm);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(context, activityClass);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify((int)System.currentTimeMillis(), mBuilder.build());

    }

    /**
     * Differs from the other overloads: it sets no content intent, so there is no tap action, it
     * requests no DEFAULT_ALL, and it sets no explicit timestamp.
     */
    public void ceateNotification(String title, String msg) {
        Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.close)
                .setContentTitle(title)
                .setContentText(msg);
        mBuilder.setTicker(msg);
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify((int)System.currentTimeMillis(), mBuilder.build());

    }
}
