/*
 * Builds the notification that keeps a foreground service visible, and first creates the channel
 * group and channel it needs. Builder collects the title, content, group name and channel name.
 * create() turns each name into an id with crc32 and wraps them in the three private data holders.
 * It then creates the group, the channel and finally the notification, in that order, because on
 * Android O and later createNotification reads the channel back from NotificationManager to copy
 * its importance into the tap intent. The same name always yields the same id, so repeated builds
 * reuse one group and one channel.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    public static class Builder {
        /**
         * Defaults apply when a setter is not called: empty title and content, and group and
         * channel both named "default".
         */
        private String title = "";
        private String group = "default";
        private String channel = "default";
        private String content = "";

        private Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public NotificationUtil.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationUtil.Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public NotificationUtil.Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public NotificationUtil.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Notification create(Class<?> cls) {
            NotificationManager notificationManager;
            NotificationUtil.NotificationGroupData notificationGroupData;
            NotificationUtil.NotificationChannelData notificationChannelData;
            NotificationUtil.NotificationData notificationData;

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Ids are CRC32 checksums of the names, so the id depends only on the name string
            // passed to the setter.
            notificationGroupData = new NotificationUtil.NotificationGroupData(NotificationUtil.crc32(this.group), this.group);
            notificationChannelData = new NotificationUtil.NotificationChannelData(NotificationUtil.crc32(this.channel), this.channel, notificationGroupData);
            notificationData = new NotificationUtil.NotificationData(this.title, this.content, notificationChannelData);

            NotificationUtil.createNotificationGroup(notificationManager, notificationGroupData);
            NotificationUtil.createNotificationChannel(notificationManager, notificationChannelData, notificationGroupData);
            return NotificationUtil.createNotification(context, notificationManager, notificationData, cls);
        }
    }

    private static class NotificationData {
        public String title;
        public String content;
        public NotificationChannelData notificationChannelData;

        public NotificationData(String title, String content, NotificationChannelData notificationChannelData) {
            this.title = title;
            this.content = content;
            this.notificationChannelData = notificationChannelData;
        }
    }

    private static class NotificationChannelData {
        public String id;
        public String name;
        public NotificationGroupData notificationGroupData;

        public NotificationChannelData(String id, String name, NotificationGroupData notificationGroupData) {
            this.id = id;
            this.name = name;
            this.notificationGroupData = notificationGroupData;
        }
    }

    private static class NotificationGroupData {
        public String id;
        public String name;

        public NotificationGroupData(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static Notification createNotification(Context context, NotificationManager nm,
                                                  NotificationData data, Class<?> cls) {
        PendingIntent conPendingIntent;
        // Tapping the notification opens the activity class passed to create(), for example
        // SplashscreenActivity from LockScreenService.
        Intent conIntent = new Intent(context, cls);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE does not exist below Android M, so only FLAG_UPDATE_CURRENT is used
            // there.
            conPendingIntent = PendingIntent.getActivity(context, 0, conIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The two flags are distinct bits, so adding them equals OR-ing them. Request code
                // 0 and the same target mean later calls return the same PendingIntent, with
                // FLAG_UPDATE_CURRENT replacing its extras.
                conPendingIntent = PendingIntent.getActivity(context, 0, conIntent, PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE);
            } else {
                conPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, cls).putExtra("importance", nm.getNotificationChannel(data.notificationChannelData.id).getImportance())
                                .putExtra("channel_id", data.notificationChannelData.id),
                        PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE);
            }
        }

        // NotificationCompat ignores the channel id below Android O; setGroup uses the group's crc
        // id as the bundling key, not its display name.
        Notification notification = new NotificationCompat.Builder(context, data.notificationChannelData.id)
                .setContentTitle(data.title)
                .setContentText(data.content)
                .setGroup(data.notificationChannelData.notificationGroupData.id)
                .setContentIntent(conPendingIntent)
                .setSmallIcon(R.drawable.appicon)
                .build();

        return notification;
    }

    public static void createNotificationChannel(NotificationManager nm, NotificationChannelData channel,
                                                 NotificationGroupData group) {
        // Channels exist only from Android O; on older versions nothing is created here and the
        // notification relies on NotificationCompat alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // New channels start at IMPORTANCE_LOW: shown, without sound. Re-creating an existing
            // channel id leaves the importance the user or system already has for it.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channel.id, channel.name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);

            // Links the channel to the group that create() made just before, by the same crc id.
            notificationChannel.setGroup(group.id);

            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            } else {
                Log.e(TAG, "notificationManager '== null");
            }
        }
    }

    public static void createNotificationGroup(NotificationManager nm, NotificationGroupData group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannelGroup> notificationChannelGroupList = new ArrayList<>();
            notificationChannelGroupList.add(new NotificationChannelGroup(group.id, group.name));
            // Creating a group whose id already exists updates its name instead of adding a
            // duplicate.
            nm.createNotificationChannelGroups(notificationChannelGroupList);
        }
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with CRC32 and returns the
     * unsigned 32-bit value as a decimal string between "0" and "4294967295". A null input throws
     * inside the try and yields "error", so every null name maps to that same id.
     */
    public static String crc32(String str) {
        try {
            byte bytes[] = str.getBytes();
            Checksum checksum = new CRC32();
            checksum.update(bytes, 0, bytes.length);
            long checksumValue = checksum.getValue();
            return "" + checksumValue;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return "error";
    }
}
