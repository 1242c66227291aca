/*
 * Parses html with Html.fromHtml and replaces each URLSpan with a ClickableSpan over the same
 * range and flags. The click handler compares the link target exactly against two names. The
 * context is cast to BaseActivity on click, so it must be one. A link with any other target
 * becomes text that does nothing when clicked.
 */
package com.bratezo.app.widget.span;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.uibase.BaseActivity;

import app.remote.AppConfigLoader;

/**
 * Turns the links of an html text into spans that open the agreement pages: a.html the user
 * agreement, b.html the privacy policy.
 */
public class SpanText {

    public static Spanned getClickableHtml(final Context context, String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // The target is captured for each span, so each click handler sees its own link.
            final String url = span.getURL();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if ("a.html".equals(url)) {
                        WebActivity.openWebView((BaseActivity) context, null, AppConfigLoader.userAgreement, "用户协议");
                    } else if ("b.html".equals(url)) {
                        WebActivity.openWebView((BaseActivity) context, null, AppConfigLoader.privacyPolicy, "隐私政策");
                    }
                }
            }, builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
            // The URLSpan is removed so that its own open-link action does not also run.
            builder.removeSpan(span);
        }
        return builder;
    }
}
