package com.prirovik.videomaker.widgets;

/**
 * Cancel and confirm callbacks from CommonDialog's two buttons.
 */
public interface DialogActionListener {
    void onCancel();
    void onConfirm();
}
