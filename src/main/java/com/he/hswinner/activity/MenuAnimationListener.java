/*
 * Finishes the menu button turn that ChartHandler code 45 starts. When the first quarter turn
 * ends, it sets the chart_menu image and turns the button from -90 back to 0 degrees about its
 * centre over 200 ms.
 */
package com.he.hswinner.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.he.hswinner.R;

/**
 * 菜单动画监听器
 */
class MenuAnimationListener implements Animation.AnimationListener {
    final ChartHandler handler;

    MenuAnimationListener(ChartHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // The image is swapped before the return turn starts, so the turn shows the new image.
        handler.activity.menuButton.setImageResource(R.drawable.chart_menu);
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(-90.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(200L);
        animationSet.addAnimation(rotateAnimation);
        handler.activity.menuButton.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
