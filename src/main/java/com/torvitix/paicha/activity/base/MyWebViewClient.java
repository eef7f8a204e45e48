package com.torvitix.paicha.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.third.util.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyWebViewClient extends WebViewClient{
    /**
     * Used for dialogs, toasts and starting activities, so it must be a context that can show
     * dialogs.
     */
    private Context mContext;
    /**
     * Optional. Null means page events are not forwarded.
     */
    private WebViewLoadListener webViewLoadListener;

    public MyWebViewClient(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webViewLoadListener != null) {
            webViewLoadListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webViewLoadListener != null) {
            webViewLoadListener.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Returning true stops the WebView from loading the URL itself. False, for any other URL, lets
     * it load normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if(url.startsWith("tel:")) {
            //电话拨号
            ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                }
            },
                    "拨打电话", String.format("%s", url), "拨出", "取消");
            return true;
        } else if(url.startsWith("mailto:")) {
            try {
                // The decoded form is used only for the dialog text; the intent below uses the raw
                // url. If decoding fails, no dialog is shown but true is still returned.
                final String decodedUrl = URLDecoder.decode(url, "utf-8");
                ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            Intent data=new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            mContext.startActivity(data);
                        }
                    }
                },
                        "发邮件", String.format("%s", decodedUrl.replace("mailto:", "发送至：")), "确定", "取消");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("http://wpa.qq.com/msgrd?")) {
            try {
                String temp = "mqqwpa://im/chat?chat_type=wpa&uin=" + url.substring(url.indexOf("uin=") + 4, url.indexOf("&site="));
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(temp)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if("about:blank".equals(url)) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shown for every reported error, before the default handling runs.
        Toast.makeText(mContext, "信息加载出错啦！", Toast.LENGTH_LONG).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void setWebViewLoadListener(WebViewLoadListener loadListener) {
        webViewLoadListener = loadListener;
    }

    public interface WebViewLoadListener {
        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);
    }
}
