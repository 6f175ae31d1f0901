/*
 * Callback base for voice tasks, where the start and error hooks default to no-ops and only
 * completion must be implemented.
 */
package com.galnolix.app.jqsoftapp.utils.voicemanager;

/**
 * @ClassName: VoiceListener
 */

public abstract class VoiceListener {
       public  void onStart(VoiceTask task){}
       public  void onError(VoiceTask task, VoiceError error){}
       public abstract void onCompleted(VoiceTask task);
}
