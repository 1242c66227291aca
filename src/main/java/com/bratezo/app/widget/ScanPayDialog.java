/*
 * Dialog that loads payData as a URL in a WebView and also shows it as text. The close button and
 * a cancel (such as the back key) both end in event.setCancel, so setCancelEvent must be called
 * before the dialog can be closed. Touching outside does not cancel it.
 */
package com.bratezo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratezo.app.R;

import callback.CancelListener;

/**
 * Shows the server's scan-to-pay page. Closing it tells the listener.
 */
public class ScanPayDialog extends Dialog {

    public String payData;
    /**
     * Null until setCancelEvent is called. Both ways of closing the dialog call it.
     */
    public CancelListener event;

    public ScanPayDialog(@NonNull Context context, String payData) {
        super(context, R.style.iPayDialogTheme);
        this.payData = payData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_pay);
        setCanceledOnTouchOutside(false);
        WebView webView = findViewById(R.id.scan_web);
        // The same string is loaded as the page and printed in the text view below.
        webView.loadUrl(payData);
        TextView address = findViewById(R.id.scan_url);
        address.setText(payData);
        findViewById(R.id.scan_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCancel();
            }
        });
        // Cancels, such as the back key, arrive here. The close button goes through setCancel
        // instead.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                event.setCancel();
            }
        });
    }

    public void setCancelEvent(CancelListener event) {
        this.event = event;
    }

    /**
     * dismiss does not fire the cancel listener, so on this path the listener is told exactly
     * once, by the next line.
     */
    public void setCancel() {
        dismiss();
        event.setCancel();
    }
}
