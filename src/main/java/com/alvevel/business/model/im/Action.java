/*
 * Models an action carried in a chat message: a numeric type plus a title and a payload that
 * depends on the type (a user, a group, a URL or a content id). Instances are built by the two
 * constructors, filled from a JSON object with "type", "title" and "data" by parse, or built from
 * a web URI by HandleUriFromWeb. toJsonShare writes share types back into that same JSON shape,
 * and DoAction hands an action to the ActionDispatcher singleton. The raw type is stored as a
 * long, and type() maps it to an ActionType constant.
 */
package com.alvevel.business.model.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.ipalfish.im.base.Group;

import app.ui.base.ActivityResultHub;
import app.route.dispatch.ActionDispatcher;
import app.platform.user.UserInfo;
import lib.kit.route.Router;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Serializable {

    /**
     * Returns whatever the dispatcher reports for this action; how each type is acted on is
     * decided there, not in this class.
     */
    public static boolean DoAction(Context context, Action action) {
        return ActionDispatcher.getInstance().dispatch(context, action);
    }

    public enum ActionType {
        kUnknown(-1),
        kShare(1),//图文分享
        kServicerProfile(2),
        kChat(3),
        kGroupApply(4),//群聊天申请
        kSharePodcast(5),
        kShareCourse(6), // 课程分享
        kShareNotes(7),//随身记分享
        kShareBanner(8),
        kApplyGroup(9),
        kNewUrl(10),
        kShareDirectBroadcasting(11), //直播分享
        kShareCourseSpecial(12), //精品课分享
        kShareCourseCategory(13), //课程种类分享
        kShareAlbum(14),
        kShareProgram(15),
        kSharePictureBookProduct(16);

        private final int mValue;
        ActionType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * Scans all constants in turn, so any value with no constant (for example 0 or 17) maps to
         * kUnknown rather than null.
         */
        public static ActionType fromValue(int value) {
            for (ActionType action : values()) {
                if (action.value() == value) {
                    return action;
                }
            }

            return kUnknown;
        }
    }

    /**
     * A non-empty "route" parameter takes priority and is opened directly. Otherwise "type" and
     * "id" must both be digit strings, and an action is built only for the servicer profile type
     * and for podcast, live, album and program shares. Any other type returns without dispatching.
     * For example, ?type=5&id=42 dispatches a podcast share with podcast id 42.
     */
    public static void HandleUriFromWeb(Context context, Uri uri) {
        if (uri != null) {
            String route = uri.getQueryParameter("route");
            if (route != null && route.length() > 0) {
                // The context is cast to Activity, so on this path the caller must pass an
                // Activity.
                Router.getInstance().open((Activity)context, route);
                return;
            }

            // matches() tests the whole string, so signs, spaces or an empty string fail; only
            // plain digits pass.
            Pattern pattern = Pattern.compile("[0-9]+");

            String typeString = uri.getQueryParameter("type");
            String idString = uri.getQueryParameter("id");
            // A missing "type" or "id" gives a null string, which the matcher rejects with an
            // exception, and digits too large for int or long fail to parse; the catch turns
            // either into a silent return.
            int type;
            long value;
            try {
                if (!pattern.matcher(typeString).matches())
                    return;

                if (!pattern.matcher(idString).matches())
                    return;

                type = Integer.parseInt(typeString);

                value = Long.parseLong(uri.getQueryParameter("id"));
            } catch (Exception e) {
                return;
            }

            String referIdStr = uri.getQueryParameter("refer");
            Action action = null;
            if (type == ActionType.kServicerProfile.value()) {
                // For profiles the id becomes a UserInfo, not a content id field, and the title is
                // left empty.
                action = new Action(type, "", new UserInfo(value));
            } else if (type == ActionType.kSharePodcast.value() ||
                    type == ActionType.kShareDirectBroadcasting.value() ||
                    type == ActionType.kShareAlbum.value() ||
                    type == ActionType.kShareProgram.value()
                    ) {
                // The long-id constructor stores value in the field that matches this type.
                action = new Action(type, "", value);
            }

            if (action == null) {
                return;
            }

            // The refer id is applied after construction, so for live shares it replaces the
            // current account id set by the constructor. One too large for a long is dropped.
            if (!TextUtils.isEmpty(referIdStr) && pattern.matcher(referIdStr).matches()) {
                try {
                    action.setReferUserId(Long.parseLong(referIdStr));
                } catch (NumberFormatException ignored) {
                }
            }

            Action.DoAction(context, action);
        }
    }

    private String mTitle;

    /**
     * Kept as a long although type() narrows it to int before the lookup.
     */
    private long mType;
    private UserInfo mUserInfo;

    // 分享内容
    private String mUrl;
    private String mInnerTitle;
    private String mContent;
    private String mThumb;

    /**
     * Each content id field is set only for its own type; for every other type it stays 0.
     */
    private long mPodcastId;
    private long mNoteId;
    private long mRoomId;
    /**
     * Set only for live shares: by the constructor, by parse, or by the "refer" parameter of a web
     * URI.
     */
    private long mReferUserId;
    private long mProgramId;
    private long mAlbumId;

    private String mNewUrl;
    private Group mGroup;

    private long mGroupDialogId;
    private long mCourseId;

    public Action() {

    }

    /**
     * Puts contentId into the field that matches the type. For live shares the refer id defaults
     * to the logged-in account's user id. For any type not tested here, contentId is dropped and
     * only the type and title are kept.
     */
    public Action(long type, String title, long contentId) {
        mType = type;
        mTitle = title;
        if (type == ActionType.kSharePodcast.value()) {
            mPodcastId = contentId;
        } else if (type == ActionType.kShareNotes.value()) {
            mNoteId = contentId;
        } else if (type == ActionType.kShareDirectBroadcasting.value()) {
            mRoomId = contentId;
            mReferUserId = ActivityResultHub.getInstance().getAccount().getUserId();
        } else if (type == ActionType.kShareProgram.value()) {
            mProgramId = contentId;
        } else if (type == ActionType.kShareAlbum.value()) {
            mAlbumId = contentId;
        }
    }

    public Action(long type, String title, UserInfo userInfo) {
        mType = type;
        mTitle = title;
        mUserInfo = userInfo;
    }

    private void setReferUserId(long referUserId) {
        mReferUserId = referUserId;
    }

    public ActionType type() {
        // The cast keeps only the low 32 bits, so a stored type outside int range maps to whatever
        // int results.
        return ActionType.fromValue((int)mType);
    }

    public String title() {
        return mTitle;
    }

    private String url() {
        return mUrl;
    }

    private String innerTitle() {
        return mInnerTitle;
    }

    private String content() {
        return mContent;
    }

    private String thumb() {
        return mThumb;
    }

    public UserInfo userInfo() {
        return mUserInfo;
    }

    public long podcastId() {
        return mPodcastId;
    }
    public long getNoteId () {return mNoteId;}

    public long getGroupDialogId() {
        return mGroupDialogId;
    }

    public long getRoomId () {return mRoomId;}

    public String getNewUrl() {
        return mNewUrl;
    }

    public Group group() {
        return mGroup;
    }
    public long getProgramId() {
        return mProgramId;
    }

    public long getAlbumId() {
        return mAlbumId;
    }
    /**
     * Writes into this instance and returns it, so callers can write new Action().parse(json).
     * Null input returns null and changes nothing. A missing "type" becomes 0, which maps to
     * kUnknown. Fields set by an earlier parse for another type are not cleared.
     */
    public Action parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        mType = jsonObject.optLong("type");
        mTitle = jsonObject.optString("title");

        JSONObject data = jsonObject.optJSONObject("data");

        // Without a "data" object only the type and title are updated.
        if (data != null) {
            if (mType == ActionType.kShare.value()) {
                mUrl = data.optString("url");
                mInnerTitle = data.optString("title");
                mContent = data.optString("description");
                mThumb = data.optString("thumb");
            } else if (mType == ActionType.kServicerProfile.value() ||
                    mType == ActionType.kChat.value()) {
                mUserInfo = new UserInfo().parse(data.optJSONObject("user_info"));
            } else if (mType == ActionType.kGroupApply.value()) {
                mGroup = new Group().parseBaseInfo(data.optJSONObject("group_info"));
            } else if (mType == ActionType.kSharePodcast.value()) {
                mPodcastId = data.optLong("podcast_id");
            } else if (mType == ActionType.kApplyGroup.value()) {
                mGroupDialogId = data.optLong("dialog_id");
            } else if (mType == ActionType.kNewUrl.value()) {
                mNewUrl = data.optString("url");
            } else if (mType == ActionType.kShareDirectBroadcasting.value()) {
                mRoomId = data.optLong("live_id");
                // If "refer" is absent the refer id is 0, not the current account.
                mReferUserId = data.optLong("refer", 0);
            } else if (mType == ActionType.kShareAlbum.value()) {
                mAlbumId = data.optLong("album_id");
            } else if (mType == ActionType.kShareProgram.value()) {
                mProgramId = data.optLong("program_id");
            }
        }

        return this;
    }

    /**
     * Writes a payload only for podcast, group apply, live, album and program actions. Every other
     * type, kShare included, gets an empty "data" object. For these payload types the output uses
     * the same keys that parse reads.
     */
    public JSONObject toJsonShare() {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            root.put("type", mType);
            root.put("title", mTitle);

            if (mType == ActionType.kSharePodcast.value()) {
                data.put("podcast_id", mPodcastId);
            } else if (mType == ActionType.kGroupApply.value()) {
                // Requires mGroup to be non-null; in this class only parse sets it.
                data.put("group_info", mGroup.baseToJson());
            } else if (mType == ActionType.kShareDirectBroadcasting.value()) {
                data.put("live_id", mRoomId);
                data.put("refer", mReferUserId);
            } else if (mType == ActionType.kShareAlbum.value()) {
                data.put("album_id", mAlbumId);
            } else if (mType == ActionType.kShareProgram.value()) {
                data.put("program_id", mProgramId);
            }

            root.put("data", data);
        } catch (JSONException ex) {
            // On failure the stack trace is printed and the partly filled root is still returned.
            ex.printStackTrace();
        }

        return root;
    }

    public long getReferUserId() {
        return mReferUserId;
    }
}
