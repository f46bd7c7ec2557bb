/*
 * Holds fixed Chinese label strings as public static fields; they are not final, so any code can
 * reassign them at runtime.
 */
package com.alvevel.tv;

public class UiLabels {
    public static String loginPage = "快速登录页";
    public static String dailyListen = "每日一听";
    public static String nextRouteLabel = "下一本绘本";
    public static String curPageKeyLabel = "绘本类别";
    public static String x5InitEvent = "X5初始化";
    public static String browse = "浏览";
    public static String userBrowsePage = "用户浏览此页面";
    public static String clickLogin = "点选快读登录按键";
    public static String clickSkip = "点选跳过按键";
    public static String playModeEvent = "播放模式";
}
