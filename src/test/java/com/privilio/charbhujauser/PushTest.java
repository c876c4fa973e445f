/*
 * Feeds push payloads to MyFirebaseMessagingService and follows the notification each one posts.
 * notified builds a payload holding the type, id 2 and a title. It clears earlier notifications so
 * that exactly one must appear, checks that notification's title and returns the intent its tap
 * would send. One test opens the news detail from that intent, which fills its description from
 * the backend seeded in setUp; the other test walks through the remaining types.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ContentServer;

/**
 * Job 14: a push message posts a notification that opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Two news items are seeded, so id 2 in the push matches an item whose description the
        // detail screen can fetch.
        server = AppDriver.startBackend(AppDriver.data("news", AppDriver.items("news", 2)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent notified(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("id", "2");
        data.put("title", "Temple news");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without clearing, the loop over types would see notifications from earlier calls and the
        // check for exactly one would fail.
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Temple news", shadowOf(notification).getContentTitle().toString());
        // The intent saved inside the notification's PendingIntent is the one a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aNewsPushOpensTheNewsDetailWithTheServersDescriptionAndBackLeadsHome() throws Exception {
        Intent intent = notified("news");
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("from_notification", false));
        Activity detail = AppDriver.open(intent);
        final TextView description = (TextView) detail.findViewById(R.id.txtDescription);
        // The description comes from item 2 on the server, while the title comes from the push
        // itself. The image view stays hidden for a screen opened from a push.
        AppDriver.waitFor(() -> description.getText().toString().equals("about news 2"));
        assertEquals("Temple news", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.imgView).getVisibility());

        // Back from a detail screen opened by a push starts MainActivity.
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachTypeOpensItsScreenAndAnUnknownOneTheHomeScreen() {
        // Pairs each type with the screen it must open, and video is expected to lead to
        // MainActivity. The type is also the failure message, and every intent must pass the
        // push's id on as an extra.
        String[][] screens = {{"darshan", TodaysDarshan.class.getName()}, {"feed", FeedActivity.class.getName()},
                {"aarti", AartiDetailActivity.class.getName()}, {"magazine", MagazineDetailActivity.class.getName()},
                {"other_info", OtherInfoDetailActivity.class.getName()}, {"video", MainActivity.class.getName()}};
        for (String[] screen : screens) {
            Intent intent = notified(screen[0]);
            assertEquals(screen[0], screen[1], intent.getComponent().getClassName());
            assertEquals("2", intent.getStringExtra("id"));
        }
    }
}
