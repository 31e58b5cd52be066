package com.he.hswinner.activity;

import com.he.hswinner.socket.SocketManager;

/**
 * Sends request code 81 until initDone is set, blocking on its own thread monitor until
 * InitResponseCallback has answered.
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
            InitResponseCallback callback=new InitResponseCallback(this,current);
            if (SocketManager.getInstance().requestByCode(81,callback)) {
                synchronized (current)
                {
                    try {
                        // The reply can come before this wait starts, so the wait ends on its flag.
                        while (!callback.answered)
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
