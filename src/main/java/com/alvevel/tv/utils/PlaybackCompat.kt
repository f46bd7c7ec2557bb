/*
 * Holds process-wide playback settings: whether to play through cocos or as video, chosen from the
 * OS level, WebView user agent, device model and a stored preference. It also maps VIP type codes
 * to badge drawables. setCocosPlaybackPref must run before initPlaybackMode for the preference to
 * count, and getUseCocosPlayback returns the last computed result.
 */
package com.alvevel.tv.utils

import android.content.Context
import android.os.Build
import com.alvevel.reading.tv.R
import com.alvevel.tv.UiLabels
import com.tencent.smtt.sdk.WebView
import app.analytics.Analytics

object PlaybackCompat {

    /**
     * Stays true until initPlaybackMode runs, and keeps its prior value if that call throws.
     */
    private var useCocosPlayback = true
    private var cocosPlaybackPref = false

    // Android 4.4及以下使用视频播放；Android 5.0~6.0在webview内核为Chrome时使用cocos播放（长虹机型除外），其中6.0以下以设置为准
    // 更高版本使用cocos播放
    fun initPlaybackMode(context: Context) {
        try {
            when {
                Build.VERSION.SDK_INT <= 19 -> {
                    useCocosPlayback = false
                }
                Build.VERSION.SDK_INT <= 23 -> {
                    val ua = WebView(context).settings.userAgentString
                    useCocosPlayback = ua.contains("Chrome", ignoreCase = true)
                    if (Build.MODEL.contains("changhong", ignoreCase = true)) {
                        useCocosPlayback = false
                    }
                    // On API 20 to 22 the stored preference overrides both the user-agent and
                    // model checks, so only API 23 keeps their result.
                    if (Build.VERSION.SDK_INT < 23) {
                        useCocosPlayback = cocosPlaybackPref
                        Analytics.onEvent(UiLabels.playModeEvent,
                                if(useCocosPlayback) "cocos播放" else "视频播放")
                    }
                }
                else -> {
                    useCocosPlayback = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getUseCocosPlayback(): Boolean {
        return useCocosPlayback
    }

    fun setCocosPlaybackPref(use: Boolean) {
        cocosPlaybackPref = use
    }

    fun getVipStatusDrawable(vipType: Int): Int {
        // 0 maps to free, 1 to time-limited free, 5 to svip, and every other code to the plain vip
        // badge.
        when (vipType) {
            1 -> {
                return R.drawable.tv_book_vip_status_time_free
            }
            0 -> {
                return R.drawable.tv_book_vip_status_free
            }
            5 -> {
                return R.drawable.tv_book_vip_svip
            }
            else -> {
                return R.drawable.tv_book_vip_status_vip
            }
        }
    }

}
