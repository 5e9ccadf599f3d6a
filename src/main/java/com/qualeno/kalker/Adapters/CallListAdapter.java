/*
 * Shows caregiver calls in a RecyclerView and lets the user answer one. loadList replaces the list
 * and updateList puts newer calls at the front, so index 0 holds the newest call and getLastCallId
 * reads its id. Each bound row carries its call as the view tag. A click plays the click animation
 * and, when the animation ends, opens a RespondDialog with this adapter as listener. The dialog's
 * onCallResponse then removes that call from both the list and the screen.
 */
package com.qualeno.kalker.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Data.CaregiverCallItem;
import com.qualeno.kalker.Data.Need;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Dialogs.RespondDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.Time.DateDifferenceParser;
import com.qualeno.kalker.Utils.UIUtils;

import java.util.ArrayList;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> implements View.OnClickListener, RespondDialog.CallResponseListener {

    private Context context;
    /**
     * Null until the first loadList or updateList call, and getItemCount reports 0 until then.
     */
    private ArrayList<CaregiverCallItem> calls;
    private Animation clickAnim;
    private AnimationController animController = new AnimationController();

    /**
     * ContextProvider must already hold a context here, because the click animation is loaded from
     * it.
     */
    public CallListAdapter() {
        context = ContextProvider.getInstance().getContext();
        clickAnim = AnimationUtils.loadAnimation(context, R.anim.click);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CaregiverCallItem call = calls.get(position);
        // The icon and name come from the need factory, looked up by the call's need id, not from
        // the call itself.
        Need need = Need.Factory.get(call.needId);

        UIUtils.loadPersonAvatar(holder.avatarIV, call.avatar, Person.Type.Patient);
        UIUtils.loadDrawable(holder.iconIV, need.icon);
        holder.nameTV.setText(call.name);
        holder.textTV.setText(need.name);
        holder.timeTV.setText(DateDifferenceParser.parse(call.date));

        // The call is kept as the row's tag so that onClick can tell which call a recycled row
        // stands for.
        holder.rootView.setTag(call);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return calls == null
                ? 0
                : calls.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void loadList(ArrayList<CaregiverCallItem> calls) {
        if (this.calls != null) {
            this.calls.clear();
        }
        this.calls = calls;
        notifyDataSetChanged();
    }

    /**
     * Inserts newCalls at the front in their given order. For example, with 3 old calls and 2 new
     * ones, the new calls take indexes 0 and 1. With no list yet, newCalls itself becomes the
     * list.
     */
    public void updateList(ArrayList<CaregiverCallItem> newCalls) {
        if (calls != null) {
            calls.addAll(0, newCalls);
        } else {
            calls = newCalls;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id at index 0, which the front-insert order makes the newest call, or 0 when the
     * list is null or empty.
     */
    public int getLastCallId() {
        return calls != null && !calls.isEmpty()
                ? calls.get(0).id
                : 0;
    }

    @Override
    public void onClick(View view) {
        // Reads back the call that onBindViewHolder stored as the tag.
        final CaregiverCallItem callData = (CaregiverCallItem) view.getTag();

        // The listener is set before the animation starts, so the dialog opens only once the click
        // animation has finished.
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (callData != null) {
                    RespondDialog.newInstance(callData, CallListAdapter.this).show();
                }
            }
        });

        animController.startAnimation(view, clickAnim);
    }

    @Override
    public void onCallResponse(CaregiverCallItem call) {
        // indexOf finds the answered call through the item's equals.
        int indexToRemove = calls.indexOf(call);

        calls.remove(indexToRemove);

        notifyItemRemoved(indexToRemove);
        // Rebinds the rows from the removed index onward so their positions match the shortened
        // list.
        notifyItemRangeChanged(indexToRemove, calls.size());
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.callListItemAvatarIV) ImageView avatarIV;
        @BindView(R.id.callListItemIconIV) ImageView iconIV;
        @BindView(R.id.callListItemNameTV) TextView nameTV;
        @BindView(R.id.callListItemTextTV) TextView textTV;
        @BindView(R.id.callListItemTimeTV) TextView timeTV;
        /**
         * The whole row, used as the click target and as the holder of the call tag.
         */
        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
