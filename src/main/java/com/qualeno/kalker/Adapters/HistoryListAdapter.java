/*
 * Shows a patient's history entries in a RecyclerView, each as a need icon, a date and the need
 * name. loadList swaps in a new list and redraws it. Rows have no click handling, though each
 * keeps its item as the tag on its root view.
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

import com.qualeno.kalker.Data.Need;
import com.qualeno.kalker.Data.PatientHistoryItem;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.UIUtils;

import java.util.ArrayList;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until loadList runs, and the item count is 0 until then.
     */
    private ArrayList<PatientHistoryItem> items;

    public HistoryListAdapter() {
        context = ContextProvider.getInstance().getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_history_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PatientHistoryItem item = items.get(position);
        // The icon and label come from the need factory, looked up by the item's need id.
        Need need = Need.Factory.get(item.needId);

        UIUtils.loadDrawable(holder.needIconIV, need.icon);
        // The date string is shown exactly as stored on the item, with no formatting applied.
        holder.dateTV.setText(item.date);
        holder.textTV.setText(need.name);

        holder.rootView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items == null
                ? 0
                : items.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void loadList(ArrayList<PatientHistoryItem> items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.historyListItemNeedIconIV) ImageView needIconIV;
        @BindView(R.id.historyListItemDateTV) TextView dateTV;
        @BindView(R.id.historyListItemTextTV) TextView textTV;

        /**
         * The whole row, which holds the item tag.
         */
        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
