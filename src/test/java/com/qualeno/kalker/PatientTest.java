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
        ask("api/listCaregiver.php", "parameter", 2, "idPatient", patient.get("id"), "activeCaregiver", caregiver.get("id"));
    }

    private String activeCallsOf(JsonObject caregiver) {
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
        assertEquals(10, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((ImageView) first.findViewById(R.id.needGridItemIconIV)).getDrawable());
        assertEquals("Opiekun: Anna Opiekun", text(R.id.needsCaregiverButton));

        tapItem(R.id.needsGridRV, 1);
        assertEquals("Ból", text(R.id.needDialogNameTV));
        tap(R.id.needDialogOkButton);
        await(() -> activeCallsOf(anna).contains("\"idCall\":2"));
        assertEquals("[]", activeCallsOf(piotr));
    }

    @Test
    public void chosenCaregiverBecomesActiveAndGetsTheNextCall() {
        loginPatient();
        assertEquals("Wybierz opiekuna", text(R.id.needsCaregiverButton));
        assertEquals(View.INVISIBLE, find(R.id.needsPhoneIB).getVisibility());
        tapItem(R.id.needsGridRV, 0);
        assertEquals("Najpierw wybierz opiekuna", message());
        ok();

        tap(R.id.needsCaregiverButton);
        await(() -> screen() instanceof CaregiversFragment && ((RecyclerView) find(R.id.caregiversListRV)).getAdapter().getItemCount() == 2);
        pass(300);
        tapItem(R.id.caregiversListRV, 1);
        await(() -> screen() instanceof NeedsFragment);
        pass(500);
        assertEquals("Opiekun: Piotr Opiekun", text(R.id.needsCaregiverButton));
        assertEquals(View.VISIBLE, find(R.id.needsPhoneIB).getVisibility());
        assertEquals(piotr.get("id").getAsInt(), AccountManager.getInstance().getUser().getActiveCaregiver());
        await(() -> ask("api/listCaregiver.php", "parameter", 3, "idPatient", patient.get("id")).contains("Piotr"));

        tapItem(R.id.needsGridRV, 0);
        tap(R.id.needDialogOkButton);
        await(() -> activeCallsOf(piotr).contains("\"idCall\":1"));

        tap(R.id.needsCaregiverButton);
        await(() -> ((RecyclerView) find(R.id.caregiversListRV)).getAdapter().getItemCount() == 2);
        pass(300);
        RecyclerView list = find(R.id.caregiversListRV);
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.caregiverListItemCheckCB)).isChecked());
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.caregiverListItemCheckCB)).isChecked());
    }

    @Test
    public void phoneButtonsConfirmAskForThePermissionAndDialOnlyWithIt() {
        chooseOnServer(anna);
        loginPatient();
        tap(R.id.needsEmergencyPhoneIB);
        assertEquals("Zadzwonić pod numer alarmowy 112?", message());
        tap(R.id.messageOkButton);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(R.id.needsEmergencyPhoneIB);
        tap(R.id.messageOkButton);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("112", dial.getData().getSchemeSpecificPart().trim());

        tap(R.id.needsPhoneIB);
        assertEquals("Zadzwonić do opiekuna Anna Opiekun?", message());
        tap(R.id.messageOkButton);
        assertEquals(anna.get("phone").getAsString(), shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart().trim());
    }
}
