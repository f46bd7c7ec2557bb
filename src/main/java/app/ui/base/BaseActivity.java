/*
 * Base FragmentActivity whose onCreate runs a fixed setup order: orientation, route injection,
 * layout inflation, view binding and event bus registration, then the subclass hooks initData,
 * getViews, initViews and registerListeners, and then optional keyboard monitoring, immersive
 * status bar and soft-input resizing. Subclasses shape a screen by overriding the protected hooks
 * rather than onCreate. A back press first closes any open sheet or dialog overlay, and on a home
 * page it needs a second press within two seconds to leave. Lifecycle callbacks keep stopped and
 * resumed flags, and onDestroy cancels HTTP work, unregisters from the bus and detaches drawables
 * and clearable adapters from the view tree.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;

import app.res.RecyclerResIds;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCTipsDlg;

import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.business.widget.StandardDlg;
import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;
import com.obvalia.utils.permission.PermissionHelper;

import common.base.utils.ImmersiveUtil;
import common.base.widget.Clearable;
import common.base.widget.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ConcurrentModificationException;

/**
 * 基础界面
 * 通过调用onCreate方法完成各种子方法的执行
 * <p>
 * 1、提供初始化和布局功能
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Lets a custom overlay on the root view close itself on back; dismissDlg takes true as
     * handled and stops searching, and false as a reason to keep looking.
     */
    public interface DismissHandler {
        boolean tryDismiss(Activity activity);
    }

    protected NavigationBar mNavBar;
    /**
     * Set false in onStart and true in onStop; read through isStoped.
     */
    private boolean mStoped;

    protected ViewGroup mRootView;

    /**
     * Last keyboard state seen by the layout listener, so onKeyboardStateChange fires only when
     * the state flips.
     */
    private boolean mIsKeyboardShowing;
    private boolean mIsResumed;

    private static final String EXIT_TIP = "再点击一次退出";
    /**
     * Milliseconds within which a second back press leaves the home page.
     */
    private static final Long BACK_DURATION = 2000L;

    /**
     * -1 means no back press has been counted yet; otherwise it holds the uptime of the last press
     * that showed the exit tip.
     */
    private long lastBacktime = -1L;
    private boolean shouldInterruptBack = false;

    /**
     * Walks the view tree depth first, clearing each background drawable's callback so drawables
     * stop referring to their views, and clearing any Clearable adapter or view; null input and
     * views without backgrounds are skipped.
     */
    private static void cleanView(View view) {
        if (view == null) {
            return;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setCallback(null);
        }

        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                cleanView(container.getChildAt(i));
            }
        }

        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            if (adapter instanceof Clearable) {
                ((Clearable) adapter).clear();
            }
        }
        if (view instanceof Clearable) {
            ((Clearable) view).clear();
        }
    }

    /**
     * Returning false makes onCreate finish the activity before any views are looked up, set up or
     * given listeners.
     */
    protected boolean initData() {
        return true;
    }

    protected abstract int getLayoutResId();

    protected void getViews() {
    }

    protected void initViews() {
    }

    protected void registerListeners() {
    }

    private SoftInputResizer mAndroidBug5497Workaround;

    /**
     * Lets the screen rotate freely when allowed and locks it to portrait otherwise, unless
     * isForceLandscape wins.
     */
    public boolean canLandscape() {
        return DensityUtils.isLandscapeAllowed(this);
    }

    protected boolean isSetReqOrientation() {
        return true;
    }

    /**
     * Returning true gets onKeyboardStateChange calls, but only if the layout has a ViewGroup with
     * the rootView id.
     */
    protected boolean needMonitorKeyboard() {
        return false;
    }

    /**
     * The second argument gets the visible window height, not the full screen height.
     */
    protected void onKeyboardStateChange(boolean isShowing, int screenHeight) {
    }

    /**
     * Sets 0 rather than -1, so the next home-page press compares the full uptime with the window
     * and shows the tip again unless the device has been up under two seconds.
     */
    public void clearBackClickTime() {
        lastBacktime = 0;
    }

    protected boolean immersiveAble() {
        return true;
    }

    /**
     * Returning true attaches SoftInputResizer here and releases it in onDestroy.
     */
    protected boolean shouldResize() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Forced landscape locks landscape; otherwise canLandscape picks unspecified or portrait;
        // returning false from isSetReqOrientation leaves the manifest setting alone.
        if (isSetReqOrientation()) {
            if (isForceLandscape()) {
                //一些强制旋转屏幕的界面
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (canLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        // Injection runs before initData, so injected route extras are already set when subclasses
        // read them.
        ARouter.getInstance().inject(this);
        setContentView(getLayoutResId());
        // Binding needs the views that setContentView has just inflated.
        ButterKnife.bind(this);
        // Registering before initData means a failed initData still reaches onDestroy through
        // finish, which unregisters.
        EventBus.getDefault().register(this);

        if (!initData()) {
            finish();
            return;
        }

        // Base views are looked up before the subclass hooks, so mNavBar and mRootView are ready
        // when getViews and initViews run.
        getBaseViews();
        initBaseViews();

        getViews();
        initViews();
        registerListeners();

        // Depends on mRootView, so it must run after getBaseViews.
        if (needMonitorKeyboard()) {
            monitorKeyboard();
        }

        if (null != mNavBar) {
            ImmersiveUtil.applySmartPadding(this, mNavBar);
        }

        if (immersiveAble()) {
            ImmersiveUtil.makeImmersive(this);
            ImmersiveUtil.adjustStatusBar(this);
        }

        if (shouldResize()) {
            mAndroidBug5497Workaround = SoftInputResizer.attach(this);
        }

    }

    //是否是强制横屏，不随着手机旋转进行旋转
    protected boolean isForceLandscape() {
        return false;
    }

    /**
     * Either field stays null when the layout lacks the id or the view has another type; later
     * code checks for null.
     */
    private void getBaseViews() {
        View rootView = findViewById(RecyclerResIds.rootView);
        if (rootView instanceof ViewGroup) {
            mRootView = (ViewGroup) rootView;
        }

        View navback = findViewById(RecyclerResIds.navBar);
        if (navback instanceof NavigationBar) {
            mNavBar = (NavigationBar) navback;
        }
    }

    protected boolean isHomePage() {
        return false;
    }

    /**
     * 初始化控件
     */
    private void initBaseViews() {
        if (mNavBar != null) {
            if (mNavBar.isBackEnabled()) {
                // Hides the soft keyboard first, and skips onBackPressed once the activity is
                // finishing or destroyed so a late tap does nothing.
                mNavBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtils.hideSoftInput(BaseActivity.this);

                        if (!isDestroy()) {
                            onBackPressed();
                        }
                    }
                });
            }
            mNavBar.setRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavBarRightViewClick();
                }
            });
        }
    }

    protected void onNavBarRightViewClick() {

    }

    private void monitorKeyboard() {
        if (mRootView == null) {
            return;
        }

        // Example: a screen 2000 px high with a 1200 px visible frame differs by 800 px, above the
        // 100 dp threshold, so the keyboard counts as showing; the listener is never removed.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = DensityUtils.getScreenHeight(BaseActivity.this);

                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);

                int visibleHeight = rect.height();
                boolean isKeyboardShowing = screenHeight - visibleHeight > DensityUtils.dpToPx(100.0F, BaseActivity.this);

                if (mIsKeyboardShowing == isKeyboardShowing) {
                    return;
                }

                mIsKeyboardShowing = isKeyboardShowing;
                onKeyboardStateChange(mIsKeyboardShowing, visibleHeight);
            }
        };

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Uses the parent activity when embedded and scans root children from last to first, so the
     * topmost overlay closes first; StandardDlg and NewStandardDlg always count as handled,
     * DismissHandler views only when they return true.
     */
    private boolean dismissDlg() {
        Activity activity = getParent() != null ? getParent() : this;
        ViewGroup root = ViewUtil.getRootView(activity);
        if (root == null) {
            return false;
        }

        View dlg = null;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            dlg = root.getChildAt(i);
            if (dlg instanceof StandardDlg) {
                ((StandardDlg) dlg).dismiss();
                return true;
            } else if (dlg instanceof NewStandardDlg) {
                ((NewStandardDlg) dlg).dismiss();
                return true;
            } else if (dlg instanceof DismissHandler) {
                if (((DismissHandler) dlg).tryDismiss(activity)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A shorter dismiss chain for subclasses to call; onBackPressed does not use it.
     */
    protected boolean handleBackPress() {
        if (XCActionSheet.dismiss(this)) {
            return true;
        }
        if (XCEditSheet.dismiss(this)) {
            return true;
        }
        if (XCTipsDlg.dismiss(this)) {
            return true;
        }
        return SDAlertDlg.dismiss(this);
    }

    @Override
    public void onBackPressed() {
        // Each dismiss returns true when it closed something, and the first success uses up the
        // press, so overlays close one per press before any navigation.
        Activity activity = ViewUtil.getRootActivity(this);
        if (SDAlertDlg.dismiss(activity)) {
        } else if (XCActionSheet.dismiss(activity)) {
        } else if (XCEditSheet.dismiss(activity)) {

        } else if (SDInputAlertDlg.dismiss(activity)) {
        } else if (XCTipsDlg.dismiss(activity)) {
        } else if (NoTitleAlert.dismissIfShowing(activity)) {
        } else if (dismissDlg()) {
        } else {
            // Example: a first press at uptime 10000 stores it and shows the tip; a press at 11500
            // is 1500 ms later, within 2000, and exits; a press at 12500 would instead store 12500
            // and show the tip again.
            if (isHomePage()) {
                LogUtil.log("SystemClock.uptimeMillis() - lastBacktime " + (SystemClock.uptimeMillis() - lastBacktime));
                if (lastBacktime == -1L) {
                    lastBacktime = SystemClock.uptimeMillis();
                    com.obvalia.utils.toast.ToastUtil.show(EXIT_TIP);
                } else if (SystemClock.uptimeMillis() - lastBacktime > BACK_DURATION) {
                    lastBacktime = SystemClock.uptimeMillis();
                    com.obvalia.utils.toast.ToastUtil.show(EXIT_TIP);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the shared PermissionHelper so requests it started get their
        // answers.
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A ConcurrentModificationException from cancelling is logged and swallowed so the rest of
        // teardown still runs.
        try {
            HttpCanceller.cancel(this);
        } catch (ConcurrentModificationException e) {
            LogUtil.log(e.getMessage());
        }

        // Widget state is keyed by class name, so it is shared by all instances of the same
        // activity class.
        com.alvevel.business.widget.style.PageWidgetManager
                .getInstance().release(this.getClass().getName());

        EventBus.getDefault().unregister(this);

        // Runs after unregistering, so no bus event can touch views while they are being cleared.
        cleanView(mRootView);
        System.gc();
        if (mAndroidBug5497Workaround != null) {
            mAndroidBug5497Workaround.release();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        mStoped = false;
    }

    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        mStoped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    protected boolean isStoped() {
        return mStoped;
    }

    public boolean hasResumed() {
        return mIsResumed;
    }

    public static Activity getFrontActivity() {
        return AppLifeManager.INSTANCE.getTopActivity();
    }

    /**
     * Finishing counts as destroyed; from API 17 isDestroyed is used, and earlier releases fall
     * back to the support FragmentManager's state.
     */
    protected boolean isDestroy() {
        if (isFinishing()) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }

        FragmentManager manager = getSupportFragmentManager();
        return manager.isDestroyed();
    }

    /**
     * A null activity counts as destroyed; an activity that is not a BaseActivity is only checked
     * for finishing.
     */
    public static boolean isDestroy(Activity activity) {
        if (null == activity) {
            return true;
        }

        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isDestroy();
        }

        return activity.isFinishing();
    }

    protected void setSmartMargin(View... views) {
        for (View v : views) {
            ImmersiveUtil.applySmartMargin(this, v);
        }
    }

    protected void setSmartPadding(View... views) {
        for (View v : views) {
            ImmersiveUtil.applySmartPadding(this, v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share helper and the page widget manager as well as to fragments
        // through super.
        ActivityResultHub.getInstance().getShare().onActivityResult(requestCode, resultCode, data);

        com.alvevel.business.widget.style.PageWidgetManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dialogs overlaid on the root view are laid out again for the new configuration.
        resizeDlg();
    }

    private void resizeDlg() {
        Activity activity = getParent() != null ? getParent() : this;
        ViewGroup root = ViewUtil.getRootView(activity);
        if (root == null) {
            return;
        }

        // StandardDlg overlays are resized, while NewStandardDlg overlays have show called again.
        for (int i=0;i<root.getChildCount();i++) {
            View dlg = root.getChildAt(i);
            if (dlg instanceof StandardDlg) {
                ((StandardDlg) dlg).resize();
            }
            if (dlg instanceof NewStandardDlg) {
                ((NewStandardDlg) dlg).show();
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage; a kDestroyAllActivities
     * message finishes this activity, and other types are ignored.
     */
    public void onEventMainThread(EventMessage msg) {
        if (ActivityEvent.kDestroyAllActivities == msg.getType()) {
            finish();
        }
    }
}
