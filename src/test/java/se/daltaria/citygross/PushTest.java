/*
 * Tests the push path: a broadcast reaches the app's receiver, the service it starts is run by
 * hand, and the activity shows the stored message as a dialog. Robolectric queues started services
 * without running them, so push() takes the queued intent and runs GcmIntentService through its
 * controller. The cases cover registration at start, a message shown only once, a message without
 * a title, and a message that arrives while no activity runs.
 */
package se.daltaria.citygross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push message, delivered as the push service would; Android then runs the service it starts. */
    private static void push(String title, String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", title).putExtra("message", message));
        Host.idle(10);
        // Takes the service intent that the receiver queued; a null here would mean no receiver
        // started it.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
        Host.idle(10);
    }

    @Test
    public void startRegistersWithThePushServiceAndTheHub() {
        Host.launch();
        Host.awaitBackground();
        ShadowLog.LogItem registered = ShadowLog.getLogsForTag("Registered Successfully").get(0);
        // The logged id has the 36-character UUID form that the stubbed hub's registration id has.
        assertTrue(registered.msg.matches("RegId : [0-9a-f-]{36}"));
    }

    @Test
    public void pushMessageShowsOnceAsADialog() {
        ActivityController<DaltaRia> controller = Host.launch();
        push("Offer", "Two for one today");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Offer", shadowOf(dialog).getTitle().toString());
        assertEquals("Two for one today", shadowOf(dialog).getMessage().toString());
        // The dialog offers a single OK button that dismisses it.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);

        // A pause and resume runs the check again, and the same message must not come back: one
        // dialog shown in all.
        controller.pause().resume();
        Host.idle(10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pushMessageWithoutTitleShowsNothing() {
        Host.launch();
        push(null, "No title");
        // With a null title no dialog is shown at all, although the message was stored.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void pushMessageWhileNotRunningShowsAtStart() {
        Host.launch().pause().stop().destroy();
        // The app's process has ended since.
        GcmIntentService.mainActivity = null;
        // With no activity set, the service only stores the message, so nothing is shown yet.
        push("Opening hours", "Open until 22 tonight");
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A fresh activity reads the stored message during setup and shows it.
        Robolectric.buildActivity(DaltaRia.class).setup();
        Host.idle(10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Open until 22 tonight", shadowOf(dialog).getMessage().toString());
    }
}
