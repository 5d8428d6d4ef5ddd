/*
 * Acts as a clickable link span in text. A normal click opens the URL in WebViewWithTitleActivity.
 * The a(View) method copies part of the URL to the clipboard. updateDrawState colours and
 * optionally underlines the link. Only the URL is written to a Parcel.
 */
package cn.taltatra.obdalin.emoji;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LinkSpan extends org.aisen.android.a.b.c {
    private final String url;
    private static String userInfoPackage = "org.example.userinfo";

    public LinkSpan(String url, boolean underlined) {
        super(url);
        this.url = url;
        // Field initializers run before the rest of the constructor body, so this assignment
        // overrides the false default declared below.
        this.underlined = underlined;
    }

    public String getUrl() {
        return this.url;
    }

    public int describeContents() {
        return 0;
    }

    public int getSpanTypeId() {
        return 11;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 0 means no colour has been set, and updateDrawState then uses the theme's colour.
     */
    private int color;
    private boolean underlined = false;

    /**
     * Starts WebViewWithTitleActivity from the widget's context, with the URL under the extra key
     * "url".
     */
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        org.aisen.android.common.utils.e.a(LinkSpan.class.getSimpleName(), String.format("the link(%s) was clicked ", this.getUrl()));
        Context context = widget.getContext();
        Intent intent = new Intent();
        intent.setClass(context, WebViewWithTitleActivity.class); //跳转到webview页面
        intent.putExtra("url", this.getUrl());
        context.startActivity(intent);
    }

    /**
     * URLs starting with org.aisen.android.ui copy only the text after the last '/'; for
     * "org.aisen.android.ui/x/name" that is "name". URLs starting with "http" are copied whole.
     * Anything else leaves the text empty, and nothing is copied or shown.
     */
    public void a(View widget) {
        Uri uri = Uri.parse(this.getUrl());
        String text = "";
        if (uri != null) {
            String raw = uri.toString();
            if (raw.startsWith("org.aisen.android.ui")) {
                text = raw.substring(raw.lastIndexOf("/") + 1);
            } else if (raw.startsWith("http")) {
                text = raw;
            }
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) widget.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", text));
                // Confirms the copy with the comm_hint_copied string, formatted with the copied
                // text.
                org.aisen.android.ui.widget.a.a(String.format(widget.getContext().getString(R.string.comm_hint_copied), text));
            }
        }

    }

    public void updateDrawState(TextPaint ds) {
        // With no colour set, the span reads colorPrimary from the theme and falls back to
        // Color.BLUE if that attribute is missing. An explicit colour of 0 therefore also selects
        // the theme colour.
        if (this.color == 0) {
            int[] attrsArray = new int[]{R.attr.colorPrimary};
            TypedArray typedArray = org.aisen.android.ui.a.a.a.a().obtainStyledAttributes(attrsArray);
            int color = typedArray.getColor(0, Color.BLUE);
            ds.setColor(color);
        } else {
            ds.setColor(this.color);
        }
        // Underlining is only ever switched on here. When underlined is false, the paint's
        // existing setting is kept.
        if (this.underlined) {
            ds.setUnderlineText(true);
        }

    }

    /**
     * Only the URL is written; color and underlined are not.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }
}
