/*
 * Lists caregivers with an avatar and name, and marks the active one with a checked box and a grey
 * background. Each row carries its ListItem as its tag. A click sends the chosen id to DatabaseAPI
 * when it differs from the active one, makes it active and tells the CaregiverChangeListener. The
 * adapter does not redraw rows on a click, so the new active caregiver only shows in rows bound
 * afterwards.
 */
package com.qualeno.kalker.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.Fragments.NeedsFragment;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.UIUtils;

import java.util.ArrayList;

public class CaregiverListAdapter extends RecyclerView.Adapter<CaregiverListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<ListItem> caregivers;
    /**
     * Matched to rows by id, not by reference, and may be null when no caregiver is active.
     */
    private ListItem activeCaregiver;
    private CheckBox checkedBox = null;
    private View checkedView = null;
    /**
     * Both colours are resolved once in the constructor instead of on every bind.
     */
    private int greyColor;
    private int transparentColor;
    private NeedsFragment.CaregiverChangeListener caregiverChangeListener;

    public CaregiverListAdapter(ListItem activeCaregiver, NeedsFragment.CaregiverChangeListener caregiverChangeListener) {
        context = ContextProvider.getInstance().getContext();
        this.activeCaregiver = activeCaregiver;
        this.caregiverChangeListener = caregiverChangeListener;

        greyColor = UIUtils.getColor(context, R.color.colorGreyLight);
        transparentColor = UIUtils.getColor(context, R.color.colorTransparent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_caregiver_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem caregiver = caregivers.get(position);

        UIUtils.loadPersonAvatar(holder.avatarIV, caregiver.avatar, Person.Type.Caregiver);
        holder.nameTV.setText(caregiver.name);

        // The tag lets onClick recover which caregiver a row shows, even after the view has been
        // recycled.
        holder.layout.setTag(caregiver);
        holder.layout.setOnClickListener(this);

        // mark the active caregiver, and clear a recycled row that marked another one
        if(activeCaregiver != null && caregiver.id == activeCaregiver.id) {
            holder.checkCB.setChecked(true);
            checkedBox = holder.checkCB;

            holder.layout.setBackgroundColor(greyColor);
            checkedView = holder.layout;
        } else {
            holder.checkCB.setChecked(false);
            holder.layout.setBackgroundColor(transparentColor);
        }
    }

    @Override
    public int getItemCount() {
        return caregivers == null
                ? 0
                : caregivers.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void loadList(ArrayList<ListItem> caregivers) {
        if (this.caregivers != null) {
            this.caregivers.clear();
        }
        this.caregivers = caregivers;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // if same caregiver clicked, don't send to API
        ListItem selectedCaregiver = (ListItem) view.getTag();

        // A null active caregiver counts as a change, so the first pick is always sent.
        if (activeCaregiver == null || selectedCaregiver.id != activeCaregiver.id) {
            DatabaseAPI.getInstance().chooseActiveCaregiver(selectedCaregiver.id);
        }

        // The active caregiver is updated and the listener is called even when the click repeats
        // the current caregiver.
        activeCaregiver = selectedCaregiver;
        caregiverChangeListener.onCaregiverChange(activeCaregiver);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row container, which takes the click and the highlight colour.
         */
        @BindView(R.id.caregiverListItemLayout) View layout;
        @BindView(R.id.caregiverListItemAvatarIV) ImageView avatarIV;
        @BindView(R.id.caregiverListItemNameTV) TextView nameTV;
        @BindView(R.id.caregiverListItemCheckCB) CheckBox checkCB;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
