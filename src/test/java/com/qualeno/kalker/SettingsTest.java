/*
 * Robolectric tests of the settings screen: editing and saving the user's data, the form's own
 * checks, changing the password, the avatar, the connection QR code and logout. Before each test,
 * Jan as a patient and Anna as a caregiver exist on the test server, and most tests log in as Jan
 * and open the settings from the menu. save taps the save button and returns the server's answer
 * message. loginOnServer reads back what the server stored.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.Fragments.ReloginFragment;
import com.qualeno.kalker.Fragments.SettingsFragment;
import com.qualeno.kalker.Utils.AccountManager;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends AppTestBase {
    /**
     * Jan's server record, read for his id and connection code.
     */
    private JsonObject jan;

    @Before
    public void accounts() {
        jan = account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        account(2, "Anna Opiekun", "anna@example.com", "tajne1");
    }

    private void openSettingsAsJan() {
        login("jan@example.com", "tajne2");
        await(() -> screen() instanceof NeedsFragment);
        pass(500);
        menu(R.id.action_settings);
        await(() -> screen() instanceof SettingsFragment);
    }

    /** Saves, confirms the answer and gives its text. */
    private String save() {
        tap(R.id.settingsSaveButton);
        // The answer comes from the server, so the message is awaited before it is read.
        awaitMessage();
        String answer = message();
        ok();
        return answer;
    }

    @Test
    public void patientEditsOwnDataAfterTheFormChecks() {
        openSettingsAsJan();
        assertEquals("Jan Pacjent", text(R.id.settingsNameET));
        // The birth date shows as day.month.year without leading zeros.
        assertEquals("5.3.1950", text(R.id.settingsBirthdateET));
        assertEquals(View.VISIBLE, find(R.id.settingsTokenButton).getVisibility());
        // The empty name and the malformed email are refused at once, with no wait, so these
        // checks run in the form before any request is sent.
        type(R.id.settingsNameET, "");
        tap(R.id.settingsSaveButton);
        assertEquals("Wypełnij wszystkie pola", message());
        ok();
        type(R.id.settingsNameET, "Jan Nowak");
        type(R.id.settingsEmailET, "jan.nowak@");
        tap(R.id.settingsSaveButton);
        assertEquals("Nieprawidłowy adres email", message());
        ok();
        // An email already used by Anna is refused by the server. After that answer the app
        // returns to the needs screen.
        type(R.id.settingsEmailET, "anna@example.com");
        assertEquals("Ten adres email jest już używany", save());
        await(() -> screen() instanceof NeedsFragment);

        menu(R.id.action_settings);
        await(() -> screen() instanceof SettingsFragment);
        type(R.id.settingsNameET, "Jan Nowak");
        type(R.id.settingsEmailET, "jan.nowak@example.com");
        tap(R.id.settingsBirthdateET);
        // The picker's month is zero based, so month 0 here is stored as "20.1.1951".
        pickDate(1951, 0, 20);
        tap(R.id.settingsDescriptionET);
        type(R.id.editDescriptionET, "Nadciśnienie");
        tap(R.id.editDescriptionOkButton);
        assertEquals("Zmiany zostały zapisane", save());
        await(() -> screen() instanceof NeedsFragment);

        // The record is read back through the new email, which proves the change was stored. The
        // local user's name follows it as well.
        JsonObject stored = loginOnServer("jan.nowak@example.com", "tajne2");
        assertEquals("Jan Nowak", stored.get("name").getAsString());
        assertEquals("20.1.1951", stored.get("birth").getAsString());
        assertEquals("Nadciśnienie", stored.get("description").getAsString());
        assertEquals("Jan Nowak", AccountManager.getInstance().getUser().getName());
    }

    @Test
    public void caregiverSeesNoPatientFields() {
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment);
        pass(500);
        menu(R.id.action_settings);
        await(() -> screen() instanceof SettingsFragment);
        // Birth date, description and connection code are patient fields and are GONE for a
        // caregiver. The phone number still saves.
        assertEquals(View.GONE, find(R.id.settingsBirthdateET).getVisibility());
        assertEquals(View.GONE, find(R.id.settingsDescriptionET).getVisibility());
        assertEquals(View.GONE, find(R.id.settingsTokenButton).getVisibility());
        type(R.id.settingsPhoneET, "600700800");
        assertEquals("Zmiany zostały zapisane", save());
        assertEquals("600700800", loginOnServer("anna@example.com", "tajne1").get("phone").getAsString());
    }

    @Test
    public void passwordDialogRefusesThreeWaysThenChangesIt() {
        openSettingsAsJan();
        tap(R.id.settingsPasswordET);
        // Each refusal shows inside the dialog: empty fields first, then a wrong old password,
        // then a new password equal to the old one.
        tap(R.id.changePasswordOkButton);
        assertEquals("Wypełnij wszystkie pola", text(R.id.changePasswordValidMessageTV));
        type(R.id.changePasswordOldET, "zle");
        type(R.id.changePasswordNewET, "nowe1");
        tap(R.id.changePasswordOkButton);
        assertEquals("Stare hasło jest nieprawidłowe", text(R.id.changePasswordValidMessageTV));
        type(R.id.changePasswordOldET, "tajne2");
        type(R.id.changePasswordNewET, "tajne2");
        tap(R.id.changePasswordOkButton);
        assertEquals("Nowe hasło musi być inne niż stare", text(R.id.changePasswordValidMessageTV));
        type(R.id.changePasswordNewET, "nowe1");
        tap(R.id.changePasswordOkButton);
        // A valid change closes the dialog.
        assertNull(find(R.id.changePasswordOkButton));

        assertEquals("Zmiany zostały zapisane", save());
        // After the settings save, the server gives id 0 for the old password and Jan's id for the
        // new one.
        assertEquals(0, loginOnServer("jan@example.com", "tajne2").get("id").getAsInt());
        assertEquals(jan.get("id"), loginOnServer("jan@example.com", "nowe1").get("id"));
    }

    @Test
    public void passwordDialogOpenWhileTheActivityIsRecreated() {
        openSettingsAsJan();
        tap(R.id.settingsPasswordET);
        type(R.id.changePasswordOldET, "tajne2");
        // Recreating the activity while the password dialog is open must bring the app back to the
        // needs screen.
        recreate();
        await(() -> screen() instanceof NeedsFragment);
    }

    @Test
    public void pickedAvatarIsUploadedWithTheSaveAndShownFromTheServer() throws Exception {
        openSettingsAsJan();
        tap(R.id.settingsAvatarTV);
        // The picked image is sent with the save and named after Jan's id, both locally and on the
        // server.
        pickImage();
        assertEquals("Zmiany zostały zapisane", save());
        await(() -> screen() instanceof NeedsFragment);
        String file = jan.get("id") + ".jpg";
        assertEquals(file, AccountManager.getInstance().getUser().getAvatar());
        assertEquals(file, loginOnServer("jan@example.com", "tajne2").get("avatar").getAsString());

        menu(R.id.action_settings);
        // Reopening the settings downloads the avatar from avatar/p/ and shows it as a bitmap.
        await(() -> server.requests.contains("GET avatar/p/" + file));
        await(() -> ((ImageView) find(R.id.settingsAvatarIV)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void qrCodeShowsTheConnectionCodeAfterAnEdit() throws Exception {
        openSettingsAsJan();
        // One save is made before the code is opened.
        assertEquals("Zmiany zostały zapisane", save());
        await(() -> screen() instanceof NeedsFragment);
        menu(R.id.action_settings);
        await(() -> screen() instanceof SettingsFragment);

        tap(R.id.settingsTokenButton);
        String code = jan.get("tokenConnection").getAsString();
        assertEquals(code, text(R.id.qrcodeCodeTV));
        await(() -> ((ImageView) find(R.id.qrcodeImageIV)).getDrawable() != null);
        // The QR bitmap's ARGB pixels are fed to the ZXing reader, and the decoded text must equal
        // Jan's code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) find(R.id.qrcodeImageIV)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(code, read);
        // The decoded text also works as a connection code on the server for caregiver id 2, whose
        // answer contains "id":2.
        assertTrue(ask("api/connect.php", "idCaregiver", 2, "tokenConnection", read).contains("\"id\":2"));
    }

    @Test
    public void logoutForgetsTheDeviceTokenAndShowsRelogin() {
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment);
        // Logging in stores this device's Firebase token on the server for Anna, whose id is 2.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), server.deviceToken(2));
        pass(500);
        menu(R.id.action_settings);
        // Logout clears that token on the server and shows the relogin screen with Anna's email.
        tap(R.id.settingsLogoutButton);
        await(() -> screen() instanceof ReloginFragment && server.deviceToken(2) == null);
        assertEquals("anna@example.com", text(R.id.reloginEmailTV));
    }
}
