/*
 * Bootstraps the application process along one of two startup paths, chosen once per process from
 * a stored flag that defaults to true. The flag is overridden when a crash was counted within two
 * seconds of the crash handler being installed on an earlier launch. The newer path hands startup
 * to SafeModeLauncher. The older path builds a LaunchManager task project in initStartupTasks,
 * plus standalone high-priority tasks. Steps that need user consent are gated by isReadyToInit;
 * without consent, networking is disabled and a privacy listener runs those steps later. A remote
 * experiment rewrites the flag, and because the choice is cached it takes effect on the next
 * launch.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.cydevex.player.VideoCache;
import cn.cydevex.splash.SplashManager;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebEnvironment;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewManager;
import cn.obvalia.talk.push.PushBinder;
import cn.obvalia.talk.push.PushConfig;
import cn.obvalia.talk.push.PushReceiver;

import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.model.im.Action;
import com.alvevel.business.share.PalFishShareRouter;
import com.alvevel.business.share.WxBindManager;
import com.alvevel.business.util.EnvUtil;
import com.alvevel.business.util.LaunchReportManager;
import com.alvevel.business.util.switches.SwitchCenter;
import com.alvevel.business.util.sync.SyncManager;
import com.alvevel.reading.app.AppModule;
import com.alvevel.reading.app.MainModule;
import com.alvevel.reading.app.NetConfig;
import com.alvevel.reading.app.ReadingModule;
import com.alvevel.reading.app.autosize.AdaptStrategy;
import com.alvevel.reading.app.router.AppInitializer;
import com.alvevel.reading.link.MiniProgramRouter;
import com.alvevel.reading.school.PackageChecker;
import com.alvevel.reading.share.ImagePickerPlugin;
import com.alvevel.reading.share.WebJsHandler;
import com.alvevel.reading.startup.safemode.SafeModeLauncher;
import com.alvevel.reading.dialog.AlwaysFalseSwitch;
import com.alvevel.reading.dialog.DialogRouteRegistrar;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.login.ApiHolder;
import com.alvevel.tv.utils.PrivacyManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.obvalia.network.HttpClientManager;
import com.obvalia.network.NetworkEventType;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppGlobals;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.log.LogConfig;
import com.obvalia.utils.device.DeviceInfo;
import com.obvalia.utils.listener.UserListenerConfig;
import com.obvalia.utils.toast.ToastUtil;

import app.account.Account;
import app.account.LoginManager;
import app.account.auth.AuthSdk;
import app.analytics.AnalyticsContext;
import app.bootstrap.startup.StartupHelper;
import app.bootstrap.web.WebConfigFactory;
import app.common.AppHolder;
import app.common.ModuleInitializer;
import app.common.instance.AppInstanceHelper;
import app.events.ListenerRegistry;
import app.experiment.ExperimentCallback;
import app.experiment.ExperimentSync;
import app.experiment.Experiments;
import app.launch.LaunchManager;
import app.launch.LaunchTask;
import app.launch.TaskProject;
import app.log.TkLogger;
import app.modules.CommentModule;
import app.modules.UserModule;
import app.modules.WebModule;
import app.operation.OpManager;
import app.route.dispatch.ActionDispatcher;
import app.route.dispatch.ActionHandler;
import app.router.RouterSetup;
import app.share.ApiHelper;
import app.share.ShareData;
import app.ui.base.ActivityResultHub;
import app.ui.base.AppLifeManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

/**
 * 应用上下文管理
 *
 */
public abstract class AppController extends Application {

    /**
     * Returned by getInstance and read by static helpers such as setLaunchUseV2, isLaunchUseV2 and
     * attachBaseContext. Nothing in this class assigns it, so it must be set before those run.
     */
    protected static AppController instance;
    /**
     * Null until shouldUseLaunchV2 first runs. After that, the chosen startup path stays fixed for
     * the life of the process.
     */
    private Boolean useLaunchV2;
    /**
     * Early-crash count stored under "launch_crash_v2" and loaded in attachBaseContext. Any value
     * of one or more turns the newer startup path off.
     */
    private int launchCrashCount;

    /**
     * Cache filled lazily by MacInfoCallback through getMacAddress. These fields are
     * package-private so that callback can read and write them.
     */
    String wiredMac;
    String wirelessMac;
    /**
     * Set when the crash handler is installed; marks the start of its two-second early-crash
     * window.
     */
    private long startTime = 0;

    /**
     * 设置是否打开新启动方式
     */
    public static void setLaunchUseV2(boolean enabled) {
        // The write uses apply, so it is asynchronous. Because shouldUseLaunchV2 caches its
        // answer, a new value only changes the startup path on the next process start.
        AppController.getInstance().getSharedPreferences("application_init", Context.MODE_PRIVATE).edit().putBoolean
                ("launch_use_v2", enabled).apply();
    }

    /**
     * 是否已打开新启动方式
     * @return boolean 是否打开新启动方式
     */
    public static boolean isLaunchUseV2() {
        // Defaults to true when the key has never been written.
        return AppController.getInstance().getSharedPreferences("application_init", Context.MODE_PRIVATE).getBoolean
                ("launch_use_v2", true);
    }

    public abstract int getStartupVersion();

    public abstract PackageChecker getRouteConfig();

    private void initReadingApp() {
        ReadingModule.getInstance().init();
    }

    /**
     * The handler claims an action only when it carries a non-empty new URL: it opens that URL in
     * WebViewActivity and returns true. Otherwise it returns false and leaves the action
     * unclaimed.
     */
    private void registerNewUrlHandler() {
        ActionDispatcher.getInstance().register(Action.ActionType.kNewUrl, new ActionHandler() {
            @Override
            public boolean handle(Context context, Action action) {
                boolean handled = false;
                if (!TextUtils.isEmpty(action.getNewUrl())) {
                    handled = true;
                    WebViewActivity.open(context, action.getNewUrl());
                }
                return handled;
            }
        });
    }

    /**
     * Installs an AppComponentProvider as ActivityResultHub's service source. Creating it also
     * seeds AppGlobals.account.
     */
    private void registerAppComponent() {
        ActivityResultHub.setServices(new AppComponentProvider());
    }

    private static void registerRoutes() {
        ApiHelper.buildUrlPath("/route/route");
        ApiHelper.buildUrlPath("/route/installid");
    }

    /**
     * Runs only with consent. It sets up crash reporting with the app channel, the session id as
     * the version and the package name, passing false as the debug flag. The privacy listener in
     * onCreate repeats these steps for the case where consent arrives later.
     */
    private void initCrashReport() {
        if (isReadyToInit()) {
            onPostInit();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(self());
            strategy.setAppChannel(AppInstances.getAppInfo().getChannel());
            strategy.setAppVersion(ApiHelper.getSessionId());
            strategy.setAppPackageName(self().getPackageName());
            CrashReport.initCrashReport(self(), getBuglyAppId(), false, strategy);
        }
    }

    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    private void onPostInit() {

    }

    /**
     * Registers eight route modules under fixed keys, then notifies the registry's listeners once,
     * after all of them are in place.
     */
    public void registerRouteModules() {
        ListenerRegistry reg = ListenerRegistry.getInstance();
        reg.register("user", new UserModule());
        reg.register("web", new WebModule());
        reg.register("comment", new CommentModule());
        reg.register("main", new MainModule());
        reg.register("share", new PalFishShareRouter());
        reg.register("app", new AppModule());
        reg.register("weixin", new MiniProgramRouter());
        reg.register("util", new DialogRouteRegistrar());
        reg.notifyListeners();
    }

    /**
     * When push is marked forbidden, the status is reset to 1 for the oppo, vivo and xiaomi
     * channels and to 0 for any other channel. This happens before the receiver and binder
     * listeners are registered.
     */
    private void initPush() {
        if (PushConfig.getInstance().isPushForbidden()) {
            PushConfig.getInstance().setPushStatus(isSpecialChannel() ? 1 : 0);
        }
        PushReceiver.register(self());
        PushBinder.getInstance().registerListeners();
    }

    private void onPostInitLate() {

    }

    /**
     * Installs a process-wide handler that counts early crashes, logs the failure and then kills
     * the process. For example, a crash 1500 ms after installation with a stored count of 0 stores
     * 1, and the next launch skips the newer startup path.
     */
    private void setupCrashHandler() {
        startTime = System.currentTimeMillis();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            if (System.currentTimeMillis() - startTime <= 2000) {
                StringBuilder error = new StringBuilder();
                error.append(ex.getMessage() + "\n");
                Throwable cause = ex.getCause();
                while (cause != null) {
                    for (StackTraceElement stack : cause.getStackTrace()) {
                        error.append(stack + "\n");
                    }
                    cause = cause.getCause();
                }
                // commit writes synchronously, so the incremented count reaches storage before the
                // process is killed two statements later; apply could be lost.
                AppController.getInstance().getSharedPreferences("application_init", Context.MODE_PRIVATE).edit()
                        .putInt("launch_crash_v2", launchCrashCount + 1).commit();
            }

            LogUtil.log(
                    "AppController error thread is " + thread.getName() + " error is " + ex.toString());
            // The process is ended here rather than passing the exception on; the previous default
            // handler is not called.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        });
    }

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Exact, case-sensitive match on three channel names. A null channel yields false because
     * equals is called on the literal.
     */
    private boolean isSpecialChannel() {
        String channel = AppGlobals.getAppInfo().getChannel();
        return ("oppo".equals(channel) || "vivo".equals(channel) || "xiaomi".equals(channel));
    }

    private LaunchTask createActionHandlerTask() {
        return new HighPriorityTask("ActionHandler", () -> {
            registerNewUrlHandler();
        });
    }

    private LaunchTask createBuriedToolsTask() {
        return new HighPriorityTask("buiredTools", () -> {
        });
    }

    private LaunchTask createReportFriendsTask() {
        return new HighPriorityTask("reportFriends", () -> {
            if (isReadyToInit()) {

            }
        });
    }

    private LaunchTask createMeiqiaTask() {
        return new HighPriorityTask("meiQiaSdk", () -> {
            if (isReadyToInit()) {
                onPostInitLate();
            }
        });
    }

    private LaunchTask createPreloadTask() {
        return new SafeTask("preloadBeforeEnterApp", () -> {
            runPreload();
        });
    }

    private LaunchTask createPushOpmTask() {
        return new SafeTask("Push_OPM_One", () -> {
        });
    }

    private void runPreload() {
        if (isReadyToInit()) {
            initAfterLaunch();
        }
    }

    /**
     * Core network and module setup run as one high-priority task. The X5 web engine is
     * initialised only with consent and not on Android P, which matches onCreate forcing the
     * system WebView on P. Module and HTTP client setup run regardless of consent.
     */
    private LaunchTask createCoreServicesTask() {
        return new HighPriorityTask("task6", () -> {
            if (isReadyToInit() && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                QbSdk.initX5Environment(self(), new X5InitCallback(self()));
            }
            ModuleInitializer.getInstance().init(self(), AppInstances.getModuleConfig());
            HttpClientManager.getInstance().init(self());
            if (isReadyToInit()) {
                NetworkMonitor.getInstance().init(self());
            }
            SwitchCenter.getInstance().register(AlwaysFalseSwitch.getInstance());
        });
    }

    /**
     * Configures ApiHelper with the main, backup, log and alternate hosts. ApiHelper.init runs
     * whatever the consent state, so later tasks such as TKLog can build URLs from it. initNetwork
     * waits for consent; without it, the privacy listener in onCreate calls it instead.
     */
    private void initNetworkConfig() {
        ShareData shareData = new ShareData();
        shareData.setApiHost("main.example");
        shareData.setBackupHost("backup.example");
        shareData.setLogHost("report.main.example");
        shareData.setAlternateHost("test.main.example");
        ApiHelper.init(self(), shareData);
        if (isReadyToInit()) {
            ApiHelper.initNetwork();
        }
    }

    private LaunchTask createVideoCacheTask() {
        return new HighPriorityTask("VideoCacheFactory", () -> {
            VideoCache.init(self());
        });
    }

    /**
     * Gives its Runnable priority 10 and runs it under the task's name. It keeps LaunchTask's
     * default thread choice, whereas SafeTask asks for the main thread.
     */
    private class HighPriorityTask extends LaunchTask {

        private Runnable task;

        HighPriorityTask(String name, Runnable task) {
            super(name);
            setPriority(10);
            this.task = task;
        }

        @Override
        public void execute() {
            // Renaming the current thread while the task runs makes logs and stack traces show the
            // task name. The old name is restored afterwards so the thread keeps its own name for
            // later work.
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(name);
            task.run();
            Thread.currentThread().setName(oldName);
        }
    }

    private class SafeTask extends LaunchTask {

        private Runnable task;

        SafeTask(String name, Runnable task) {
            super(name);
            this.task = task;
        }

        /**
         * Returning true asks LaunchManager to run this task on the main thread.
         */
        @Override
        public boolean runOnMainThread() {
            return true;
        }

        @Override
        public void execute() {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(name);
            task.run();
            Thread.currentThread().setName(oldName);
        }
    }

    /**
     * Any result with isRealtime false, or any error, whether first or later, turns TkLogger's
     * realtime mode off. A true result leaves the current setting unchanged.
     */
    private void initRealtimeReport() {
        Experiments.fetch("realtime_report", new ExperimentCallback() {
            @Override
            public void onFirstResult(String material, boolean isRealtime) {
                if (!isRealtime) {
                    TkLogger.setRealtime(false);
                }
            }

            @Override
            public void onError(String error) {
                TkLogger.setRealtime(false);
            }

            @Override
            public void onLaterResult(String material, boolean isRealtime) {
                if (!isRealtime) {
                    TkLogger.setRealtime(false);
                }
            }

            @Override
            public void onLaterError(String error) {
                TkLogger.setRealtime(false);
            }
        });
    }

    /**
     * Deferred launch work, reached only through runPreload and only with consent. startupCallback
     * is registered before the startup, background and sync services start. The login listener
     * copies the user id into crash reports only when login succeeds.
     */
    private void initAfterLaunch() {
        registerRoutes();
        initPush();
        // The listener added here removes itself in onAccountChanged, so each call of this method
        // leads to at most one run of initRealtimeReport.
        ActivityResultHub.getInstance().getAccount().addListener(startupCallback);
        AppInstances.getAccount().addLoginListener(new LoginManager.LoginCallback() {
            @Override
            public void onResult(boolean success, String error) {
                if (success) {
                    CrashReport.setUserId(Long.toString(AppInstances.getAccount().getUserId()));
                }
            }
        });
        AppInstances.getStartupService().start();
        SplashManager.getInstance().initDefault(self());
        AppInstances.getBackgroundService().start();
        StartupHelper.with(self()).run();
        SyncManager.getInstance().start();
    }


    /**
     * One-shot listener: the first account change starts the realtime-report experiment, and the
     * listener then unregisters itself.
     */
    private Account.OnChangeListener startupCallback = new Account.OnChangeListener() {
        @Override
        public void onAccountChanged() {
            initRealtimeReport();
            ActivityResultHub.getInstance().getAccount().removeListener(startupCallback);
        }
    };

    /**
     * Builds the startup task project for the older path. Each add is followed by after calls
     * naming the tasks whose setup it uses. The tasks created near the end are queued on
     * LaunchManager individually, outside the project, and a single start launches everything.
     */
    private void initStartupTasks() {
        // Registering here lets onEventMainThread receive EventMessage posts. greenrobot's
        // EventBus delivers methods with that name on the main thread.
        EventBus.getDefault().register(this);
        TaskProject.Builder builder = new TaskProject.Builder();
        LogConfig.level = Log.INFO;
        LaunchTask serverTask = new SafeTask("serverTask", () -> {
            initNetworkConfig();
        });
        LaunchTask pathManagerTask = new SafeTask("pathManager", () -> {
            PathManager.getInstance().init(self());
        });
        builder.add(serverTask);
        builder.add(pathManagerTask);
        LaunchTask tkLogTask = new SafeTask("TKLog", () -> {
            TkLogger.init(self(), ApiHelper.buildFullUrl(""));
            TkLogger.setDebug(false);
            if (isReadyToInit()) {
                TkLogger.start();
            }
        });
        builder.add(tkLogTask);
        // TKLog is listed after pathManagerTask and serverTask because its init builds a URL
        // through ApiHelper, which serverTask sets up via initNetworkConfig.
        builder.after(pathManagerTask);
        builder.after(serverTask);
        LaunchTask appComponentTask = new SafeTask("AppComponent", () -> {
            registerAppComponent();
        });
        builder.add(appComponentTask);
        builder.after(tkLogTask);
        builder.add(new SafeTask("afterPathManager", () -> {
            if (isReadyToInit()) {
                WebBridge.init(self(), WebConfigFactory.create());
                WebBridge.getInstance().setEnabled(true);
            }
        }));
        builder.after(appComponentTask);
        builder.add(new SafeTask("NotifyUtils", () -> {
            self().getResources().getString(R.string.pic_book);
        }));
        builder.add(new SafeTask("adsdkTask", () -> {
            if (isReadyToInit()) {

            }
        }));
        builder.after(appComponentTask);
        LaunchTask arouteTask = new SafeTask("initAroute", () -> {
            RouterSetup.init(self());
        });
        builder.add(arouteTask);
        builder.after(appComponentTask);
        // Priority -1 ranks the router task well below the 10 used by HighPriorityTask.
        // InitModuleHelper is listed after it because it registers the route modules.
        arouteTask.setPriority(-1);
        builder.add(new SafeTask("debughelper", () -> {
            EnvUtil.switchEnv(self());
        }));

        builder.add(new SafeTask("CookieSyncManager_AppLifeMgr", () -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(self());
            }
            AnalyticsContext.init(self());
            AppLifeManager.INSTANCE.init(self());
        }));
        builder.after(appComponentTask);
        builder.add(new SafeTask("imageLoader", () -> {
            AppInstances.getImageEngine().init(self());
        }));
        builder.after(appComponentTask);
        builder.add(new SafeTask("webviewConfig", () -> {
            WebViewManager.Options config = new WebViewManager.Options();
            config.enableTitleBar = true;
            config.setBackIcon(R.drawable.icon_back_nav);
            config.setShareIcon(R.drawable.icon_share_right);
            config.setTitleBarColor(ContextCompat.getColor(self(), R.color.blue_new));
            config.setTitleColor(ContextCompat.getColor(self(), R.color.white));
            config.titleTextSize = DensityUtils.dpToPx(12f, self());
            config.enableShare = true;
            WebViewManager.getInstance().init(new WebJsHandler(),
                    new ImagePickerPlugin(null, null), config);
            WebEnvironment.setDeviceInfoCallback(new MacInfoCallback(self()));
        }));

        builder.add(new SafeTask("appInstanceHelper", () -> {
            AppInstanceHelper.Builder helper = new AppInstanceHelper.Builder();
            helper.setImageEngine(AppInstances.getImageEngine());
            AppInstanceHelper.init(helper.build());
        }));
        builder.after(appComponentTask);

        builder.add(new SafeTask("wxBind_UpLoad_AppInstance_Toast", () -> {
            WxBindManager.init();
            AppInstances.getAppInstanceUploader().upload();
            ToastUtil.init(self());
            ToastUtil.setEnabled(true);
        }));
        builder.add(createPushOpmTask());

        builder.add(new SafeTask("task2", () -> {
            PullToRefreshBase.defaultAnimationStyle = PullToRefreshBase.AnimationStyle.SUBMARINE;
        }));
        builder.add(new SafeTask("opmanager", () -> {
            if (isReadyToInit()) {
                OpManager.setTestEnv(ApiHelper.isTestEnv());
            }
        }));
        builder.after(appComponentTask);
        builder.add(new SafeTask("bugreport", () -> {
            initCrashReport();
        }));
        builder.after(appComponentTask);

        isReadyToInit();
        LaunchTask adsdkTask = new LaunchTask("AdSDK") {
            @Override
            public void execute() {
            }
        };
        builder.add(adsdkTask);
        builder.add(new SafeTask("InitModuleHelper", () -> {
            AppInitializer.initAll();
            registerRouteModules();
        }));
        builder.after(arouteTask);


        builder.add(new SafeTask("autoSize", () -> {
            AutoSize.initCompatMultiProcess(self());
            AutoSizeConfig.getInstance().setOnAdaptListener(new AutoSizeAdaptListener(self())).setAutoAdaptStrategy(new AdaptStrategy());
        }));

        builder.add(new SafeTask("NetConfigInit", () -> {
            NetConfig.init();
        }));
        builder.after(appComponentTask);

        builder.add(createPreloadTask());
        builder.after(appComponentTask);

        UserListenerConfig.setUserCustomListener(true);

        LaunchTask meiqiaTask = createMeiqiaTask();
        LaunchTask coreServicesTask = createCoreServicesTask();
        LaunchTask videoCacheTask = createVideoCacheTask();
        LaunchTask actionHandlerTask = createActionHandlerTask();

        // The project and the standalone high-priority tasks go to the same LaunchManager before
        // start is called once.
        LaunchManager.getInstance(self()).addProject(builder.create());
        LaunchManager.getInstance(self()).addTask(actionHandlerTask);
        LaunchManager.getInstance(self()).addTask(meiqiaTask);
        LaunchManager.getInstance(self()).addTask(coreServicesTask);
        LaunchManager.getInstance(self()).addTask(videoCacheTask);
        LaunchManager.getInstance(self()).addTask(createReportFriendsTask());
        LaunchManager.getInstance(self()).addTask(createBuriedToolsTask());
        LaunchManager.getInstance(self()).start();
    }

    /**
     * The first call decides and caches the answer. The newer path is used only when no early
     * crash is recorded and the stored flag is set; for example, a count of 1 yields false
     * whatever the flag holds.
     */
    private boolean shouldUseLaunchV2() {
        if (useLaunchV2 == null) {
            useLaunchV2 = launchCrashCount < 1 && isLaunchUseV2();
        }
        return useLaunchV2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(self());
        AppHolder.init(self());
        // Loaded before shouldUseLaunchV2, which reads it.
        launchCrashCount = AppController.getInstance().getSharedPreferences("application_init", Context.MODE_PRIVATE)
                .getInt("launch_crash_v2", 0);
        // The newer path returns here, skipping class preloading and DeviceInfo setup.
        if (shouldUseLaunchV2()) {
            return;
        }
        // Loads four activity and view classes by name on a background thread, so their loading
        // and static setup are done before first use. A missing class only prints its stack trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class.forName("com.alvevel.reading.app.SplashActivity");
                    Class.forName("com.alvevel.tv.TvLoginActivity");
                    Class.forName("com.alvevel.tv.HomePageActivity");
                    Class.forName("com.alvevel.reading.app.home.ui.LottieNameView");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Guarded so that a DeviceInfo already set up elsewhere is not initialised a second time.
        if (!DeviceInfo.isInitialized()) {
            DeviceInfo.init(self());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NetworkSettings.setDefaultEnabled(true);

        // Forces the system WebView on Android P; createCoreServicesTask skips X5 setup on the
        // same version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            QbSdk.forceSysWebView();
        }

        // Only later callbacks change the stored flag: a later result stores the experiment's
        // value and a later error stores false. First results and first errors change nothing.
        // Since shouldUseLaunchV2 already cached its answer, the new value applies from the next
        // launch.
        Experiments.fetch("startup_opt", new ExperimentCallback() {
            @Override
            public void onFirstResult(String material, boolean enabled) {

            }

            @Override
            public void onLaterResult(String material, boolean enabled) {
                setLaunchUseV2(enabled);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onLaterError(String error) {
                setLaunchUseV2(false);
            }
        });

        LaunchReportManager.getInstance().register(self());
        // Newer path: without consent, networking is disabled first. The crash handler is
        // installed so early crashes are counted, and SafeModeLauncher then drives startup,
        // resuming through the privacy listener once consent is given. The return skips
        // initStartupTasks, so no task project is built on this path.
        if (shouldUseLaunchV2()) {
            if (!isReadyToInit()) {
                NetworkSettings.setNetworkEnabled(self(), false);
            }
            setupCrashHandler();
            PathManager.getInstance().init(self());
            SafeModeLauncher.INSTANCE.init();
            SafeModeLauncher.INSTANCE.start();
            if (!isReadyToInit()) {
                PrivacyManager.addListener(new PrivacyManager.PrivacyListener() {
                    @Override
                    public void onPrivacyChanged() {
                        SafeModeLauncher.INSTANCE.onPrivacyAgreed();
                    }
                });
            }
            return;
        }

        // Older path without consent: the crash handler is installed only in this case and
        // networking is disabled. The listener runs the consent-gated steps of the task project
        // once the user agrees, re-enabling networking first.
        if (!isReadyToInit()) {
            setupCrashHandler();
            NetworkSettings.setNetworkEnabled(self(), false);
            PrivacyManager.addListener(new PrivacyManager.PrivacyListener() {
                @Override
                public void onPrivacyChanged() {
                    NetworkSettings.setNetworkEnabled(self(), true);
                    ApiHelper.initNetwork();
                    TkLogger.start();
                    runPreload();
                    ExperimentSync.getInstance().init(self());
                    initReadingApp();
                    QbSdk.initX5Environment(self(), new X5InitCallback(self()));

                    NetworkMonitor.getInstance().init(self());
                    OpManager.setTestEnv(ApiHelper.isTestEnv());
                    WebBridge.init(self(), WebConfigFactory.create());
                    WebBridge.getInstance().setEnabled(true);
                    AuthSdk.init(self(), "YOUR_APP_KEY");
                    onPostInit();
                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(self());
                    strategy.setAppChannel(AppInstances.getAppInfo().getChannel());
                    strategy.setAppVersion(ApiHelper.getSessionId());
                    strategy.setAppPackageName(self().getPackageName());
                    CrashReport.initCrashReport(self(), getBuglyAppId(), false, strategy);
                    onPostInitLate();
                }
            });
        }
        // The task project is built whatever the consent state. Its consent-gated steps are
        // skipped inside the tasks and left to the listener above.
        initStartupTasks();
        if (isReadyToInit()) {
            ExperimentSync.getInstance().init(self());
            initReadingApp();
        }
    }

    public AppController self() {
        return this;
    }

    /**
     * Without the privacy check, everything may initialise. With it, init proceeds once privacy is
     * agreed.
     */
    public boolean isReadyToInit() {
        // When the privacy check is enabled the answer can change while the app runs, and callers
        // here call this method again at each gate rather than storing the result.
        if (!ApiHolder.getInstance().isPrivacyCheckEnabled()) {
            return true;
        } else {
            return PrivacyManager.isPrivacyAgreed(self());
        }
    }

    /**
     * Returns the MAC of eth0, or of wlan0 when wireless is true, as lowercase hex pairs joined by
     * colons. It returns "unknow" when no such interface has an address or when the lookup throws.
     */
    final String getMacAddress(boolean wireless) {
        String macSerial = "";
        String inter_name = "eth0";
        try {
            if (wireless) {
                inter_name = "wlan0";
            }
            // If several interfaces match the name and have an address, the last one in the list
            // determines the result.
            List<NetworkInterface> all_network_interface = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : all_network_interface) {
                if (!inter_name.equalsIgnoreCase(ni.getName())) continue;
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                // %02x prints a byte as its unsigned value in two lowercase digits. For example,
                // bytes 0x0a and -1 become "0a:ff:", and removing the trailing colon gives
                // "0a:ff".
                for (byte b : macBytes) {
                    builder.append(String.format("%02x:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                macSerial = builder.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = "unknow";
        }
        return macSerial;
    }

    /**
     * Handles visitor authentication failures by showing the guest error dialog over the current
     * top activity; other event types are ignored.
     */
    public void onEventMainThread(EventMessage msg) {
        if (NetworkEventType.kVisitorAuthFail == msg.getType()) {
            GuestDiaProcessor.INSTANCE.processErrorDia(AppLifeManager.INSTANCE.getTopActivity());
        }
    }
}
