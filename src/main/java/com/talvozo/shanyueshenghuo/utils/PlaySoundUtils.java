/*
 * Plays a sound resource as a Ringtone, building the Ringtone once and reusing it across calls.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class PlaySoundUtils {
    static Ringtone mRingtone;

    /**
     * The first call's resId fixes the sound, and later calls play that sound whatever resId they
     * pass. A call made while it is still playing does nothing, so playback isn't restarted.
     */
    public static synchronized void playSound(final Context context, final int resId){
        if (mRingtone == null) {
            LogUtils.show("----------初始化铃声----------");
            Uri uri = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + resId);
            mRingtone = RingtoneManager.getRingtone(
                    context.getApplicationContext(), uri);
        }
        if (!mRingtone.isPlaying()) {
            LogUtils.show("--------------播放铃声---------------" +  mRingtone.isPlaying());
            mRingtone.play();
        }
    }
}
