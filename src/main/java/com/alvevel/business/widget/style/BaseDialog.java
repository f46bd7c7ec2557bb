/*
 * A DialogFragment template whose lifecycle calls three subclass hooks in order. dialogOnCreate
 * runs in onCreate, the layout from getDialogLayoutRes is inflated in onCreateView, and
 * initDialogView gets the inflated root. DialogManager sets the model and listener fields before
 * showing, so they are in place by onStart.
 */
package com.alvevel.business.widget.style;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with its own layout over the whole window, shown through DialogManager with its model and
 * listener. The listener hears when it shows and when it is dismissed.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Set by DialogManager.show; both fields stay null if the dialog is shown any other way.
     */
    protected DialogBaseModel mDialogBaseMode;
    protected DialogListener mDlgListener;

    protected abstract void dialogOnCreate(Bundle savedInstanceState);

    protected abstract int getDialogLayoutRes();

    protected abstract void initDialogView(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogOnCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment adds the returned view itself.
        return inflater.inflate(getDialogLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialogView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is sized here, once the dialog has started; the transparent
        // background lets the layout draw across the whole window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // onStart runs each time the fragment starts, so onShow can fire again when the app
        // returns to the foreground.
        if (mDlgListener != null) {
            mDlgListener.onShow(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDlgListener != null) {
            mDlgListener.onDismiss(this);
        }
    }
}
