/*
 * Router provider that names the model class ModelUtil instantiates or parses into.
 */
package com.alvevel.business.model;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IModelClass extends IProvider {

    Class getClassName();

    @Override
    void init(Context context);
}
