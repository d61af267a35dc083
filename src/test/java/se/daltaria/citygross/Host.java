/*
 * Test helpers that drive the app as a device would: launching DaltaRia, advancing the paused main
 * looper by simulated time, waiting on real threads, and sending touch and key events. Each input
 * helper idles afterwards, so the work it queued has run before the test asserts. await mixes real
 * sleeps with looper idling, because AsyncTask work runs on real threads while its results are
 * posted to the main looper.
 */
package se.daltaria.citygross;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in the tests: what Android does on a device, done through Robolectric.
 */
final class Host {

    private Host() {
    }

    /** Launches DaltaRia as Android would and lets the 2 s splash pass. */
    static ActivityController<DaltaRia> launch() {
        ActivityController<DaltaRia> controller = Robolectric.buildActivity(DaltaRia.class).setup();
        idle(2000);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    static void await(BooleanSupplier condition) {
        // Ten seconds of real time, so a task that never finishes fails the test rather than
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling lets posted results run; the sleep gives the background threads time to move
            // on.
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no background task runs: a scan has ended, or a fetch has come back. */
    static void awaitBackground() {
        // Counts only running tasks, so a task that is still queued or not yet submitted also
        // reads as 0; callers start the work first.
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /** A finger pressed and lifted on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Point (1,1) lies inside the view, and the UP 50 ms after the DOWN completes a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the work posted by the click run before the caller checks.
        idle(1000);
    }

    /** A finger pressed on the view, moved off it and lifted there. */
    static void dragOff(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // (-5000,-5000) lies outside the view's bounds, so the press is dropped and the UP fires
        // no click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -5000, -5000, 0));
        idle(1000);
    }

    /** The back key pressed and released. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /** What the web view finished loading, as its client hears it. */
    static void pageFinished(WebView webView) {
        // Robolectric's web view never calls its client, so the last loaded url is reported back
        // to the client by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    static View screen(DaltaRia activity) {
        // The content frame's first child is whatever setContentView set last: the splash
        // ImageView, a WebLayout or a ScanLayout.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown; the parents' visibility is not checked.
        return view.getVisibility() == View.VISIBLE;
    }
}
