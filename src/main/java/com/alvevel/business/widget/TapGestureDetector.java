/*
 * Detects a tap from a stream of touch events that the caller passes to onTouchEvent. ACTION_DOWN
 * stores the screen position and clears the moved flag, and later MOVE and UP events read that
 * state, so each gesture must start with a DOWN. The callback gets onDown, then onCancel the first
 * time the finger drifts beyond the system touch slop or when the gesture is cancelled, and onUp
 * only if no drift was seen.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p>
 * 点击事件检测器
 * <p>
 * 使用此类进行点击事件检测，可以及时处理好ActionUp事件，甚至ActionCancel事件。
 */
class TapGestureDetector {

    /**
     * Within one gesture, movement triggers at most one onCancel, and onUp is skipped after it; a
     * real ACTION_CANCEL calls onCancel whatever the moved state is.
     */
    public interface TapCallback {

        /**
         * 用户点击手指到屏幕上
         *
         * @param event ActionDown事件
         */
        void onDown(MotionEvent event);

        /**
         * 用户点击后手指移动出去，或事件被取消
         *
         * @param event ActionCancel或ActionMove事件
         */
        void onCancel(MotionEvent event);

        /**
         * 用户点击手指在屏幕上时，未移动出去便松开
         *
         * @param event ActionUp事件
         */
        void onUp(MotionEvent event);

    }

    /**
     * 事件回调接口
     */
    private final TapCallback listener;
    /**
     * 需移动的最小间隔
     */
    private final float touchSlop;
    /**
     * 是否已经移动出去
     */
    private boolean moved;
    /**
     * 保存ActionDown时，手指触屏的x坐标
     */
    private float downX;
    /**
     * 保存ActionDown时，手指触屏的y坐标
     */
    private float downY;

    public TapGestureDetector(Context context, TapCallback listener) {
        this.listener = listener;
        ViewConfiguration config = ViewConfiguration.get(context);
        // The slop is in pixels, already scaled for screen density; the comparison below is
        // strict, so movement equal to the slop still counts as a tap.
        touchSlop = config.getScaledTouchSlop();
    }

    /**
     * 当需要检测点击消息时，需要将事件传递到此处，否则无法检测到
     *
     * @param event 获取的TouchEvent事件
     * @return 一直返回true。需要继续检测
     */
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        if (eventAction == MotionEvent.ACTION_DOWN) {
            // 按下时，记录位置
            downX = event.getRawX();
            // Raw screen coordinates are compared, so the distance is measured on the screen even
            // if the view itself shifts under the finger.
            downY = event.getRawY();
            // Reset on every DOWN so that a drift in the previous gesture does not suppress onUp
            // for this one.
            moved = false;
            if (listener != null) {
                listener.onDown(event);
            }
        } else if (eventAction == MotionEvent.ACTION_CANCEL) {
            // 取消时，通知回调
            if (listener != null) {
                listener.onCancel(event);
            }
        } else if (eventAction == MotionEvent.ACTION_UP) {
            // 松开时，未移动出去则通知回调
            if (!moved && listener != null) {
                listener.onUp(event);
            }
        } else if (eventAction == MotionEvent.ACTION_MOVE) {
            // 移动时，如果移动距离超过最小间隔，视为移动出去
            float currentX = event.getRawX();
            float currentY = event.getRawY();
            // Each axis is checked on its own, not as a diagonal distance. For example, with a
            // slop of 16 and a DOWN at x=100, a move to x=116 is still a tap but x=117 marks it
            // moved.
            if (Math.abs(currentX - downX) > touchSlop
                    || Math.abs(currentY - downY) > touchSlop) {
                // Only the first crossing notifies; later moves beyond the slop stay silent
                // because moved is already true.
                if (!moved && listener != null) {
                    // 第一次移动出去
                    listener.onCancel(event);
                }
                moved = true;
            }
        }
        // Returns true for every action, including ones that no branch above handles.
        return true;
    }
}
