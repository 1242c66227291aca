package com.bratezo.app.widget;

/**
 * @Package: com.bratezo.app.widget
 * @Description: 用户协议和隐私政策按钮事件
 */
public interface ClickEvent {
    /**
     * PrivacyDialogs calls this for the exit button, after dismissing its dialog.
     */
    void onExitClick();

    /**
     * Called for the agree button, also after the dialog is dismissed.
     */
    void onEnterClick();
}
