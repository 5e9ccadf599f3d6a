/*
 * Hosts the app's fragments in a single activity. onCreate puts the application context into
 * ContextProvider before the fragment controller loads the first fragment, since code running then
 * may read the context from there. It then starts DeviceTokenService only when Google Play
 * services are available. Pressing back at the last back-stack entry closes the activity.
 */
package com.qualeno.kalker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.FragmentController;
import com.qualeno.kalker.Utils.GCM.DeviceTokenService;

public class MainActivity extends AppCompatActivity {
    private FragmentController controller;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ContextProvider.getInstance().setContext(getApplicationContext());
        configureFragmentController();
        controller.loadFirstFragment();

        // Check device for Play Services.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, DeviceTokenService.class);
            startService(intent);
        }
    }

    /**
     * Gives the shared FragmentController the fragment manager and the container ids it works
     * with. onCreate calls this before loadFirstFragment.
     */
    private void configureFragmentController() {
        controller = FragmentController.getInstance();
        controller.setFragmentManager(getSupportFragmentManager());
        controller.setFragmentContainer(R.id.fragmentContainer);
        controller.setToolbarContainer(R.id.toolbarContainer);
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // On failure, the error dialog lets the user resolve the problem, and returning false
        // keeps the token service from starting.
        if (resultCode != ConnectionResult.SUCCESS) {
            apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // close app if showing back stack has only one entry
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Finishing here keeps the first fragment from being popped off the stack.
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
