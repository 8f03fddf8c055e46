/*
 * Scan feedback: a short beep only when the ringer is in normal mode, plus a 200 ms vibration
 * whenever a vibrator exists; the tone generator is made on first use and kept until close.
 */
package com.daldera.hotwallet;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时响一声并震动（静音模式下只震动）。
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized with close so the generator cannot be released while a tone is starting.
     */
    public synchronized void playBeepAndVibrate() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Volume 80 on ToneGenerator's 0–100 scale; if creation throws, the catch
                    // leaves vibration only.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
                // 没有音频设备时只震动
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulled so a later beep builds a fresh generator.
            toneGenerator = null;
        }
    }
}
