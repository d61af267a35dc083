/*
 * Tests the scan screen against a small HTTP server on localhost:8080 that serves files from
 * stubs/server, so stores.json and pages come from disk. Each test launches the activity, opens
 * the scanner by tapping its button and waiting for the stores list, then feeds made-up camera
 * frames that hold QR codes through the shadow camera's preview callback. Decoding and the
 * follow-up work run on background threads, so tests wait with Host.awaitBackground or Host.await
 * before idling the looper. The media player and vibrator shadows record the beep and the buzz.
 */
package se.daltaria.citygross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Static, so one server serves the whole class: started once before the first test and stopped
     * after the last.
     */
    private static HttpServer server;

    private ActivityController<DaltaRia> controller;
    private DaltaRia activity;
    private WebView webView;
    private MediaPlayer beep;

    /** The shop's server stand-in, stubs/server, on localhost:8080 as stores_url names it. */
    @BeforeClass
    public static void serveShop() throws Exception {
        // Backlog 0 takes the system default; if port 8080 is taken, create throws and every test
        // fails.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            // The request path maps straight under stubs/server, relative to the working
            // directory.
            Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file gets 404 with -1 (no body); anything else gets 200 with its
            // exact length.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopShop() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Every media source reports a 200 ms duration with no preparation delay, so the beep can
        // be prepared and started under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Keeps the last MediaPlayer created, taken to be the beep, for the state check.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = player);
        controller = Host.launch();
        activity = controller.get();
        webView = activity.findViewById(R.id.mainWebView);
    }

    /** Scanning never outlives a test: a pause returns to the web screen and stops the camera. */
    @After
    public void tearDown() {
        controller.pause();
        Host.idle(1000);
    }

    private void openScanner() {
        Host.tap(activity.findViewById(R.id.skannerButton));
        // The tap starts the stores fetch on a background thread; its result comes back through
        // the looper, so await idles until the stores are set.
        Host.await(() -> activity.getStoresJson() != null);
    }

    /** The camera hands the scan screen a 640x480 Y800 frame that shows a QR code of the text. */
    private static void showCode(String text) throws Exception {
        // A 400x400 matrix placed at (120,40) sits centred in 640x480: 120+400+120 = 640 and
        // 40+400+40 = 480.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // Sized as a 4:2:0 frame, 640*480*3/2 = 460800 bytes; only the first 640*480 luma bytes
        // are written, and the rest stay 0.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                // Dark modules are 0 and everything else 255, which leaves a white quiet zone
                // around the code.
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands over the frame as if the camera had produced it; the preview is running after
        // openScanner, as the first test checks.
        shadowOf(CameraHandler.getCameraInstance()).invokePreviewCallback(frame);
    }

    private Vibrator vibrator() {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void scannerButtonShowsPreviewMovingBarAndFetchesStores() {
        // A press released off the button opens nothing, and the next tap opens the scanner.
        Host.dragOff(activity.findViewById(R.id.skannerButton));
        // Still the web layout: releasing off the button fired no click.
        assertTrue(Host.screen(activity) instanceof WebLayout);
        openScanner();
        assertTrue(Host.screen(activity) instanceof ScanLayout);
        assertTrue(shadowOf(CameraHandler.getCameraInstance()).isPreviewing());
        // The scan screen's button is animated while scanning.
        assertNotNull(activity.findViewById(R.id.skannarButton).getAnimation());
        // stubs/server/stores.json holds two stores.
        assertEquals(2, activity.getStoresJson().length());

        ScanSurfaceView bar = activity.findViewById(R.id.scanSurfaceView);
        // onDraw is called directly, because Robolectric draws nothing by itself.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        bar.onDraw(canvas);
        float first = bar.getScanBarY();
        bar.onDraw(canvas);
        // The bar's position differs between two draws, so it moves with each draw.
        assertTrue(bar.getScanBarY() != first);
    }

    @Test
    public void storesRequestGivesNullWhenItFailsOrIsNoList() {
        // missing.json gives a 404, so IOException and null; index.html is served but is not a
        // JSON array, so JSONException and null.
        assertNull(new JSONParser().getJSONFromUrl("missing.json"));
        assertNull(new JSONParser().getJSONFromUrl("index.html"));
        assertEquals(2, new JSONParser().getJSONFromUrl("stores.json").length());
    }

    @Test
    public void bestPreviewSizeIsTheLargestThatFitsElseTheFirst() {
        Camera.Parameters parameters = CameraHandler.getCameraInstance().getParameters();
        // 800x600 fits the 640-wide size; at 639 wide it no longer fits, and the 320-wide size is
        // the largest left.
        assertEquals(640, CameraHandler.getBestPreviewSize(800, 600, parameters).width);
        assertEquals(320, CameraHandler.getBestPreviewSize(639, 600, parameters).width);
        assertEquals(parameters.getSupportedPreviewSizes().get(0), CameraHandler.getBestPreviewSize(100, 100, parameters));
    }

    @Test
    public void storeCodeFlashesVibratesBeepsThenLoadsTheProductPage() throws Exception {
        openScanner();
        Camera camera = CameraHandler.getCameraInstance();
        // Frames run only as the clock moves, so the flash can be seen.
        ShadowChoreographer.setPaused(true);
        // A store1 code: its page is expected on localhost:8080/store1/ with p kept and n=1 added,
        // since the code has no n.
        showCode("http://shop.store1.example.net/item?p=42");
        Host.awaitBackground();
        Host.idle(10);
        // A code that is recognised stops the preview, so no more frames are read.
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(vibrator()).isVibrating());
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        assertTrue(Host.shown(activity.findViewById(R.id.flashLayout)));

        ShadowChoreographer.setPaused(false);
        // The first second lets the flash end; the next lets the delayed load and the return to
        // the web screen run.
        Host.idle(1000);
        assertFalse(Host.shown(activity.findViewById(R.id.flashLayout)));
        Host.idle(1000);
        assertEquals("http://localhost:8080/store1/?p=42&n=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Host.screen(activity) instanceof WebLayout);
        // Leaving the scan screen releases the camera, so a later getCameraInstance opens a new
        // one.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void otherStoresCodeLoadsTheScannedUrl() throws Exception {
        openScanner();
        showCode("https://store2.example.net/offer?p=7&n=3");
        Host.awaitBackground();
        Host.idle(2000);
        // store2's code already names its own host and has n=3, so it is loaded unchanged.
        assertEquals("https://store2.example.net/offer?p=7&n=3", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void browserAddressCodeAsksToOpenTheBrowser() throws Exception {
        openScanner();
        showCode("https://www.example.org/wine/12");
        // The same frame is read again until the next one comes: once it has been read, the
        // camera looks away.
        long end = System.currentTimeMillis() + 10000;
        // Waits in real time until the decoder thread posts its result, which leaves the main
        // looper not idle.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // A frame without a code takes the place of the code frame, so the code is read only once.
        shadowOf(CameraHandler.getCameraInstance()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Gives the decoder thread real time to take the blank frame before the looper runs.
        Thread.sleep(100);
        Host.idle(10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.device_browser_warning), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        // The positive button started the browser with the scanned address.
        assertEquals("https://www.example.org/wine/12", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unknownCodeLeavesScanningGoing() throws Exception {
        openScanner();
        showCode("http://unknown.example.net/?p=1");
        // Half a second of real time for the decoder, then looper time; an unknown host gives no
        // buzz and scanning goes on.
        Thread.sleep(500);
        Host.idle(2000);
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertTrue(Host.screen(activity) instanceof ScanLayout);
        assertTrue(shadowOf(CameraHandler.getCameraInstance()).isPreviewing());

        // The same session still reads a known code afterwards; here the code's own n=2 is kept.
        showCode("http://store1.example.net/?p=5&n=2");
        Host.awaitBackground();
        Host.idle(2000);
        assertEquals("http://localhost:8080/store1/?p=5&n=2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scanningGoesOnWhenThePreviewSurfaceIsMadeAgain() throws Exception {
        openScanner();
        CameraPreview preview = activity.findViewById(R.id.cameraPreview);
        // Destroys the surface while scanning, and awaitBackground lets any scan that is running
        // wind down.
        preview.surfaceDestroyed(preview.getHolder());
        Host.awaitBackground();
        Host.idle(10);
        preview.surfaceCreated(preview.getHolder());
        // Making the surface again restarts the preview on the same camera.
        assertTrue(shadowOf(CameraHandler.getCameraInstance()).isPreviewing());

        showCode("http://store1.example.net/?p=5&n=2");
        // Waits for the return to the web screen itself rather than for idle background threads.
        Host.await(() -> Host.screen(activity) instanceof WebLayout);
        assertEquals("http://localhost:8080/store1/?p=5&n=2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scanButtonLogoButtonBackAndPauseReturnToTheWebScreen() {
        openScanner();
        // The scan screen's own button ends scanning.
        Host.tap(activity.findViewById(R.id.skannarButton));
        assertTrue(Host.screen(activity) instanceof WebLayout);

        openScanner();
        activity.loadUrl("http://localhost:8080/cart");
        Host.tap(activity.findViewById(R.id.scanLogoButton));
        assertTrue(Host.screen(activity) instanceof WebLayout);
        // The logo button loads home, not the page loaded before it.
        assertEquals("http://localhost:8080/", shadowOf(webView).getLastLoadedUrl());

        openScanner();
        Host.back(activity);
        assertTrue(Host.screen(activity) instanceof WebLayout);
        // Back on the scan screen returns to the web screen instead of finishing the activity.
        assertFalse(activity.isFinishing());

        openScanner();
        Camera camera = CameraHandler.getCameraInstance();
        controller.pause();
        Host.idle(1000);
        assertTrue(Host.screen(activity) instanceof WebLayout);
        // A pause releases the camera, which tearDown also relies on.
        assertTrue(shadowOf(camera).isReleased());
        // Resumes so that tearDown's pause finds a resumed activity.
        controller.resume();
    }
}
