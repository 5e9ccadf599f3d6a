/*
 * Shows one patient's history as a vertical list. Each time the view is created, it requests that
 * patient's history from DatabaseAPI, binds the views, attaches the list adapter and sets the
 * toolbar title. The server's answer comes back through onServerResponse, which fills the adapter
 * and hides the loading spinner.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Adapters.HistoryListAdapter;
import com.qualeno.kalker.Data.PatientHistoryItem;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class HistoryFragment extends BaseFragment implements ServerResponseListener<ArrayList<PatientHistoryItem>> {
    /**
     * Set only through newInstance and not stored in a Bundle, so an instance built with the empty
     * constructor keeps 0.
     */
    private int patientId;

    @BindView(R.id.historyListRV)
    RecyclerView recyclerView;
    private HistoryListAdapter adapter;

    @BindView(R.id.historyLoadingPB)
    ProgressBar loadingPB;


    public HistoryFragment() {
        // Required empty public constructor
    }

    public static HistoryFragment newInstance(int patientId) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.patientId = patientId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // The request starts before binding, but onServerResponse needs adapter and loadingPB,
        // which only the next two lines set.
        DatabaseAPI.getInstance().getPatientHistory(patientId, this);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadToolbar();

        return rootView;
    }


    private void initRecyclerView() {
        // The adapter is kept across view recreations, so a list loaded earlier stays attached to
        // the new RecyclerView.
        if (adapter == null) {
            adapter = new HistoryListAdapter();
        }
        // Each new view gets its own layout manager, because the RecyclerView is new every time.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onServerResponse(ServerResponse<ArrayList<PatientHistoryItem>> response) {
        ArrayList<PatientHistoryItem> patientHistory = response.responseData;
        adapter.loadList(patientHistory);
        // The spinner is hidden whatever the list holds, including an empty list.
        loadingPB.setVisibility(View.GONE);
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.history_title);
        fragmentController.loadToolbarDefaultFragment(title);
    }
}
