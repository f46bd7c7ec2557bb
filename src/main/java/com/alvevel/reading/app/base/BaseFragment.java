/*
 * Defers a fragment's setup until it is first shown through setUserVisibleHint(true). Before that,
 * onCreate skips event registration and onCreateView returns an empty full-size FrameLayout. The
 * first visible hint then catches up on whichever lifecycle steps already ran: registering with
 * EventBus, inflating the layout into that frame, and binding views with ButterKnife. A fragment
 * that is already visible when its view is built inflates its layout directly. loadData runs on
 * each resume while visible, and again when the fragment is shown after being hidden or paused.
 * onDestroyView recycles the view tree, cancels HTTP calls tagged with the fragment and drops its
 * view references.
 */
package com.alvevel.reading.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;

import common.base.widget.Clearable;

import de.greenrobot.event.EventBus;

import java.util.ConcurrentModificationException;

/**
 * 基础Fragment，首次对用户可见时才注册事件、加载布局并绑定View
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set on the first visible hint and never cleared; each lifecycle callback checks it to decide
     * whether to do its step now or leave it for setUserVisibleHint.
     */
    private boolean userVisibleReady = false;
    private boolean eventBusRegistered = false;
    private boolean created = false;
    private boolean viewInflated = false;
    private boolean createViewCalled = false;
    private boolean viewBound=false;
    private boolean viewCreated=false;
    /**
     * True once loadData has run for the current visible, resumed period; a pause or a hidden hint
     * clears it so the next visible resume loads again.
     */
    private boolean visibleResumed;
    private boolean resumed;
    /**
     * Placeholder that onCreateView returns while the fragment is not yet visible; the real layout
     * is later inflated into it.
     */
    private ViewGroup frameContainer;
    protected View rootView;
    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定View后初始化数据
     */
    protected abstract void initData();

    /**
     * 可见且恢复时加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化View监听器
     */
    protected abstract void initListeners();
    /**
     * 是否需要事件处理
     */
    protected abstract boolean needEventBus();


    private Unbinder unbinder;


    /**
     * Views are bound before initViews, listeners and data so subclasses can use the bound fields;
     * a null rootView (for example layout id 0) skips all of it.
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        initData();
        viewBound=true;
    }

    /**
     * Walks the tree depth first, detaching background drawable callbacks and clearing any
     * Clearable adapter or view, so destroyed views release what they still hold.
     */
    private static void recycleViewTree(View view) {
        if (view == null) {
            return;
        }

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleViewTree(((ViewGroup) view).getChildAt(i));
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
     * The flag is set even when needEventBus is false, so setUserVisibleHint does not attempt
     * registration again.
     */
    private void registerEventBus() {
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        eventBusRegistered=true;
    }

    private void inflateView() {
        if (getLayoutId() != 0 && frameContainer!=null) {
            // With attachToRoot true, inflate returns the root, so rootView is the frame itself
            // and ButterKnife later finds the layout's views inside it.
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), frameContainer, true);
        } else {
            // Layout id 0 or a missing frame leaves viewInflated false and rootView unset, so
            // bindViews then does nothing.
            return;
        }
        viewInflated = true;
    }

    /**
     * Hook for subclasses, called from onDestroyView before recycling, and only when a layout was
     * actually inflated.
     */
    protected void onInflatedViewDestroy() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userVisibleReady) {
            registerEventBus();
        }
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        createViewCalled = true;
        if (userVisibleReady) {
            // Layout id 0 yields a bare TextureView and leaves rootView null, so bindViews later
            // returns early.
            if (getLayoutId() == 0) {
                return new TextureView(getContext());
            }
            rootView = inflater.inflate(getLayoutId(), container, false);
            viewInflated = true;
            return rootView;
        } else {
            frameContainer = new FrameLayout(getContext());
            frameContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameContainer;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters whether registration came from onCreate or from a later visible hint; the
        // check skips a fragment that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewInflated) {
            onInflatedViewDestroy();
        }
        recycleViewTree(rootView);
        // Cancellation can throw ConcurrentModificationException; it is only logged so view
        // teardown still finishes.
        try {
            HttpCanceller.cancel(this);
        } catch (ConcurrentModificationException e) {
            LogUtil.log(e.getMessage());
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing both lets the recycled view tree be collected while the fragment instance lives
        // on.
        frameContainer = null;
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        visibleResumed=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both the current hint and first visibility, so a resume while hidden leaves
        // loadData to setUserVisibleHint.
        if (getUserVisibleHint() && userVisibleReady) {
            visibleResumed = true;
            loadData();
        }
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userVisibleReady) {
            bindViews();
        }
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (!userVisibleReady) {
                // Each catch-up step runs only if its lifecycle callback already happened;
                // otherwise that callback sees userVisibleReady and does the step itself.
                if(!eventBusRegistered && created) {
                    registerEventBus();
                }

                if (!viewInflated && createViewCalled) {
                    inflateView();
                }

                if (!viewBound && viewCreated) {
                    bindViews();
                }
            }
            userVisibleReady = true;
            // Example: resumed while hidden, then shown, gives resumed true and visibleResumed
            // false, so onResume runs again and loads data.
            if (!visibleResumed && resumed) {
                onResume();
            }
        }else {
            // Hiding clears the flag so the next visible hint while resumed reloads.
            visibleResumed = false;
        }
    }

    /**
     * 主线程事件回调
     */
    public abstract void onEventMainThread(EventMessage eventMessage);


}
