/*
 * A lazily created singleton that caches the current user's ReadUserProfile. Construction
 * subscribes it to the shared Account, and each change for a non-guest account triggers
 * fetchProfile. On success, the fetched profile replaces the cached one. Its experience goes to
 * AchievementManager, then registered listeners are notified, and the VipListener routed at
 * "/profile/user" is refreshed. After that, the dynamic and pendant URLs and possibly rt are
 * written to ProfileCache. Failures are ignored, so the previous profile stays.
 */
package com.alvevel.reading.profile.user;

import com.alvevel.reading.profile.achievement.AchievementManager;

import java.util.ArrayList;

import app.route.RouteService;
import app.route.event.VipListener;
import app.account.Account;
import app.ui.base.ActivityResultHub;
import app.kit.account.ProfileCache;

public class UserProfileManager implements Account.OnChangeListener {
    private static UserProfileManager instance;
    private final ArrayList<ProfileListener> listeners = new ArrayList<>();
    private final Account account = ActivityResultHub.getInstance().getAccount();
    private ReadUserProfile profile;

    public interface ProfileListener {
        void onProfileUpdated();
    }

    private UserProfileManager() {
        account.addListener(this);
    }

    /**
     * The first call creates the instance, and that instance then listens for account changes.
     */
    public static UserProfileManager getInstance() {
        if (instance == null) {
            instance = new UserProfileManager();
        }
        return instance;
    }

    private void notifyListeners() {
        for (ProfileListener listener : listeners) {
            listener.onProfileUpdated();
        }

        // The route "/profile/user" is where UserVipService is registered, and the result is cast
        // to VipListener. A null lookup skips the refresh.
        VipListener vipListener = (VipListener) RouteService.getService("/profile/user");
        if (null != vipListener) {
            vipListener.refresh();
        }
    }

    public ReadUserProfile getProfile() {
        return profile;
    }

    public boolean isVip2() {
        // Until a profile arrives, each call reports false and starts a new request. Several calls
        // made before the first response therefore issue several requests.
        if (null == profile) {
            fetchProfile();
            return false;
        }
        return profile.getVipInfo().isVip();
    }

    public void addListener(ProfileListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProfileListener listener) {
        listeners.remove(listener);
    }

    public void fetchProfile() {
        ProfileFetcher.fetchProfile(account.getUserId(), new ProfileFetcher.FetchCallback() {
            @Override
            public void onSuccess(ReadUserProfile readUserProfile) {
                profile = readUserProfile;
                AchievementManager.getInstance().setExpInfo(profile.getExp());
                notifyListeners();

                ProfileCache.getInstance().setDynamicUrl(readUserProfile.getDynamicurl());
                ProfileCache.getInstance().setPendantUrl(readUserProfile.getPendanturl());
                // rt is copied, and the cache saved, only when the cache still holds 0. A nonzero
                // rt already there is kept.
                if (ProfileCache.getInstance().getRt() == 0) {
                    ProfileCache.getInstance().setRt(profile.getRt());
                    ProfileCache.getInstance().save();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onAccountChanged() {
        // Guest accounts trigger no fetch, and the cached profile is not cleared either.
        if (!account.isGuest()) {
            fetchProfile();
        }
    }
}
