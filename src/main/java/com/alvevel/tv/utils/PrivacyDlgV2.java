/*
 * A full-screen consent overlay that lays out the privacy notice as a run of text views, three of
 * them focusable links that open a web route, with agree and cancel buttons reporting to a
 * DialogCallback. It is built with create, which inflates the layout, wires the buttons and hides
 * the view; showDialog then captures a screenshot, blurs it on a background executor and posts the
 * result back to the view. Any failure along that path shows a translucent black background
 * instead. Touches are consumed while it is up, and an optional analytics event name is logged for
 * show, agree and disagree.
 */
package com.alvevel.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.obvalia.talk.ui.widget.flowlayout.FlowLayout;

import com.alvevel.business.util.BlurBuilder;
import com.alvevel.tv.focus.FocusAnimator;
import com.alvevel.reading.tv.R;
import com.obvalia.network.NetworkExecutor;
import com.obvalia.utils.DensityUtils;

import common.base.widget.ViewUtil;

import app.analytics.Analytics;
import app.ui.base.BaseActivity;

import java.net.URLEncoder;

public class PrivacyDlgV2 extends ConstraintLayout implements View.OnClickListener{
    TextView confirmView;
    TextView cancelView;

    FlowLayout flowLayout;
    /**
     * May be null; agree and disagree then only hide the view and log.
     */
    private DialogCallback listener;

    /**
     * Analytics event name; while null or empty no events are sent.
     */
    private String umEvent;

    /**
     * 0 selects the longer button labels and any other value the short ones; the notice text
     * quotes these labels, so mode must be set before the text is built.
     */
    private int mode;

    public PrivacyDlgV2(@NonNull Context context) {
        this(context, null);
    }

    public PrivacyDlgV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyDlgV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with a null parent, so the caller must add the view to a hierarchy; it starts
     * INVISIBLE, so the first showDialog call passes its visibility check.
     */
    public static PrivacyDlgV2 create(Context context, int mode, PrivacyDlgV2.DialogCallback listener) {
        PrivacyDlgV2 view = (PrivacyDlgV2) LayoutInflater.from(context).inflate(R.layout.login_dlg_privacy_v2, null);
        view.init(mode, listener);
        view.setVisibility(INVISIBLE);
        return view;
    }

    public interface DialogCallback {
        void onAgree();
        void onCancel();
    }

    /**
     * Order matters: mode is stored before setupPrivacyText and the label getters read it.
     */
    private void init(int mode, DialogCallback listener) {
        this.listener = listener;
        this.mode = mode;
        confirmView = findViewById(R.id.textConfirm);
        cancelView = findViewById(R.id.textCancel);
        flowLayout = findViewById(R.id.textFlow);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setupPrivacyText();
        confirmView.setText(getAgreeStr());
        cancelView.setText(getDisagreeStr());
        confirmView.requestFocus();
    }


    /**
     * The callback runs before the view hides, the reverse of onAgree.
     */
    public void onDisagree() {
        if (listener != null) {
            listener.onCancel();
        }
        setVisibility(INVISIBLE);

        if (!TextUtils.isEmpty(umEvent)) {
            Analytics.onEvent(umEvent, "协议弹窗不同意并退出按钮点击");
        }
    }

    public void onAgree() {
        setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onAgree();
        }

        if (!TextUtils.isEmpty(umEvent)) {
            Analytics.onEvent(umEvent, "协议弹窗同意并使用按钮点击");
        }
    }

    /**
     * Keeps the view hidden until a background is ready; no activity, window or root, a failed
     * capture, a thrown exception or an OutOfMemoryError all end in showFallback.
     */
    protected void prepareBlurBackground() {
        setVisibility(INVISIBLE);
        Activity activity = ViewUtil.getActivity(this);
        if (activity == null || activity.getWindow() == null || getRootView() == null) {
            showFallback();
            return;
        }
        try {
            ViewUtil.captureScreenshot(activity, new ViewUtil.ScreenshotCallback() {
                @Override
                public void onFailed() {
                    showFallback();
                }

                @Override
                public void onCaptured(final Bitmap bitmap) {
                    // The blur runs off the main thread, and each result goes back through post so
                    // the view is only touched on the UI thread.
                    NetworkExecutor.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BlurBuilder builder = BlurBuilder.create(getContext());
                                builder.setMode(BlurBuilder.Mode.FAST_BLUR);
                                builder.setRadius(2);
                                builder.setDownSampling(8);
                                builder.setSource(bitmap);
                                final Bitmap blurredBitmap = builder.build();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBlurred(blurredBitmap);
                                    }
                                });
                            } catch (OutOfMemoryError e) {
                                // An out-of-memory blur falls back to the plain background, also
                                // posted to the UI thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFallback();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            showFallback();
        }
    }

    /**
     * Returns at once when already visible; while a blur is still pending the view is INVISIBLE,
     * so a second call then starts another capture and logs another show event.
     */
    public void showDialog() {
        if (getVisibility() == VISIBLE) {
            return;
        }

        prepareBlurBackground();

        if (!TextUtils.isEmpty(umEvent)) {
            Analytics.onEvent(umEvent, "协议弹窗弹出");
        }
    }

    /**
     * Drops the result if the activity is destroyed or there is no root; a view with zero width or
     * height gets the plain background instead of the bitmap.
     */
    private void showBlurred(Bitmap blurredBitmap) {
        if (BaseActivity.isDestroy(ViewUtil.getActivity(this)) || getRootView() == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            showFallback();
            return;
        }
        setBackground(new BitmapDrawable(getResources(), blurredBitmap));
        setVisibility(VISIBLE);
        confirmView.requestFocus();
    }

    protected void showFallback() {
        // 显示半透明黑色背景
        this.setBackgroundColor(Color.parseColor("#b2000000"));
        // The alpha byte b2 is 178 of 255, about 70% opaque.
        this.setVisibility(VISIBLE);
        // Only a shown view takes the D-pad focus.
        confirmView.requestFocus();
    }

    /**
     * Each string becomes its own TextView in the FlowLayout, so each link can take D-pad focus on
     * its own.
     */
    private void setupPrivacyText() {
        String[] privacyPart = {
                "童趣阅读采用严格的数据安全措施保护您的隐私安全。请充分阅读",
                "《用户服务协议》",
                "、",
                "《隐私政策》",
                "，以及",
                "《儿童隐私保护政策》",
                "后点击「" + getAgreeStr() + "」。您也可以选择「" + getDisagreeStr() + "」，童趣阅读将无法为您提供产品和服务。",
                "在您同意隐私政策后，我们将进行集成SDK的初始化工作，将会收集您的android_id、Mac地址、IMEI、IMSI和应用安装列表，以保障App正常数据统计和安全风控。\n",
                "为方便您的查阅，可在新用户打开界面、进入App后“设置-隐私政策”中查看完整版隐私政策内容。",
        };
        // Positions in privacyPart of the three titles; urlIndex[k] pairs with privacyUrl[k], so
        // both arrays must stay in the same order and length.
        int[] urlIndex = {1, 3, 5};
        // Encoded so the whole page address, including its own query string, travels as one url
        // value in the /web route.
        String[] privacyUrl = {
                URLEncoder.encode("https://www.readingapp.example/picturebook/prerender/use-terms.html"),
                URLEncoder.encode("https://www.readingapp.example/picturebook/app/privacypolicy-details.html"),
                URLEncoder.encode("https://www.readingapp.example/picturebook/app/privacy-child.html?inapp=1"),
        };

        int linkIndex = 0;
        for (int i = 0; i < privacyPart.length; i++) {
            TextView text = new TextView(getContext());
            text.setText(privacyPart[i]);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // linkIndex moves in step with the matches: at i=1 it matches urlIndex[0] and becomes
            // 1, at i=3 it becomes 2, at i=5 it becomes 3, and the length check stops any lookup
            // past the end for parts 6 to 8.
            if (linkIndex < urlIndex.length && i == urlIndex[linkIndex]) {
                text.setTag(privacyUrl[linkIndex]);
                text.setTextColor(Color.parseColor("#32d1ff"));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String route = (String) v.getTag();
                        RouteHelper.INSTANCE.openRoute(getContext(), "/web?url=" + route);
                    }
                });
                // Pressing down from a link moves focus to the agree button.
                text.setNextFocusDownId(R.id.textConfirm);
                text.setFocusable(true);
                text.setFocusableInTouchMode(true);
                text.setBackgroundResource(R.drawable.tv_selector_privicy_dlg_text);
                FocusAnimator.instance.bindFocusScale(text);
                linkIndex++;
            } else {
                // Plain parts are not focusable, so D-pad navigation stops only on the three links
                // and the two buttons.
                text.setBackground(null);
                text.setFocusable(false);
            }
            flowLayout.addView(text, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener; the links have their own.
        if (v.getId() == R.id.textConfirm) {
            onAgree();
        } else if (v.getId() == R.id.textCancel) {
            onDisagree();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs during inflate, before create calls init, and setViewSize is called nowhere else,
        // so the width follows the orientation at inflate time.
        ButterKnife.bind(this);
        setViewSize(getContext().getResources().getConfiguration().orientation);
    }


    /**
     * Mode 0 adds "and use" to agree and "and exit" to disagree.
     */
    private String getAgreeStr() {
        return mode == 0 ? "同意并使用" : "同意";
    }

    private String getDisagreeStr() {
        return mode == 0 ? "不同意并退出" : "不同意";
    }

    /**
     * Sets the body width as a share of the parent: 0.5375 in any non-portrait orientation, and in
     * portrait 0.62 on a pad or 0.86 otherwise; nothing changes when vg_body is absent.
     */
    private void setViewSize(int screenOrientation) {
        View v = findViewById(R.id.vg_body);
        if (v != null) {
            if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
                ((ConstraintLayout.LayoutParams) v.getLayoutParams()).matchConstraintPercentWidth = 0.5375f;
            } else {

                if (DensityUtils.isPad(getContext())) {
                    ((ConstraintLayout.LayoutParams) v.getLayoutParams()).matchConstraintPercentWidth = 0.62f;
                } else {
                    ((ConstraintLayout.LayoutParams) v.getLayoutParams()).matchConstraintPercentWidth = 0.86f;
                }

            }
        }
    }

    /**
     * Set this before showDialog, or the show event is skipped.
     */
    public void setUMEvent(String umEvent) {
        this.umEvent = umEvent;
    }

    /**
     * Consumes every touch so taps do not reach views behind the overlay; child views such as the
     * buttons and links still get their clicks first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
