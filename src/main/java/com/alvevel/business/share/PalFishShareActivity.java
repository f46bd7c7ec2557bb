/*
 * Screen that sends a ShareContent's text to in-app chats chosen from ChatManager's recent list.
 * Static entry points open it through Router or a direct Intent. initData reads the content and a
 * transmit flag, initViews attaches the ChatInfoAdapter, and registerListeners wires the search
 * box to the filter and reacts to selections. The nav bar's right button switches between single
 * and multi mode and sends the multi selection. A static pendingCallback, set by
 * shareWithCallback, is told of completion once and is cleared on completion or when the screen is
 * destroyed.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.StringResources;
import app.ui.base.BaseActivity;
import app.kit.data.Param;
import lib.kit.route.Router;
import app.kit.share.ShareConfig;
import cn.cydevex.web.ShareSupport;
import cn.ipalfish.im.chat.ChatInfo;
import cn.ipalfish.im.chat.ChatManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.widget.SearchBar;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastUtil;
import common.base.widget.ViewUtil;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class PalFishShareActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and outlives the screen until it is cleared.
     */
    private static ShareSupport.Callback pendingCallback;

    public enum ShareResult {
        ShareSuccess;
    }

    private ListView listView;
    private ChatInfoAdapter adapter;
    private ShareContent shareContent;
    private boolean transmit;
    private SearchBar searchBar;

    @Override
    protected int getLayoutResId() {
        return RecyclerLayoutRes.activity_chat_infos;
    }

    @Override
    protected void getViews() {
        listView = findViewById(RecyclerResIds.lvMessage);
    }

    public static void share(Context context, ShareContent shareContent) {
        openSharePage(context, shareContent, false);
    }

    /**
     * The callback is stored after the page is requested and hears onShareStart right away;
     * reportResultAndClear later delivers the completion.
     */
    public static void shareWithCallback(Context context, ShareContent shareContent, ShareSupport.Callback callback) {
        openSharePage(context, shareContent, false);
        pendingCallback = callback;
        if (callback != null) {
            callback.onShareStart(ShareConfig.Channel.kPalfish);
        }
    }

    public static void launch(Activity activity, Object object, boolean saveTransmit) {
        if (object instanceof ShareContent) {
            Intent intent = new Intent(activity, PalFishShareActivity.class);
            intent.putExtra("object", (ShareContent) object);
            intent.putExtra("transmit", saveTransmit);
            activity.startActivity(intent);
        }
    }

    public static void openSharePage(Context context, ShareContent shareContent, boolean transmit) {
        Activity activity = ViewUtil.getActivity(context);
        if (activity == null) {
            return;
        }

        Param parmas = new Param();
        parmas.put("content", shareContent);

        // The transmit flag becomes the type query value: 1 when true, 0 when false.
        Router.getInstance().open(activity, String.format("/share/palfish?type=%d", transmit ? 1 : 0), parmas);
    }

    @Override
    protected boolean initData() {
        try {
            shareContent = (ShareContent) getIntent().getSerializableExtra("object");
            // With no transmit extra, the screen acts as transmit and sends directly to the chats.
            transmit = getIntent().getBooleanExtra("transmit", true);
            // The recent chats; search filters within them.
            ArrayList<ChatInfo> infos = ChatManager.instance().chatInfos();
            adapter = new ChatInfoAdapter(this, infos);
            adapter.setMultiSelect(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    @Override
    protected void initViews() {
        // searchBar stays null unless the nav bar is a SearchBar, yet registerListeners and the
        // right-button handler use it without a check, so the nav bar must be one.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingCallback = null;
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (adapter == null) {
            return;
        }
        // Works as a three-way switch: in single mode it turns on multi mode; in multi mode with
        // nothing picked it returns to single mode; with picks it sends them.
        if (!adapter.isMultiSelect()) {
            adapter.setMultiSelect(true);
            searchBar.setRightText(getString(StringResources.single_selection));
        } else {
            if (adapter.getSelectedItems().isEmpty()) {
                adapter.setMultiSelect(false);
                searchBar.setRightText(getString(StringResources.multi_selection));
            } else {
                // Without transmit, only the text is sent and the callback told; with transmit, a
                // success toast and a ShareSuccess event follow as well.
                if (!transmit) {
                    shareSelected();
                } else {
                    shareToChats(adapter.getSelectedItems());
                }
            }
        }
    }

    private void shareToChats(ArrayList<ChatInfo> selectedItems) {
        for (ChatInfo info : selectedItems) {
            ChatManager.instance().sendMessage(info, shareContent.getText());
        }
        ToastUtil.show(StringResources.send_success);
        // ShareSuccess goes out on the default EventBus, wrapped in an EventMessage, for any
        // subscriber.
        EventMessage event = new EventMessage(ShareResult.ShareSuccess);
        EventBus.getDefault().post(event);
        reportResultAndClear();
        finish();
    }

    private void shareSelected() {
        for (ChatInfo info : adapter.getSelectedItems()) {
            ChatManager.instance().sendMessage(info, shareContent.getText());
        }
        reportResultAndClear();
        finish();
    }

    @Override
    protected void registerListeners() {
        searchBar.setHint(getString(StringResources.search));
        searchBar.showSearch(true);
        searchBar.setRightText(getString(StringResources.multi_selection));
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; a null sequence becomes empty text, which restores
                // the full list.
                adapter.filter(s == null ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setSelectionListener(new ChatInfoAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(ChatInfo info, boolean multiSelect, boolean selected) {
                // The adapter updates its selection list before calling here, so the count already
                // includes this change. In multi mode a change only relabels the button; in single
                // mode a tap shares to that one chat at once.
                if (multiSelect) {
                    // With nothing picked, the button offers a return to single mode; otherwise it
                    // shows the send count, so 3 picks give send_num formatted with 3.
                    if (adapter.getSelectedItems().isEmpty()) {
                        searchBar.setRightText(getString(StringResources.single_selection));
                    } else {
                        searchBar.setRightText(getString(StringResources.send_num, adapter.getSelectedItems().size()));
                    }
                } else {
                    if (!transmit) {
                        // Without transmit, the chosen chat opens through ARouter with the
                        // content, and ChatInfo is cast to Serializable for the extra.
                        Postcard routeBuilder = ARouter.getInstance().build("/im/chat");
                        routeBuilder.withSerializable("content", shareContent);
                        routeBuilder.withSerializable("chat_info", (Serializable) info);
                        routeBuilder.navigation();
                        EventMessage event = new EventMessage(ShareResult.ShareSuccess);
                        EventBus.getDefault().post(event);
                        reportResultAndClear();
                        finish();
                    } else {
                        // With transmit, the one tapped chat goes through the same path as a multi
                        // send.
                        ArrayList<ChatInfo> infos = new ArrayList<>();
                        infos.add(info);
                        shareToChats(infos);
                    }
                }
            }
        });
    }

    public void reportResultAndClear() {
        // Clearing after the call means each stored callback hears onShareComplete at most once.
        ShareSupport.Callback cb = pendingCallback;
        if (cb != null) {
            cb.onShareComplete(true, ShareConfig.Channel.kPalfish);
            pendingCallback = null;
        }
    }
}
