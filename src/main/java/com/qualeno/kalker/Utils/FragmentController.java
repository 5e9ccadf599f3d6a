/*
 * Switches the app's screens and toolbars through one shared FragmentManager. Before any load
 * call, the fragment manager and both container view ids must be set. Each screen goes through
 * loadFragment, which replaces the main container with a slide animation and pushes a back stack
 * entry named by the screen's tag. Toolbars replace their own container with a fade and add no
 * back stack entry. Most loaders reuse a fragment already found by tag or by view id and create
 * one only when none exists. loadFirstFragment picks the start screen from the account's user.
 */
package com.qualeno.kalker.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualeno.kalker.Adapters.PatientListener;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Fragments.AddPatientFragment;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.Fragments.CaregiversFragment;
import com.qualeno.kalker.Fragments.ForgotPasswordFragment;
import com.qualeno.kalker.Fragments.HistoryFragment;
import com.qualeno.kalker.Fragments.LoginFragment;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.Fragments.PatientsFragment;
import com.qualeno.kalker.Fragments.ProfileFragment;
import com.qualeno.kalker.Fragments.RegisterFragment;
import com.qualeno.kalker.Fragments.RegisterNextFragment;
import com.qualeno.kalker.Fragments.ReloginFragment;
import com.qualeno.kalker.Fragments.SettingsFragment;
import com.qualeno.kalker.Fragments.Toolbars.ToolbarBasicFragment;
import com.qualeno.kalker.Fragments.Toolbars.ToolbarCaregiverFragment;
import com.qualeno.kalker.Fragments.Toolbars.ToolbarDefaultFragment;
import com.qualeno.kalker.R;

public class FragmentController {
    public static final String PROFILE_TAG = "profile";
    public static final String PATIENTS_TAG = "patients";
    public static final String CAREGIVERS_TAG = "caregivers";
    public static final String NEEDS_TAG = "needs";
    public static final String CALLS_TAG = "calls";
    public static final String SETTINGS_TAG = "settings";
    public static final String FORGOT_PASSWORD_TAG = "forgotPassword";
    public static final String REGISTER_NEXT_TAG = "registerNext";
    public static final String REGISTER_TAG = "register";
    public static final String LOGIN_TAG = "login";
    public static final String HISTORY_TAG = "history";
    public static final String ADD_PATIENT_TAG = "addPatient";

    /**
     * Lazily created, with no locking, so getInstance is meant for a single thread such as the UI
     * thread.
     */
    private static FragmentController instance;
    /**
     * Kept between calls, so it must be set again if its activity is recreated, or the
     * transactions go to the old manager.
     */
    private FragmentManager fm;
    private int fragmentContainer;
    private int toolbarContainer;

    private FragmentController() { }
    public static FragmentController getInstance() {
        if (instance == null)
            instance = new FragmentController();

        return instance;
    }
    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }
    public FragmentManager getFragmentManager() {
        return fm;
    }
    public void setFragmentContainer(int fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }
    public void setToolbarContainer(int toolbarContainer) {
        this.toolbarContainer = toolbarContainer;
    }


    // Toolbars
    public void loadToolbarBasicFragment(String title) {
        // Looked up by the toolbar's view id, so whatever toolbar is showing is reused if found; a
        // new one is made only when the id holds nothing.
        ToolbarBasicFragment tbf = (ToolbarBasicFragment) fm.findFragmentById(R.id.toolbarTB);
        if (tbf == null)
            tbf = ToolbarBasicFragment.newInstance();

        tbf.setToolbarTitle(title);
        loadToolbarFragment(tbf);
    }
    public void loadToolbarDefaultFragment(String title) {
        ToolbarDefaultFragment tdf = (ToolbarDefaultFragment) fm.findFragmentById(R.id.toolbarTB);
        if (tdf == null)
            tdf = ToolbarDefaultFragment.newInstance();

        tdf.setToolbarTitle(title);
        loadToolbarFragment(tdf);
    }
    public void loadToolbarCaregiverFragment(String title) {
        ToolbarCaregiverFragment tcf = (ToolbarCaregiverFragment) fm.findFragmentById(R.id.toolbarTB);
        if (tcf == null)
            tcf = ToolbarCaregiverFragment.newInstance();

        tcf.setToolbarTitle(title);
        loadToolbarFragment(tcf);
    }

    // Fragments
    public void loadFirstFragment() {
        // Null means no account, and a user with isLogged false only needs to log in again. A
        // logged user goes to calls if a caregiver and to needs otherwise.
        User user = AccountManager.getInstance().getUser();
        // Clearing the whole back stack first means earlier screens can't be reached with Back
        // from the start screen. It is cleared at once, so no screen found below is a popped one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (user == null)
            loadLoginFragment();
        else if(!user.isLogged)
            loadReloginFragment();
        else if (user.getType() == Person.Type.Caregiver)
            loadCallsFragment();
        else
            loadNeedsFragment();
    }
    void loadLoginFragment() {
        LoginFragment lf = (LoginFragment) fm.findFragmentById(R.id.loginLayout);
        if (lf == null)
            lf = LoginFragment.newInstance();

        // This pop is queued, not run at once, and the commit in loadFragment is queued after it.
        // So the login screen ends up as the only entry on the back stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadFragment(lf, LOGIN_TAG);
    }
    void loadReloginFragment() {
        ReloginFragment rf = (ReloginFragment)fm.findFragmentById(R.id.reloginLayout);
        if (rf == null)
            rf = ReloginFragment.newInstance();

        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Shares the login tag, so a later lookup by LOGIN_TAG finds whichever of the two screens
        // was loaded last.
        loadFragment(rf, LOGIN_TAG);
    }
    public void loadRegisterFragment() {
        RegisterFragment rf = (RegisterFragment) fm.findFragmentByTag(REGISTER_TAG);
        if (rf == null)
            rf = RegisterFragment.newInstance();

        loadFragment(rf, REGISTER_TAG);
    }
    public void loadRegisterNextFragment(Person person, String password, boolean asPatient) {
        // The tag depends on the role, so patient and caregiver forms are kept apart. For
        // asPatient true it is "registerNextPatient", otherwise "registerNextCaregiver".
        String tag = REGISTER_NEXT_TAG;
        if (asPatient)
            tag += "Patient";
        else
            tag += "Caregiver";

        RegisterNextFragment rnf = (RegisterNextFragment) fm.findFragmentByTag(tag);
        // A reused fragment keeps the person and password it was first built with. The arguments
        // passed here are used only when a new one is made.
        if (rnf == null)
            rnf = RegisterNextFragment.newInstance(person, password, asPatient);

        loadFragment(rnf, tag);
    }
    public void loadForgotPasswordFragment() {
        ForgotPasswordFragment ffp = (ForgotPasswordFragment) fm.findFragmentByTag(FORGOT_PASSWORD_TAG);
        if (ffp == null)
            ffp = ForgotPasswordFragment.newInstance();

        loadFragment(ffp, FORGOT_PASSWORD_TAG);
    }
    public void loadSettingsFragment() {
        SettingsFragment sf = (SettingsFragment) fm.findFragmentByTag(SETTINGS_TAG);
        if (sf == null)
            sf = SettingsFragment.newInstance();

        loadFragment(sf, SETTINGS_TAG);
    }
    public void loadCallsFragment() {
        CallsFragment cf = (CallsFragment) fm.findFragmentByTag(CALLS_TAG);
        if (cf == null)
            cf = CallsFragment.newInstance();

        loadFragment(cf, CALLS_TAG);
    }
    public void loadNeedsFragment() {
        NeedsFragment nf = (NeedsFragment)fm.findFragmentByTag(NEEDS_TAG);
        // When found, it is shown at once and no server call is made.
        if (nf != null) {
            loadFragment(nf, NEEDS_TAG);
            return;
        }

        // Otherwise the reply builds a new NeedsFragment from the returned caregiver data and
        // loads it under the needs tag.
        ServerResponseListener<ListItem> listener = new ServerResponseListener<ListItem>() {
            @Override
            public void onServerResponse(final ServerResponse<ListItem> response) {
                NeedsFragment nf = NeedsFragment.newInstance(response.responseData);
                loadFragment(nf, NEEDS_TAG);
            }
        };

        // The screen appears only when the reply arrives, so nothing changes until then.
        DatabaseAPI.getInstance().getActiveCaregiver(listener);
    }
    /**
     * The caregiver and listener passed here reach only a newly made fragment; a reused one keeps
     * its earlier ones.
     */
    public void loadCaregiversFragment(ListItem activeCaregiver, NeedsFragment.CaregiverChangeListener caregiverChangeListener) {
        CaregiversFragment cf = (CaregiversFragment) fm.findFragmentByTag(CAREGIVERS_TAG);
        if (cf == null)
            cf = CaregiversFragment.newInstance(activeCaregiver, caregiverChangeListener);

        loadFragment(cf, CAREGIVERS_TAG);
    }
    public void loadPatientsFragment() {
        PatientsFragment pf = (PatientsFragment) fm.findFragmentByTag(PATIENTS_TAG);
        if (pf == null)
            pf = PatientsFragment.newInstance();

        loadFragment(pf, PATIENTS_TAG);
    }
    public void loadProfileFragment(Person patient, PatientListener listener) {
        // Always made new, so each profile shows the patient passed in, with no lookup by tag.
        ProfileFragment pf = ProfileFragment.newInstance(patient, listener);
        loadFragment(pf, PROFILE_TAG);
    }
    public void loadHistoryFragment(int patientId) {
        // A reused history fragment keeps its first patient id, even if another id is passed here.
        HistoryFragment hf = (HistoryFragment) fm.findFragmentByTag(HISTORY_TAG);
        if (hf == null)
            hf = HistoryFragment.newInstance(patientId);

        loadFragment(hf, HISTORY_TAG);
    }
    public void loadAddPatientFragment(PatientListener patientListener) {
        AddPatientFragment apf = (AddPatientFragment) fm.findFragmentByTag(ADD_PATIENT_TAG);
        if (apf == null)
            apf = AddPatientFragment.newInstance(patientListener);

        loadFragment(apf, ADD_PATIENT_TAG);
    }


    /**
     * The four animations are, in order, for entering, exiting, entering again on Back, and
     * exiting on Back. Naming the back stack entry with the tag lets Back undo the replace.
     */
    private void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        ft.replace(fragmentContainer, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }
    /**
     * No addToBackStack, so Back never brings back an earlier toolbar.
     */
    private void loadToolbarFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(toolbarContainer, fragment);
        ft.commit();
    }
}
