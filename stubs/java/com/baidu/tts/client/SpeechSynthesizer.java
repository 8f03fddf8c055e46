package com.baidu.tts.client;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizer (speech synthesis through Baidu's servers and native
 * engine, not served on Maven Central). There is no voice here: speak(text) runs one silent
 * utterance and tells the listener each stage of it, from onSynthesizeStart to onSpeechFinish,
 * so that screens waiting for the speech to end go on.
 */
public class SpeechSynthesizer {
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "high_speed_network";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<String, String>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TtsMode mode;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Both keys are dropped, and so is the app id below. The real synthesizer uses them to sign in
     * to Baidu's speech service before it can speak online.
     */
    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAppId(String appId) {
    }

    public void initTts(TtsMode mode) {
        this.mode = mode;
    }

    /**
     * Every stage reaches the listener at once, on the caller's thread and before speak returns,
     * with no audio. The real synthesizer reports the stages later, as the sound is made and
     * played.
     */
    public void speak(String text) {
        SpeechSynthesizerListener l = listener;
        if (l == null || mode == null) {
            return;
        }
        String id = String.valueOf(utterances++);
        int length = text == null ? 0 : text.length();
        l.onSynthesizeStart(id);
        l.onSynthesizeDataArrived(id, new byte[0], length);
        l.onSynthesizeFinish(id);
        l.onSpeechStart(id);
        l.onSpeechProgressChanged(id, length);
        l.onSpeechFinish(id);
    }

    public void release() {
        listener = null;
        context = null;
        mode = null;
    }
}
