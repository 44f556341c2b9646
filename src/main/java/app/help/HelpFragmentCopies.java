package app.help;

/**
 * Library code that HelpFragment held inline: androidx.webkit's WebViewAssetLoader.shouldInterceptRequest (matching a URL against the path handlers), copied
 * from the library. Its classes are the library's internals, so this file is left out of the build
 * (see README); HelpFragment calls the library's WebViewAssetLoader instead.
 */
final class HelpFragmentCopies {

    static void copied() {
        {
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
}
