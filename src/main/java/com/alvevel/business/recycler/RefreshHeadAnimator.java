/*
 * Drives the image in a pull-to-refresh header through nine drawable frames, 100 ms apart, in one
 * of two modes chosen once at construction from the read_animation_use preference. With the
 * preference on, the frames go into a looping AnimationDrawable set as the image background, and
 * start and stop run and halt it. Otherwise a Runnable posted on the image swaps its image
 * resource on each tick. The constructor inflates the header layout into the given root and looks
 * up its views there.
 */
package com.alvevel.business.recycler;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import app.bootstrap.AppInstances;
import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;

public class RefreshHeadAnimator {

    private ViewGroup rootView;
    private ImageView imageView;
    private AnimationDrawable frameDrawable;

    private int[] frameIds = {
            ResDrawable.submarine_01,
            ResDrawable.submarine_02,
            ResDrawable.submarine_03,
            ResDrawable.submarine_04,
            ResDrawable.submarine_05,
            ResDrawable.submarine_06,
            ResDrawable.submarine_07,
            ResDrawable.submarine_08,
            ResDrawable.submarine_09,
    };


    private int frameIndex = 0;
    boolean useFrameAnim = false;

    public RefreshHeadAnimator(ViewGroup root) {
        LayoutInflater.from(root.getContext()).inflate(RecyclerLayoutRes.picbase_recyclerview_refresh_head,root,true);
        imageView = root.findViewById(RecyclerResIds.img_head);
        rootView = root.findViewById(RecyclerResIds.vg_root);

        useFrameAnim = AppInstances.getPreferences().getBoolean("read_animation_use", false);
        if (useFrameAnim) {
            Log.i("tag5","进行背景设置");
            frameDrawable = new AnimationDrawable();
            for (int id : frameIds) {
                //设置动画
                frameDrawable.addFrame(imageView.getContext().getResources().getDrawable(id), 100);
            }

            frameDrawable.setOneShot(false);

            imageView.setBackground(frameDrawable);

            // Hidden until start(); stop() hides it again.
            imageView.setVisibility(View.INVISIBLE);
        } else {
            reset();
        }
    }

    /**
     * Reposts itself every 100 ms, so the loop keeps going until stop() or start() removes the
     * pending callback.
     */
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            imageView.setImageResource(nextFrame());
            imageView.postDelayed(frameRunnable, 100);
        }
    };

    //循环取下一帧图片
    private int nextFrame() {
        // Increments before reading, so after reset shows frame 0, the first tick shows frame 1.
        // From index 8 of 9 it becomes 9, which wraps to 0.
        frameIndex++;
        if (frameIndex >= frameIds.length) {
            frameIndex = 0;
        }
        return frameIds[frameIndex];
    }

    public void reset() {
        imageView.setVisibility(View.INVISIBLE);
        if (!useFrameAnim) {
            imageView.setImageResource(frameIds[0]);
        }
    }

    public void setBackgroundColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);
    }

    public void setImageVisible(boolean vis) {
        imageView.setVisibility(vis ? View.VISIBLE : View.INVISIBLE);
    }

    public void start() {
        if (useFrameAnim) {
            if (imageView != null)
            imageView.setVisibility(View.VISIBLE);
            if (frameDrawable != null) {
                frameDrawable.start();
                Log.i("tag5","开始做动画");
            }
        } else {
            // Removing first keeps repeated start() calls from queuing parallel loops. This path
            // does not change visibility; setImageVisible does that.
            imageView.removeCallbacks(frameRunnable);
            imageView.postDelayed(frameRunnable, 100);
        }
    }

    public void stop() {
        if (useFrameAnim) {
            // The image is hidden only when the drawable was running.
            if (frameDrawable != null && frameDrawable.isRunning()) {
                frameDrawable.stop();
                if (imageView != null) imageView.setVisibility(View.INVISIBLE);
                Log.i("tag5","结束做动画");
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
            imageView.removeCallbacks(frameRunnable);
        }
    }
}
