/*
 * Tracks wired headset plug events so Unity can ask whether the built-in speakers and microphone
 * are in use, and reads music volume, output sample rate and buffer size from AudioManager. A
 * receiver for headset plug broadcasts is registered on the application context when the tracked
 * activity resumes and is removed when it pauses. Each broadcast updates the headset and
 * microphone counts and, if a callback target was set, sends a Unity message. The counts keep
 * their last values while paused.
 */
package com.raldara.assessment.androidplugin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MelodiQAudioManager extends BaseLifecycleUnit {
    private AudioManager audioManager;

    private String ioCallbackGameObjectName;
    private String ioCallbackMethodName;
    private IntentFilter filter;

    /**
     * Counts of plugged headsets and of those with a microphone; they never go below zero, and a
     * sticky broadcast resets them.
     */
    private int micCount = 0;
    private int headsetCount = 0;

    public MelodiQAudioManager(Application application) {
        super(application);

        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
    }

    /**
     * True when no headset is counted, which includes the time before the first broadcast arrives.
     */
    public boolean isUsingBuiltInSpeakers(){
        boolean result = (headsetCount <= 0);
        Log.i("UnityApi","isUsingBuiltInSpeakers: "+ result);
        return result;
    }

    /**
     * Maps the current music volume onto 0 to 1 across the stream's range. For example, min 0, max
     * 15 and current 6 give 0.4. Below API 28 the minimum is taken as 0.
     */
    public float getVolumeLevel(){
        float curvol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxvol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float minvol = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
        float result = (curvol - minvol) / (maxvol - minvol);
        Log.i("UnityApi","getVolumeLevel: "+ result);
        return result;
    }

    /**
     * Output sample rate as the platform reports it, parsed from a string. It is 0 when the
     * property is missing or the API level is below 17.
     */
    public int getDefaultSampleRate() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            result = Integer.parseInt(sampleRate == null ? "0" : sampleRate);
        }
        return result;
    }

    /**
     * Frames per output buffer, parsed the same way and with the same 0 fallback.
     */
    public int getDefaultBufferSize() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String bufferSize = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            result = Integer.parseInt(bufferSize == null ? "0" : bufferSize);
        }
        return result;
    }

    public boolean isUsingBuiltInMicrophone(){
        boolean result = (micCount <= 0);
        Log.i("UnityApi","isUsingBuiltInMicrophone: "+ result);
        return result;
    }

    /**
     * Target of the change notice; if either part is null or empty, no message is sent.
     */
    public void setIODeviceChangeCallback(String gameObjectName, String methodName) {
        ioCallbackGameObjectName = gameObjectName;
        ioCallbackMethodName = methodName;
    }

    /**
     * The headset plug broadcast is sticky, so registering delivers the current state at once.
     * Runs from onResumed and pairs with the unregister in onPaused.
     */
    private void startListening() {
        Log.i("UnityApi","startListening");
        topActivity.getApplicationContext().registerReceiver(mReceiver, filter);
    }

    private void stopListening() {
        Log.i("UnityApi","stopListening");
        topActivity.getApplicationContext().unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state of 1 means plugged and any other value counts as an unplug; a microphone
                // value of 1 means the headset has one.
                int headSetState = intent.getIntExtra("state", 0);
                int hasMicrophone = intent.getIntExtra("microphone", 0);
                String name = intent.getStringExtra("name");
                // Each registration redelivers the sticky broadcast, which is the current state:
                // it replaces the counts rather than adding to them.
                if(isInitialStickyBroadcast()){
                    headsetCount = 0;
                    micCount = 0;
                }
                // For example, a sticky plug with a microphone gives counts of 1 and 1. A later
                // unplug with a microphone drops both to 0, and a second unplug keeps them at 0.
                if(headSetState == 1){
                    Log.i("UnityApi",name + " added headSetState="+headSetState +" hasMicrophone=" + hasMicrophone);
                    headsetCount++;
                    if(hasMicrophone==1)
                        micCount++;
                }else{
                    Log.i("UnityApi",name + " removed headSetState="+headSetState +" hasMicrophone=" + hasMicrophone);
                    headsetCount = Math.max(0,headsetCount-1);
                    if(hasMicrophone==1)
                        micCount=Math.max(0,micCount-1);
                }

                Log.i("UnityApi"," micCount=" + micCount + " headsetCount=" + headsetCount);

                // The message carries no state; Unity learns the new state by calling the isUsing
                // methods back.
                if(!(TextUtils.isEmpty(ioCallbackGameObjectName) || TextUtils.isEmpty(ioCallbackMethodName))) {
                    // Notify Unity that the headphones state changed
                    UnityPlayer.UnitySendMessage(ioCallbackGameObjectName, ioCallbackMethodName, "empty");
                }
            }
        }
    };

    /**
     * Listening runs only while resumed. Broadcasts sent during a pause are missed, but the sticky
     * redelivery on the next resume resets the counts to the current state.
     */
    @Override
    void onResumed(){
        startListening();
    }

    @Override
    void onPaused(){
        stopListening();
    }

    @Override
    void onCreated() {

    }

    @Override
    void onStarted() {

    }

    @Override
    void onStopped() {

    }

    @Override
    void onDestroyed() {

    }
}
