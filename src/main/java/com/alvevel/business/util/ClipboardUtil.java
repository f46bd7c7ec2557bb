/*
 * Puts plain text on the system clipboard and confirms it with a toast. A null context returns
 * silently without copying or showing anything, and the clip is labelled with a fixed string.
 */
package com.alvevel.business.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.res.StringResources;

import com.obvalia.utils.toast.ToastUtil;

public class ClipboardUtil {
    public static void copyText(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("palfish", text));
        ToastUtil.show(StringResources.copy_text_success);
    }
}
