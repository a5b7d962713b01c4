/*
 * Feeds two push bodies to MyPushIntentService and checks what the notification manager holds
 * afterwards. Each push gives its own notification, and its text is the body's text. Sending the
 * second notification's content intent starts MainActivity and removes only that notification; the
 * first one stays.
 */
package com.bupt.koala.dateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bupt.koala.dateb.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Test
    public void eachPushShowsANotificationWhoseTapOpensTheMainScreen() throws Exception {
        App app = App.getInstance();
        push(app, 41, "Ann wrote to you");
        push(app, 42, "Sam wrote to you");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by pushId, since the expected notification id is the pushId from the custom
        // payload.
        Notification shown = shadowOf(manager).getNotification(42);
        assertEquals("Sam wrote to you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.contentIntent.send();
        // Polls the main looper until an activity start is recorded, and fails once the idleUntil
        // timeout passes.
        TestSupport.idleUntil("main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(42));
        assertNotNull(shadowOf(manager).getNotification(41));
    }

    private static void push(App app, int pushId, String text) throws Exception {
        // The custom field is a JSON string nested inside the body, and the whole body is wrapped
        // again under a body key in the extra.
        JSONObject body = new JSONObject().put("ticker", "New message").put("title", "Date").put("text", text)
                .put("custom", new JSONObject().put("pushId", pushId).put("to", "chat").toString());
        Intent push = new Intent(app, MyPushIntentService.class).putExtra("body", new JSONObject().put("body", body).toString());
        // Creates the service and delivers the intent through one startCommand call.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
    }
}
