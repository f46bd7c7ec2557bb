/*
 * Shows an input dialog inside the activity's own view hierarchy for entering filter keys, and
 * passes each non-empty trimmed key to a listener. show inflates the dialog from a layout and adds
 * it to the content root, and the click handlers are wired through SetFilterDialog_ViewBinding.
 */
package com.alvevel.business.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.tv.R;

import app.res.RecyclerResIds;
import common.base.widget.ViewUtil;

public class SetFilterDialog extends NewStandardDlg {
    @BindView(RecyclerResIds.etInput)
    EditText editText;

    /**
     * Adds the dialog over the activity's content; null when the activity has no content root.
     */
    public static SetFilterDialog show(Activity activity, OnAddFilterListener listener) {
        ViewGroup root = ViewUtil.getRootView(activity);
        if (root == null) {
            return null;
        }
        // The layout's root must be a SetFilterDialog or the cast fails. Inflating against root
        // without attaching gives the view root's layout params before addView.
        SetFilterDialog dialog = (SetFilterDialog) LayoutInflater.from(activity).inflate(R.layout.set_filter_dialog, root, false);
        dialog.setOnAddFilterListener(listener);
        root.addView(dialog);
        return dialog;
    }

    // Rebuilt in the recreated activity, with the same listener.
    @Override
    public void onActivityReady(Activity owner) {
        show(owner, addFilterListener);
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

    @OnClick(RecyclerResIds.tvAdd)
    public void onAdd() {
        // Example: "  abc " reaches the listener as "abc", while blank input reaches no listener;
        // the field is cleared in both cases.
        String key = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(key) && addFilterListener != null) {
            addFilterListener.onAddFilter(key);
        }
        editText.setText("");
    }

    @OnClick(RecyclerResIds.tvComplete)
    public void onComplete() {
        // Text still in the field is added before dismissing, so Complete does not lose an
        // unsubmitted key.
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
