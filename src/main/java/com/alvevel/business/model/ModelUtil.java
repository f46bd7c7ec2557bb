/*
 * Maps a router path to a model class and creates instances of it. Every call resolves the path
 * through ARouter to an IModelClass, takes its class, and either calls the no-argument constructor
 * (getEmptyModel) or lets Gson fill the class from JSON (parse). Every failure returns null
 * instead of throwing.
 */
package com.alvevel.business.model;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obvalia.utils.LogUtil;

import app.analytics.Analytics;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class ModelUtil<T> {

    private String mPath;

    public ModelUtil(String path) {
        mPath = path;
    }

    public T getEmptyModel() {
        IModelClass iModelClass = (IModelClass) ARouter.getInstance().build(mPath).navigation();
        Class clazz = iModelClass != null ? iModelClass.getClassName() : null ;
        try {
            // A null class causes a NullPointerException and a class without an accessible
            // no-argument constructor makes newInstance throw; both are caught and give null.
            return (T) clazz.newInstance();
        } catch (Exception ignored) {

        }
        return null;
    }

    public T parse(@Nullable JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        try {
            IModelClass iModelClass = (IModelClass) ARouter.getInstance().build(mPath).navigation();
            Class clazz = iModelClass != null ? iModelClass.getClassName() : null ;
            if (clazz != null) {
                Gson gson = new Gson();
                // Gson fills the provider's class from the JSON text; the cast to T is unchecked,
                // so a provider naming another type fails only later where T is used.
                return  (T) gson.fromJson(jsonObject.toString(), clazz);
            } else {
                LogUtil.print("model " + mPath + " is not pronounced ");
            }
        } catch (Exception e) {
            // A parse failure is reported to analytics under the path and the method returns null.
            Analytics.onEvent("model", mPath + " parse error");
        }
        return null;
    }

}
