package com.he.hswinner.activity;

class InitialDataThread extends Thread
{

    final HomeActivity homeActivity;

    InitialDataThread(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    /**
     * Saves lists 0 and 2 to quoteCache off the UI thread; list 1 is not saved.
     */
    public void run()
    {
        homeActivity.quoteCache.saveList(homeActivity.dataManager.getList(0));
        homeActivity.quoteCache.saveList(homeActivity.dataManager.getList(2));
    }
}
