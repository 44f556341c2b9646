/*
 * Shows a bundled HTML help page in a full-screen dialog. onViewCreated finds the toolbar and
 * WebView, turns on JavaScript, installs HelpWebViewClient and loads the help page. The client
 * serves package assets through a WebViewAssetLoader mapped under /assets/. After each page
 * finishes loading, it swaps the toolbar icon between back and close according to the WebView
 * history. onStart stretches the dialog window to fill the screen.
 */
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
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.webkit.WebViewAssetLoader;

import app.ui2.ClickHandler;

import com.seldavel.suggester.lite.R;

import java.util.ArrayList;

public final class HelpFragment extends DialogFragment {
    /**
     * Both fields are set in onViewCreated and are null before it; the inner client reads toolbar
     * only after a page load, which starts after that assignment.
     */
    public Toolbar toolbar;
    public WebView webView;

    /**
     * Non-static, so onPageFinished can reach the enclosing fragment's toolbar field.
     */
    public final class HelpWebViewClient extends WebViewClient {
        public final WebViewAssetLoader assetLoader;

        public HelpWebViewClient(WebView webView) {
            super();
            // Prefix-to-handler pairs, here just "/assets/" mapped to the app's assets folder;
            // each pair is registered on the builder in list order.
            final ArrayList<Pair<String, WebViewAssetLoader.PathHandler>> handlers = new ArrayList<>();
            final WebViewAssetLoader.AssetsPathHandler assetsHandler = new WebViewAssetLoader.AssetsPathHandler(webView.getContext());
            handlers.add(new Pair<>("/assets/", assetsHandler));
            final WebViewAssetLoader.Builder builder = new WebViewAssetLoader.Builder();
            for (Pair<String, WebViewAssetLoader.PathHandler> pair : handlers) {
                final String path = pair.first;
                final WebViewAssetLoader.PathHandler handler = pair.second;
                builder.addPathHandler(path, handler);
            }
            assetLoader = builder.build();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page with history behind it gets a back arrow; the first page gets a close icon.
            toolbar.setNavigationIcon(view.canGoBack() ? R.drawable.ic_baseline_arrow_back_24 : R.drawable.ic_baseline_close_24);
        }

        // Serves the response of the first matching path handler, or lets the WebView load the request itself.
        @Override
        public final WebResourceResponse shouldInterceptRequest(
                WebView view,
                WebResourceRequest request
        ) {
            final Uri url = request.getUrl();
            // Only https://appassets.androidplatform.net/assets/... is served: the path
            // "/assets/help/help.html" reaches the assets handler as "help/help.html". Anything
            // else returns null, and the WebView loads the request itself.
            return assetLoader.shouldInterceptRequest(url);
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

        // JavaScript is on while file and content URLs are off, so bundled files are reached
        // through the https asset host rather than through file URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // The client is installed before loadUrl so that the very first request already goes
        // through the asset loader.
        webView.setWebViewClient(new HelpWebViewClient(webView));
        webView.loadUrl("https://appassets.androidplatform.net/assets/help/help.html");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is embedded rather than shown as a dialog, and
        // then the resize is skipped.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
