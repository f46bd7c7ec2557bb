/*
 * Shows a full-screen overlay that plays a looping shaking-box animation and sound, lets the user
 * tap the box, then plays an opening animation and reveals a result image and text. The static
 * show() finds or inflates the single overlay in the activity's root view and calls init(), which
 * resets listeners and animators, applies the config, binds clicks and starts shaking. An int
 * state field orders the stages: 1 while shaking, 2 after the tap, 3 while opening and 5 once the
 * result is shown. The stream id of the looping sound is shared across callbacks, and the loop is
 * stopped on tap, on detach, or when its start arrives too late.
 */
package com.alvevel.business.util.openbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.LoadingIndicator;

import app.image.ImageLoader.ImageLoadListener;
import common.base.widget.ViewUtil;
import com.obvalia.utils.DensityUtils;
import lib.common.util.SoundPlayer;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import app.core.business.ResRaw;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;
import app.analytics.Analytics;

public class ExpOpenBoxView extends ConstraintLayout {

    /**
     * The one view id used both to find an existing overlay in show() and to test for one in
     * isShowing().
     */
    private static final int EXP_OPEN_BOX_ID = RecyclerResIds.exp_open_box;

    private TextView shareView;
    private LottieFixView closeAnimView;
    private LottieFixView openAnimView;
    private CornerImageView pieceImage;
    private TextView descView;
    private Button okButton;
    private TextView openIconView;
    private ImageView closeView;
    private ImageView iconView;
    private LoadingIndicator loadingView;

    private String imageUrl;
    private String descText;
    private OpenBoxConfig config = new OpenBoxConfig();
    private boolean adAvailable = false;
    /**
     * Stream id of the looping shake sound, or null when no loop is held; every place that stops
     * the loop also clears it.
     */
    private Integer shakeCallbackId;
    /**
     * Set in onDetachedFromWindow so that a shake sound starting afterwards is stopped at once.
     */
    private boolean detached = false;

    private BoxClickListener boxClickListener;
    private DismissListener dismissListener;
    private AdListener adListener;
    private AnimatorSet animatorSet;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator shakeAnimator;
    private ObjectAnimator openAnimator;
    private View resultView;
    /**
     * Stage marker: 0 before init, 1 shaking, 2 tapped, 3 opening, 5 result shown; the tap handler
     * acts only in stage 1.
     */
    private int state;

    /**
     * With the share button shown, the opened callback waits 1000 ms; otherwise it fires at once.
     * Either way it calls boxClickListener, which the tap handler has already checked is non-null.
     */
    private void finishAfterDelay() {
        if (config.shareVisible) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyBoxOpened();
                }
            }, 1000);
        } else {
            notifyBoxOpened();
        }
    }

    /**
     * Cancels each animator that exists, removing its listeners first so cancel does not run their
     * end callbacks, then tells the dismiss listener. Because init() calls this too, a set dismiss
     * listener also fires each time the overlay is shown.
     */
    private void dismissAndCancel() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        if (shakeAnimator != null) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
        }
        if (openAnimator != null) {
            openAnimator.removeAllListeners();
            openAnimator.cancel();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * True when the overlay with the shared id is anywhere in the activity's view tree, whatever
     * stage it is in.
     */
    public static boolean isShowing(Activity activity) {
        return activity.findViewById(EXP_OPEN_BOX_ID) != null;
    }

    /**
     * Swaps the closed-box animation for the looping open animation and plays the reward sound;
     * the result panel appears 3000 ms later through showResult.
     */
    private void playOpenAnimation() {
        shareView.setVisibility(View.GONE);

        SoundPlayer.play(getContext(), ResRaw.box_get);

        closeAnimView.pauseAnimation();
        closeAnimView.clearAnimation();
        closeAnimView.setVisibility(INVISIBLE);

        openAnimView.setVisibility(VISIBLE);
        // A repeat count of -1 keeps the open animation looping until showResult hides it.
        openAnimView.setRepeatCount(-1);
        openAnimView.playAnimation();
        openAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, 3000);
    }

    /**
     * Starts the looping shake sound and the looping closed-box animation, then enters stage 1.
     * The sound's stream id arrives later through the callback, so the callback itself checks
     * whether the box has meanwhile left stage 1, been detached or lost its activity.
     */
    private void startShakeAnimation() {
        SoundPlayer.playLoop(getContext(), ResRaw.box_shake, -1,
                new SoundPlayer.Callback() {
                    @Override
                    public void onPlayStarted(int streamId) {
                        // A loop still running from an earlier show() of this reused box is stopped
                        if (shakeCallbackId != null) {
                            SoundPlayer.stop(shakeCallbackId);
                        }
                        shakeCallbackId = streamId;
                        // Release the looping sound once the box can no longer be shaking on screen
                        if ((getContext() instanceof Activity && BaseActivity.isDestroy((Activity) getContext())
                                || state != 1 || detached) && shakeCallbackId != null) {
                            SoundPlayer.stop(shakeCallbackId);
                            shakeCallbackId = null;
                        }
                    }
                });

        closeAnimView.setAnimation("box_not_open.json");
        closeAnimView.setRepeatCount(-1);
        closeAnimView.playAnimation();
        state = 1;
    }

    /**
     * shareText replaces the button label only when it is non-empty; otherwise the label from the
     * layout stays.
     */
    private void updateShareButton() {
        if (config != null) {
            shareView.setVisibility(config.shareVisible ? VISIBLE : GONE);
            if (!TextUtils.isEmpty(config.shareText)) {
                shareView.setText(config.shareText);
            }
        }
    }

    /**
     * Loads the closed and opened animation files into their views and the close icon image;
     * startShakeAnimation has already set the same closed animation before this runs.
     */
    private void loadAssets() {
        closeAnimView.setAnimation("box_not_open.json");
        openAnimView.setAnimation("box_opened.json");
        ActivityResultHub.getInstance().getImageLoader().loadDrawable(ResDrawable.pic_base_close, closeView);
    }

    private void bindClickListeners() {
        okButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button runs the ad action only when an ad is available and a
                        // listener is set; otherwise it closes the overlay.
                        if (adAvailable && adListener != null) {
                            adListener.onAdAction();
                        } else {
                            dismiss();
                        }
                    }
                });

        closeView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // One handler serves both the closed box and the share label. It acts only in stage 1 with
        // a listener present, so taps after the first are ignored. It stops the shake sound and
        // defers the opened notification to a later pass of the UI thread through post.
        OnClickListener shareClickListener =
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (state != 1 || boxClickListener == null) {
                            return;
                        }
                        state = 2;
                        if (shakeCallbackId != null) {
                            SoundPlayer.stop(shakeCallbackId);
                            shakeCallbackId = null;
                        }
                        closeAnimView.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        finishAfterDelay();
                                    }
                                });
                        // Logs an analytics event under the My_Collection category with a fixed
                        // label.
                        Analytics.onEvent(getContext(), "My_Collection", "分享开宝箱");
                    }
                };
        closeAnimView.setOnClickListener(shareClickListener);
        shareView.setOnClickListener(shareClickListener);
        // Taps on the overlay background close it only when the config marks it dismissable.
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (config.dismissable) {
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Returns null when the activity is destroyed or has no root view. An embedded activity is
     * replaced by its parent so the overlay covers the whole window. An overlay already present is
     * reused instead of adding a second one, and init() then restarts it from stage 1.
     */
    public static ExpOpenBoxView show(Activity activity, int type, OpenBoxConfig config) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }
        Activity parent = activity.getParent();
        if (parent != null) {
            activity = parent;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup viewGroup = ViewUtil.getRootView(activity);
        if (viewGroup == null) {
            return null;
        }
        ExpOpenBoxView view =
                viewGroup.findViewById(RecyclerResIds.exp_open_box) != null
                        ? viewGroup.findViewById(RecyclerResIds.exp_open_box)
                        : (ExpOpenBoxView) inflater.inflate(RecyclerLayoutRes.exp_open_box, viewGroup, false);
        if (viewGroup.findViewById(RecyclerResIds.exp_open_box) == null) {
            viewGroup.addView(view);
        }
        view.setmConfig(config);
        view.setType(type);
        view.init();
        return view;
    }

    public void setType(int type) {
    }

    /**
     * Shows the result panel and close button, starts loading the result image, fills in the text,
     * then enters stage 5. The loading indicator is hidden when the image load completes, whether
     * or not it succeeded.
     */
    private void showResult() {
        if (adAvailable) {
            openIconView.setVisibility(View.VISIBLE);
        }
        openAnimView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        // 25 dp is converted to pixels and passed for the first two corner arguments, with 0 for
        // the last two.
        int radius = DensityUtils.dpToPx(25.0F, getContext());
        pieceImage.setCornerRadius(radius, radius, 0, 0);
        ActivityResultHub.getInstance().getImageLoader()
                .loadImage(
                        imageUrl,
                        pieceImage,
                        new ImageLoadListener() {
                            @Override
                            public void onLoadComplete(boolean isLoadOk, Bitmap bitmap, String uri) {
                                loadingView.hide();
                            }
                        });
        descView.setText(descText);
        state = 5;
    }

    /**
     * Reached only after the tap handler has checked that the listener is non-null.
     */
    private void notifyBoxOpened() {
        boxClickListener.onBoxOpened();
    }

    /**
     * If the view is attached, removing it from its parent runs onDetachedFromWindow, which stops
     * the shake sound and calls dismissAndCancel; dismiss then calls it again, so a set dismiss
     * listener is called from both places.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        dismissAndCancel();
    }

    /**
     * Entry point for the opening stage: stores the result image URL and text for showResult and
     * moves to stage 3. It does not check the current stage.
     */
    public void startOpening(String imageUrl, String descText) {
        this.imageUrl = imageUrl;
        this.descText = descText;
        state = 3;
        playOpenAnimation();
    }

    /**
     * Resets any previous run first, so a reused overlay starts over; startShakeAnimation then
     * sets state to 1, which the tap handler requires.
     */
    public void init() {
        dismissAndCancel();
        updateShareButton();
        bindClickListeners();
        startShakeAnimation();
        loadAssets();
    }

    public ExpOpenBoxView(@NonNull Context context) {
        super(context);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops the shake loop and marks the view detached, so a loop whose start callback arrives
     * later is stopped too.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeCallbackId != null) {
            SoundPlayer.stop(shakeCallbackId);
            shakeCallbackId = null;
        }
        detached = true;
        dismissAndCancel();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resultView = findViewById(RecyclerResIds.vgResult);
        closeAnimView = findViewById(RecyclerResIds.ivBoxClose);
        openAnimView = findViewById(RecyclerResIds.ivBoxOpen);
        pieceImage = findViewById(RecyclerResIds.ivPiece);
        descView = findViewById(RecyclerResIds.tvDesc);
        okButton = findViewById(RecyclerResIds.btnOk);
        openIconView = findViewById(RecyclerResIds.openIconView);
        closeView = findViewById(RecyclerResIds.ivClose);
        iconView = findViewById(RecyclerResIds.ivIcon);
        loadingView = findViewById(RecyclerResIds.ivLoading);
        shareView = findViewById(RecyclerResIds.txshare);

        if (DensityUtils.isPad(getContext())) {
            resultView.getLayoutParams().width = DensityUtils.dpToPx(325, getContext());
            resultView.getLayoutParams().height = DensityUtils.dpToPx(350, getContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Pauses the held shake loop while the window is hidden and resumes it when the window is
     * visible; does nothing when no loop is held.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (shakeCallbackId == null) {
            return;
        }
        if (visibility == VISIBLE) {
            SoundPlayer.resume(shakeCallbackId);
        } else {
            SoundPlayer.pause(shakeCallbackId);
        }
    }

    /**
     * Sets the listener that the OK button calls when an ad is available.
     */
    public void setByteDanceAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnBoxClickListener(BoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setmConfig(OpenBoxConfig config) {
        this.config = config;
    }

    public OpenBoxConfig getmConfig() {
        return config;
    }

    public interface BoxClickListener {
        void onBoxOpened();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface AdListener {
        void onAdAction();
    }

    /**
     * Display options read by init and the click handlers. Both flags default to false, so the
     * default config hides the share button and ignores background taps.
     */
    public static class OpenBoxConfig {
        public boolean shareVisible = false;
        public boolean dismissable = false;
        public String shareText;

        public OpenBoxConfig() {
        }

        public OpenBoxConfig(boolean shareVisible) {
            this.shareVisible = shareVisible;
        }
    }
}
