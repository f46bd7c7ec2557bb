/*
 * A reward popup that lives as a child view of the activity's root view rather than in its own
 * window. The static show and showFlower entry points turn counts and VIP flags into display
 * strings. showAlert then finds an alert already in the root or inflates a new one, and
 * showContent fills its texts and icon. The last content is kept in fields so reshow can rebuild
 * the same popup on another activity, and the confirm button dismisses it.
 */
package com.alvevel.reading.profile.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.widget.StandardDlg;

import common.base.widget.ViewUtil;

import app.ui.base.BaseActivity;
import platform.kit.res.Ids;
import platform.kit.res.Layouts;

/**
 * dlg_experience_get.xml: the reward popup for gained exp (贝壳) and/or flowers, with the VIP
 * promotion line for non-VIP users when the server asks for it.
 */
public class ExperienceGetAlert extends StandardDlg {
    /**
     * Copies of the last shown content, kept so reshow can repeat it.
     */
    private CharSequence count;
    private CharSequence message;
    private int iconRes;
    private String vipText;

    public ExperienceGetAlert(@NonNull Context context) {
        super(context);
    }

    public ExperienceGetAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceGetAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows "+exp" when exp is positive, and the message (a title or an already styled text).
     */
    public static void show(Activity activity, long exp, CharSequence message, @DrawableRes int iconRes,
                            boolean isVip, boolean isShowVip, String vipPromoteText) {
        // Zero or negative exp passes null, which hides the count line; the VIP text goes only to
        // non-VIP users when isShowVip is set, so isShowVip true with isVip false shows
        // vipPromoteText.
        showAlert(activity, exp > 0 ? "+" + exp : null, message, iconRes,
                isShowVip && !isVip ? vipPromoteText : null);
    }

    public static void showFlower(Activity activity, long flowers, CharSequence message, @DrawableRes int iconRes,
                                  boolean isVip, boolean isShowVip, String vipPromoteText, boolean showCount) {
        // The count line needs both showCount and a positive count, so 3 flowers with showCount
        // false still hide it.
        showAlert(activity, showCount && flowers > 0 ? "+" + flowers : null, message, iconRes,
                isShowVip && !isVip ? vipPromoteText : null);
    }

    /**
     * Like LevelUpgradeAlert: one alert per root view, reused while it is not dismissed.
     */
    private static void showAlert(Activity activity, CharSequence count, CharSequence message, int iconRes, String vipText) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // A child activity is swapped for its parent, so the alert attaches to the parent's root
        // view.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup group = ViewUtil.getRootView(activity);
        if (group == null) {
            return;
        }
        ExperienceGetAlert alert = null;
        // The loop never breaks, so when several alerts are children the last one in child order
        // is picked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ExperienceGetAlert) {
                alert = (ExperienceGetAlert) group.getChildAt(i);
            }
        }
        // A dismissed alert is not reused; a fresh one is inflated and added to the root instead.
        if (alert == null || alert.dismissed) {
            // attachToRoot is false so inflate returns the alert itself for the cast, with layout
            // params from the group; the next line attaches it.
            alert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(Layouts.dlg_experience_get, group, false);
            group.addView(alert);
        }
        alert.showContent(count, message, iconRes, vipText);
    }

    private void showContent(CharSequence count, CharSequence message, int iconRes, String vipText) {
        this.count = count;
        this.message = message;
        this.iconRes = iconRes;
        this.vipText = vipText;
        // Null or empty texts hide their TextView, so a missing count or VIP line takes no space.
        setText(Ids.tvCount, count);
        setText(Ids.tvDesc, message);
        setText(Ids.tvVip, vipText);
        ((ImageView) findViewById(Ids.imvIcon)).setImageResource(iconRes);
    }

    private void setText(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        // Sets GONE or VISIBLE on every call, so a line hidden by an earlier show appears again
        // when it gets text.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void reshow(Activity activity) {
        // Repeats the stored content on the given activity through the same lookup, so an open
        // alert there is reused.
        showAlert(activity, count, message, iconRes, vipText);
    }

    @Override
    public void getView() {
        View confirm = findViewById(Ids.tvConfirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindView(confirm);
    }
}
