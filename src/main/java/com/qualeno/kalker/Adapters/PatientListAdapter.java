/*
 * Shows the caregiver's patients in a RecyclerView and reacts to taps and connection changes.
 * loadList swaps in a list of ListItem rows, and onBindViewHolder fills each row and tags it with
 * its item. A tap reads that tag and requests the patient's full profile with this adapter as
 * listener. The reply opens the profile fragment, passing this adapter as its PatientListener.
 * disconnectPatient and onPatientConnected edit or reload the list and set
 * CallsFragment.getNewList.
 */
package com.qualeno.kalker.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.FragmentController;
import com.qualeno.kalker.Utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.ViewHolder>
        implements ServerResponseListener<Person>, PatientListener, View.OnClickListener {

    private ArrayList<ListItem> patients;
    private Context context;

    public PatientListAdapter() {
        // The context comes from a shared provider rather than the parent view, and every row is
        // inflated with it.
        context = ContextProvider.getInstance().getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_patient_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem patient = patients.get(position);
        UIUtils.loadPersonAvatar(holder.avatarIV, patient.avatar, Person.Type.Patient);
        holder.nameTV.setText(patient.name);

        // The tag carries the row's ListItem, so the single onClick shared by all rows can tell
        // which patient was tapped.
        holder.itemView.setTag(patient);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Before the first loadList the list is null, so the adapter reports zero rows instead of
        // throwing.
        return patients == null ? 0 : patients.size();
    }

    public void loadList(ArrayList<ListItem> patients) {
        if (this.patients != null)
            this.patients.clear();
        this.patients = patients;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        ListItem patient = (ListItem) v.getTag();
        // The profile reply comes back to this adapter's onServerResponse.
        DatabaseAPI.getInstance().getPatientProfile(patient.id, this);
    }

    @Override
    public void disconnectPatient(int id) {
        // Only the first item with a matching id is removed. The loop breaks right after removing
        // through the list rather than the iterator. Calling next() again after that removal would
        // throw ConcurrentModificationException.
        Iterator<ListItem> iterator = patients.iterator();
        while (iterator.hasNext()) {
            ListItem pat = iterator.next();
            if (pat.id == id) {
                patients.remove(pat);
                break;
            }
        }
        // Redraws all rows even when no id matched.
        notifyDataSetChanged();
        CallsFragment.getNewList = true;
    }

    @Override
    public void onPatientConnected() {
        ServerResponseListener<ArrayList<ListItem>> serverResponseListener = new ServerResponseListener<ArrayList<ListItem>>() {
            @Override
            public void onServerResponse(ServerResponse<ArrayList<ListItem>> serverResponse) {
                // The fetched list replaces the current one through loadList, which redraws all
                // rows.
                PatientListAdapter.this.loadList(serverResponse.responseData);
            }
        };
        // Reload the whole list so the newly connected patient shows up
        DatabaseAPI.getInstance().getPatientsList(serverResponseListener);
        // The flag is raised as soon as the request is sent, before the new list arrives.
        CallsFragment.getNewList = true;
    }

    @Override
    public void onServerResponse(ServerResponse<Person> response) {
        // Opens the tapped patient's profile, handing over this adapter, which implements
        // PatientListener.
        FragmentController.getInstance().loadProfileFragment(response.responseData, this);
    }

    /**
     * Holds one row's views; ButterKnife fills avatarIV and nameTV from the row layout when the
     * holder is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        @BindView(R.id.patientListItemAvatarIV)
        ImageView avatarIV;

        @BindView(R.id.patientListItemNameTV)
        TextView nameTV;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


}
