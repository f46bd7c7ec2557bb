/*
 * Keeps the user's latest experience, flower and level data in one lazily created instance and
 * turns that data into pop-ups. requestExpWithCallbacks posts the experience request and parses
 * ent.info and the ext block into ExpInfo, FlowerInfo and LevelInfo. It also stores the vip fields
 * and flags and reports a pop-up code through the callbacks. showAlerts, called later, reads the
 * stored state and picks an exp/flower alert, an open-box view or a level-upgrade alert by exp
 * type. It then zeroes exp, type and flower count. Changes go out as EventBus messages, and an
 * account change resets the experience data.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;

import androidx.lifecycle.MutableLiveData;

import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.alvevel.business.util.span.SpanUtil;
import com.alvevel.reading.profile.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.LogUtil;

import app.account.Account;
import app.image.ImageLoader;

import de.greenrobot.event.EventBus;

import app.route.RouteRefresher;
import app.route.RouteService;
import app.route.event.RewardEvent;
import app.route.event.VipListener;
import app.share.ApiHelper;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;
import platform.kit.res.Drawables;
import platform.kit.res.Strings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就系统管理者
 */

public class AchievementManager implements Account.OnChangeListener, RouteRefresher {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static AchievementManager instance;
    /**
     * These start as empty objects so that showAlerts can read them before any request has
     * succeeded. showAlerts clears exp, type and count on these same instances.
     */
    private ExpInfo expInfo = new ExpInfo();
    private FlowerInfo flowerInfo = new FlowerInfo();
    private LevelInfo levelInfo = new LevelInfo();
    /**
     * Holds the fromType of the last successful experience request. showAlerts passes it to the
     * open box as its source value.
     */
    private int lastFrom = 0;

    /**
     * Receives the pop-up code from requestExpWithCallbacks: 2 for an open box (exp type 1 or 5),
     * 1 when exp or flowers were gained, and 0 when nothing should pop.
     */
    public interface LevelCallback {
        public void onLevel(int needPop);
    }

    /**
     * Receives the needcomment and istodayperusal flags from the ext block. Both are false when
     * ext is missing.
     */
    public interface FlagsCallback {
        public void onFlags(boolean needComment, boolean isTodayPerusal);
    }

    /**
     * Each refresh call posts a new object to it, so observers see every refresh as a change.
     */
    private MutableLiveData<Object> eventLiveData = new MutableLiveData<>();

    public static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    /**
     * Registers for account changes so that onAccountChanged can drop the previous account's
     * experience data.
     */
    private AchievementManager() {
        ActivityResultHub.getInstance().getAccount().addListener(this);
    }

    /**
     * Set from the ext block of each successful response. These values are passed to every alert
     * that showGetExpAlert shows.
     */
    private boolean isVip;
    private boolean isShowVip;
    private String vipPromoteText;
    /**
     * needComment and isTodayPerusal are only updated when a FlagsCallback is given.
     */
    private boolean needComment;
    private boolean isTodayPerusal;

    /**
     * Returns early when an open-box view is already on the activity, or when show returns null.
     * style is 1 for exp type 1 and 2 for type 5. Dismissal posts AdwardDismiss, and a box click
     * goes to OpenBoxClickListener, which opens the box for from.
     */
    private void showOpenBox(final Activity activity, final int from, int style) {
        if (ExpOpenBoxView.isShowing(activity)) {
            return;
        }

        final ExpOpenBoxView view = ExpOpenBoxView.show(activity, style, new ExpOpenBoxView.OpenBoxConfig(false));
        if (view == null) {
            return;
        }
        view.setOnDismissListener(new ExpOpenBoxView.DismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new EventMessage(RewardEvent.AdwardDismiss));
            }
        });
        view.setOnBoxClickListener(new OpenBoxClickListener(this, activity, from, view));
    }

    /**
     * An equal value is ignored, so no FlowerChanged event fires. A count of 0 is treated as not
     * given and keeps the previous count. The merged info then replaces the old one and is posted.
     */
    private void setFlowerInfo(FlowerInfo info) {
        if (info != null && info.equals(this.flowerInfo)) {
            return;
        }
        if (info.getCount() == 0) {
            info.setCount(this.flowerInfo.getCount());
        }
        this.flowerInfo = info;

        EventMessage message = new EventMessage(RewardEvent.FlowerChanged);
        message.setData(info);
        EventBus.getDefault().post(message);
    }

    private void setLevelInfo(LevelInfo info) {
        this.levelInfo = info;
    }


    /**
     * Both exp and flowers above 0 give one combined alert with both numbers enlarged. Only exp
     * gives the shell alert with the title, and only flowers gives the flower alert. If both are 0
     * or less, nothing is shown.
     */
    private void showGetExpAlert(Activity activity, long exp, long flowers, String title) {

        if (exp > 0 && flowers > 0) {
            String expString = String.valueOf(exp);
            String flowerString = String.valueOf(flowers);
            // The formatted text holds both numbers. Their positions are found by text search so
            // that each one can be sized to 28dp.
            String desc = activity.getString(Strings.class_homework_flower_and_shell_count, exp, flowers);

            int start = desc.indexOf(expString);
            SpannableString msp = SpanUtil.makeSizeSpan(
                    start,
                    expString.length(), desc, DensityUtils.dpToPx(28.0F, activity));
            // Example: exp 5 and flowers 5 put two "5" in desc. indexOf would return the exp
            // position for both numbers, so in the equal case the search runs from the end.
            int flowerStart;
            if (exp == flowers) {
                //颠倒后面数相同时不能识别
                flowerStart = desc.lastIndexOf(flowerString);
            } else {
                flowerStart = desc.indexOf(flowerString);
            }
            msp = SpanUtil.makeSizeSpan(
                    flowerStart,
                    flowerString.length(),
                    msp, DensityUtils.dpToPx(28.0F, activity));
            // The count argument is 0 because the styled text already carries both numbers.
            ExperienceGetAlert.show(activity, 0, msp,
                    Drawables.image_shell_and_flower, isVip, isShowVip, vipPromoteText);
        } else if (exp > 0) {
            ExperienceGetAlert.show(activity, exp, title, Drawables.profile_img_seashell_popup, isVip, isShowVip, vipPromoteText);
        } else if (flowers > 0) {
            ExperienceGetAlert.showFlower(activity, flowers, null, Drawables.image_flower, isVip, isShowVip, vipPromoteText, true);
        }
    }

    /**
     * 请求经验
     */
    public void requestExp(LevelCallback callback, int fromType) {
        // Equivalent to requestExpWithCallbacks with no flags callback and a from value of 0.
        requestExpWithCallbacks(callback, null, fromType, 0);
    }

    /**
     * 请求经验
     */
    public void requestExpWithCallbacks(final LevelCallback levelCallback, final FlagsCallback flagsCallback,
                                        final int fromType, int from) {
        // The request body holds version 4 and the caller's from value. fromType is not sent; it
        // is only stored into lastFrom on success.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", 4);
            jsonObject.put("from", from);
        } catch (JSONException e) {
        }
        // Runs when the request ends. A failed request changes none of the stored state.
        ApiHelper.requestLegacy("/base/growthsystem/experience/get", jsonObject, new HttpCanceller.Listener() {
            @Override
            public void onTaskFinish(HttpCanceller canceller) {
                if (canceller.result.success) {
                    // Set before parsing, so lastFrom changes even when parsing later throws.
                    lastFrom = fromType;
                    try {
                        ExpInfo info = new ExpInfo();
                        // If ent is missing, the chained call throws and the catch below logs it.
                        // All of the later updates are then skipped.
                        info.parse(canceller.result.data.optJSONObject("ent").optJSONObject("info"));
                        setExpInfo(info);

                        // ext is optional. Without it, flower and level info are parsed from null,
                        // and the vip fields and flags fall back to false and empty text.
                        JSONObject extJson = canceller.result.data.optJSONObject("ext");
                        JSONObject flowerJson = null;
                        if (extJson != null) {
                            flowerJson = extJson.optJSONObject("flowerinfo");
                        }
                        FlowerInfo flowerInfo = new FlowerInfo();
                        flowerInfo.parse(flowerJson);
                        setFlowerInfo(flowerInfo);

                        JSONObject levelJson = null;
                        if (extJson != null) {
                            levelJson = extJson.optJSONObject("levelinfo");
                        }
                        LevelInfo levelInfo = new LevelInfo();
                        levelInfo.parse(levelJson);
                        setLevelInfo(levelInfo);
                        isVip = extJson != null && extJson.optBoolean("isvip");
                        isShowVip = extJson != null && extJson.optBoolean("isshowvip");
                        vipPromoteText = extJson != null ? extJson.optString("vippromotetext") : "";
                        // 2: open box / red packet, 1: exp or flowers gained, 0: nothing to pop
                        int needPop = 2;
                        // This check uses the merged stored values, not the raw response, because
                        // setExpInfo and setFlowerInfo may keep earlier exp, type and count. Types
                        // 1 and 5 keep code 2. Otherwise type 2, or no exp together with no
                        // flowers, gives 0, and anything else gives 1. Example: type 0, exp 0,
                        // flower count 3 gives 1.
                        if (expInfo.getType() != 1 && expInfo.getType() != 5) {
                            needPop = expInfo.getType() == 2
                                    || expInfo.getExp() <= 0 && AchievementManager.this.flowerInfo.getCount() <= 0 ? 0 : 1;
                        }
                        if (levelCallback != null) {
                            levelCallback.onLevel(needPop);
                        }
                        if (flagsCallback != null) {
                            // The flags are only read and stored when a caller asked for them.
                            needComment = extJson != null && extJson.optBoolean("needcomment", false);
                            isTodayPerusal = extJson != null && extJson.optBoolean("istodayperusal", false);
                            flagsCallback.onFlags(needComment, isTodayPerusal);
                        }
                    } catch (Exception e) {
                        // Any parse or callback exception is only logged. Fields set before the
                        // exception stay updated.
                        LogUtil.error("exception:" + e.getMessage());
                    }

                }
            }
        });
    }

    /**
     * 显示弹框
     */
    public void showPendingAlerts(final Activity activity) {
        showAlerts(activity, false);
    }

    /**
     * Does nothing for a destroyed activity. Type 0 gives the exp/flower alert with the title, and
     * any type other than 1, 2 or 5 gives it without a title. Types 1 and 5 open the box with
     * styles 1 and 2. Type 2 loads the level image first and shows the upgrade alert whether or
     * not the load succeeded.
     */
    public void showAlerts(final Activity activity, boolean showLimitAlert) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // Values are copied into locals before the reset at the end of this method.
        int from = lastFrom;
        int expType = expInfo.getType();
        long exp = expInfo.getExp();
        long flowers = flowerInfo.getCount();

        if (expType == 0) {
            showGetExpAlert(activity, exp, flowers, expInfo.getTitle());
        } else if (expType == 1) {
            showOpenBox(activity, from, 1);
        } else if (expType == 2) {
            // The load callback may run after the reset below, but it reads only the title and
            // image URL, which the reset leaves untouched.
            ActivityResultHub.getInstance().getImageLoader().load(levelInfo.getImageUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String url) {
                    LevelUpgradeAlert.show(activity, expInfo.getTitle(), levelInfo.getImageUrl());
                }
            });
        } else if (expType == 5) {
            showOpenBox(activity, from, 2);
        } else {
            showGetExpAlert(activity, exp, flowers, "");
        }
        // Clears the shown gain. A second call without a new request then meets type 0, exp 0 and
        // flowers 0, and shows nothing.
        expInfo.setExp(0);
        expInfo.setType(0);
        flowerInfo.setCount(0);

    }

    /**
     * An equal value is ignored. A type or exp of 0 is treated as not given and is kept from the
     * stored info. Example: stored type 1, exp 30, and new type 0, exp 0 become type 1, exp 30.
     * The merged info goes to the user profile if one exists and is posted as ExpChanged. The
     * "/profile/user" service is refreshed if the lookup returns one.
     */
    public void setExpInfo(ExpInfo info) {
        if (expInfo != null && expInfo.equals(info)) {
            return;
        }
        if (info.getType() == 0) {
            info.setType(this.expInfo.getType());
        }

        if (info.getExp() == 0) {
            info.setExp(this.expInfo.getExp());
        }

        this.expInfo = info;
        if (UserProfileManager.getInstance().getProfile() != null) {
            UserProfileManager.getInstance().getProfile().setExp(expInfo);
        }

        EventMessage message = new EventMessage(RewardEvent.ExpChanged);
        message.setData(info);
        EventBus.getDefault().post(message);

        VipListener vipListener = (VipListener) RouteService.getService("/profile/user");
        if (vipListener != null) {
            vipListener.refresh();
        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Replaces only the experience data; flower and level data stay until the next response.
     */
    @Override
    public void onAccountChanged() {
        this.expInfo = new ExpInfo();
    }

    /**
     * Posts a new object so observers of eventLiveData are notified. postValue may be called from
     * any thread.
     */
    @Override
    public void refresh() {
        eventLiveData.postValue(new Object());
    }
}
