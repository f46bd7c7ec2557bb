/*
 * Registers an IProvider at /app/provider/stub whose init does nothing, giving the route a
 * provider that needs no setup.
 */
package com.alvevel.reading.route.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/app/provider/stub")
public class ProviderInitStub implements IProvider {
    @Override
    public void init(Context context) {
    }
}
