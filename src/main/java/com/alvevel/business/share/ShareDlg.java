/*
 * Share panel, built from an inflated layout, that offers channel buttons and reports the chosen
 * one through OnShareItemListener. onFinishInflate looks up the child views and hides the external
 * channels when ShareRestriction says so. setShareItem then wires the buttons, so both it and
 * setTitle need inflation to have finished. Each channel tap passes its type code and true to the
 * listener and removes the panel from its parent. Any touch that reaches the panel itself also
 * removes it.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.RecyclerResIds;
import com.alvevel.business.util.share.ShareRestriction;
import common.base.widget.ViewUtil;

public class ShareDlg extends FrameLayout {
    private TextView cancelView;
    private TextView weiboView;
    private TextView friendsView;
    private TextView circleView;
    private TextView qqView;
    private TextView palfishView;
    private TextView titleView;
    private OnShareItemListener listener;

    public ShareDlg(Context context) {
        super(context);
    }

    public ShareDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDlg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removing the view from its parent is the whole dismissal.
     */
    private void dismiss() {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(ShareDlg.this);
        }
    }

    /**
     * Looks for the panel by its dlg_share id under the activity's root view and returns true only
     * when a ShareDlg was found and removed.
     */
    public static boolean removeFrom(Activity activity) {
        View decorView = ViewUtil.getRootView(activity);
        if (decorView != null) {
            View viewFound = decorView.findViewById(RecyclerResIds.dlg_share);
            if (viewFound instanceof ShareDlg) {
                ViewParent viewParent = viewFound.getParent();
                if (viewParent != null) {
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    viewGroup.removeView(viewFound);
                    return true;
                }
            }
        }
        return false;
    }

    public void setListener(OnShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(RecyclerResIds.text_title);
        cancelView = findViewById(RecyclerResIds.text_cancel);
        weiboView = findViewById(RecyclerResIds.text_weibo);
        friendsView = findViewById(RecyclerResIds.text_friends);
        circleView = findViewById(RecyclerResIds.text_circle);
        qqView = findViewById(RecyclerResIds.text_qq);
        palfishView = findViewById(RecyclerResIds.text_palfish);

        // Under restriction the circle, friends, weibo and qq views are hidden; the title, cancel
        // and palfishView are left as inflated.
        if (ShareRestriction.getInstance().isRestricted()) {
            circleView.setVisibility(GONE);
            friendsView.setVisibility(GONE);
            weiboView.setVisibility(GONE);
            qqView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes close the panel, and returning true keeps them from going
        // further.
        dismiss();
        return true;
    }


    public void setShareItem(boolean bShareApp) {
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // palfishView is made visible and wired only when bShareApp is true; otherwise it keeps
        // its inflated visibility and gets no listener.
        if (bShareApp) {
            palfishView.setVisibility(VISIBLE);
            palfishView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(7, true);
                    }
                    dismiss();
                }
            });
        }

        // Circle, friends and weibo get listeners even when restriction has hidden them, but
        // hidden views receive no taps.
        circleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(2, true);
                }
                dismiss();
            }
        });

        friendsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1, true);
                }
                dismiss();
            }
        });

        weiboView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(3, true);
                }
                dismiss();
            }
        });

        // qqView is hidden whatever bShareApp or the restriction say, and it gets no listener.
        qqView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        // A null or empty title hides the title view; any other text shows it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    public interface OnShareItemListener {
        // type: 1 friends, 2 circle, 3 weibo, 7 palfish
        void onItemSelected(int type, boolean autoDismiss);
    }
}
