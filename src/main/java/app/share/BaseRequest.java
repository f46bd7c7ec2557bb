/*
 * Base for paged lists that load through this network layer. It fills common params via ApiHelper,
 * takes NetworkSettings from ActivityResultHub, builds the URL from the subclass's getPath, and
 * shows a toast for a non-empty failure message.
 */
package app.share;

import android.text.TextUtils;

import app.paging.AbstractPagedList;
import app.ui.base.ActivityResultHub;

import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.toast.ToastUtil;

import org.json.JSONObject;

public abstract class BaseRequest<T> extends AbstractPagedList<T> {

    @Override
    protected boolean checkResult(T object) {
        return false;
    }

    @Override
    protected void putRequestParams(JSONObject params) {
        ApiHelper.fillCommonParams(params);
    }

    @Override
    protected NetworkSettings getRequestMode() {
        return ActivityResultHub.getInstance().getNetwork();
    }

    @Override
    protected String getRequestUrl() {
        return ApiHelper.buildUrlPath(getPath());
    }

    /**
     * Appended straight after /klian, so it needs a leading slash.
     */
    protected abstract String getPath();

    @Override
    protected void onLoadFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

}
