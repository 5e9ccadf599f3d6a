/*
 * Shows a grid of needs for the active caregiver, with buttons to call emergency services, call
 * the caregiver or pick another caregiver. onCreateView binds the views and sets the caregiver
 * button's text and the phone button's visibility from activeCaregiver. It then builds a fresh
 * grid adapter for that caregiver and creates the listener that the caregivers screen calls when a
 * caregiver is chosen. Each button plays the click animation through the shared
 * AnimationController and runs its action only when the animation ends. The
 * Animation.AnimationListener methods are empty.
 */
package com.qualeno.kalker.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Adapters.NeedGridAdapter;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.CallMaker;
import com.qualeno.kalker.Utils.ResourceProvider;

/**
 * A simple {@link Fragment} subclass.
 */
public class NeedsFragment extends BaseFragment implements Animation.AnimationListener {
    @BindView(R.id.needsEmergencyPhoneIB)
    ImageButton emergencyPhone;

    @BindView(R.id.needsPhoneIB)
    ImageButton caregiverPhone;

    @BindView(R.id.needsCaregiverButton)
    Button caregiverButton;

    @BindView(R.id.needsGridRV)
    RecyclerView recyclerView;
    @BindString(R.string.needs_choose_caregiver)
    String chooseCaregiver;
    /**
     * Null means no caregiver is chosen. It is set by newInstance and replaced by
     * caregiverChangeListener.
     */
    private ListItem activeCaregiver;
    private NeedGridAdapter adapter;
    private CallMaker callMaker;
    private CaregiverChangeListener caregiverChangeListener;
    private Animation clickAnim;
    /**
     * Shared by all three buttons; each click sets the controller's listener just before starting
     * its own animation.
     */
    private AnimationController animController = new AnimationController();

    public NeedsFragment() {
        // Required empty public constructor
    }

    public static NeedsFragment newInstance(ListItem activeCaregiver) {
        NeedsFragment fragment = new NeedsFragment();
        fragment.activeCaregiver = activeCaregiver;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_needs, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        manageViews();
        // Stores the chosen caregiver, records its id as the user's active caregiver and goes
        // back, so the next view shows the new choice. newCaregiver must not be null, since its id
        // is read.
        caregiverChangeListener = new CaregiverChangeListener() {
            @Override
            public void onCaregiverChange(ListItem newCaregiver) {
                activeCaregiver = newCaregiver;
                AccountManager.getInstance().getUser().setActiveCaregiver(activeCaregiver.id);
                getActivity().onBackPressed();
            }
        };
        loadToolbar();
        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);
        return rootView;
    }

    private void manageViews() {
        // With no caregiver, the call button is hidden but keeps its space, and the button asks
        // the user to choose.
        if (activeCaregiver == null) {
            caregiverPhone.setVisibility(View.INVISIBLE);
            caregiverButton.setText(chooseCaregiver);
        } else {
            caregiverPhone.setVisibility(View.VISIBLE);
            // Fills the caregiver's name into the formatted hint string.
            String buttonText = getContext().getResources().getString(R.string.needs_caregiver_hint, activeCaregiver.name);
            caregiverButton.setText(buttonText);
        }

        // Built for every view, so a caregiver chosen since the last view reaches the grid.
        adapter = new NeedGridAdapter(activeCaregiver);

        // Two columns by default, three on screens whose smallest width is at least 600dp; for
        // example, 360dp gives 2 and 600dp gives 3.
        int spanCount = 2;
        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 600) {
            spanCount = 3;
        }

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.needsEmergencyPhoneIB)
    void callEmergency() {
        // The CallMaker is created on the first call from either phone button and reused
        // afterwards.
        if (callMaker == null) {
            callMaker = new CallMaker(getContext());
        }
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                callMaker.callEmergency();
            }
        });
        animController.startAnimation(emergencyPhone, clickAnim);
    }

    @OnClick(R.id.needsPhoneIB)
    void callCaregiver() {
        if (callMaker == null) { callMaker = new CallMaker(getContext()); }
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The caregiver's name and phone are read when the animation ends. This button is
                // invisible while activeCaregiver is null.
                callMaker.callCaregiver(activeCaregiver.name, activeCaregiver.phone);
            }
        });
        animController.startAnimation(caregiverPhone, clickAnim);
    }

    @OnClick(R.id.needsCaregiverButton)
    void caregiverButtonClick() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Passes the current caregiver, which may be null, together with the listener that
                // receives the new choice.
                fragmentController.loadCaregiversFragment(activeCaregiver, caregiverChangeListener);
            }
        });
        animController.startAnimation(caregiverButton, clickAnim);
    }

    /**
     * These callbacks are empty; click actions run through AnimationEndListener instead.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.needs_title);
        fragmentController.loadToolbarDefaultFragment(title);
    }


    /**
     * Called by the caregivers screen with the caregiver the user chose.
     */
    public interface CaregiverChangeListener {
        void onCaregiverChange(ListItem newCaregiver);
    }

}
