/*
 * Plays short raw-resource sounds on one shared SoundPool. A request is stored under the sample id
 * that load returns. The load-complete listener takes it out, plays the sample with the stored
 * loop count and reports the stream id to the callback. stop, pause and resume act on that stream
 * id.
 */
package lib.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * Short sounds from raw resources on one SoundPool. A sound plays once it has loaded; the stream id
 * it plays on is handed to the callback, and stop/pause/resume take that id.
 */
public class SoundPlayer {
    public interface Callback {
        void onPlayStarted(int streamId);
    }

    /**
     * Created on the first play and kept for the process. stop, pause and resume do nothing while
     * it is still null.
     */
    private static SoundPool pool;
    // sample id -> what to do once it has loaded
    private static final SparseArray<Object[]> pending = new SparseArray<>();

    public static void play(Context context, int rawRes) {
        playLoop(context, rawRes, 0, null);
    }

    /**
     * loop -1 repeats until stopped.
     */
    public static synchronized void playLoop(Context context, int rawRes, int loop, Callback callback) {
        if (pool == null) {
            // Plays at most four sounds at once, with game usage attributes.
            pool = new SoundPool.Builder().setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    Object[] request;
                    // Takes the same class lock as playLoop. The request is therefore read only
                    // after playLoop has stored it.
                    synchronized (SoundPlayer.class) {
                        request = pending.get(sampleId);
                        pending.remove(sampleId);
                    }
                    // A nonzero status means the load failed, so the request is dropped without
                    // playing.
                    if (request == null || status != 0) {
                        return;
                    }
                    // Full volume on both channels, priority 1, the requested loop count (0 plays
                    // once, -1 repeats), normal rate.
                    int streamId = soundPool.play(sampleId, 1f, 1f, 1, (Integer) request[0], 1f);
                    if (request[1] != null) {
                        ((Callback) request[1]).onPlayStarted(streamId);
                    }
                }
            });
        }
        // Each call loads the resource again and gets a new sample id. Holding the class lock here
        // keeps the listener's lookup waiting until this put is done. A stored value is {loop,
        // callback}.
        pending.put(pool.load(context, rawRes, 1), new Object[]{loop, callback});
    }

    public static synchronized void stop(int streamId) {
        if (pool != null) {
            pool.stop(streamId);
        }
    }

    public static synchronized void pause(int streamId) {
        if (pool != null) {
            pool.pause(streamId);
        }
    }

    public static synchronized void resume(int streamId) {
        if (pool != null) {
            pool.resume(streamId);
        }
    }
}
