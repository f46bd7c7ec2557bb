/*
 * The base class for full-screen overlay dialogs that sit over an activity with a blurred or
 * dimmed backdrop. Each constructor hides the view and captures a screenshot of the activity,
 * which is blurred on a background executor and posted back to the view. The view then adds a
 * blurred image and a dim layer behind its own children and becomes visible; any failure shows a
 * plain dim colour instead. After inflation it wires an optional close image, narrows an optional
 * body on devices other than pads and calls the getView hook. Dismissal either removes the view at
 * once or fades it out first, and the dismissing flag blocks overlapping dismissals.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alvevel.business.util.BlurBuilder;
import com.obvalia.network.NetworkExecutor;
import com.obvalia.utils.DensityUtils;

import common.base.widget.ViewUtil;

import app.core.base.ColorRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;

public abstract class NewStandardDlg extends ConstraintLayout {

    /**
     * True while the fade-out runs. dismissView returns early while it is set, and the end of the
     * animation clears it after removing the view.
     */
    protected boolean dismissing;

    /**
     * Defaults to true; setDimissOnTouch changes it.
     */
    private boolean dismissOnTouch = true;

    // Scales the source size so that it covers the target size, centred on it.
    public static Matrix createCoverMatrix(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        Matrix matrix = new Matrix();

        // For example, a 1080 by 1920 source and a 540 by 1200 target give ratios 0.5 and 0.625.
        // The larger, 0.625, scales the source to 675 by 1200, and the translate of (540 - 675) /
        // 2 = -67.5 crops equally from left and right.
        float widthRatio = 1.0f * targetWidth / sourceWidth;
        float heightRatio = 1.0f * targetHeight / sourceHeight;

        // Taking the larger ratio makes both scaled sides at least as big as the target. The
        // translate below splits any overflow evenly between the two edges.
        float ratio = Math.max(widthRatio, heightRatio);
        matrix.postScale(ratio, ratio);
        matrix.postTranslate((targetWidth - ratio * sourceWidth) / 2f, (targetHeight - ratio * sourceHeight) / 2f);
        return matrix;
    }

    public NewStandardDlg(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        captureBackground();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from show about 200 ms later with the host activity, and skipped if that activity is
     * destroyed by then.
     */
    public abstract void onActivityReady(Activity activity);

    private void showBlurredBackground(final Bitmap bitmap) {
        // Runs on the UI thread through post. It stops without changes if the activity is
        // destroyed or there is no root view.
        if (BaseActivity.isDestroy(ViewUtil.getActivity(this))) {
            return;
        }
        if (getRootView() == null) {
            return;
        }
        // Before the first layout, width and height are 0, so no cover matrix can be built and the
        // plain dim background is used instead.
        if (getWidth() == 0 || getHeight() == 0) {
            showFallbackBackground();
            return;
        }

        // Dimming layer below the blurred screenshot
        View coveredView = new View(getContext());
        coveredView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black_70));

        // A size of 0 by 0 with all four edges tied to the parent means match-constraint, so the
        // layer fills the whole dialog.
        LayoutParams lp = new LayoutParams(0, 0);
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.bottomToBottom = LayoutParams.PARENT_ID;
        // Both views go in at index 0, so the image added next ends up first and the dim layer
        // sits above it. The dialog's own children stay on top of both.
        addView(coveredView, 0, lp);

        ImageView imageView = new ImageView(getContext());
        Matrix matrix = createCoverMatrix(
                bitmap.getWidth(),
                bitmap.getHeight(),
                getWidth(),
                getHeight()
        );
        // The MATRIX scale type is needed for the image matrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        imageView.setImageBitmap(bitmap);

        Constraints.LayoutParams vlp = new Constraints.LayoutParams(0,0);
        vlp.leftToLeft = LayoutParams.PARENT_ID;
        vlp.rightToRight = LayoutParams.PARENT_ID;
        vlp.topToTop = LayoutParams.PARENT_ID;
        vlp.bottomToBottom = LayoutParams.PARENT_ID;
        addView(imageView, 0, vlp);

        // Ends the invisible state that captureBackground set.
        setVisibility(VISIBLE);
    }

    /**
     * By default a close click runs the animated dismiss; subclasses can override this.
     */
    protected void onCloseClick() {
        dismiss();
    }

    public void show() {
        // onActivityReady is called 200 ms later, and only if the activity is not destroyed by
        // then. The main handler runs it, as the view itself is detached by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtil.getActivity(NewStandardDlg.this);
                if (!BaseActivity.isDestroy(activity)) {
                    onActivityReady(activity);
                }
            }
        }, 200);
        // Unless a fade-out is already running, dismissView(false) detaches this view from its
        // parent straight away and calls onDismissed.
        dismissView(false);
    }

    // Stays invisible until a blurred screenshot of the activity or the fallback background is ready.
    protected void captureBackground() {
        // INVISIBLE, unlike GONE, still takes part in layout, so the view gets the width and
        // height that showBlurredBackground needs.
        setVisibility(INVISIBLE);
        final Activity activity = ViewUtil.getActivity(this);
        // Without an activity, a window or a root view no screenshot is possible, so the method
        // goes straight to the dim colour.
        if (activity == null || activity.getWindow() == null || getRootView() == null) {
            showFallbackBackground();
            return;
        }

        try {
            ViewUtil.captureScreenshot(activity, new ViewUtil.ScreenshotCallback() {
                @Override
                public void onFailed() {
                    showFallbackBackground();
                }

                @Override
                public void onCaptured(final Bitmap screenshot) {
                    // The blur runs on the executor, away from the UI thread. Its results come
                    // back through post, because views may be changed only on the UI thread.
                    NetworkExecutor.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BlurBuilder blurBuilder = BlurBuilder.create(getContext());
                                blurBuilder.setMode(BlurBuilder.Mode.FAST_BLUR);
                                blurBuilder.setDownSampling(2);
                                blurBuilder.setRadius(8);
                                blurBuilder.setSource(screenshot);
                                // The blurred bitmap may differ in size from the screenshot;
                                // showBlurredBackground fits whatever it gets with the cover
                                // matrix.
                                final Bitmap blurred = blurBuilder.build();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBlurredBackground(blurred);
                                    }
                                });
                            } catch (OutOfMemoryError e) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFallbackBackground();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            showFallbackBackground();
        }
    }

    protected void showFallbackBackground() {
        // The fallback puts the dim colour on the dialog itself, since no blurred image or dim
        // layer was added.
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black_70));
        setVisibility(VISIBLE);
    }

    /**
     * Subclasses override this to change the close icon that onFinishInflate loads.
     */
    public int getCloseRes() {
        return ResDrawable.icon_close_dlg;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        ImageView closeView = findViewById(RecyclerResIds.img_close);
        // A layout without img_close simply has no close button; touches elsewhere can still
        // dismiss the dialog.
        if (null != closeView) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick();
                }
            });
            closeView.setImageBitmap(ActivityResultHub.getInstance().getImageLoader().loadBitmap(getContext(), getCloseRes()));
        }

        View child = findViewById(RecyclerResIds.vg_body);
        if (child != null) {
            if (!DensityUtils.isPad(getContext())) {
                // On non-pad devices the body's width percent is divided by 1.6 and then by 1.4,
                // which is 2.24 in total. For example, 0.9 becomes about 0.40.
                float originWidth = ((LayoutParams) child.getLayoutParams()).matchConstraintPercentWidth;
                ((LayoutParams) child.getLayoutParams()).matchConstraintPercentWidth = originWidth / 1.6f / 1.4f;
            }
        }
        // The hook runs last, after binding and the width change, so subclasses can use their
        // bound views.
        getView();
    }

    public void getView() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event of a gesture calls dismiss, but once the fade-out starts the dismissing flag
        // makes later calls return early. The method returns true even when touch dismissal is
        // off, so touches never reach views beneath the dialog.
        if (dismissOnTouch) {
            dismiss();
        }
        return true;
    }

    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.dismissOnTouch = dimissOnTouch;
    }

    public void dismiss() {
        dismissView(true);
    }

    protected void onDismissed() {

    }

    protected void dismissView(boolean withAnimation) {
        if (dismissing) {
            return;
        }

        // Without animation the view is removed and onDismissed runs at once, leaving dismissing
        // unchanged.
        if (!withAnimation) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            onDismissed();
            return;
        } else {
            // The flag is set before the animation starts, so dismiss calls during the 300 ms fade
            // do nothing.
            dismissing = true;
            animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewGroup parent = (ViewGroup) getParent();
                            if (parent != null) {
                                if (dismissing) {
                                    // After removal, alpha goes back to 1 so the view is fully
                                    // opaque if it is added again, and the flag is cleared.
                                    parent.removeView(NewStandardDlg.this);
                                    setAlpha(1.0f);
                                    dismissing = false;
                                } else {
                                    setAlpha(1.0f);
                                }
                            }
                            onDismissed();
                        }
                    })
                    .start();
            return;
        }
    }
}
