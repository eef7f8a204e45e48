/*
 * Adds a horizontal ProgressBar as a child at the top-left and installs its own WebChromeClient,
 * which sets the bar's progress and passes titles on, while onScrollChanged forwards offsets. The
 * one listener set by setOnCustomScroolChangeListener gets both kinds of event and may be null.
 */
package com.android.third.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads. It tells its listener of
 * scrolls and of the titles of the pages it loads.
 */
public class ProgressWebView extends WebView {
    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);

        void onReceivedTitle(WebView view, String title);
    }

    private final ProgressBar progressBar;
    private ScrollInterface scrollInterface;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three dp converted to pixels and truncated: at density 2.75 this is 8.25, so 8 pixels.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out children as an AbsoluteLayout, so the bar sits at x 0, y 0 over the
        // page.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // Calling setWebChromeClient again from outside replaces this client and stops both the
        // bar and the title callback.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100.
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (scrollInterface != null) {
                    scrollInterface.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The scroll is passed on after the WebView has handled it; with no listener set, nothing
        // else happens.
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}
