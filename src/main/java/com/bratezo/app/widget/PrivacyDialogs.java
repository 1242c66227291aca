/*
 * Shows a dialog that cannot be cancelled as soon as the object is constructed. It holds the
 * agreement and privacy text with its two links made tappable, plus exit and agree views that
 * close it and report to the ClickEvent.
 */
package com.bratezo.app.widget;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.span.SpanText;

/**
 * @Package: com.bratezo.app.widget
 * @ClassName: PrivacyDialogs
 * @Description: 用户协议和隐私政策自定义dialog
 */
public class PrivacyDialogs {
    /**
     * Both %s placeholders take the app name; the two anchors point at a.html and b.html for
     * getClickableHtml to handle.
     */
    public String htmlContent = "感谢您的信任与使用!<br>%s非常重视用户的个人信息和隐私保护。我们依据最新的法律法规要求，更新并制定了<a href=\"a.html\" >《用户协议》</a>和<a href=\"b.html\">《隐私政策》</a>，其中有对您权利义务" +
            "的特别规定以及管辖约定等重要条款，在您使用%sAPP及服务前，请务必仔细阅读并透彻理解该协议与政策，同意并接受全部条款后可开始使用我们的服务。" +
            "您可点击下述链接阅读完整《用户协议》和《隐私政策》了解具体内容。如您对协议与隐私内容有任何疑问意见或建议，可与我们联系。<br>当您点击“同意”即表示您已充分阅读理解并接受《用户协议》和《隐私政策》的全部内容。";

    public PrivacyDialogs(BaseActivity context, ClickEvent event) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_layout, null);
        TextView text = view.findViewById(R.id.text);
        String appName = context.getString(R.string.app_name);
        Spanned content = SpanText.getClickableHtml(context, String.format(htmlContent, appName, appName));
        text.setText(content);
        // Without LinkMovementMethod the clickable spans would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        buidler.setView(view);//添加自定义布局到dialog
        buidler.create();
        buidler.setCancelable(false);//点击外部不可关闭
        AlertDialog dialog = buidler.show();
        // Clearing the decor background removes the window's default frame, so only the layout's
        // own background shows.
        dialog.getWindow().getDecorView().setBackground(null);
        //退出按钮
        View no = view.findViewById(R.id.finished);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button asks the dialog to dismiss before calling the ClickEvent handler.
                dialog.dismiss();
                event.onExitClick();
            }
        });
        //同意按钮
        View yes = view.findViewById(R.id.done);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                event.onEnterClick();
            }
        });
    }
}
