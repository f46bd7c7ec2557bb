/*
 * Sends the given user id and a fixed icon_type to the profile endpoint through
 * ApiHelper.requestLegacy, then reports back through FetchCallback once the task finishes. On a
 * successful result whose data holds an "ent" object, that object is parsed into a ReadUserProfile
 * and passed to onSuccess. Any other outcome goes to onFailure with the result's error message.
 * The callback may be null, in which case the result is dropped.
 */
package com.alvevel.reading.profile.user;

import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.ApiHelper;

public class ProfileFetcher {
    private static final String PROFILE_API = "/ugc/picturebook/profile/get";

    public static void fetchProfile(long userId, final FetchCallback callback) {
        JSONObject json = new JSONObject();
        // put only throws for non-finite numbers or a null key, so the exception here is
        // discarded.
        try {
            json.put("userid", userId);
            json.put("icon_type", 2);
        } catch (JSONException ignored) {
        }

        ApiHelper.requestLegacy(PROFILE_API, json, new HttpCanceller.Listener() {
            @Override
            public void onTaskFinish(HttpCanceller task) {
                NetworkSettings.Result result = task.result;
                // A failed request and a successful one without an "ent" object both leave
                // userInfo null, so both take the failure branch.
                JSONObject userInfo = result.success ? result.data.optJSONObject("ent") : null;
                if (userInfo != null) {
                    ReadUserProfile profile = new ReadUserProfile().parse(userInfo);
                    JSONObject others = task.result.data.optJSONObject("ext");
                    if (others != null) {
                        new ArrayList<>();
                    }

                    if (callback != null) {
                        callback.onSuccess(profile);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(result.errorMessage());
                    }
                }
            }
        });
    }

    public interface FetchCallback {
        void onSuccess(ReadUserProfile profile);

        void onFailure(String error);
    }
}
