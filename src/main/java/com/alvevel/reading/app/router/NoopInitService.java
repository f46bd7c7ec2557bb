/*
 * Registers an IProvider at /app/noop/init whose init has an empty body, so resolving it performs
 * no setup.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/app/noop/init")
public class NoopInitService implements IProvider {
    @Override
    public void init(Context context) {
    }
}
