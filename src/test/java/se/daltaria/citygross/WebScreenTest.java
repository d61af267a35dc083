/*
 * Tests the web screen: the switch from splash to web, the loading and error panels driven by the
 * client's callbacks, the logo button, back handling through the web view's history, the
 * open-in-browser marker, the page-script bridge and the activity's load methods. Robolectric's
 * web view loads nothing, so tests call the client's callbacks themselves and read the shadow's
 * last loaded url. setUp launches through Host, so each test starts with the splash already over.
 */
package se.daltaria.citygross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * The trailing slash lets HOME + "cart" build page urls.
     */
    private static final String HOME = "http://localhost:8080/";

    private DaltaRia activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Host.launch().get();
        webView = activity.getWebLayout().findViewById(R.id.mainWebView);
    }

    @Test
    public void startShowsSplashThenLoadsHomeAndShowsThePage() {
        // Builds a fresh activity without Host.launch, so the splash can be checked before any
        // time passes.
        activity = Robolectric.buildActivity(DaltaRia.class).setup().get();
        webView = activity.getWebLayout().findViewById(R.id.mainWebView);
        assertTrue(Host.screen(activity) instanceof ImageView);
        Host.idle(2000);
        assertTrue(Host.screen(activity) instanceof WebLayout);

        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(Host.shown(activity.findViewById(R.id.loadingPanel)));
        assertFalse(Host.shown(webView));

        // Reports the first finish for home itself.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        // The first finish loads home once more, behind the loading panel.
        assertTrue(Host.shown(activity.findViewById(R.id.loadingPanel)));
        Host.pageFinished(webView);
        assertTrue(Host.shown(webView));
        assertFalse(Host.shown(activity.findViewById(R.id.loadingPanel)));
    }

    @Test
    public void failedLoadShowsErrorPanelAndATapLoadsTheLastUrlAgain() {
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", HOME);
        assertTrue(Host.shown(activity.findViewById(R.id.errorPanel)));
        assertFalse(Host.shown(activity.findViewById(R.id.loadingPanel)));
        // The finish that follows a failure leaves the error panel up.
        Host.pageFinished(webView);
        assertTrue(Host.shown(activity.findViewById(R.id.errorPanel)));
        assertFalse(Host.shown(webView));

        // A later load doesn't change what the error tap retries: the url that failed, HOME, not
        // the one loaded since.
        activity.loadUrl("http://localhost:8080/other");
        activity.findViewById(R.id.errorPanel).performClick();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertFalse(Host.shown(activity.findViewById(R.id.errorPanel)));
        assertTrue(Host.shown(activity.findViewById(R.id.loadingPanel)));
    }

    @Test
    public void footerLogoButtonLoadsHome() {
        activity.loadUrl("http://localhost:8080/cart");
        // A press released off the button does nothing, and the next tap works.
        Host.dragOff(activity.findViewById(R.id.logoButton));
        // The press released off the button left the url as it was.
        assertEquals("http://localhost:8080/cart", shadowOf(webView).getLastLoadedUrl());
        Host.tap(activity.findViewById(R.id.logoButton));
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(Host.shown(activity.findViewById(R.id.loadingPanel)));
    }

    @Test
    public void aWebLayoutForASubUrlKeepsThatPageAfterTheFirstFinish() {
        // A second WebLayout given a sub path loads HOME plus that path as soon as it is built.
        WebView subView = new WebLayout(activity, "cart").findViewById(R.id.mainWebView);
        assertEquals(HOME + "cart", shadowOf(subView).getLastLoadedUrl());
        Host.pageFinished(subView);
        // Unlike the main layout, its first finish does not reload home.
        assertEquals(HOME + "cart", shadowOf(subView).getLastLoadedUrl());
    }

    @Test
    public void backStepsBackInHistoryElseTheActivityFinishes() {
        // The shadow's history only holds entries pushed by hand; two entries let back step one
        // page.
        shadowOf(webView).pushEntryToHistory(HOME);
        activity.loadUrl("http://localhost:8080/product");
        shadowOf(webView).pushEntryToHistory("http://localhost:8080/product");
        Host.back(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // At home the activity's own back handling runs.
        Host.back(activity);
        // goBack was not called again: the second back finished the activity instead.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoHistoryFinishes() {
        activity.loadUrl("http://localhost:8080/product");
        Host.back(activity);
        // No history was pushed, so back goes straight to finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openInBrowserMarkerAsksThenStartsTheBrowser() {
        String url = "http://localhost:8080/terms?open_in_browser";
        // True for the marker url takes the load away from the web view; a plain page gives false
        // and loads as usual.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "cart"));
        Host.idle(10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.device_browser_warning), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(10);
        // Cancel starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        Host.idle(10);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The intent carries the whole url, marker included.
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void pageScriptGoToBrowserStartsTheBrowser() throws Exception {
        Object jsInterface = shadowOf(webView).getJavascriptInterface("JSInterface");
        Method goToBrowser = jsInterface.getClass().getMethod("goToBrowser", String.class);
        // Reached by reflection on the interface object; setAccessible also covers a class that is
        // not public.
        goToBrowser.setAccessible(true);
        goToBrowser.invoke(jsInterface, "https://www.example.net/map");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.net/map", browser.getDataString());
    }

    @Test
    public void activityLoadsCartScriptsUrlsAndStoreUrls() {
        activity.addProductsToCart(123, 2);
        // The cart call is loaded as a javascript: url with a trailing true.
        assertEquals("javascript:addProductToCart(123,2, true)", shadowOf(webView).getLastLoadedUrl());

        activity.loadUrl("http://localhost:8080/\tcart\r\n?x=1\n");
        // Tabs, carriage returns and newlines are removed wherever they are in the url.
        assertEquals("http://localhost:8080/cart?x=1", shadowOf(webView).getLastLoadedUrl());

        Host.pageFinished(webView);
        // Two finishes get past the first reload, so the web view is shown before the store load
        // hides it again.
        Host.pageFinished(webView);
        assertTrue(Host.shown(webView));
        activity.loadStoreUrl("http://store1.example.net/");
        assertEquals("http://store1.example.net/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Host.shown(activity.findViewById(R.id.loadingPanel)));
        assertFalse(Host.shown(webView));
    }
}
