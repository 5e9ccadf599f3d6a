/*
 * Callback with a single method, run when an animation has finished.
 */
package com.qualeno.kalker.Utils;

public interface AnimationEndListener {
    void onAnimationEnd();
}
