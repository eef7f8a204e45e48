/*
 * Opens a report's web page by logging in and tapping the second row of the reports tab, then
 * checks the page through the WebView's Robolectric shadow. The shadow records what was loaded,
 * cleared, reloaded and gone back, and hands out the page's WebViewClient. That lets the tests
 * call its URL handling directly and follow the dialogs and intents it produces. The report shown
 * is also fetched over HTTP from the URL the page embeds.
 */
package com.torvitix.paicha;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, opened on a report the way a report row opens it. */
public class WebPageTest extends AppTestBase {

    /** Taps document 1's row in the reports tab (second, after document 2) and opens the web page it starts. */
    private WebviewActivity openReport() {
        logIn("zhangsan", "Paicha123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = ReportsTest.reportsTab(main).findViewById(R.id.recyclerView);
        // The reports list fills after the tab opens, so this waits for position 1 to be bound
        // before clicking inside it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The click goes to the row's `ll_item` view, not to the row's root view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item).performClick();
        return next(main, WebviewActivity.class);
    }

    private static ShadowWebView web(WebviewActivity page) {
        // The shadow records calls made on the WebView and gives access to its history and client.
        return shadowOf((WebView) page.findViewById(R.id.wvContent));
    }

    @Test
    public void aReportShowsAndRefreshClearsTheCacheAndReloads() throws Exception {
        WebviewActivity page = openReport();
        // The page is loaded as HTML text with a base URL, not by URL. The report itself comes
        // through a `src` attribute inside that text.
        String html = web(page).getLastLoadDataWithBaseURL().data;
        // Takes the first double-quoted `src` value. The whole HTML is the failure message if none
        // is found.
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        assertTrue(html, src.find());
        // what the page's frame loads
        try (InputStream in = new URL(src.group(1)).openStream()) {
            String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("东风百货商场") && report.contains("张三"));
            // Matches the exact table cells of the item whose result is 不合格.
            assertTrue(report, report.contains("<td>安全出口畅通</td><td>不合格</td>"));
        }

        page.findViewById(R.id.ibtnRefresh).performClick();
        // One refresh tap must both clear the WebView's cache and call reload exactly once.
        assertTrue(web(page).wasClearCacheCalled());
        assertEquals(1, web(page).getReloadInvocations());
    }

    @Test
    public void backGoesBackInThePageHistory() {
        WebviewActivity page = openReport();
        // the report, then a link followed in it
        web(page).pushEntryToHistory("http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?ecdId=1");
        web(page).pushEntryToHistory("http://203.0.113.10:8080/rqr/reportJsp/rule.jsp");

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back moves within the history and leaves the activity open.
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back finds nothing behind the current entry, so `goBack` stays at one call
        // and the activity finishes instead.
        assertEquals(1, web(page).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void telAndMailtoLinksAskThenHandOnToTheDialerAndMailApp() {
        WebviewActivity page = openReport();
        WebView webView = page.findViewById(R.id.wvContent);
        // Calling the client directly: true means the WebView does not load the link itself. The
        // confirm dialog shows the tel URL as given.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:02088886666"));
        assertEquals("tel:02088886666", message(dialog()));
        // Confirming starts a dial intent carrying the same URL.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:anquan%40example.com"));
        // The dialog shows the address with `%40` decoded to `@` after a prefix, while the started
        // intent keeps the URL undecoded.
        assertEquals("发送至：anquan@example.com", message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:anquan%40example.com", mail.getDataString());

        // a '%' that starts no escape
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:50%off@example.com"));
    }
}
