/*
 * Robolectric UI tests of the patient side. Jan logs in to the needs grid, sends calls, chooses an
 * active caregiver and makes phone calls. Before each test Jan is linked to Anna and then to
 * Piotr, and that order sets the order of the caregiver list. chooseOnServer makes one of them
 * active on the server before login, and activeCallsOf reads a caregiver's open calls to see where
 * a call went.
 */
package com.qualeno.kalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.qualeno.kalker.Fragments.CaregiversFragment;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.Utils.AccountManager;

import org.junit.Before;
import org.junit.Test;

public class PatientTest extends AppTestBase {
    private JsonObject patient;
    private JsonObject anna;
    private JsonObject piotr;

    @Before
    public void accounts() {
        patient = account(1, "Jan Pacjent", "jan@example.com", "tajne2");
        anna = account(2, "Anna Opiekun", "anna@example.com", "tajne1");
        piotr = account(2, "Piotr Opiekun", "piotr@example.com", "tajne1");
        connect(anna, patient);
        connect(piotr, patient);
    }

    private void chooseOnServer(JsonObject caregiver) {
        // Sets the given caregiver as Jan's active one directly on the server, using parameter 2.
        ask("api/listCaregiver.php", "parameter", 2, "idPatient", patient.get("id"), "activeCaregiver", caregiver.get("id"));
    }

    private String activeCallsOf(JsonObject caregiver) {
        // Returns the caregiver's open calls from id 0 on, so all of them are included; "[]" means
        // none.
        return ask("api/activeCalls.php", "idCaregiver", caregiver.get("id"), "idLast", 0);
    }

    private void loginPatient() {
        login("jan@example.com", "tajne2");
        await(() -> screen() instanceof NeedsFragment && find(R.id.needsGridRV) != null);
        pass(500);
    }

    @Test
    public void needOkSendsCallToActiveCaregiver() {
        chooseOnServer(anna);
        loginPatient();
        RecyclerView grid = find(R.id.needsGridRV);
        // The grid holds ten needs and draws their icons.
        assertEquals(10, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((ImageView) first.findViewById(R.id.needGridItemIconIV)).getDrawable());
        assertEquals("Opiekun: Anna Opiekun", text(R.id.needsCaregiverButton));

        // Position 1 is "Ból", and confirming it sends idCall 2, so the call number is one more
        // than the grid position. Only the active caregiver, Anna, gets the call.
        tapItem(R.id.needsGridRV, 1);
        assertEquals("Ból", text(R.id.needDialogNameTV));
        tap(R.id.needDialogOkButton);
        await(() -> activeCallsOf(anna).contains("\"idCall\":2"));
        assertEquals("[]", activeCallsOf(piotr));
    }

    @Test
    public void chosenCaregiverBecomesActiveAndGetsTheNextCall() {
        loginPatient();
        // With no active caregiver, the button asks for one and the phone button is hidden.
        // Tapping a need then only says to choose a caregiver first.
        assertEquals("Wybierz opiekuna", text(R.id.needsCaregiverButton));
        assertEquals(View.INVISIBLE, find(R.id.needsPhoneIB).getVisibility());
        tapItem(R.id.needsGridRV, 0);
        assertEquals("Najpierw wybierz opiekuna", message());
        ok();

        tap(R.id.needsCaregiverButton);
        await(() -> screen() instanceof CaregiversFragment && ((RecyclerView) find(R.id.caregiversListRV)).getAdapter().getItemCount() == 2);
        pass(300);
        // Row 1 is Piotr, the second caregiver linked.
        tapItem(R.id.caregiversListRV, 1);
        await(() -> screen() instanceof NeedsFragment);
        pass(500);
        assertEquals("Opiekun: Piotr Opiekun", text(R.id.needsCaregiverButton));
        assertEquals(View.VISIBLE, find(R.id.needsPhoneIB).getVisibility());
        // The choice is kept in the local user at once and reaches the server later, hence the
        // await on the query with parameter 3.
        assertEquals(piotr.get("id").getAsInt(), AccountManager.getInstance().getUser().getActiveCaregiver());
        await(() -> ask("api/listCaregiver.php", "parameter", 3, "idPatient", patient.get("id")).contains("Piotr"));

        // The next need, position 0, goes to Piotr as idCall 1.
        tapItem(R.id.needsGridRV, 0);
        tap(R.id.needDialogOkButton);
        await(() -> activeCallsOf(piotr).contains("\"idCall\":1"));

        tap(R.id.needsCaregiverButton);
        await(() -> ((RecyclerView) find(R.id.caregiversListRV)).getAdapter().getItemCount() == 2);
        pass(300);
        assertFalse(checked(0));
        assertTrue(checked(1));
    }

    private boolean checked(int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so callers
        // ask only for visible positions.
        View row = ((RecyclerView) find(R.id.caregiversListRV)).findViewHolderForAdapterPosition(position).itemView;
        return ((CheckBox) row.findViewById(R.id.caregiverListItemCheckCB)).isChecked();
    }

    @Test
    public void caregiverListMarksOnlyTheActiveRowAndLoadsAgainOnReturn() {
        // Twelve more caregivers make 14 rows, more than fit on the screen, with Anna still first.
        for (int i = 0; i < 12; i++)
            connect(account(2, "Opiekun " + i, "opiekun" + i + "@example.com", "tajne1"), patient);
        chooseOnServer(anna);
        loginPatient();
        tap(R.id.needsCaregiverButton);
        await(() -> rows(R.id.caregiversListRV) == 14);
        pass(300);
        assertTrue(checked(0));
        // Scrolling down and up again reuses the rows, the active one's too.
        RecyclerView list = find(R.id.caregiversListRV);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Forty steps of 30 pixels move 1200 pixels and reach the end, where row 13 is the last
        // visible. No row there may be checked, even though a reused row may have shown Anna's.
        for (int i = 0; i < 40; i++)
            list.scrollBy(0, 30);
        pass(300);
        assertEquals(13, layout.findLastVisibleItemPosition());
        for (int p = layout.findFirstVisibleItemPosition(); p <= 13; p++)
            assertFalse(checked(p));
        // Scrolling the same distance back must show Anna's row checked again and no other.
        for (int i = 0; i < 40; i++)
            list.scrollBy(0, -30);
        pass(300);
        assertTrue(checked(0));
        for (int p = 1; p <= layout.findLastVisibleItemPosition(); p++)
            assertFalse(checked(p));

        // Leaving for the settings and coming back loads the list again. The loading bar is gone
        // once all 14 rows are in.
        menu(R.id.action_settings);
        activity.onBackPressed();
        await(() -> screen() instanceof CaregiversFragment && find(R.id.caregiversLoadingPB).getVisibility() == View.GONE);
        assertEquals(14, rows(R.id.caregiversListRV));
    }

    @Test
    public void needsScreenComesBackOnceAfterRecreation() {
        chooseOnServer(anna);
        loginPatient();
        // After recreation the needs screen returns with the active caregiver. A single back press
        // then finishes the activity, so no second copy of the screen is left behind it.
        recreate();
        await(() -> screen() instanceof NeedsFragment && find(R.id.needsCaregiverButton) != null
                && text(R.id.needsCaregiverButton).equals("Opiekun: Anna Opiekun"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneButtonsConfirmAskForThePermissionAndDialOnlyWithIt() {
        chooseOnServer(anna);
        loginPatient();
        // Confirming the 112 call without CALL_PHONE asks for that permission. Robolectric records
        // the request as a started activity with ACTION_REQUEST_PERMISSIONS, and nothing else
        // starts, so no call is made.
        tap(R.id.needsEmergencyPhoneIB);
        assertEquals("Zadzwonić pod numer alarmowy 112?", message());
        tap(R.id.messageOkButton);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the permission granted, the same steps start ACTION_CALL to 112.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(R.id.needsEmergencyPhoneIB);
        tap(R.id.messageOkButton);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("112", dial.getData().getSchemeSpecificPart().trim());

        // The caregiver button, shown because Anna is active, dials her number after the
        // confirmation.
        tap(R.id.needsPhoneIB);
        assertEquals("Zadzwonić do opiekuna Anna Opiekun?", message());
        tap(R.id.messageOkButton);
        assertEquals(anna.get("phone").getAsString(), shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart().trim());
    }
}
