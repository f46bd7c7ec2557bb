package com.alvevel.business.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.widget.NewStandardDlg;

import app.res.RecyclerResIds;

/**
 * Dialog that collects filter keywords one at a time and passes each to the listener.
 */
public class SetFilterDialog extends NewStandardDlg {
    @BindView(RecyclerResIds.etInput)
    EditText editText;

    @Override
    public void onActivityReady(Activity owner) {

    }

    public SetFilterDialog(@NonNull Context context) {
        super(context);
    }

    public SetFilterDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SetFilterDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnAddFilterListener addFilterListener;

    @OnClick
    public void onAdd() {
        // Text is trimmed. Blank input or a missing listener skips the callback, but the field is
        // cleared either way.
        String key = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(key) && addFilterListener != null) {
            addFilterListener.onAddFilter(key);
        }
        editText.setText("");
    }

    @OnClick
    public void onComplete() {
        // Submits any pending text before closing, so typing a keyword and pressing complete still
        // adds it.
        onAdd();
        dismiss();
    }

    public void setOnAddFilterListener(OnAddFilterListener listener) {
        addFilterListener = listener;
    }

    public interface OnAddFilterListener {
        void onAddFilter(String key);
    }

}
