/*
 * Robolectric tests of LoadAdMob's update popup against a local HTTP server. For the app's
 * package, the server answers with the JSON lines of a per-test temporary file. setUp starts the
 * server on that file and points LoadAdMob at it before the activity is built. askWith writes the
 * line, calls showPopupUpdate, waits in real time for the answer and then runs the main looper so
 * the dialog appears. The tests check the message, which buttons each status gives, the intent
 * started by OK, an interstitial request made while the popup is up, and that an empty message
 * shows nothing.
 */
package com.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import updates.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so no test sees
     * another's data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The file stays empty until askWith writes to it; the server reads the file again on
        // every request, so writing after start works.
        data = folder.newFile();
        server = UpdateServer.start(data.getPath());
        LoadAdMob.setUpdateUrl(UpdateServer.url(server));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges, so each test's server is gone
        // before the next one starts.
        server.stop(0);
    }

    /** Serves one line for this app's package, asks, and runs what the answer posts to the UI. */
    private void askWith(int status, String mess) throws Exception {
        Files.write(data.toPath(), List.of(String.format("{\"status\":%d,\"pn\":\"%s\",\"mess\":\"%s\",\"url\":\"%s\"}",
                status, activity.getPackageName(), mess, "https://example.org/app")));
        LoadAdMob.showPopupUpdate(activity);
        // The answer arrives off the test thread, so the loop polls up to 100 times 50 ms (5 s)
        // for a log under that tag. It then waits 200 ms more before idle runs whatever was posted
        // to the main looper.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("------ mess 1 ").isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageShowsDialogWhoseOkViewsTheUrlWithCancelOnlyForStatusZero() throws Exception {
        askWith(0, "A new version is out");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // OK must start an ACTION_VIEW intent for the url from the answer line; idle lets anything
        // the click posts run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/app", intent.getDataString());
    }

    @Test
    public void otherStatusHasNoCancelAndTheInterstitialGivesWayToTheBanner() throws Exception {
        askWith(1, "Update now");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Any status other than 0 hides Cancel, so the user cannot dismiss the popup that way.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        LoadAdMob.setId("banner", Gravity.BOTTOM);
        LoadAdMob.setId2("interstitial");
        LoadAdMob.loadAdmob2(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the popup, so no interstitial opened over it, and the banner
        // overlay below shows the banner was placed instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        assertTrue(((RelativeLayout) decor.getChildAt(1)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void emptyMessageShowsNothing() throws Exception {
        askWith(0, "");
        // An empty mess gives no dialog at all, not an empty one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
