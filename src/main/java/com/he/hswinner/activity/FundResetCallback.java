/*
 * Handles the fund-reset reply. On success it hands FundResetRunnable to the UI thread to update
 * the balance and views. On failure it does nothing, and code and data are never read.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class FundResetCallback implements ResponseCallback{
    final HomeActivity homeActivity;

    FundResetCallback(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    @Override
    public void onResponse(final boolean isSuccess, final float code, final byte[] data)
    {
        if(isSuccess)
        {
            //处理成功的业务逻辑
            homeActivity.runOnUiThread(new FundResetRunnable(this));
        }
    }
}
