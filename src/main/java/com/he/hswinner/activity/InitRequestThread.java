package com.he.hswinner.activity;

import com.he.hswinner.socket.SocketManager;

/**
 * Sends request code 81 until initDone is set, blocking on its own thread monitor until
 * InitResponseCallback notifies it.
 */
class InitRequestThread  extends Thread{
    int retryCount=0;
     final HomeActivity homeActivity;

    InitRequestThread(HomeActivity _pti)
    {
        homeActivity=_pti;
    }

    @Override
    public void run()
    {
        while (!homeActivity.initDone)
        {
            Thread current=currentThread();

            // When the request cannot be sent no callback will come, so it retries after 1500 ms
            // instead of waiting.
            if (SocketManager.getInstance().requestByCode(81,new InitResponseCallback(this,current))) {
                synchronized (current)
                {
                    try {
                        current.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
