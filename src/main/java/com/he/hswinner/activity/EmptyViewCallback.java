/*
 * Implements ViewListener with empty onStart, onChange and onStop, so drag events trigger nothing;
 * the HomeActivity it holds is never read.
 */
package com.he.hswinner.activity;

import com.he.hswinner.view.ui.ViewListener;

class EmptyViewCallback implements ViewListener{
    final HomeActivity homeActivity;

    EmptyViewCallback(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onChange(float ratio)
    {
    }

    @Override
    public void onStop()
    {
    }
}
