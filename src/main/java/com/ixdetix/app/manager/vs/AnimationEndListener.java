/*
 * Adapts Animation.AnimationListener so that a subclass only has to supply onAnimationEnd, because
 * the repeat and start callbacks here do nothing.
 */
package com.ixdetix.app.manager.vs;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {
    public void onAnimationRepeat(Animation ani) {
    }

    public void onAnimationStart(Animation ani) {
    }
}
