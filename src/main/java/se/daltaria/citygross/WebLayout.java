/*
 * Wraps a WebView showing the store site, together with a scan button, a logo button that returns
 * home, a loading panel and an error panel. A small state machine (NONE, LOADING, SHOWING, ERROR)
 * decides which of the web view, loading panel and error panel is visible. goToUrl and
 * loadStoreUrl move it to LOADING, and the WebViewClient moves it to SHOWING on a finished page or
 * to ERROR on a failure. A tap on the error panel retries urlToLoad. The owning DaltaRia activity
 * receives scan-button presses and drives loading, cart updates and back navigation through the
 * public methods.
 */
package se.daltaria.citygross;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class WebLayout extends LinearLayout {

    /*
     * ENUMS
     */

    private enum State {
        NONE, LOADING, SHOWING, ERROR
    }

    /*
     * MEMBERS
     */

    private Rect rect;

    private WebView webView;
    private DaltaRia activity;

    private State state;

    /**
     * Last URL sent through goToUrl, which the error panel retries; loadStoreUrl and loadUrl do
     * not update it.
     */
    private String urlToLoad;
    /**
     * Non-null only until the first finished page, which then loads this URL once more and clears
     * it.
     */
    private String previousUrl;

    private ImageButton skannerButton;
    private ImageButton logoButton;
    private LinearLayout footer;
    private RelativeLayout loadingPanel;
    private LinearLayout errorPanel;

    /**
     * Whether the current touch on each button is still inside its bounds; set on down and move,
     * read on up.
     */
    private Boolean scanButtonInside = true;
    private Boolean logoButtonInside = true;

    /*
     * CONSTRUCTORS
     */

    public WebLayout(DaltaRia activity) {
        this(activity, null);
    }

    public WebLayout(DaltaRia activity, String subUrl) {
        super(activity);
        this.activity = activity;
        state = State.NONE;

        // previousUrl starts as the first url, home or the sub page, so the first finished page
        // triggers one more load of that page (see handlePageFinished).
        urlToLoad = activity.getString(R.string.server_url_home);
        previousUrl = urlToLoad;

        LayoutInflater.from(activity).inflate(R.layout.virtual_stores, this, true);

        skannerButton = (ImageButton) findViewById(R.id.skannerButton);
        // Acts as a click that sliding off the button cancels. Down records the button bounds in
        // parent coordinates and tints it grey. Move adds the view's left and top to the touch
        // point, which is relative to the view, and tests the result against those bounds. Up
        // clears the tint and fires only if the last test was inside. Example: for a button
        // spanning x 0 to 100, a move to x 120 sets the flag false and the release does nothing.
        // Returning false leaves the event to the button's own handling.
        skannerButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    skannerButton.clearColorFilter();
                    if (scanButtonInside) {
                        WebLayout.this.scanningPressed();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scanButtonInside = true;
                    rect = new Rect(skannerButton.getLeft(), skannerButton.getTop(), skannerButton.getRight(), skannerButton.getBottom());
                    skannerButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        scanButtonInside = false;
                    } else {
                        scanButtonInside = true;
                    }
                }

                return false;
            }
        });
        logoButton = (ImageButton) findViewById(R.id.logoButton);
        // Same pattern as the scan button, sharing the rect field, which each down overwrites with
        // this button's bounds; a release inside returns to the home page.
        logoButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoButton.clearColorFilter();
                    if (logoButtonInside) {
                        WebLayout.this.logoPressed();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoButtonInside = true;
                    rect = new Rect(logoButton.getLeft(), logoButton.getTop(), logoButton.getRight(), logoButton.getBottom());
                    logoButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        logoButtonInside = false;
                    } else {
                        logoButtonInside = true;
                    }
                }

                return false;
            }
        });

        footer = (LinearLayout) findViewById(R.id.footer);
        // setOnClickListener makes a view clickable even with a null listener, so
        // setClickable(false) must come after it to leave the footer non-clickable.
        footer.setOnClickListener(null);
        footer.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        footer.setClickable(false);

        webView = (WebView) this.findViewById(R.id.mainWebView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the javascript: URLs built by addProductsToCart and for the
        // JSInterface bridge; LOAD_NO_CACHE makes every load come from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Console messages from the page are ignored
            }
        });
        // This client replaces the one set just above. A finished page is ignored while in ERROR,
        // so the error panel stays until a retry moves the state to LOADING. Otherwise the state
        // becomes SHOWING before handlePageFinished, which may start another load.
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageFinished(final WebView view, String url) {
                                         if (state != State.ERROR) {
                                             setState(State.SHOWING);
                                             handlePageFinished(view, url);
                                         }
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         handlePageError(view, errorCode, description, failingUrl);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                         boolean overrideHandled = false;

                                         if (url
                                                 .contains(getContext().getString(R.string.server_open_in_browser))) {
                                             Utils.goToDeviceWebBrowser(getContext(), url);
                                             overrideHandled = true;
                                         }

                                         return overrideHandled;
                                     }
                                 }

        );

        // Exposes goToBrowser to page scripts under the name JSInterface.
        webView.addJavascriptInterface(new JavaScriptInterface(this.getContext()), "JSInterface");

        // Stays hidden until the first page finishes and setState(SHOWING) makes it visible.
        webView.setVisibility(View.GONE);
        // Give the web view focus when it is touched
        webView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);


        errorPanel = (LinearLayout) findViewById(R.id.errorPanel);
        errorPanel.setVisibility(View.GONE);
        // Tapping the error panel retries the last goToUrl target, falling back to the home page
        // if none is set.
        errorPanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (urlToLoad == null) {
                    goToHomeScreen();
                } else {
                    goToUrl(urlToLoad);
                }
            }
        });

        // goToSubUrl sets urlToLoad to the home URL plus subUrl, so previousUrl is overwritten
        // with that full URL and the first finished page reloads the sub page.
        if (subUrl == null) {
            goToHomeScreen();
        } else {
            goToSubUrl(subUrl);
            previousUrl = urlToLoad;
        }
    }

    /**
     * Reloads the current page without touching the state, so the panels stay as they are.
     */
    public void refresh() {
        webView.reload();
    }

    /**
     * Calls the page's addProductToCart function through a javascript: URL. Both values are ints,
     * so product 123 with count 2 gives javascript:addProductToCart(123,2, true). The state is
     * left unchanged.
     */
    public void addProductsToCart(int productID, int numberOfProducts) {
        webView.loadUrl("javascript:addProductToCart(" + productID + "," + numberOfProducts + ", true)");
    }

    /**
     * Shows the loading panel but, unlike goToUrl, leaves urlToLoad alone, so an error retry goes
     * to the last goToUrl target instead.
     */
    public void loadStoreUrl(String url) {
        setState(State.LOADING);
        webView.loadUrl(url);
    }

    /*
     * PUBLIC METHODS
     */

    public boolean goToHomeScreen() {
        String url = activity.getString(R.string.server_url_home);
        return goToUrl(url);
    }

    /**
     * Bridge object handed to addJavascriptInterface; goToBrowser opens the URL with an
     * ACTION_VIEW intent started from the given context.
     */
    private class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        public void goToBrowser(String url) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }
    }

    /**
     * Appends subUrl directly to the home URL with no separator added, so subUrl must supply any
     * path separator the home URL lacks.
     */
    public boolean goToSubUrl(String subUrl) {
        String url = activity.getString(R.string.server_url_home);
        url += subUrl;
        return goToUrl(url);
    }

    /**
     * Removes tabs, then CRLF pairs, then lone newlines, so "a\r\nb\tc\n" becomes "abc"; a lone
     * carriage return stays. It bypasses the state machine and urlToLoad, and always returns true.
     */
    public boolean loadUrl(String url) {
        final String cleanUrl = url.replace("\t", "").replace("\r\n", "").replace("\n", "");
        webView.loadUrl(cleanUrl);
        return true;
    }

    /**
     * The only path that records urlToLoad. The loading panel shows until onPageFinished or
     * onReceivedError changes the state. Always returns true.
     */
    private boolean goToUrl(String url) {
        setState(State.LOADING);
        urlToLoad = url;
        webView.loadUrl(url);
        return true;
    }

    /**
     * Returns true only when it stepped back. That needs a known URL that differs from the home
     * URL as an exact string (a trailing slash or query makes it differ), plus history in the
     * WebView. False tells DaltaRia to use the default back handling.
     */
    public boolean handleBackButton() {
        boolean stepToPreviousPage = false;
        String url = webView.getUrl();

        if (url != null && !url.equals(activity.getString(R.string.server_url_home))) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                stepToPreviousPage = true;
            }
        }

        return stepToPreviousPage;
    }

    /*
     * EVENT HANDLING
     */

    private void handlePageFinished(final WebView view, String url) {
        if (this.previousUrl != null) {
            goToUrl(this.previousUrl);
            this.previousUrl = null;
        } else {
            setState(State.SHOWING);
        }
    }

    /**
     * Any load error moves the state to ERROR; the error details are not used.
     */
    private void handlePageError(WebView view, int errorCode, String description, String failingUrl) {
        setState(State.ERROR);
    }

    /**
     * Acts only on a real change. The show method runs while this.state still holds the old value,
     * which tells it which view to hide, and the field is assigned only afterwards. Swapping those
     * steps would leave the old view visible. NONE has no view, so setting it only records the
     * state. Example: LOADING to SHOWING hides the loading panel and shows the web view.
     */
    private void setState(State state) {
        if (this.state != state) {
            switch (state) {
                case ERROR:
                    showError();
                    break;

                case LOADING:
                    showLoading();
                    break;

                case SHOWING:
                    showWebView();
                    break;

                default:
                    break;

            }

            this.state = state;
        }
    }

    /**
     * Hides whichever of the error panel or web view the old state showed; coming from NONE,
     * nothing is visible yet.
     */
    private void showLoading() {
        switch (state) {
            case ERROR:
                errorPanel.setVisibility(View.GONE);
                break;

            case SHOWING:
                webView.setVisibility(View.GONE);
                break;

            default:
                break;

        }
        loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading panel or web view of the old state before the error panel appears, so an
     * error reported while SHOWING hides the page.
     */
    private void showError() {
        switch (state) {
            case LOADING:
                loadingPanel.setVisibility(View.GONE);
                break;

            case SHOWING:
                webView.setVisibility(View.GONE);
                break;

            default:
                break;

        }
        errorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error or loading panel of the old state; from NONE only the web view changes.
     */
    private void showWebView() {
        switch (state) {
            case ERROR:
                errorPanel.setVisibility(View.GONE);
                break;

            case LOADING:
                loadingPanel.setVisibility(View.GONE);
                break;

            default:
                break;

        }
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the scan request to the activity, which fades to the scanner unless it is already
     * scanning.
     */
    private void scanningPressed() {
        activity.changeToScanning();
    }

    /**
     * Goes through goToUrl, so urlToLoad becomes the home URL as well.
     */
    private void logoPressed() {
        String url = activity.getString(R.string.server_url_home);
        this.goToUrl(url);
    }
}
