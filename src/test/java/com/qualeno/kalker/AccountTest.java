/*
 * Drives the account flows end to end through the app's screens against StubServer: login for each
 * account type, a failing server, two-step registration with form checks, password reset and
 * relogin. Each test seeds accounts or talks to the server directly, acts by tapping and typing,
 * then checks the screen shown, its title, the message dialog and sometimes what the server
 * stored.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.Fragments.LoginFragment;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.Fragments.ReloginFragment;
import com.qualeno.kalker.Utils.AccountManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class AccountTest extends AppTestBase {

    @Test
    public void caregiverLogsInToCalls() {
        // A caregiver account lands on CallsFragment after login; the patient in the next test
        // lands on NeedsFragment.
        account(2, "Anna Opiekun", "anna@example.com", "tajne1");
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment);
        assertEquals("Wezwania", title());
    }

    @Test
    public void patientLogsInToNeedsAfterAWrongPassword() {
        account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        login("jan@example.com", "zle");
        // A wrong password keeps the login screen with a message dialog on top, and ok() closes
        // the dialog before the retry.
        awaitMessage();
        assertEquals("Nieprawidłowy email lub hasło", message());
        ok();
        assertTrue(screen() instanceof LoginFragment);

        // Only the password is retyped, because the email field keeps its text after the failed
        // attempt.
        type(R.id.loginPasswordET, "tajne2");
        tap(R.id.loginButton);
        await(() -> screen() instanceof NeedsFragment);
        assertEquals("Potrzeby", title());
    }

    @Test
    public void serverErrorPageShowsTheFailureMessage() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers 500 with an HTML page
        // instead of JSON.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html>Internal Server Error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        // Overrides the URL that startServer set. It is set before login() starts the app, so the
        // app's requests reach this server.
        System.setProperty("kalker.apiUrl", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        try {
            login("jan@example.com", "tajne2");
            awaitMessage();
            assertEquals("Brak połączenia z serwerem", message());
        } finally {
            proxy.stop(0);
        }
    }

    @Test
    public void patientRegistersWithAvatarInTwoSteps() throws Exception {
        start();
        tap(R.id.loginRegisterTV);
        assertEquals("Rejestracja", title());
        type(R.id.registerNameET, "Jan Pacjent");
        type(R.id.registerEmailET, "jan@example.com");
        type(R.id.registerPasswordET, "tajne2");
        tap(R.id.registerPatientButton);

        type(R.id.registerNextTelephoneET, "500600700");
        tap(R.id.registerNextBirthdateET);
        // DatePicker months count from 0, so month 2 is March and the stored birth date reads
        // 5.3.1950.
        pickDate(1950, 2, 5);
        tap(R.id.registerNextDescriptionET);
        type(R.id.editDescriptionET, "Cukrzyca");
        tap(R.id.editDescriptionOkButton);
        // The tap starts an activity for result, which pickImage answers with a 100 x 100 picture.
        tap(R.id.registerNextAddAvatarTV);
        pickImage();
        tap(R.id.registerNextCreateAccountButton);
        await(() -> screen() instanceof NeedsFragment);

        JsonObject stored = loginOnServer("jan@example.com", "tajne2");
        assertEquals("5.3.1950", stored.get("birth").getAsString());
        assertEquals("Cukrzyca", stored.get("description").getAsString());
        // The avatar is fetched under the p/ path using the file name the server stored.
        BufferedImage avatar = ImageIO.read(new URL(System.getProperty("kalker.avatarUrl") + "p/" + stored.get("avatar").getAsString()));
        // ImageSelector scales it to fit 200 x 200.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    @Test
    public void caregiverRegistersAfterFormChecksAndAnEmailInUse() {
        account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        start();
        tap(R.id.loginRegisterTV);
        tap(R.id.registerCaregiverButton);
        // Nothing has been typed yet, so the empty-fields check fires before the email check.
        assertEquals("Wypełnij wszystkie pola", message());
        ok();
        type(R.id.registerNameET, "Anna Opiekun");
        // jan@ has no domain, so the email pattern rejects it.
        type(R.id.registerEmailET, "jan@");
        type(R.id.registerPasswordET, "tajne1");
        tap(R.id.registerCaregiverButton);
        assertEquals("Nieprawidłowy adres email", message());
        ok();
        type(R.id.registerEmailET, "jan@example.com");
        tap(R.id.registerCaregiverButton);

        // The birth date field is hidden on a caregiver's second step.
        assertEquals(View.INVISIBLE, find(R.id.registerNextBirthdateET).getVisibility());
        tap(R.id.registerNextCreateAccountButton);
        assertEquals("Wypełnij wszystkie pola", message());
        ok();
        type(R.id.registerNextTelephoneET, "500600800");
        tap(R.id.registerNextCreateAccountButton);
        awaitMessage();
        // The patient seeded above already uses this email, so the server refuses the account.
        assertEquals("Konto z tym adresem email już istnieje", message());
        ok();

        // Back returns to the first step, whose fields keep their text, so only the email needs
        // changing.
        activity.onBackPressed();
        pass(500);
        type(R.id.registerEmailET, "anna@example.com");
        tap(R.id.registerCaregiverButton);
        type(R.id.registerNextTelephoneET, "500600800");
        tap(R.id.registerNextCreateAccountButton);
        await(() -> screen() instanceof CallsFragment);
    }

    @Test
    public void forgotPasswordRefusesEmptyEmailAndAnswersBoth() {
        account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        start();
        tap(R.id.loginForgotPasswordTV);
        assertEquals("Przypomnij hasło", title());
        tap(R.id.forgotPasswordButton);
        assertEquals("Wypełnij wszystkie pola", message());
        ok();

        type(R.id.forgotPasswordEmailET, "nikt@example.com");
        tap(R.id.forgotPasswordButton);
        awaitMessage();
        assertEquals("Nieprawidłowy email lub hasło", message());
        ok();

        type(R.id.forgotPasswordEmailET, "jan@example.com");
        tap(R.id.forgotPasswordButton);
        awaitMessage();
        assertEquals("Nowe hasło zostało wysłane na podany adres email", message());
        // After the reset the old password no longer logs in, and the server answers id 0.
        assertEquals(0, loginOnServer("jan@example.com", "tajne2").get("id").getAsInt());
    }

    @Test
    public void reloginAfterLogoutAndOtherAccount() throws Exception {
        int id = account(2, "Anna Opiekun", "anna@example.com", "tajne1").get("id").getAsInt();
        // Gives the caregiver an avatar for the relogin screen to load; the request log is checked
        // for it below.
        uploadAvatar(id, 2);
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment);
        menu(R.id.action_settings);
        tap(R.id.settingsLogoutButton);
        await(() -> screen() instanceof ReloginFragment);
        assertEquals("anna@example.com", text(R.id.reloginEmailTV));
        await(() -> server.requests.contains("GET avatar/c/" + id + ".jpg"));

        type(R.id.reloginPasswordET, "tajne1");
        // The server's answer waits while the field is changed.
        synchronized (server) {
            tap(R.id.reloginButton);
            type(R.id.reloginPasswordET, "inne");
        }
        await(() -> screen() instanceof CallsFragment);
        // The saved password is the one sent with the request, not the text the field held when
        // the answer arrived.
        assertEquals("tajne1", AccountManager.getInstance().getUser().password);

        menu(R.id.action_settings);
        tap(R.id.settingsLogoutButton);
        await(() -> screen() instanceof ReloginFragment);
        // Choosing another account forgets the stored user, so a fresh start of the app opens the
        // login screen instead of relogin.
        tap(R.id.reloginOtherAccountTV);
        assertTrue(screen() instanceof LoginFragment);
        assertNull(AccountManager.getInstance().getUser());
        start();
        assertTrue(screen() instanceof LoginFragment);
    }
}
