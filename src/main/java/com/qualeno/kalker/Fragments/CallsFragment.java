/*
 * Shows the caregiver's active calls in a RecyclerView. It fetches either the full list or only
 * the calls after the adapter's last call id. The static getNewList flag decides which:
 * newInstance sets it, the first onStart does a full load through manageCalls and clears it, and
 * later starts only fetch additions. Full-list responses replace the adapter's contents, update
 * responses append to them, and both listeners ignore any response that arrives while the fragment
 * is not visible.
 */
package com.qualeno.kalker.Fragments;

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

import com.qualeno.kalker.Adapters.CallListAdapter;
import com.qualeno.kalker.Data.CaregiverCallItem;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;

import java.util.ArrayList;

/**
 * Fragment to display active calls for the logged in caregiver.
 */
public class CallsFragment extends BaseFragment {

  /**
   * Static, so one value is shared by every instance; it is public so other code can force the
   * next start to do a full reload.
   */
  public static boolean getNewList = true;

  @BindView(R.id.callsListRV)
  RecyclerView recyclerView;

  @BindView(R.id.callsLoadingPB)
  ProgressBar loadingPB;

  @BindView(R.id.callsEmptyTV)
  TextView emptyTV;

  /**
   * Kept across view recreation: initRecyclerView builds it only once and attaches it to each new
   * RecyclerView.
   */
  private CallListAdapter adapter;

  private ServerResponseListener<ArrayList<CaregiverCallItem>> newListListener;
  private ServerResponseListener<ArrayList<CaregiverCallItem>> updateListener;

  public static CallsFragment newInstance() {

    CallsFragment fragment = new CallsFragment();

    getNewList = true;

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_calls, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    initRecyclerView();
    initResponseListeners();
    loadToolbar();

    // Hidden at creation. Only updateCalls shows the spinner; both listeners hide it again.
    loadingPB.setVisibility(View.GONE);

    return rootView;
  }

  /**
   * Method to update the calls list with new calls.
   */
  public void updateCalls() {
    // Uses bound views and the adapter, so it may be called only while the view exists.
    loadingPB.setVisibility(View.VISIBLE);

    // Only calls after getLastCallId() are requested, and they are passed to adapter.updateList.
    DatabaseAPI.getInstance().updateActiveCalls(adapter.getLastCallId(), updateListener);
  }

  /**
   * Example: after newInstance, the first onStart finds getNewList true and loads the full list.
   * The flag is then cleared, so the next onStart calls updateCalls instead.
   */
  private void manageCalls() {
    if (getNewList) {
      DatabaseAPI.getInstance().getActiveCalls(newListListener);
    } else {
      updateCalls();
    }

    getNewList = false;
  }

  private void initResponseListeners() {
    newListListener = new ServerResponseListener<ArrayList<CaregiverCallItem>>() {
      @Override
      public void onServerResponse(ServerResponse<ArrayList<CaregiverCallItem>> response) {
        if (isVisible()) {
          ArrayList<CaregiverCallItem> activeCalls = response.responseData;

          // When a full load returns null or nothing, only the empty text is shown; the adapter
          // keeps whatever items it already had.
          if (activeCalls == null || activeCalls.isEmpty()) {
            emptyTV.setVisibility(View.VISIBLE);
          } else {
            adapter.loadList(activeCalls);
            emptyTV.setVisibility(View.GONE);
          }

          loadingPB.setVisibility(View.GONE);
        }
      }
    };

    updateListener = new ServerResponseListener<ArrayList<CaregiverCallItem>>() {
      @Override
      public void onServerResponse(ServerResponse<ArrayList<CaregiverCallItem>> response) {
        if (isVisible()) {
          ArrayList<CaregiverCallItem> activeCalls = response.responseData;

          if (activeCalls == null || activeCalls.isEmpty()) {
            // Example: with 3 calls listed and an empty update, the list stays and the empty text
            // stays hidden.
            if (adapter.getItemCount() == 0) {
              emptyTV.setVisibility(View.VISIBLE);
            }
          } else {
            adapter.updateList(activeCalls);
            emptyTV.setVisibility(View.GONE);
          }

          loadingPB.setVisibility(View.GONE);
        }
      }
    };
  }

  private void initRecyclerView() {
    if (adapter == null) {
      adapter = new CallListAdapter();
    } else {
      // A reused adapter with no items shows the empty text at once on the new view.
      if (adapter.getItemCount() == 0) {
        emptyTV.setVisibility(View.VISIBLE);
      }
    }

    RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(recyclerLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.calls_title);
    fragmentController.loadToolbarCaregiverFragment(title);
  }

  @Override
  public void onStart() {
    super.onStart();

    manageCalls();
  }
}
