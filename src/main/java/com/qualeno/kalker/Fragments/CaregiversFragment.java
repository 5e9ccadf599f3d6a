/*
 * Lists caregivers fetched with DatabaseAPI.getCaregiversList. The active caregiver and change
 * listener given to newInstance are handed to the adapter when it is created. Each onCreateView
 * sends a new request. onServerResponse loads the result into the adapter or shows the empty text,
 * then hides the spinner, but only while the fragment is visible.
 */
package com.qualeno.kalker.Fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Adapters.CaregiverListAdapter;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.UIUtils;

import java.util.ArrayList;

/**
 * Fragment to show a list of caregivers.
 */
public class CaregiversFragment extends BaseFragment
    implements ServerResponseListener<ArrayList<ListItem>> {

  @BindView(R.id.caregiversListRV)
  RecyclerView recyclerView;

  @BindView(R.id.caregiversLoadingPB)
  ProgressBar loadingPB;

  @BindView(R.id.caregiversEmptyTV)
  TextView emptyTV;

  /**
   * Both fields are used only once, when the adapter is first built; later changes to them do not
   * reach an existing adapter.
   */
  private ListItem activeCaregiver;
  private NeedsFragment.CaregiverChangeListener caregiverChangeListener;

  private CaregiverListAdapter adapter;

  public static CaregiversFragment newInstance(ListItem activeCaregiver,
      NeedsFragment.CaregiverChangeListener caregiverChangeListener) {

    CaregiversFragment fragment = new CaregiversFragment();
    fragment.activeCaregiver = activeCaregiver;
    fragment.caregiverChangeListener = caregiverChangeListener;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_caregivers, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    // The adapter is created once and kept with its items; each new view asks for the list again,
    // and the answer hides this view's spinner.
    if (adapter == null) {
      adapter = new CaregiverListAdapter(activeCaregiver, caregiverChangeListener);
    }
    DatabaseAPI.getInstance().getCaregiversList(this);

    RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(recyclerLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);

    // Tints the spinner by multiplying it with the dark grey colour resource.
    loadingPB.getIndeterminateDrawable().setColorFilter(UIUtils.getColor(getContext(), R.color.colorGreyDark),
            PorterDuff.Mode.MULTIPLY);

    loadToolbar();

    return rootView;
  }

  @Override
  public void onServerResponse(ServerResponse<ArrayList<ListItem>> response) {
    // A response that arrives while the fragment is not visible is dropped, and the spinner is not
    // touched.
    if (isVisible()) {
      ArrayList<ListItem> caregivers = response.responseData;

      // For null or empty data the adapter keeps its earlier items and the empty text is shown
      // over them.
      if (caregivers == null || caregivers.isEmpty()) {
        emptyTV.setVisibility(View.VISIBLE);
      } else {
        adapter.loadList(caregivers);
        emptyTV.setVisibility(View.GONE);
      }

      loadingPB.setVisibility(View.GONE);
    }
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.caregivers_title);
    fragmentController.loadToolbarDefaultFragment(title);
  }
}
