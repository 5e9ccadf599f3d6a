/*
 * Robolectric tests of push messages, device token refresh and menu navigation. Each message goes
 * through MessagingService on a thread of its own. The tests then wait for the calls list to
 * reload and read the notifications and started activities that Robolectric records. refreshes
 * counts the token uploads in the test server's request log, which tells whether a refresh reached
 * the server.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.Fragments.SettingsFragment;
import com.qualeno.kalker.Utils.GCM.DeviceTokenService;
import com.qualeno.kalker.Utils.GCM.MessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class PushAndNavigationTest extends AppTestBase {

    private long refreshes() {
        return server.requests.stream().filter(r -> r.startsWith("POST api/refreshToken.php")).count();
    }

    /** Firebase delivers messages on a thread of its own. */
    private void deliver(MessagingService service, RemoteMessage message) throws InterruptedException {
        // join returns when onMessageReceived does. UI work it posts can still be pending, so
        // callers await the result.
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
    }

    @Test
    public void pushShowsNotificationAndRefreshesVisibleCalls() throws Exception {
        JsonObject anna = account(2, "Anna Opiekun", "anna@example.com", "tajne1");
        JsonObject jan = account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        connect(anna, jan);
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment && rows(R.id.callsListRV) == 0);
        pass(500);

        // The call is placed on the server first so that the reload the message triggers finds it.
        ask("api/sendCall.php", "idCall", 4, "idPatient", jan.get("id"), "idCaregiver", anna.get("id"));
        MessagingService service = Robolectric.setupService(MessagingService.class);
        RemoteMessage message = new RemoteMessage(Collections.singletonMap("navigate", "calls"),
                new RemoteMessage.Notification("Nowe wezwanie", "Jan Pacjent: Duszności"));
        deliver(service, message);

        await(() -> rows(R.id.callsListRV) == 1);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Showing the notification also creates the channel named notificationChannel.
        assertNotNull(manager.getNotificationChannel("notificationChannel"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Nowe wezwanie", shadowOf(shown).getContentTitle());
        assertEquals("Jan Pacjent: Duszności", shadowOf(shown).getContentText());

        // A data-only message posts nothing, and refreshes the calls all the same.
        ask("api/sendCall.php", "idCall", 5, "idPatient", jan.get("id"), "idCaregiver", anna.get("id"));
        deliver(service, new RemoteMessage(Collections.singletonMap("navigate", "calls"), null));
        await(() -> rows(R.id.callsListRV) == 2);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // Each of two notifications opens the app, the later one after the first was tapped.
        deliver(service, message);
        Notification later = shadowOf(manager).getAllNotifications().get(0);
        shown.contentIntent.send();
        later.contentIntent.send();
        // Each contentIntent must start MainActivity, so two starts are recorded.
        for (int i = 0; i < 2; i++)
            assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSentOnlyForALoggedUser() {
        account(2, "Anna Opiekun", "anna@example.com", "tajne1");
        // start opens the app with no one logged in, so a token refresh sends nothing within 500
        // ms.
        start();
        DeviceTokenService tokens = Robolectric.setupService(DeviceTokenService.class);
        tokens.onTokenRefresh();
        pass(500);
        assertEquals(0, refreshes());

        type(R.id.loginEmailET, "anna@example.com");
        type(R.id.loginPasswordET, "tajne1");
        tap(R.id.loginButton);
        await(() -> screen() instanceof CallsFragment);
        // Counting from the value after login isolates the upload caused by this refresh. Its
        // request carries the current Firebase token.
        long before = refreshes();
        tokens.onTokenRefresh();
        await(() -> refreshes() > before);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("token=" + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void menusLeadToTheirScreensAndBackOnFirstScreenCloses() {
        account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        login("jan@example.com", "tajne2");
        await(() -> screen() instanceof NeedsFragment);
        pass(500);
        Toolbar toolbar = activity.findViewById(R.id.toolbarTB);
        // A patient's toolbar has no patients item.
        assertNull(toolbar.getMenu().findItem(R.id.action_patients));
        menu(R.id.action_settings);
        await(() -> screen() instanceof SettingsFragment);
        // Back from the settings returns to the needs screen without finishing. A second back on
        // that first screen finishes the activity.
        activity.onBackPressed();
        await(() -> screen() instanceof NeedsFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
