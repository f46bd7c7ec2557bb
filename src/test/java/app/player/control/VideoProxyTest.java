/*
 * Drives VideoProxy and ExoVideoPlayer on Robolectric's paused main looper, moving virtual time
 * forward with clock so that prepare, progress, seek, completion and error callbacks happen at
 * known moments. Every proxy passed through listened writes its prepare, completion and error
 * callbacks into the shared events list, so each test reads the order of callbacks from one place.
 * The clip length is carried in the URL's duration query parameter, and an error path segment
 * makes a source fail, so the tests can make videos end or fail on cue. setDataSource must come
 * before clock, because callbacks are only delivered when the looper is advanced.
 */
package app.player.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.obvalia.utils.AppContext;

import app.player.ExoVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player core on the ExoPlayer stand-in: VideoProxy's states over ExoVideoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProxyTest {
    /**
     * Shared by every proxy wired through listened within one test; JUnit builds a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void playsWithProgressSeeksPausesCompletesAndPlaysAgainAfterStop() {
        VideoProxy proxy = listened(new VideoProxy());
        List<Integer> ticks = new ArrayList<>();
        // Records only the position; the expected ticks show one tick every 500 ms from 0, so 1200
        // ms of play gives 0, 500 and 1000.
        proxy.setProgressListener((position, duration) -> ticks.add(position));
        proxy.setDataSource(AppContext.get(), "https://media.example/a.mp4?duration=3000");
        // Idling for zero time still runs the tasks already queued, which is enough for the first
        // frame and the start of play.
        clock(0);
        assertEquals(List.of("first frame"), events);
        assertTrue(proxy.isPlaying());
        assertEquals(3000, proxy.getDuration());
        clock(1200);
        assertEquals(List.of(0, 500, 1000), ticks);

        // The seek and pause leave the position at 2000 and stop progress ticks, so the tick count
        // stays at 3 while 500 ms pass.
        proxy.seekTo(2000);
        proxy.pause();
        clock(500);
        assertFalse(proxy.isPlaying());
        assertEquals(2000, proxy.getCurrentPosition());
        assertEquals(3, ticks.size());
        // Resuming from 2000 in a 3000 ms clip, 1100 ms runs past the end, which reports
        // completed, stops play and holds the position at the duration.
        proxy.start();
        clock(1100);
        assertEquals(List.of("first frame", "completed"), events);
        assertEquals(3000, proxy.getCurrentPosition());
        assertFalse(proxy.isPlaying());

        // The released player is built again for the next video.
        proxy.stop();
        // reset after stop lets the same proxy take a new source; the 1000 ms clip then ends
        // within 1100 ms and both events repeat.
        proxy.reset();
        proxy.setDataSource(AppContext.get(), "https://media.example/b.mp4?duration=1000");
        clock(1100);
        assertEquals(List.of("first frame", "completed", "first frame", "completed"), events);
    }

    @Test
    public void aSeekAndPauseAskedWhilePreparingWaitForTheFirstFrameAndAnEndedVideoStartsOver() {
        VideoProxy proxy = listened(new VideoProxy());
        proxy.setDataSource(AppContext.get(), "https://media.example/e.mp4?duration=2000");
        // Asked before the first frame, the seek and pause are held and applied once the player is
        // ready, so the clip shows its first frame at 1500 and stays paused.
        proxy.seekTo(1500);
        proxy.pause();
        clock(500);
        assertEquals(List.of("first frame"), events);
        assertFalse(proxy.isPlaying());
        assertEquals(1500, proxy.getCurrentPosition());
        // From 1500 of a 2000 ms clip, 600 ms is enough to reach the end.
        proxy.start();
        clock(600);
        assertEquals(List.of("first frame", "completed"), events);

        // start on an ended clip plays it again from 0, so 300 ms later the position is 300.
        proxy.start();
        clock(300);
        assertTrue(proxy.isPlaying());
        assertEquals(300, proxy.getCurrentPosition());
    }

    @Test
    public void aSourceErrorTriesTheMirrorsThenReportsTheError() {
        VideoProxy mirrored = listened(new VideoProxy());
        // The first host fails on this path but a mirror serves it, so the listener sees the first
        // frame and no error.
        mirrored.setDataSource(AppContext.get(), "https://error.example/media/c.mp4?duration=5000");
        clock(100);
        assertEquals(List.of("first frame"), events);
        assertTrue(mirrored.isPlaying());
        mirrored.stop();

        // The path fails on every host.
        VideoProxy failing = listened(new VideoProxy());
        // The events list still holds the first proxy's first frame, so only the error is added:
        // MEDIA_ERROR_UNKNOWN with extra 0, together with the playback error toast.
        failing.setDataSource(AppContext.get(), "https://media.example/error/d.mp4");
        clock(100);
        assertEquals(List.of("first frame", "error " + MediaPlayer.MEDIA_ERROR_UNKNOWN + "/0"), events);
        assertFalse(failing.isPlaying());
        assertEquals(AppContext.get().getString(app.media.video.R.string.playback_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAListenerAnEndedVideoStillStartsOver() {
        // No listeners are set, which shows that playing again after completion does not depend on
        // a completion listener.
        VideoProxy proxy = new VideoProxy();
        proxy.setDataSource(AppContext.get(), "https://media.example/f.mp4?duration=1000");
        clock(1100);
        assertFalse(proxy.isPlaying());
        proxy.start();
        clock(300);
        assertEquals(300, proxy.getCurrentPosition());
    }

    @Test
    public void aSeekBeforeOneVideoIsNotAppliedToTheNext() {
        VideoProxy proxy = listened(new VideoProxy());
        // A seek made before any source applies to the first video only; after reset the next
        // video starts at 0.
        proxy.seekTo(1500);
        proxy.setDataSource(AppContext.get(), "https://media.example/g.mp4?duration=3000");
        clock(0);
        assertEquals(1500, proxy.getCurrentPosition());
        proxy.reset();
        proxy.setDataSource(AppContext.get(), "https://media.example/h.mp4?duration=3000");
        clock(0);
        assertEquals(List.of("first frame", "first frame"), events);
        assertEquals(0, proxy.getCurrentPosition());
    }

    @Test
    public void aPlayerPreparedAtOnceBuildsItselfPlaysAndReportsBuffering() throws Exception {
        // Uses the player directly, MediaPlayer style: setDataSource, prepare, then start, with no
        // proxy in between.
        ExoVideoPlayer player = new ExoVideoPlayer(AppContext.get());
        List<Integer> infos = new ArrayList<>();
        player.setOnInfoListener((p, what, extra) -> infos.add(what));
        player.setDataSource(AppContext.get(), Uri.parse("https://media.example/i.mp4?duration=3000"));
        player.prepare();
        player.start();
        clock(500);
        assertTrue(player.isPlaying());
        // The first info is buffering start and the last is buffering end, so buffering is over
        // within 500 ms of virtual time.
        assertEquals(MediaPlayer.MEDIA_INFO_BUFFERING_START, (int) infos.get(0));
        assertEquals(MediaPlayer.MEDIA_INFO_BUFFERING_END, (int) infos.get(infos.size() - 1));
    }

    /**
     * Wires the three callbacks into events, writing errors as what/extra, and returns the same
     * proxy so that it can wrap a constructor call.
     */
    private VideoProxy listened(VideoProxy proxy) {
        proxy.setPrepareListener(p -> events.add("first frame"));
        proxy.setCompletionListener(p -> events.add("completed"));
        proxy.setErrorListener((p, what, extra) -> events.add("error " + what + "/" + extra));
        return proxy;
    }

    /**
     * Runs the main looper's due tasks while moving its virtual clock forward by millis, so timed
     * callbacks fire without real waiting.
     */
    private static void clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
