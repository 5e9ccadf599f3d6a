/*
 * Lists the user's patients with a loading spinner, an empty-state text and a button to add a
 * patient. The adapter lives as long as the fragment: the first view creates it and requests the
 * patient list from DatabaseAPI, and later views reuse it, so the list survives view recreation.
 * onServerResponse puts the data into the adapter and touches the views only while the fragment is
 * visible. The add button shows a progress dialog and, after its click animation, opens the
 * add-patient screen with this same adapter.
 */
package com.qualeno.kalker.Fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Adapters.PatientListAdapter;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ResourceProvider;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class PatientsFragment extends BaseFragment implements ServerResponseListener<ArrayList<ListItem>> {
    @BindView(R.id.patientsLoadingPB)
    ProgressBar loadingPB;

    @BindView(R.id.patientsListRV)
    RecyclerView recyclerView;

    @BindView(R.id.patientsEmptyTV)
    TextView emptyTV;

    @BindView(R.id.patientsAddButton)
    Button addButton;

    /**
     * Created on the first view and kept for the fragment's lifetime, holding the loaded patients
     * between views.
     */
    private PatientListAdapter adapter;

    public PatientsFragment() {
        // Required empty public constructor
    }

    public static PatientsFragment newInstance() {
        PatientsFragment fragment = new PatientsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_patients, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadToolbar();
        // Loaded again for each new view, before any click can start it.
        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);

        return rootView;
    }

    private void initRecyclerView() {
        // Only on the first view: the list is requested once per fragment instance, and the
        // spinner shows until the answer arrives.
        if (adapter == null) {
            adapter = new PatientListAdapter();
            DatabaseAPI.getInstance().getPatientsList(this);
            loadingPB.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == 0) {
            emptyTV.setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onServerResponse(ServerResponse<ArrayList<ListItem>> response) {
        // While the fragment is not visible, views that may already be unbound are not touched;
        // the list is kept for the next view, which shows it.
        if (!isVisible()) {
            adapter.loadList(response.responseData);
            return;
        }
        ArrayList<ListItem> patients = response.responseData;
        // Null or empty data shows the empty text and leaves the adapter unchanged; for example,
        // an empty list keeps any earlier entries.
        if (patients == null || patients.isEmpty()) emptyTV.setVisibility(View.VISIBLE);
        else {
            adapter.loadList(patients);
            emptyTV.setVisibility(View.GONE);
        }
        // The spinner is hidden whether or not patients came back.
        loadingPB.setVisibility(View.GONE);
    }


    // Buttons
    private AnimationController animController = new AnimationController();
    /**
     * Loaded in onCreateView and played on the add button.
     */
    private Animation clickAnim;

    @OnClick(R.id.patientsAddButton)
    void addPatient() {
        // The dialog appears right at the click, before the animation starts.
        ProgressBarDialog.getInstance().show();
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Hands this fragment's own adapter to the add-patient screen.
                fragmentController.loadAddPatientFragment(adapter);
            }
        });
        animController.startAnimation(addButton, clickAnim);
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.patients_title);
        fragmentController.loadToolbarDefaultFragment(title);
    }
}
