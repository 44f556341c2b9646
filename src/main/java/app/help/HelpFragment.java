package app.help;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.ui2.ClickHandler;

import com.seldavel.suggester.lite.R;

import java.util.ArrayList;

/**
 * Full-screen dialog showing the help page in a WebView under a toolbar.
 */
public final class HelpFragment extends DialogFragment {
    public Toolbar toolbar;
    public WebView webView;

    public final class HelpWebViewClient extends WebViewClient {
        public final l1.a_2 assetLoader;

        public HelpWebViewClient(WebView webView) {
            super();
            final ArrayList<j0.c_2> handlers = new ArrayList<>();
            final l1.a_2.a_3 assetsHandler = new l1.a_2.a_3(webView.getContext());
            handlers.add(new j0.c_2("/assets/", assetsHandler));
            final ArrayList<l1.a_2.c_2> matchers = new ArrayList<>();
            // The order of this list is the order in which shouldInterceptRequest tries the
            // matchers, and the first non-null response wins.
            for (j0.c_2 pair : handlers) {
                final String path = (String) pair.a;
                final l1.a_2.b_2 handler = (l1.a_2.b_2) pair.b;
                matchers.add(new l1.a_2.c_2(path, handler));
            }
            assetLoader = new l1.a_2(matchers);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recomputed after every page load. It shows a back arrow while the WebView has
            // history, and a close icon on the first page.
            toolbar.setNavigationIcon(view.canGoBack() ? R.drawable.ic_baseline_arrow_back_24 : R.drawable.ic_baseline_close_24);
        }

        // Serves the response of the first matching path handler, or lets the WebView load the request itself.
        @Override
        public final WebResourceResponse shouldInterceptRequest(
                WebView view,
                WebResourceRequest request
        ) {
            final Uri url = request.getUrl();
            for (l1.a_2.c_2 matcher : assetLoader.a) {
                l1.a_2.b_2 handler = null;
                // Plain http matches only when matcher.a is set. Schemes other than http and https
                // never match. The authority must equal matcher.b and the path must start with
                // matcher.c.
                if ((!url.getScheme().equals("http") || matcher.a)
                        && (url.getScheme().equals("http") || url.getScheme().equals("https"))
                        && url.getAuthority().equals(matcher.b)
                        && url.getPath().startsWith(matcher.c)) {
                    handler = matcher.d;
                }
                if (handler == null) {
                    continue;
                }
                // replaceFirst treats matcher.c as a regular expression. With a prefix of
                // "/assets/", the path "/assets/help/help.html" reaches the handler as
                // "help/help.html".
                final WebResourceResponse response = handler.a(url.getPath().replaceFirst(matcher.c, ""));
                // A null response falls through to the next matcher.
                if (response != null) {
                    return response;
                }
            }
            return null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.webview);

        toolbar.setNavigationOnClickListener(new ClickHandler(5, this));

        webView.getSettings().setJavaScriptEnabled(true);
        // File and content URLs are refused, so the page loads over the https URL below, which
        // goes through shouldInterceptRequest.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.setWebViewClient(new HelpWebViewClient(webView));
        webView.loadUrl("https://appassets.androidplatform.net/assets/help/help.html");
    }

    @Override
    public final void k1() {
        super.k1();
        final Dialog dialog = q0;
        // Does nothing when there is no dialog or no window yet. Otherwise the window fills the
        // screen in both directions.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
