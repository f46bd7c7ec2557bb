/*
 * An android.app.Dialog subclass whose package-private constructor leaves creation to
 * DialogBuilder, plus the listener interfaces the builder accepts; each passes this Dialog type
 * rather than the platform's.
 */
package com.obvalia.utils.dialog;

import android.content.Context;
import android.view.View;

/**
 * A dialog built by DialogBuilder.Builder.
 */
public class Dialog extends android.app.Dialog {

    Dialog(Context context) {
        super(context);
    }

    /** A button (or the close button) of the dialog was chosen. */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog);
    }

    public interface ClickListener {
        void onClick(View view);
    }

    public interface ButtonListener {
        void onClick(Dialog dialog);
    }

    public interface ViewCreatedListener {
        /**
         * layoutRes is the resource the root came from, or 0 when a view was given or the text
         * layout was built.
         */
        void onViewCreated(Dialog dialog, View rootView, int layoutRes);
    }

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }
}
