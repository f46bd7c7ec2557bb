/*
 * Shows the level-upgrade dialog as a view inside the activity's root view. show reuses a live
 * alert already in that root, or otherwise inflates and adds a new one, then fills in the title
 * and level image. The confirm button logs an event, opens a web page under the base URL and
 * dismisses the dialog.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.widget.StandardDlg;

import common.base.widget.ViewUtil;

import app.share.BaseUrlService;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;
import app.analytics.Analytics;
import platform.kit.res.Ids;
import platform.kit.res.Layouts;
import lib.kit.route.Router;

import java.net.URLEncoder;

/**
 * dlg_level_upgrade.xml
 **/
public class LevelUpgradeAlert extends StandardDlg {
    private TextView descView;
    private ImageView levelImage;
    /**
     * title and imageUrl are kept so that reshow can rebuild the alert with the same content.
     */
    private String title;
    private String imageUrl;

    public LevelUpgradeAlert(@NonNull Context context) {
        super(context);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs descView and levelImage, which are assigned in getView.
     */
    private void showContent(String title, String pictureUrl) {
        this.title = title;
        this.imageUrl = pictureUrl;
        descView.setText(title);
        ActivityResultHub.getInstance().getImageLoader().loadImage(pictureUrl, levelImage);
    }

    public static void show(Activity activity, String title, String pictureUrl) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // A child activity is swapped for its parent, so the alert goes into the parent's root
        // view.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewGroup group = ViewUtil.getRootView(activity);
        if (group != null) {
            LevelUpgradeAlert alert = null;
            if (group.getChildCount() > 0) {
                // When there are several alerts, the last LevelUpgradeAlert child is the one kept.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof LevelUpgradeAlert) {
                        alert = (LevelUpgradeAlert) group.getChildAt(i);
                    }
                }
            }
            // A dismissed alert is never reused; a fresh one is inflated and added on top of it.
            if (alert == null || alert.dismissed) {
                // Inflated with attachToRoot false so that the layout params come from group; the
                // view is then added explicitly.
                alert = (LevelUpgradeAlert) layoutInflater.inflate(Layouts.dlg_level_upgrade, group, false);
                group.addView(alert);
            }
            alert.showContent(title, pictureUrl);
        }
    }

    /**
     * Shows the alert again on the given activity with the saved title and image.
     */
    @Override
    public void reshow(Activity activity) {
        show(activity, title, imageUrl);
    }

    @Override
    public void getView() {
        levelImage = findViewById(Ids.imvLevel);
        descView = findViewById(Ids.tvDesc);
        TextView confirmBtn = findViewById(Ids.tvConfirm);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getContext(),"Main_Page","小红花升级弹框立即查看点击");
                // The page URL is the base URL plus a fixed path, URL-encoded into the url
                // parameter of the /web route. The one-argument encode uses the platform's default
                // charset.
                Router.getInstance().open(ViewUtil.getActivity(LevelUpgradeAlert.this),
                        "/web?url=" + URLEncoder.encode(BaseUrlService.getService().getBaseUrl()
                                + "/picturebook/brand/redflower.html"));
                dismiss();
            }
        });
        bindView(confirmBtn);
    }
}
