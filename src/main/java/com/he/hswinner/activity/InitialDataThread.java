package com.he.hswinner.activity;

class InitialDataThread extends Thread
{

    final HomeActivity homeActivity;

    InitialDataThread(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    /**
     * Saves lists 0 and 2 to stockDao off the UI thread; list 1 is not saved.
     */
    public void run()
    {
        homeActivity.stockDao.saveQuotes(homeActivity.app.getListByIndex(0));
        homeActivity.stockDao.saveQuotes(homeActivity.app.getListByIndex(2));
    }
}
