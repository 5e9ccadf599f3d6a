package com.qualeno.kalker.Utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Plays a view animation and runs the current AnimationEndListener when it ends. The listener is
 * read at the end, so the last one set wins; a null listener runs nothing.
 */
public class AnimationController implements Animation.AnimationListener {

    private AnimationEndListener listener;

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void startAnimation(View view, Animation animation) {
        animation.setAnimationListener(this);
        view.startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
