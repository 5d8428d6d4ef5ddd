/*
 * Builds a looping pulse in which the view grows to 120% about its center while fading to half
 * opacity, then reverses, repeating forever.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The pulsing animation of the recording popup.
 */
public class PopupAnimations {

    public static AnimationSet createPopupAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        // The duration is set on the AnimationSet, so it applies to both children: one
        // grow-and-fade pass takes 800 ms and the way back another 800 ms.
        set.setDuration(800);
        return set;
    }
}
