/*
 * Robolectric UI tests of the caregiver side. Each test builds accounts and links on the test
 * server through AppTestBase helpers, logs in as Anna, and drives the screens by tapping, typing
 * and choosing menu items. It then checks both the views and the server's records or logged
 * requests. Calls placed after login show only once the calls screen starts again, which
 * leaveCallsAndReturn does. Loads are asynchronous, so each test waits with await and lets the
 * screen settle with pass before it reads rows.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.Fragments.AddPatientFragment;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.Fragments.HistoryFragment;
import com.qualeno.kalker.Fragments.PatientsFragment;
import com.qualeno.kalker.Fragments.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.Period;

public class CaregiverTest extends AppTestBase {
    /**
     * Server records of the three accounts, read for ids, phone numbers and connection codes.
     */
    private JsonObject anna;
    private JsonObject jan;
    private JsonObject ewa;

    @Before
    public void accounts() {
        // Accounts made with 2 land on the calls screen after login and those with 1 on the needs
        // screen, as loginCaregiver here and the patient login in PatientTest show.
        anna = account(2, "Anna Opiekun", "anna@example.com", "tajne1");
        jan = account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        ewa = account(1, "Ewa Pacjentka", "ewa@example.com", "tajne3");
    }

    /**
     * Places a call from the patient to Anna directly on the server. The asserts pair need 1 with
     * "Toaleta", 2 with "Ból", 3 with "Koniec kroplówki", 5 with "Strach, lęk, panika" and 10 with
     * "Alarm, pomoc".
     */
    private void call(JsonObject patient, int need) {
        ask("api/sendCall.php", "idCall", need, "idPatient", patient.get("id"), "idCaregiver", anna.get("id"));
    }

    /**
     * Waits for the calls screen and its list view, then lets the first load settle, because rows
     * may only be read after that.
     */
    private void loginCaregiver() {
        login("anna@example.com", "tajne1");
        await(() -> screen() instanceof CallsFragment && find(R.id.callsListRV) != null);
        pass(500);
    }

    /** Leaves the calls screen for the patients and comes back, which starts it again. */
    private void leaveCallsAndReturn() {
        menu(R.id.action_patients);
        await(() -> screen() instanceof PatientsFragment);
        activity.onBackPressed();
        await(() -> screen() instanceof CallsFragment);
    }

    private void openPatients() {
        menu(R.id.action_patients);
        await(() -> screen() instanceof PatientsFragment && find(R.id.patientsListRV) != null);
        pass(500);
    }

    /**
     * Links Jan to Anna, logs her in and opens Jan's profile from the patient list. It waits for
     * the list to hold exactly one row so the tap never comes before the list has loaded.
     */
    private void openProfileOfJan() {
        connect(anna, jan);
        loginCaregiver();
        openPatients();
        await(() -> rows(R.id.patientsListRV) == 1);
        pass(300);
        tapItem(R.id.patientsListRV, 0);
        await(() -> screen() instanceof ProfileFragment);
        pass(500);
    }

    @Test
    public void callsListShowsNewestFirstAndAddsNewerOnTop() {
        connect(anna, jan);
        connect(anna, ewa);
        loginCaregiver();
        // No calls exist yet, so the empty label shows.
        assertEquals(View.VISIBLE, find(R.id.callsEmptyTV).getVisibility());

        // These calls are placed after login, so they appear only once the calls screen starts
        // again.
        call(jan, 2);
        call(ewa, 5);
        leaveCallsAndReturn();
        await(() -> rows(R.id.callsListRV) == 2);
        pass(300);
        assertEquals(View.GONE, find(R.id.callsEmptyTV).getVisibility());
        // Row 0 is Ewa's need 5, the later call, so the newest call is listed first.
        assertEquals("Ewa Pacjentka", rowText(R.id.callsListRV, 0, R.id.callListItemNameTV));
        assertEquals("Strach, lęk, panika", rowText(R.id.callsListRV, 0, R.id.callListItemTextTV));
        // A call made moments ago reads "teraz" or a count of seconds.
        assertTrue(rowText(R.id.callsListRV, 0, R.id.callListItemTimeTV).matches("teraz|\\d+ s temu"));
        assertEquals("Ból", rowText(R.id.callsListRV, 1, R.id.callListItemTextTV));

        // This third call goes on top after the reload. The reload asks with idLast=2, which is
        // the id of the newest call already listed, since ids here run 1, 2, 3 in order of
        // sending.
        call(jan, 1);
        leaveCallsAndReturn();
        await(() -> rows(R.id.callsListRV) == 3);
        pass(300);
        assertEquals("Toaleta", rowText(R.id.callsListRV, 0, R.id.callListItemTextTV));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST api/activeCalls.php") && r.contains("idLast=2")));
    }

    @Test
    public void answerByTimeAndByPhoneTakesCallsOffTheList() {
        connect(anna, jan);
        call(jan, 2);
        call(jan, 3);
        loginCaregiver();
        // Both calls were placed before login, so the first load lists them.
        await(() -> rows(R.id.callsListRV) == 2);
        pass(300);

        // Row 0 is the later call, need 3, and its answer screen starts at 15.
        tapItem(R.id.callsListRV, 0);
        assertEquals("Jan Pacjent", text(R.id.respondNameTV));
        assertEquals("Koniec kroplówki", text(R.id.respondNeedTextTV));
        assertEquals("15", text(R.id.respondTimeTV));
        // Per the asserts, four minus taps bring the time down to "teraz" and hide the unit label.
        // Seven plus taps then show 30, and one more minus leaves 25.
        for (int i = 0; i < 4; i++)
            tap(R.id.respondMinusButton);
        assertEquals("teraz", text(R.id.respondTimeTV));
        assertEquals(View.INVISIBLE, find(R.id.respondTimeMeasureTV).getVisibility());
        for (int i = 0; i < 7; i++)
            tap(R.id.respondPlusButton);
        assertEquals("30", text(R.id.respondTimeTV));
        tap(R.id.respondMinusButton);
        tap(R.id.respondSendButton);
        await(() -> rows(R.id.callsListRV) == 1);
        // The reply goes out for call id 2 with reply=25, and that call leaves the list.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST api/replyCall.php parameter=1&id=2&") && r.endsWith("reply=25")));

        // With CALL_PHONE granted, the phone answer dials Jan's number and also takes the call
        // off, leaving Anna with no active calls on the server.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapItem(R.id.callsListRV, 0);
        tap(R.id.respondPhoneButton);
        await(() -> rows(R.id.callsListRV) == 0);
        assertEquals(jan.get("phone").getAsString(), shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart().trim());
        assertEquals("[]", ask("api/activeCalls.php", "idCaregiver", anna.get("id"), "idLast", 0));
    }

    @Test
    public void patientsListAndConnectByTypedCode() {
        loginCaregiver();
        openPatients();
        await(() -> find(R.id.patientsEmptyTV).getVisibility() == View.VISIBLE);

        // Granting the camera first lets the add screen start the camera as soon as its view has a
        // surface.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.patientsAddButton);
        await(() -> screen() instanceof AddPatientFragment);
        createSurface();
        assertNotNull(CameraSource.getRunning());
        // Another screen stops the camera, and the new view on return runs it again.
        menu(R.id.action_settings);
        assertNull(CameraSource.getRunning());
        activity.onBackPressed();
        await(() -> screen() instanceof AddPatientFragment && find(R.id.addPatientCameraSV) != null);
        createSurface();
        assertNotNull(CameraSource.getRunning());
        // A code the server does not know gives an error message and keeps the add screen open.
        type(R.id.addPatientCodeET, "ZLYKOD");
        tap(R.id.addPatientAddButton);
        awaitMessage();
        assertEquals("Nieprawidłowy kod pacjenta", message());
        ok();

        // Jan's real connection code links him and returns to the patient list with one row.
        type(R.id.addPatientCodeET, jan.get("tokenConnection").getAsString());
        tap(R.id.addPatientAddButton);
        awaitMessage();
        assertEquals("Połączono z pacjentem Jan Pacjent", message());
        ok();
        await(() -> screen() instanceof PatientsFragment && rows(R.id.patientsListRV) == 1);
        pass(300);
        assertEquals("Jan Pacjent", rowText(R.id.patientsListRV, 0, R.id.patientListItemNameTV));

        // The same code entered a second time is refused as already connected.
        tap(R.id.patientsAddButton);
        await(() -> screen() instanceof AddPatientFragment);
        createSurface();
        type(R.id.addPatientCodeET, jan.get("tokenConnection").getAsString());
        tap(R.id.addPatientAddButton);
        awaitMessage();
        assertEquals("Pacjent Jan Pacjent jest już połączony", message());
    }

    @Test
    public void patientListThatArrivesAfterLeavingShowsOnReturn() {
        connect(anna, jan);
        loginCaregiver();
        // The server answers only after the caregiver has gone on to the settings.
        synchronized (server) {
            menu(R.id.action_patients);
            menu(R.id.action_settings);
        }
        // pass lets the held answer arrive while the patient list is off screen.
        pass(500);
        // Going back must show the row from that late answer.
        activity.onBackPressed();
        await(() -> screen() instanceof PatientsFragment && rows(R.id.patientsListRV) == 1);
    }

    private boolean progressShows() {
        // True while the progress dialog singleton is attached. The add screen shows it while it
        // waits on the camera.
        return ProgressBarDialog.getInstance().isAdded();
    }

    /** Opens the add-patient screen, which asks for the camera. */
    private ShadowActivity.PermissionsRequest openAddPatient() {
        loginCaregiver();
        openPatients();
        tap(R.id.patientsAddButton);
        await(() -> screen() instanceof AddPatientFragment);
        // Without the camera granted, the screen shows progress and asks for CAMERA. The request
        // is returned so the test can answer it.
        assertTrue(progressShows());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        return request;
    }

    @Test
    public void refusedCameraClosesTheProgressAndATypedCodeConnects() {
        ShadowActivity.PermissionsRequest request = openAddPatient();
        // -1 is PackageManager.PERMISSION_DENIED. The refusal must close the progress, and
        // connecting by a typed code must still work.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        pass(300);
        assertFalse(progressShows());
        type(R.id.addPatientCodeET, jan.get("tokenConnection").getAsString());
        tap(R.id.addPatientAddButton);
        awaitMessage();
        assertEquals("Połączono z pacjentem Jan Pacjent", message());
        ok();
        await(() -> screen() instanceof PatientsFragment);

        // Refused before: no prompt now, and the progress closes all the same.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(R.id.patientsAddButton);
        await(() -> screen() instanceof AddPatientFragment);
        pass(300);
        assertFalse(progressShows());
        // Getting the same request object back means no new permission request was made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void connectByQrCodeWhenTheSurfaceExistsBeforeTheCameraPermission() {
        ShadowActivity.PermissionsRequest request = openAddPatient();
        // On a device the prompt is a window over the app, whose camera view gets its surface.
        createSurface();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED. The camera must start on the surface that was
        // made before the grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        pass(300);
        assertFalse(progressShows());

        // Showing Ewa's code to the running camera links her. Leaving the screen afterwards leaves
        // no camera running.
        CameraSource.getRunning().see(new Barcode(ewa.get("tokenConnection").getAsString()));
        awaitMessage();
        assertEquals("Połączono z pacjentem Ewa Pacjentka", message());
        ok();
        await(() -> screen() instanceof PatientsFragment && rows(R.id.patientsListRV) == 1);
        assertNull(CameraSource.getRunning());
    }

    @Test
    public void profileShowsPatientAndDisconnectAsksFirst() throws Exception {
        // Stores an avatar image for Jan on the server before the profile asks for it.
        uploadAvatar(jan.get("id").getAsInt(), 1);
        openProfileOfJan();
        assertEquals("Jan Pacjent", text(R.id.profileNameTV));
        // The age is worked out from the server's birth date in whole years, just as the expected
        // text is built here.
        assertEquals("Wiek: " + Period.between(LocalDate.of(1950, 3, 5), LocalDate.now()).getYears(), text(R.id.profileAgeTV));
        assertEquals("Opis Jan Pacjent", text(R.id.profileDescriptionTV));
        // The avatar is fetched from avatar/p/<id>.jpg and then shown in the image view.
        await(() -> server.requests.contains("GET avatar/p/" + jan.get("id") + ".jpg"));
        await(() -> ((ImageView) find(R.id.profileAvatarIV)).getDrawable() != null);

        // Cancel keeps the profile screen and the link on the server. OK then unlinks Jan, returns
        // to an empty patient list and leaves the server's list empty.
        tap(R.id.profileDisconnectButton);
        assertEquals("Rozłączyć z pacjentem Jan Pacjent?", message());
        tap(R.id.messageCancelButton);
        assertTrue(screen() instanceof ProfileFragment);
        assertTrue(ask("api/listPatient.php", "idCaregiver", anna.get("id")).contains("Jan Pacjent"));

        tap(R.id.profileDisconnectButton);
        ok();
        await(() -> screen() instanceof PatientsFragment);
        assertEquals(0, rows(R.id.patientsListRV));
        assertEquals("[]", ask("api/listPatient.php", "idCaregiver", anna.get("id")));
    }

    @Test
    public void historyListsThePatientsCalls() {
        connect(anna, jan);
        // Two calls with needs 1 and 10 are placed, and the history lists the later one first.
        call(jan, 1);
        call(jan, 10);
        openProfileOfJan();
        tap(R.id.profileHistoryButton);
        await(() -> screen() instanceof HistoryFragment && rows(R.id.historyListRV) == 2);
        pass(300);
        assertEquals("Historia wezwań", title());
        assertEquals("Alarm, pomoc", rowText(R.id.historyListRV, 0, R.id.historyListItemTextTV));
        assertEquals("Toaleta", rowText(R.id.historyListRV, 1, R.id.historyListItemTextTV));
        // Dates show as year-month-day followed by the time to the second.
        assertTrue(rowText(R.id.historyListRV, 0, R.id.historyListItemDateTV).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void noteIsFetchedEditedSavedAndShownAgain() {
        openProfileOfJan();
        tap(R.id.profileNoteButton);
        await(() -> find(R.id.noteTextET) != null);
        // Jan has no note yet, so the field starts empty.
        assertEquals("", text(R.id.noteTextET));
        type(R.id.noteTextET, "Alergia na penicylinę");
        tap(R.id.noteSaveButton);
        // Saving is asynchronous, so the server's note is polled with parameter 1 until it holds
        // the new text.
        await(() -> ask("api/note.php", "parameter", 1, "idPatient", jan.get("id"), "idCaregiver", anna.get("id")).contains("Alergia"));

        // Reopening the profile through the patient list must show the saved text in the note
        // field.
        activity.onBackPressed();
        await(() -> screen() instanceof PatientsFragment);
        pass(300);
        tapItem(R.id.patientsListRV, 0);
        await(() -> screen() instanceof ProfileFragment);
        pass(300);
        tap(R.id.profileNoteButton);
        await(() -> find(R.id.noteTextET) != null);
        assertEquals("Alergia na penicylinę", text(R.id.noteTextET));
    }
}
