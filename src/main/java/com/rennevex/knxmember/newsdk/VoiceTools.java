/*
 * Wraps one Android TextToSpeech engine. initSpeech creates it, and once the engine reports back
 * it sets a Chinese locale with normal pitch and rate. speakText queues text behind anything
 * already playing, and stop, isSpeaking and shutdown act on the engine when one exists. Call
 * initSpeech first: before it, or after shutdown, the other methods do nothing and isSpeaking
 * returns false.
 */
package com.rennevex.knxmember.newsdk;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class VoiceTools {

    private static VoiceTools voiceTools;

    private Context mContext;


    public VoiceTools(Context mContext) {
        this.mContext = mContext;
    }

    private TextToSpeech textToSpeech;

    public void initSpeech(){
        // Language, pitch and rate are set in onInit, which the engine calls later, and they are
        // applied whatever status it reports.
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (textToSpeech!=null){
                    textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.setPitch(1.0f);
                    textToSpeech.setSpeechRate(1.0f);
                }
            }
        });
    }

    public void speakText(String content){
            //仅在 API 21 及以上播放
            if (textToSpeech != null ) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Log.e("textToSpeech-----------", "----------" + content);

                    // QUEUE_ADD appends the text rather than interrupting current speech; on API
                    // levels below 21 the text is not spoken at all.
                    textToSpeech.speak(content, TextToSpeech.QUEUE_ADD, null, "xxx");
                    textToSpeech.isSpeaking();


                }
            }
    }
    public void shutdown() {
        //关闭释放，
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the engine turns later calls into no-ops until initSpeech creates a new
            // one.
            textToSpeech = null;
        }
    }


    public boolean isSpeaking(){
        boolean speaking=false;
        if (textToSpeech!=null){
            speaking = textToSpeech.isSpeaking();
        }
        return speaking;
    }

    public void stop(){
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

}
