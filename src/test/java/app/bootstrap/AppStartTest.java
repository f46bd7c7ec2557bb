/*
 * Drives the real Application start under Robolectric against the test server. It checks the
 * staged v2 launch with networking and push held back until privacy consent. It checks that a
 * launch crash is counted and the next process runs the legacy task graph. It checks the task
 * scheduler's order and thread choice, and that a cold start and a later return to the foreground
 * each log one launch report. newProcessStart imitates a fresh process by resetting static state
 * and attaching a new TvApplication.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.cydevex.splash.SplashManager;
import cn.obvalia.talk.push.PushReceiver;

import com.alvevel.reading.app.SplashActivity;
import com.alvevel.tv.TvLoginActivity;
import com.alvevel.tv.utils.PrivacyManager;
import com.obvalia.network.NetworkSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.launch.LaunchManager;
import app.launch.LaunchTask;
import app.launch.TaskProject;
import app.share.ApiHelper;
import de.greenrobot.event.EventBus;
import testsupport.AppDriver;

/**
 * The app's start from its manifest's Application: the v2 launcher by default, the legacy task
 * graph after a launch crash, and the launch reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStartTest {

    /** The Applications this test made keep no listeners for later tests (one process, one app). */
    @After
    public void forgetTheseStarts() {
        // PrivacyManager's static listener list would otherwise keep this test's Applications and
        // call them on a later consent.
        ReflectionHelpers.<List<?>>getStaticField(PrivacyManager.class, "listeners").clear();
    }

    @Test
    public void firstStartRunsTheV2TasksLocalStagesAtOnceTheGatedOnesOnConsent() {
        // The application context comes back already created, with its base URLs pointed at the
        // test server.
        Context app = AppDriver.pointAtServer();
        // Stages 1 and 2 ran in onCreate: services, the low network task's domains, networking off.
        assertTrue(AppController.getInstance() instanceof TvApplication);
        // The domain set by the low network task during onCreate.
        assertEquals("https://logs.example/klian", ApiHelper.buildFullUrl(""));
        assertFalse(NetworkSettings.isNetworkEnabled());
        // Five quick tries show no client id is stored: push does not start before consent.
        assertFalse(receivesPushClientId(app, 5));

        AppDriver.agreePrivacy();
        // Consent turns networking on, which fires the gated stage.
        assertTrue(NetworkSettings.isNetworkEnabled());
        // The push task (stage 3, async) registered its receiver.
        assertTrue(receivesPushClientId(app, 400));
        new AppDriver().settle(500);
        // After settling, no "start-up task" line has been logged under the "reading" tag.
        assertEquals(List.of(), ShadowLog.getLogsForTag("reading").stream()
                .filter(l -> l.msg.startsWith("start-up task")).map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void launchCrashIsCountedAndTheNextStartRunsTheLegacyGraph() throws Exception {
        Context app = AppDriver.pointAtServer();
        // An exception nobody catches on a plain thread goes to the process's default handler,
        // which the app installed during its start.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash at launch");
        });
        SecurityManager host = System.getSecurityManager();
        // The handler ends the process, so checkExit throws to keep the test JVM alive.
        // checkPermission allows everything, including putting the previous manager back in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process ends here");
            }
        });
        try {
            crash.start();
            crash.join();
        } finally {
            System.setSecurityManager(host);
        }
        // The crash handler counts the crash in "application_init" before the process is killed.
        assertEquals(1, app.getSharedPreferences("application_init", 0).getInt("launch_crash_v2", 0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // One stored crash makes the next start take the legacy graph.
        AppController next = newProcessStart();
        assertTrue(EventBus.getDefault().isRegistered(next));
        // The legacy graph's domain task runs on the launch pool.
        new AppDriver().until(() -> ApiHelper.buildFullUrl("").equals("https://report.main.example/klian"));
        assertFalse(NetworkSettings.isNetworkEnabled());
        // The legacy path also keeps networking and push off until consent.
        assertFalse(receivesPushClientId(app, 5));
        // Consent replays the gated steps: networking, then initAfterLaunch (push among them).
        AppDriver.agreePrivacy();
        assertTrue(NetworkSettings.isNetworkEnabled());
        assertTrue(receivesPushClientId(app, 400));
    }

    @Test
    public void afterThreeLaunchCrashesTheGatedStepsStillWaitForConsent() {
        Context app = AppDriver.pointAtServer();
        // Seeds three earlier crashes directly. commit writes synchronously, so the new start
        // reads the value.
        app.getSharedPreferences("application_init", 0).edit().putInt("launch_crash_v2", 3).commit();
        AppController next = newProcessStart();
        new AppDriver().until(() -> ApiHelper.buildFullUrl("").equals("https://report.main.example/klian"));
        // Even after repeated crashes the app is not ready to init and nothing gated runs without
        // consent.
        assertFalse(next.isReadyToInit());
        assertFalse(NetworkSettings.isNetworkEnabled());
        assertFalse(receivesPushClientId(app, 20));
    }

    @Test
    public void launchTasksRunAfterTheirPredecessorsByPriorityMainOnesOnTheMainThread() {
        // Builds a small graph. "first" runs on the pool. "low" (priority -1) and "high" (priority
        // 5) run on the main thread after it. "pool" runs on the pool after "low".
        List<String> ran = new ArrayList<>();
        TaskProject.Builder builder = new TaskProject.Builder();
        LaunchTask first = task("first", false, 0, ran);
        LaunchTask low = task("low", true, -1, ran);
        builder.add(first).add(low).after(first).add(task("high", true, 5, ran)).after(first);
        builder.add(task("pool", false, 10, ran)).after(low);
        LaunchManager launcher = LaunchManager.getInstance(RuntimeEnvironment.getApplication());
        launcher.addProject(builder.create());
        launcher.start();
        new AppDriver().until(() -> ran.size() == 4);
        // "high" precedes "low" because both became ready together and the higher priority goes
        // first. "pool" waits for "low".
        assertEquals(List.of("first@pool", "high@main", "low@main", "pool@pool"), ran);
    }

    @Test
    public void oneLaunchReportPerReturnToTheForeground() {
        // A first run loads the screens' classes (slow in this host); then the app starts anew.
        Robolectric.buildActivity(SplashActivity.class, AppDriver.launcher()).setup().pause().stop().destroy();
        AppDriver.pointAtServer();
        newProcessStart();
        ShadowLog.clear();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                AppDriver.launcher()).setup();
        // The first screen of a fresh start logs one cold-start report.
        assertEquals(List.of("source=default, launchType=1"), launchReports());
        // Confirming on the splash screen moves on to the login screen.
        splash.get().findViewById(com.alvevel.reading.tv.R.id.textConfirm).performClick();
        splash.pause();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TvLoginActivity> login = Robolectric.buildActivity(TvLoginActivity.class, next).setup();
        splash.stop().destroy();
        // Going from splash to login within the app adds no report.
        assertEquals(List.of("source=default, launchType=1"), launchReports());

        login.pause().stop();
        // Ten seconds in the background before returning; coming back then logs a hot start, type
        // 2.
        new AppDriver().settle(10_000);
        login.restart().start().resume();
        assertEquals(List.of("source=default, launchType=1", "source=default, launchType=2"), launchReports());
    }

    private static List<String> launchReports() {
        // Each report is logged under "launchReportMgr" as its toString line.
        return ShadowLog.getLogsForTag("launchReportMgr").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static LaunchTask task(String name, boolean main, int priority, List<String> ran) {
        LaunchTask task = new LaunchTask(name) {
            @Override
            public boolean runOnMainThread() {
                return main;
            }

            @Override
            public void execute() {
                synchronized (ran) {
                    // Records which thread ran the task: the main looper's thread counts as main,
                    // any other as pool.
                    ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@pool"));
                }
            }
        };
        task.setPriority(priority);
        return task;
    }

    /** Sends the push service's client id until the app's receiver stores it (tries times). */
    private static boolean receivesPushClientId(Context app, int tries) {
        AppDriver driver = new AppDriver();
        for (int i = 0; i < tries; i++) {
            app.sendBroadcast(new Intent(PushReceiver.ACTION_CLIENT_ID).setPackage(app.getPackageName())
                    .putExtra("clientid", "cid-7"));
            driver.settle(50);
            // The app's receiver stores the id under "PushBinder.ClientID".
            if ("cid-7".equals(AppInstances.getPreferences().getString("PushBinder.ClientID", null))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app started again in a new process over the same stored data: the old process's
     * listeners and splash state are gone, a new Application is attached and created.
     */
    public static AppController newProcessStart() {
        // A new process has no consent listeners and no splash singleton, so both are reset before
        // the new app starts.
        ReflectionHelpers.<List<?>>getStaticField(PrivacyManager.class, "listeners").clear();
        ReflectionHelpers.setStaticField(SplashManager.class, "instance", null);
        TvApplication next = new TvApplication();
        // attach is not public, so it is called by reflection with the existing base context,
        // which keeps the same stored preferences.
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        next.onCreate();
        return next;
    }
}
