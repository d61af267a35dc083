/*
 * Prints four snapshots of what the screen shows: right after setup, after the splash time, and
 * after each of two reported page finishes. Each line names the view in the content frame, the
 * last url given to the web view, and whether the loading panel, web view and error panel are
 * visible. Nothing is asserted.
 */
package se.daltaria.citygross;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, under Robolectric, and prints what the screen shows. Run by the
 * README's start command; its name keeps it out of a plain `mvn test`. Robolectric's web view loads
 * nothing, so the start tells its client when a page has finished, as a device's web view would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        DaltaRia activity = Robolectric.buildActivity(DaltaRia.class).setup().get();
        print("At start", activity);
        // Advances two simulated seconds so the splash gives way to the web screen.
        Host.idle(2000);
        print("After the 2 s splash", activity);
        WebView webView = activity.getWebLayout().findViewById(R.id.mainWebView);
        // The first finish reloads home behind the loading panel, as WebScreenTest checks; the
        // second one shows the page.
        Host.pageFinished(webView);
        print("The first page finished", activity);
        Host.pageFinished(webView);
        print("The page finished", activity);
    }

    private static void print(String when, DaltaRia activity) {
        View screen = Host.screen(activity);
        WebLayout web = activity.getWebLayout();
        WebView webView = web.findViewById(R.id.mainWebView);
        // screen == web compares identity, so any other view, a scan layout included, is reported
        // as the splash.
        System.out.println(when + ": the screen shows " + (screen == web ? "the web screen" : "the splash")
                + "; the web view loads " + shadowOf(webView).getLastLoadedUrl()
                + "; loading panel " + (Host.shown(web.findViewById(R.id.loadingPanel)) ? "up" : "down")
                + ", web view " + (Host.shown(webView) ? "shown" : "hidden")
                + ", error panel " + (Host.shown(web.findViewById(R.id.errorPanel)) ? "up" : "down"));
    }
}
