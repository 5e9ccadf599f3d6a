/*
 * Runs AppTestBase's start(). The screen must then be a LoginFragment titled "Logowanie", and the
 * first service the activity started must be DeviceTokenService, compared by class name.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qualeno.kalker.Fragments.LoginFragment;
import com.qualeno.kalker.Utils.GCM.DeviceTokenService;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withNoStoredUserShowsLoginAndStartsTokenService() {
        start();
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("Logowanie", title());
        // Robolectric's getNextStartedService removes and returns the oldest started service it
        // still holds, so this checks the first one started.
        assertEquals(DeviceTokenService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
