/*
 * Shows a fixed grid of Need.NEED_COUNT needs, taking each one from Need.Factory by its position.
 * A click plays the click animation. When the animation ends, the adapter shows a NeedDialog for
 * the tapped need, or a message with no cancel button if no caregiver is active. activeCaregiver
 * is set only in the constructor and never changed in this class.
 */
package com.qualeno.kalker.Adapters;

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

import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.Need;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.NeedDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ContextProvider;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.UIUtils;

public class NeedGridAdapter extends RecyclerView.Adapter<NeedGridAdapter.ViewHolder> implements View.OnClickListener {

    private ListItem activeCaregiver;
    private Animation clickAnim;
    private AnimationController animController = new AnimationController();

    public NeedGridAdapter(ListItem activeCaregiver) {
        this.activeCaregiver = activeCaregiver;
        // The click animation is loaded once from the context held by ContextProvider, so that
        // provider must be set first.
        clickAnim = AnimationUtils.loadAnimation(ContextProvider.getInstance().getContext(), R.anim.click);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the provider's.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_need_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // need ids start at 1
        Need need = Need.Factory.get(position + 1);

        UIUtils.loadDrawable(holder.iconIV, need.icon);
        holder.titleTV.setText(need.name);

        holder.rootView.setTag(need);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The grid size is constant and does not depend on any data list.
        return Need.NEED_COUNT;
    }

    @Override
    public void onClick(final View view) {
        // The listener is set before the animation starts, so the dialog waits until the click
        // animation has ended.
        animController.setListener(new AnimationEndListener() {
              @Override
              public void onAnimationEnd() {
                  // Show the need dialog only if a caregiver is active
                  if (activeCaregiver == null) {
                      showMissingCaregiverMessage();
                  } else {
                      // The need is read from the tag only when the animation ends, not at the
                      // moment of the click.
                      Need need = (Need) view.getTag();

                      NeedDialog.newInstance(need).show();
                  }
              }
          });

        animController.startAnimation(view, clickAnim);
    }



    /**
     * Shows a message saying that a caregiver is missing, with only an OK button.
     */
    private void showMissingCaregiverMessage() {
        new MessageDialog.Builder()
                .setMessage(ResourceProvider.getInstance().getString(R.string.need_grid_missing_caregiver_message))
                .showCancelButton(false)
                .build()
                .show();
    }

    /**
     * Opens a NeedDialog and then a message showing the need's name with a send button and a
     * cancel button. The call for need.id goes to DatabaseAPI only when the send button is
     * clicked.
     */
    private void sendCall(final Need need) {
        View.OnClickListener sendCallListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseAPI.getInstance().sendCall(need.id);
            }
        };

        NeedDialog.newInstance(need).show();

        String okButtonText = ResourceProvider.getInstance().getString(R.string.need_grid_send);

        new MessageDialog.Builder()
                .setMessage(need.name)
                .setOkButtonText(okButtonText)
                .setOkClickListener(sendCallListener)
                .showCancelButton(true)
                .build()
                .show();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.needGridItemIconIV) ImageView iconIV;
        @BindView(R.id.needGridItemTitleTV) TextView titleTV;
        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
