/*
 * A Robolectric WebView shadow that still records the URL through ShadowWebView. For http and
 * https URLs it also downloads the page synchronously on the calling thread and finds the first
 * title with a non-greedy pattern. It then passes that title to the page's WebChromeClient
 * together with the real WebView.
 */
package com.lanreto.mall;

import android.webkit.WebView;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * TBS falls back to the system WebView when no X5 core is installed (none can be here), and
 * Robolectric's system WebView has no engine: it records the URL and fetches nothing. This one also
 * fetches an http(s) page and reports its title to the page's WebChromeClient, as an engine does.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {
    /**
     * The backing WebView, passed as the view argument of onReceivedTitle.
     */
    @RealObject private WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // The prefix test admits both http and https; every other scheme is only recorded.
        if (!url.startsWith("http")) return;
        try (InputStream in = new URL(url).openStream()) {
            // The pattern is not in DOTALL mode, so a title that spans lines is not found and no
            // title is reported.
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (title.find() && getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(real, title.group(1));
        } catch (IOException e) {
            // The failure is rethrown unchecked so the overridden signature is kept, and the test
            // fails at the load.
            throw new UncheckedIOException(e);
        }
    }
}
