/*
 * Checks UnityApi's audio queries against Robolectric's audio shadows. Each test starts the
 * plug-in and a resumed LauncherActivity. It then drives headset state with
 * StartTest.plugHeadset's sticky broadcasts and reads back the built-in speaker and microphone
 * flags, the game callback, the music volume and the primary output properties. DeviceAudioSystem
 * replaces the AudioSystem shadow for the whole class, and its static fields are what the two
 * property getters return.
 */
package com.raldara.assessment.androidplugin;

import static com.raldara.assessment.androidplugin.StartTest.plugHeadset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioSystem;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTest.DeviceAudioSystem.class)
public class AudioTest {
    /** The device's primary output, which Robolectric leaves at 0. */
    @Implements(AudioSystem.class)
    public static class DeviceAudioSystem extends ShadowAudioSystem {
        /**
         * These fields are static because the shadowed methods are static; a test sets them before
         * it calls UnityApi.
         */
        static int sampleRate;
        static int frameCount;

        @Implementation
        protected static int getPrimaryOutputSamplingRate() {
            return sampleRate;
        }

        @Implementation
        protected static int getPrimaryOutputFrameCount() {
            return frameCount;
        }
    }

    private ActivityController<LauncherActivity> launcher;

    @Before
    public void start() {
        launcher = PluginHost.start();
    }

    @Test
    public void headsetPlugEventsSwitchOffBuiltInDevicesWhileResumed() {
        plugHeadset(0);
        plugHeadset(1);
        assertFalse(UnityApi.isUsingBuiltInSpeakers());
        assertFalse(UnityApi.isUsingBuiltInMicrophone());

        plugHeadset(0);
        assertTrue(UnityApi.isUsingBuiltInSpeakers());
        assertTrue(UnityApi.isUsingBuiltInMicrophone());

        // After pause, a plug event leaves both flags at their last value, true here.
        launcher.pause();
        plugHeadset(1);
        assertTrue(UnityApi.isUsingBuiltInSpeakers());
        assertTrue(UnityApi.isUsingBuiltInMicrophone());
    }

    @Test
    public void aHeadsetLeftPluggedInCountsOnceAcrossResumes() {
        plugHeadset(1);
        // Each resume registers again while the sticky plug intent is still in place. One unplug
        // must still bring both flags back to built-in, so repeated resumes must not add up.
        launcher.pause().resume();
        launcher.pause().resume();
        plugHeadset(0);
        assertTrue(UnityApi.isUsingBuiltInSpeakers());
        assertTrue(UnityApi.isUsingBuiltInMicrophone());
    }

    @Test
    public void deviceChangesAreSentToTheGameOnlyWithBothNames() {
        // An empty method name counts as unset, so the plug below sends nothing to the game.
        UnityApi.setIODeviceChangeCallback("GameManager", "");
        plugHeadset(1);
        assertEquals(Collections.emptyList(), PluginHost.sentToGame());

        UnityApi.setIODeviceChangeCallback("GameManager", "OnIODeviceChanged");
        plugHeadset(0);
        plugHeadset(1);
        // A device change sends the literal text "empty", so two plug events give two identical
        // messages.
        String message = "UnitySendMessage(GameManager, OnIODeviceChanged, empty)";
        assertEquals(Arrays.asList(message, message), PluginHost.sentToGame());
    }

    @Test
    public void volumeLevelIsTheMusicStreamPositionBetweenMinAndMax() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMinVolume(1);
        shadowOf(audio).setStreamMaxVolume(15);
        // The level is the step above the minimum over the min-to-max range: (8 - 1) / (15 - 1) =
        // 0.5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        assertEquals(0.5f, UnityApi.getVolumeLevel(), 1e-6f);
    }

    @Test
    public void audioPropertiesComeFromTheDeviceOrAreZero() {
        DeviceAudioSystem.sampleRate = 48000;
        DeviceAudioSystem.frameCount = 256;
        assertEquals(48000, UnityApi.getDefaultSampleRate());
        assertEquals(256, UnityApi.getDefaultBufferSize());

        // When the device reports 0, the API returns 0 as well. It does not use the 44100 and 1024
        // it gives before InitProvider has run.
        DeviceAudioSystem.sampleRate = 0;
        DeviceAudioSystem.frameCount = 0;
        assertEquals(0, UnityApi.getDefaultSampleRate());
        assertEquals(0, UnityApi.getDefaultBufferSize());
    }
}
