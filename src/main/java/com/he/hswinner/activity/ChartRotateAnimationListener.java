/*
 * When the animation it listens to ends, sets the chart screen's menu button to the back drawable
 * and rotates it from -90 to 0 degrees about its own center over 200 ms, so the new icon appears
 * to finish the turn. Start and repeat events do nothing.
 */
package com.he.hswinner.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.he.hswinner.R;

class ChartRotateAnimationListener implements Animation.AnimationListener {

    final ChartActivity activity;

    ChartRotateAnimationListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuButton.setImageResource(R.drawable.back);
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(-90, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        animationSet.addAnimation(rotateAnimation);
        activity.menuButton.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
