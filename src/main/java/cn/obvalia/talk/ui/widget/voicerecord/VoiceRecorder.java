/*
 * Only stores the activity it is built with; it keeps no other state and has no methods.
 */
package cn.obvalia.talk.ui.widget.voicerecord;

import android.app.Activity;

/**
 * The voice recorder a web screen hands to its web view, tied to the screen's activity.
 */
public class VoiceRecorder {
    private final Activity activity;

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }
}
