/*
 * Builds one launch report for each app launch or return to the foreground from activity lifecycle
 * callbacks, and sends it as an analytics event on the next resume. startedCount tracks started
 * minus stopped activities, so zero means no activity is started. The source comes from a created
 * activity that implements a provider interface, otherwise from a default. The launch type is cold
 * within launchWindowMs (2000 ms) of register and hot after that.
 */
package com.alvevel.business.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.analytics.Analytics;
import common.kit.stats.report.LaunchReport;

public class LaunchReportManager implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    private LaunchReport reportTask;
    //启动源判定  数值越大权重越大
    private int sourceType = 0;

    public static LaunchReportManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Called from the Application; it stamps the start time that separates cold from hot launches.
     */
    public void register(Application application) {
        appStartTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Android calls this before onActivityStarted, so with no started activity a provider
        // activity creates the report first, and onActivityStarted keeps it. An assigned source
        // overrides a custom one, but a custom source never replaces an assigned one in the same
        // pending report. Example: an activity created 1500 ms after register gives a cold start,
        // and one created at 2500 ms gives a hot start.
        if (startedCount == 0 || reportTask != null) {
            boolean assignedProvider = activity instanceof LaunchSourceProvider;
            boolean custemProvider = activity instanceof CustomLaunchSourceProvider;
            if (assignedProvider || custemProvider) {
                if (reportTask == null) {
                    reportTask = new LaunchReport();
                }
                if (assignedProvider) {
                    reportTask.setSource(((LaunchSourceProvider) activity).getLaunchSource());
                    sourceType = SOURCE_ASSIGNED;
                }
                if (custemProvider && sourceType!=SOURCE_ASSIGNED) {
                    reportTask.setSource(((CustomLaunchSourceProvider) activity).getLaunchSource());
                    sourceType = SOURCE_CUSTOM;
                }
                long time = System.currentTimeMillis() - appStartTime;
                if (time < launchWindowMs) {
                    reportTask.setLaunchType(LaunchReport.TYPE_COLD_START);
                } else {
                    reportTask.setLaunchType(LaunchReport.TYPE_HOT_START);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            // No started activity and no pending report means a launch or a return from background,
            // reported with the default source; within the launch window it is the cold start.
            if (reportTask == null) {
                reportTask = new LaunchReport();
                reportTask.setSource(LaunchReport.SOURCE_DEFAULT);
                reportTask.setLaunchType(System.currentTimeMillis() - appStartTime < launchWindowMs
                        ? LaunchReport.TYPE_COLD_START : LaunchReport.TYPE_HOT_START);
            }
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The report is sent and cleared here and sourceType is reset, so the next report needs
        // startedCount to return to zero first.
        if (reportTask != null) {
            Analytics.onEvent("launch_report", reportTask.toString());
            Log.e("launchReportMgr", reportTask.toString());
            reportTask = null;
            sourceType = 0;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static final class Holder {
        private static final LaunchReportManager INSTANCE = new LaunchReportManager();
    }

    public interface LaunchSourceProvider {
        String getLaunchSource();
    }

    public interface CustomLaunchSourceProvider {
        String getLaunchSource();
    }

    private static long appStartTime;
    private static long launchWindowMs = 2000;


    private static int SOURCE_CUSTOM = 1;
    private static int SOURCE_ASSIGNED = 2;

}
