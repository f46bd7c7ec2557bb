/*
 * Decides whether an open-screen ad may be shown and keeps a daily count of remaining plays in
 * shared preferences. isShowOpenAdvertise returns false for an empty mark, for VIP users, or when
 * the user's A/B value is not "showOpenAd"; otherwise it runs the daily reset and returns true
 * unless the boolean stored under mark is true. The daily reset writes 3 to the counter when the
 * stored day start differs from today's local midnight, and reduceAdCount lowers it without going
 * below zero. The mark flags are read from AppInstances preferences, while the day start and the
 * counter live in ActivityResultHub preferences.
 */
package com.alvevel.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.alvevel.business.util.abtest.AbTestManager;

import app.bootstrap.AppInstances;
import app.ui.base.ActivityResultHub;
import app.route.RouteService;
import app.route.event.VipListener;

import java.util.TimeZone;

public class OpenAdConfig {

    /**
     * Remaining open-ad plays for the current day; set to 3 by the daily reset and read as 0 when
     * absent.
     */
    public static final String OPEN_AD_COUNT = "bdanceVideoAdCount";  //要播放的次数
    public static final String  OPEN_ZERO_TIME_KEY  = "bdanceOpenAdZeroTime";
    public static final  String TAG = "tag5";
    public static final String BYTEDANCE_AD_ABKEY = "bdanceVideoAdab";
    public static final String BYTEDANCE_AD_ABRESULE = "showOpenAd";

    public static final String BYTEDANCE_FREE_PAGE = "shutOpenAdFreeEnd";
    public static final String BYTEDANCE_STORM_PAGE = "shutOpenAdStormPage";
    public static final String BYTEDANCE_RECORD_END_PAGE = "shutOpenAdRecordEnd";

    /**
     * Process-wide guard, so the day check runs only once per process; a process still alive after
     * midnight keeps yesterday's count until it restarts.
     */
    private static boolean mHasInitCount = false;

    public  static boolean isShowOpenAdvertise(String mark){
        if(TextUtils.isEmpty(mark)) return false;
        if(isVip()) return false;
        String abResult = AbTestManager.getInstance().getString(BYTEDANCE_AD_ABKEY, AppInstances.getAccount().getUserId());
        if(TextUtils.isEmpty(abResult) ||!BYTEDANCE_AD_ABRESULE.equals(abResult)) return false;
        initEveryDayCount();
        // A true value stored under mark switches the ad off for that mark.
        boolean isShow  = !AppInstances.getPreferences().getBoolean(mark,false);
        Log.i(TAG,"isLastShowAdvertise  "+isShow);
        return isShow ;
    }

    private static boolean isVip(){
        Object userSevice = RouteService.getService("/profile/user");
        if(null != userSevice){
            // Assumes the user service implements VipListener; any other type throws
            // ClassCastException here.
            VipListener vipListener = (VipListener)userSevice;
            return vipListener.isVip();
        }
        return false;
    }

    public  static void initEveryDayCount(){
        Log.i(TAG,"has init open ad count"+mHasInitCount);
        if(!mHasInitCount){
            mHasInitCount = true;
            long  zerotime = ActivityResultHub.getInstance().getPreferences().getLong(OPEN_ZERO_TIME_KEY,0L);
            long currentZeroTime = getZeroClockTimestamp(System.currentTimeMillis());
            // Comparing day starts rather than raw times resets the counter once per local day,
            // including the first run when nothing is stored (0).
            if(zerotime != currentZeroTime){
                Log.i(TAG,"init sp ad count  ");
                ActivityResultHub.getInstance().getPreferences().edit().putLong(OPEN_ZERO_TIME_KEY,currentZeroTime).apply();
                ActivityResultHub.getInstance().getPreferences().edit().putInt(OPEN_AD_COUNT,3).apply();
            }
        }
    }

    public static void reduceAdCount(){
        int count = getOpenAdCount() -1;
        // Clamped so repeated calls at zero stay at zero.
        count = count <0 ? 0 : count;
        ActivityResultHub.getInstance().getPreferences().edit().putInt(OPEN_AD_COUNT,count).apply();

    }

    public static int getOpenAdCount(){
        int count =   ActivityResultHub.getInstance().getPreferences().getInt(OPEN_AD_COUNT,0);
        Log.i(TAG,"   adCount  "+count);
        return count;
     }


    /**
     * Subtracts the time elapsed since local midnight, using the raw offset without daylight
     * saving; at UTC+8 (28,800,000 ms) a timestamp of 100,000,000 gives (128,800,000 mod
     * 86,400,000) = 42,400,000, so the result is 57,600,000, which is local midnight.
     */
    public static long getZeroClockTimestamp(long currentTimestamp) {
        // 默认时区的偏移量（毫秒）
        long offset = TimeZone.getDefault().getRawOffset();

        // 计算当前日期的 0 点时间
        long zeroClockTimestamp = currentTimestamp - (currentTimestamp + offset) % (24 * 60 * 60 * 1000L);

        return zeroClockTimestamp;
    }

}
