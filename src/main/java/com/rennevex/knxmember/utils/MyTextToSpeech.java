package com.rennevex.knxmember.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks one prompt in Chinese once the speech engine is ready. The ECG screen creates one per
 * prompt and calls onInit itself right away; the prompt is spoken once, by whichever onInit finds
 * the engine bound.
 */
public class MyTextToSpeech implements TextToSpeech.OnInitListener {

    private final TextToSpeech mSpeech;
    private final String mText;
    private boolean mSpoken;

    public MyTextToSpeech(Context context, String text) {
        mText = text;
        mSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && !mSpoken) {
            mSpeech.setLanguage(Locale.CHINA);
            mSpoken = mSpeech.speak(mText, TextToSpeech.QUEUE_ADD, null, "prompt") == TextToSpeech.SUCCESS;
        }
    }

    /**
     * Stops speaking and releases the engine.
     */
    public void stop() {
        mSpeech.stop();
        mSpeech.shutdown();
    }
}
