/*
 * Static entry points that Unity calls; each forwards to one unit held by the InitProvider
 * instance. The first eight methods fall back when the provider has not set its instance. They
 * return true, 0, 44100 Hz, 1024 frames or state 1, or they do nothing. The remaining methods
 * reach the instance directly, so the provider must already have been created.
 */
package com.raldara.assessment.androidplugin;

public final class UnityApi {
    /**
     * When nothing is tracked, the built-in devices are assumed to be in use.
     */
    public static boolean isUsingBuiltInSpeakers(){
        if(InitProvider.getInstance() == null)
            return true;
        return InitProvider.getInstance().melodiQAudioManager.isUsingBuiltInSpeakers();
    }

    public static boolean isUsingBuiltInMicrophone(){
        if(InitProvider.getInstance() == null)
            return true;
        return InitProvider.getInstance().melodiQAudioManager.isUsingBuiltInMicrophone();
    }

    public static float getVolumeLevel(){
        if(InitProvider.getInstance() == null)
            return 0;
        return InitProvider.getInstance().melodiQAudioManager.getVolumeLevel();
    }

    public static int getDefaultSampleRate(){
        if(InitProvider.getInstance() == null)
            return 44100;
        return InitProvider.getInstance().melodiQAudioManager.getDefaultSampleRate();
    }

    public static int getDefaultBufferSize(){
        if(InitProvider.getInstance() == null)
            return 1024;
        return InitProvider.getInstance().melodiQAudioManager.getDefaultBufferSize();
    }

    /**
     * The fallback 1 matches the not-yet-asked code of getMicPermissionState.
     */
    public static int getMicPermissionState(){
        if(InitProvider.getInstance() == null)
            return 1;
        return InitProvider.getInstance().melodiQPermissionHelper.getMicPermissionState();
    }

    public static void requestMicPermission(){
        if(InitProvider.getInstance() == null)
            return;
        InitProvider.getInstance().melodiQPermissionHelper.requestMicPermission();
    }

    public static void showAppSettingsPage(){
        if(InitProvider.getInstance() == null)
            return;
        InitProvider.getInstance().melodiQPermissionHelper.showAppSettingsPage();
    }

    public static long getInstallDate(String packageName){
        return InitProvider.getInstance().melodiQUtilsProvider.getInstallDate(packageName);
    }

    public static void retrievegoogleUserId(String gameObjectName, String callbackMethodName){
        InitProvider.getInstance().melodiQUtilsProvider.retrievegoogleUserId(gameObjectName, callbackMethodName);
    }

    public static void setIODeviceChangeCallback(String gameObjectName, String methodName){
        InitProvider.getInstance().melodiQAudioManager.setIODeviceChangeCallback(gameObjectName, methodName);
    }

    // param hourOfDay from 0 to 23
    public static void ScheduleReminderNotification(int hourOfDay
            , int minute
            , String title
            , String text){
        // Schedules the reminder for the next occurrence of that local time, today or tomorrow,
        // and replaces any reminder already scheduled.
        InitProvider.getInstance().melodiQNotificationsManager.scheduleReminderNotification(
                hourOfDay, minute, title, text);
    }

    /**
     * Removes a posted reminder notification only.
     */
    public static void CancelReminderNotification(){
        InitProvider.getInstance().melodiQNotificationsManager.cancelReminderNotification();
    }
}
