/*
 * Each method is empty, so a subclass overrides only the events it cares about and the rest do
 * nothing.
 */
package com.obvalia.utils.dialog;

/**
 * A DialogCallback that ignores every event; override the ones you need.
 */
public class DialogCallbackAdapter implements DialogCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onLeftClick() {
    }
}
