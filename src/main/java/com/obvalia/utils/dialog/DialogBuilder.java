/*
 * Builder collects settings in fields with defaults, and build turns them into a Dialog in a fixed
 * order: window feature, content root, cancel and dismiss hooks, window look and size, the
 * view-created hook, then show. The root is the given view, else the inflated layout, else a text
 * layout with an optional close mark and up to two buttons. The close mark runs its listener and
 * dismisses; each button runs its own listener and then confirmListener.
 */
package com.obvalia.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and shows dialogs: either a given content view (view or layout), or a text dialog with up
 * to two buttons and a close button.
 */
public final class DialogBuilder {
    private DialogBuilder() {
    }

    /**
     * Every setter returns this for chaining; nothing is created until build or show.
     */
    public static class Builder {
        private final Context context;
        private View contentView;
        private int layoutRes;
        private Drawable background;
        private String content;
        private String positiveText;
        private String negativeText;
        private Dialog.ButtonListener positiveListener;
        private Dialog.ButtonListener negativeListener;
        private String rightButtonColor;
        private String leftButtonColor;
        private Dialog.CancelListener cancelListener;
        private Dialog.ConfirmListener confirmListener;
        private Dialog.ClickListener closeClickListener;
        private Dialog.ViewCreatedListener viewCreatedListener;
        private Dialog.DismissListener dismissListener;
        /**
         * Defaults: centered, half dimmed, opaque, sized to content, cancelable by back and
         * outside touch, focusable and blurred behind.
         */
        private int gravity = Gravity.CENTER;
        private float dimAmount = 0.5f;
        private float alpha = 1f;
        /**
         * A ratio above 0 overrides the matching pixel size; 0 leaves width and height in charge.
         */
        private float widthRatio;
        private float heightRatio;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * 0 keeps the window's default animations.
         */
        private int animation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean touchable = true;
        private boolean focusable = true;
        private boolean focusableInTouchMode;
        private boolean needBlurBack = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        /**
         * Used only when no View was given through the other overload.
         */
        public Builder setContentView(int layout) {
            layoutRes = layout;
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            background = drawable;
            return this;
        }

        /**
         * Read only when neither a view nor a layout is set.
         */
        public Builder setContent(String text) {
            content = text;
            return this;
        }

        /**
         * The positive button is added second, so it sits on the right.
         */
        public Builder setPositiveButton(String text, Dialog.ButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Added first, so it sits to the left of the positive button.
         */
        public Builder setNegativeButton(String text, Dialog.ButtonListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** "#rrggbb" */
        public Builder setRightButtonColor(String color) {
            // Not checked here; Color.parseColor reads it in addButton and throws
            // IllegalArgumentException on a malformed string.
            rightButtonColor = color;
            return this;
        }

        /** "#rrggbb" */
        public Builder setLeftButtonColor(String color) {
            leftButtonColor = color;
            return this;
        }

        public Builder setCancelListener(Dialog.CancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Runs after a button's own listener, for either button, but not for the close mark.
         */
        public Builder setConfirmListener(Dialog.ConfirmListener listener) {
            confirmListener = listener;
            return this;
        }

        /**
         * The close mark is added to the text layout only when this is set.
         */
        public Builder setCloseClickListener(Dialog.ClickListener listener) {
            closeClickListener = listener;
            return this;
        }

        /**
         * Called inside build before show, so the hook can fill in views before the dialog
         * appears.
         */
        public Builder setOnViewCreatedListener(Dialog.ViewCreatedListener listener) {
            viewCreatedListener = listener;
            return this;
        }

        public Builder setOnDismissListener(Dialog.DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setGravity(int value) {
            gravity = value;
            return this;
        }

        /**
         * 0 leaves what lies behind undimmed, 1 darkens it fully.
         */
        public Builder setDimAmount(float value) {
            dimAmount = value;
            return this;
        }

        public Builder setAlpha(float value) {
            alpha = value;
            return this;
        }

        /** Width as a share of the screen width. */
        public Builder setWidthRatio(float ratio) {
            widthRatio = ratio;
            return this;
        }

        /** Height as a share of the screen height. */
        public Builder setHeightRatio(float ratio) {
            heightRatio = ratio;
            return this;
        }

        /**
         * Pixels or a LayoutParams constant such as WRAP_CONTENT; ignored when the width ratio is
         * above 0.
         */
        public Builder setWidth(int px) {
            width = px;
            return this;
        }

        public Builder setHeight(int px) {
            height = px;
            return this;
        }

        public Builder setAnimation(int style) {
            animation = style;
            return this;
        }

        public Builder setCancelable(boolean value) {
            cancelable = value;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            return this;
        }

        public Builder setTouchable(boolean value) {
            touchable = value;
            return this;
        }

        public Builder setFocusable(boolean value) {
            focusable = value;
            return this;
        }

        public Builder setFocusableInTouchMode(boolean value) {
            focusableInTouchMode = value;
            return this;
        }

        /** Whether what lies behind the dialog is blurred. */
        public Builder setNeedBlueBack(boolean value) {
            needBlurBack = value;
            return this;
        }

        /**
         * Same as build, which already shows the dialog.
         */
        public Dialog show() {
            return build();
        }

        /**
         * Builds the dialog and shows it.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            // The platform requires window features to be requested before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A given view wins over a layout id, and a layout id over the text layout.
            View root = contentView != null ? contentView
                    : layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, null)
                    : textContent(dialog);
            // Focus settings go on the root view, so they apply to the content rather than the
            // window.
            root.setFocusable(focusable);
            root.setFocusableInTouchMode(focusableInTouchMode);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (cancelListener != null) {
                // The platform callback's argument is ignored so the listener gets this Dialog
                // type; a cancel is also followed by a dismiss.
                dialog.setOnCancelListener(d -> cancelListener.onCancel(dialog));
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(d -> dismissListener.onDismiss(dialog));
            }
            Window window = dialog.getWindow();
            // Transparent by default, replacing the theme's window background so only the root
            // view draws.
            window.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setDimAmount(dimAmount);
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
            if (!touchable) {
                // An untouchable window passes touches through to what lies behind it.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // A 1080 px wide screen with ratio 0.8 gives 864 px; the cast drops any fraction.
            params.width = widthRatio > 0 ? (int) (screenWidth * widthRatio) : width;
            params.height = heightRatio > 0 ? (int) (screenHeight * heightRatio) : height;
            params.alpha = alpha;
            // Blur behind exists from API 31 only; earlier versions get just the dim.
            if (needBlurBack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                // The radius is in pixels.
                params.setBlurBehindRadius(20);
            }
            // The edited attributes take effect only once set back on the window.
            window.setAttributes(params);
            // Runs before show, with the same root that was set as the dialog's content.
            if (viewCreatedListener != null) {
                viewCreatedListener.onViewCreated(dialog, root, layoutRes);
            }
            dialog.show();
            return dialog;
        }

        /**
         * Builds the default root: optional close mark, the content text, then a row for the
         * buttons.
         */
        private View textContent(final Dialog dialog) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            if (closeClickListener != null) {
                TextView close = new TextView(context);
                close.setText("×");
                // The close mark dismisses the dialog after its listener; the buttons below never
                // dismiss it themselves.
                close.setOnClickListener(v -> {
                    closeClickListener.onClick(v);
                    dialog.dismiss();
                });
                root.addView(close);
            }
            TextView text = new TextView(context);
            text.setText(content);
            root.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            addButton(dialog, buttons, negativeText, leftButtonColor, negativeListener);
            addButton(dialog, buttons, positiveText, rightButtonColor, positiveListener);
            return root;
        }

        private void addButton(final Dialog dialog, LinearLayout parent, String text, String color,
                               final Dialog.ButtonListener listener) {
            // A button without text is not added, so with neither text set the row stays empty.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            if (color != null) {
                // A solid color replaces the button's default background.
                button.setBackgroundColor(Color.parseColor(color));
            }
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                }
            });
            parent.addView(button);
        }
    }
}
