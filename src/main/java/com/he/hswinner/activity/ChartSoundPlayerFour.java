/*
 * Plays the stored sound once when the SoundPool reports a load, at volume 2 on both channels,
 * priority 0, no loop and normal rate; the reported sample id and status are ignored.
 */
package com.he.hswinner.activity;

import android.media.SoundPool;

class ChartSoundPlayerFour implements SoundPool.OnLoadCompleteListener {

    private final int soundId;

    final ChartActivity activity;

    ChartSoundPlayerFour(ChartActivity activity, int soundId) {
        this.activity = activity;
        this.soundId = soundId;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i2) {
        soundPool.play(soundId, 2f, 2f, 0, 0, 1f);
    }
}
