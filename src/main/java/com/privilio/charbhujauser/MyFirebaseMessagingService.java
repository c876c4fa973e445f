/*
 * Maps the message's type to a screen, falling back to MainActivity for any type not listed. It
 * copies the data fields into that screen's intent as extras and posts a notification on the news
 * channel that launches it. Each message gets its own notification and pending intent, so earlier
 * notifications stay and keep their own extras.
 */
package com.privilio.charbhujauser;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages and posts a notification whose tap opens the screen that the message's
 * type names, with from_notification set so that screen knows where it came from.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "news";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.e("push data", "" + data);
        String type = data.get("type");
        // The default covers a null or unlisted type; equals is called on the literals so a null
        // type does not throw.
        Class<?> screen = MainActivity.class;
        if ("darshan".equals(type)) {
            screen = TodaysDarshan.class;
        } else if ("feed".equals(type)) {
            screen = FeedActivity.class;
        } else if ("aarti".equals(type)) {
            screen = AartiDetailActivity.class;
        } else if ("magazine".equals(type)) {
            screen = MagazineDetailActivity.class;
        } else if ("news".equals(type)) {
            screen = NewsDetailActivity.class;
        } else if ("other_info".equals(type)) {
            screen = OtherInfoDetailActivity.class;
        }

        Intent intent = new Intent(this, screen);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP removes anything above
        // an existing copy of the screen in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_notification", true);
        // Absent data keys become null extras; only image is replaced by an empty string.
        intent.putExtra("id", data.get("id"));
        intent.putExtra("title", data.get("title"));
        intent.putExtra("date", data.get("date"));
        intent.putExtra("description", data.get("description"));
        // The detail screens hide their image when this is empty.
        intent.putExtra("image", data.get("image") == null ? "" : data.get("image"));
        // Using the current time as the request code makes each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification that is
        // still showing. The int cast keeps only the low 32 bits of the time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need the channel before a notification can be posted on it;
            // creating a channel that already exists does not add a second one.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.get("title"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fresh id per message means a new notification does not replace the previous one;
        // setAutoCancel removes it once tapped.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
