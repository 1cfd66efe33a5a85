// The library's example: an app's Activity that uses it, started by Robolectric as the Android host,
// with the stand-in update server from stubs/. It prints what the window shows and asserts nothing.
// Run: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
package com.download.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.LoadAdMob;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import updates.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Static, because Robolectric constructs MainActivity itself, so run must set this field
     * before building the activity for onCreate to read it.
     */
    static String updateUrl;

    public static class MainActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both gravity flags are ORed together, placing the banner bottom and centred.
            LoadAdMob.setId("example-banner", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LoadAdMob.setId2("example-interstitial");
            LoadAdMob.setFanId("example-fan-banner");
            LoadAdMob.setFanId2("example-fan-interstitial");
            // The ids and update URL are all set before showPopupUpdate and loadAdmob2, which read
            // them.
            LoadAdMob.setUpdateUrl(updateUrl);
            LoadAdMob.showPopupUpdate(this);
            LoadAdMob.loadAdmob2(this);
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed is not called, so back does not finish at once: onExitApp covers
            // the window and finishes two seconds after its ad closes, or as soon as the ad fails.
            LoadAdMob.onExitApp(this);
        }
    }

    @Test
    public void run() throws Exception {
        HttpServer server = UpdateServer.start(UpdateServer.DATA);
        updateUrl = UpdateServer.url(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update answer arrives asynchronously, so the loop polls up to 50 times 100 ms (5 s)
        // for the popup, idling the main looper each time so a posted dialog gets shown.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("Started (" + activity.getPackageName() + ")", activity);
        activity.onBackPressed();
        // Lets onExitApp's interstitial finish loading and show.
        shadowOf(Looper.getMainLooper()).idle();
        show("Back pressed", activity);
        // Dismissing the newest dialog, the exit interstitial, starts the 2 s delay before
        // finishing.
        ShadowDialog.getLatestDialog().dismiss();
        // 2100 ms is just past that 2 s delay, so the activity should report it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        System.out.println("Ad closed, 2 s later the activity is finishing: " + activity.isFinishing());
        server.stop(0);
    }

    /**
     * Prints the decor's children from index 1 on, skipping the activity's own content at 0. It
     * then prints each dialog that is still showing: the message for an AlertDialog (the update
     * popup) and the title for any other.
     */
    private static void show(String when, Activity activity) {
        System.out.println("== " + when + ": views over the activity");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 1; i < decor.getChildCount(); i++) print(decor.getChildAt(i), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed, so closed ones are filtered
            // out here.
            if (!dialog.isShowing()) continue;
            System.out.println("  dialog: " + (dialog instanceof AlertDialog
                    ? "update \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"" : shadowOf(dialog).getTitle()));
        }
    }

    /**
     * Walks the view tree depth-first, adding two spaces of indent per level and quoting the text
     * of any TextView.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
