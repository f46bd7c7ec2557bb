package com.alvevel.tv.decoration;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request listener that parses the response root ({ent, ext}) with Gson into T, the type argument
 * the subclass gives. A failed request, or a body that does not parse, goes to onFailure.
 */
public abstract class GsonCallback<T> implements HttpCanceller.Listener {
    private final Type type;

    public GsonCallback() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String message);

    @Override
    public void onTaskFinish(HttpCanceller task) {
        NetworkSettings.Result result = task.result;
        if (!result.success) {
            onFailure(result.errorCode, result.errorMessage());
            return;
        }
        T parsed;
        try {
            parsed = new Gson().fromJson(result.data.toString(), type);
        } catch (JsonParseException e) {
            onFailure(-1, e.getMessage());
            return;
        }
        onSuccess(parsed);
    }
}
