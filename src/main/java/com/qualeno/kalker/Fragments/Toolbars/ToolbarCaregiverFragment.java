/*
 * Shows the caregiver toolbar. onCreateView inflates the shared toolbar layout, binds the toolbar,
 * applies the stored title and installs the toolbar as the activity's support action bar. Because
 * the title is applied only there, setToolbarTitle must be called before the view is created for
 * the title to appear. The menu offers patients and settings entries, and selecting one asks the
 * inherited fragmentController to load that fragment.
 */
package com.qualeno.kalker.Fragments.Toolbars;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Fragments.BaseFragment;
import com.qualeno.kalker.R;

public class ToolbarCaregiverFragment extends BaseFragment {
    @BindView(R.id.toolbarTB)
    Toolbar toolbar;

    /**
     * Defaults to empty so setTitle always receives a non-null value when no title was set.
     */
    String title = "";

    public static ToolbarCaregiverFragment newInstance() {
        ToolbarCaregiverFragment fragment = new ToolbarCaregiverFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toolbar, container, false);

        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        // The host must be an AppCompatActivity, since the next line casts it in order to install
        // the toolbar as the action bar.
        toolbar.setTitle(title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return rootView;
    }

    public void setToolbarTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_toolbar_caregiver, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so both matched cases report the item as handled; only the default branch
        // replaces it with the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_patients:
                fragmentController.loadPatientsFragment();
                break;
            case R.id.action_settings:
                fragmentController.loadSettingsFragment();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
