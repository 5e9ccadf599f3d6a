/*
 * Holds a respond time that starts at 15 and moves in steps of 5, kept between 0 and 30. After
 * each step it tells one listener the new value.
 */
package com.qualeno.kalker.Utils;

public class RespondTimeController {

    public interface RespondTimeChangeListener {
        void onRespondTimeChange(int respondTime);
    }

    private int respondTime = 15;
    private RespondTimeChangeListener listener;

    private static final int MIN_TIME = 0;
    private static final int MAX_TIME = 30;
    private static final int TIME_INTERVAL = 5;


    public void incrementTime() {
        // Clamped after the step, so from 30 an increment gives 35 and then 30. The listener is
        // told even when the value did not change.
        respondTime += TIME_INTERVAL;
        respondTime = Math.min(respondTime, MAX_TIME);
        notifyListener();
    }

    public void decrementTime() {
        respondTime -= TIME_INTERVAL;
        respondTime = Math.max(respondTime, MIN_TIME);
        notifyListener();
    }

    public void notifyListener() {
        if (listener != null)
            listener.onRespondTimeChange(respondTime);
    }

    public void setRespondTimeChangeListener(RespondTimeChangeListener listener) {
        // Only one listener is kept; setting another replaces it, and null stops the notices.
        this.listener = listener;
    }
    public int getRespondTime() {
        return respondTime;
    }
}
