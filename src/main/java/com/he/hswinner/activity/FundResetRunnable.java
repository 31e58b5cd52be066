package com.he.hswinner.activity;

import com.he.hswinner.until.ToastUtil;

class FundResetRunnable implements Runnable{
    final FundResetCallback callback;

    FundResetRunnable(FundResetCallback _pti)
    {
        callback =_pti;
    }

    /**
     * The stored fund and the displayed balance are both set to 500000.00; keep the two values in
     * step.
     */
    public void run()
    {
        callback.homeActivity.app.setBalance(500000.00);
        // The request sent the reset count minus one; keep it so the next reset sends one less.
        callback.homeActivity.app.getMarketData().setStepSize(callback.homeActivity.app.getMarketData().getStepSize() - 1);
        callback.homeActivity.balanceText.setText("500000.00");
        ToastUtil.showShort(callback.homeActivity, "重置资金成功");
    }
}
