/*
 * Robolectric tests of how LoadAdMob places its ads. Each test sets ids through the static setters
 * and calls a load method. It then advances the main looper so the ad classes' posted load results
 * run. Banners are found as RelativeLayouts added to the activity's decor FrameLayout after its
 * own content, which overlayAd counts and reads; interstitials are found as the latest shown
 * Dialog. LoadAdMob keeps its ids and flags in static fields that live across tests, so setUp
 * clears isUpdate and each test sets every id it depends on.
 */
package com.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadAdMobTest {
    private Activity activity;
    private FrameLayout decor;

    @Before
    public void setUp() throws Exception {
        // A popup in another test leaves isUpdate set; the interstitial tests need it unset.
        Field isUpdate = LoadAdMob.class.getDeclaredField("isUpdate");
        isUpdate.setAccessible(true);
        // The target is null because the field is static.
        isUpdate.set(null, false);
        // setup() runs the activity through create, start and resume, so its window and decor view
        // exist before any ad is placed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
    }

    /**
     * idleFor moves Robolectric's clock forward and runs every main-looper task due by then;
     * idle(0) runs only what is already queued, such as the posted load callbacks.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad view in the newest layout laid over the activity, after checking how many there are. */
    private View overlayAd(int overlays) {
        assertEquals(1 + overlays, decor.getChildCount());
        return ((RelativeLayout) decor.getChildAt(overlays)).getChildAt(0);
    }

    @Test
    public void idsAndTheLastPositionSetDecideTheBanner() {
        LoadAdMob.setId("banner", Gravity.TOP);
        LoadAdMob.setIdNative("native", Gravity.CENTER);
        LoadAdMob.setFanId2("fan-interstitial");
        assertEquals("banner", LoadAdMob.getAdmobId());
        assertEquals("fan-interstitial", LoadAdMob.getFanId2());

        LoadAdMob.loadAdmob(activity);
        idle(0);
        assertTrue(overlayAd(1) instanceof AdView);
        assertEquals(Gravity.CENTER, ((RelativeLayout) decor.getChildAt(1)).getGravity());
    }

    @Test
    public void failedBannerFallsBackToHalfWidthFanBannerThenAppNextVideo() {
        LoadAdMob.setId(null, Gravity.BOTTOM);
        LoadAdMob.setFanId("fan-banner");
        LoadAdMob.loadAdmob(activity);
        idle(0);
        View fan = overlayAd(2);
        assertTrue(fan instanceof com.facebook.ads.AdView);
        // For example, on a screen 720 pixels wide the FAN banner's layout width must be 360.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, fan.getLayoutParams().width);
        // While the FAN banner loads, no fallback dialog is shown.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // With the FAN id empty as well, the same call falls through to a dialog.
        LoadAdMob.setFanId("");
        LoadAdMob.loadAdmob(activity);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeBannerIs300x80AndFallsBackToFanBanner() {
        LoadAdMob.setIdNative("native", Gravity.CENTER);
        LoadAdMob.loadNative(activity);
        idle(0);
        View ad = overlayAd(1);
        assertTrue(ad instanceof NativeExpressAdView);
        float density = activity.getResources().getDisplayMetrics().density;
        // The size is 300 x 80 dp: at density 2.0 this is 600 x 160 pixels, and at 1.0 it is 300 x
        // 80.
        assertEquals(Math.round(300 * density), ad.getWidth());
        assertEquals(Math.round(80 * density), ad.getHeight());

        LoadAdMob.setIdNative(null, Gravity.CENTER);
        LoadAdMob.setFanId("fan-banner");
        LoadAdMob.loadNative(activity);
        idle(0);
        // The first native overlay stays in place, and this failed native load adds two more, with
        // the FAN banner in the newest (decor children 4).
        assertTrue(overlayAd(3) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void delayedBannerWaitsFiveSecondsOrTheSecondsGiven() {
        LoadAdMob.setId("banner", Gravity.BOTTOM);
        LoadAdMob.loadAdmob3(activity);
        // With no seconds given the delay is 5 s: at 4.9 s only the content is there, and at 5.1 s
        // the banner overlay has appeared.
        idle(4900);
        assertEquals(1, decor.getChildCount());
        idle(200);
        assertTrue(overlayAd(1) instanceof AdView);

        // With 3 s, the banner from the first call is still there (2 children) at 2.9 s, and a
        // second overlay appears by 3.1 s.
        LoadAdMob.loadAdmob3(activity, 3);
        idle(2900);
        assertEquals(2, decor.getChildCount());
        idle(200);
        assertTrue(overlayAd(2) instanceof AdView);
    }

    @Test
    public void interstitialAndEachFallbackLoadTheBannerWhenClosed() {
        LoadAdMob.setId("banner", Gravity.BOTTOM);
        LoadAdMob.setId2("interstitial");
        LoadAdMob.setFanId2("fan-interstitial");
        Dialog previous = null;
        // AdMob's interstitial; then, with no AdMob id, FAN's; then, with neither, AppNext's.
        for (int round = 1; round <= 3; round++) {
            if (round == 2) LoadAdMob.setId2(null);
            if (round == 3) LoadAdMob.setFanId2(null);
            LoadAdMob.loadAdmob2(activity);
            idle(0);
            Dialog ad = ShadowDialog.getLatestDialog();
            // Without this check, a dialog left over from the previous round could pass as this
            // round's ad.
            assertNotSame(previous, ad);
            assertTrue(ad.isShowing());
            assertEquals(round, decor.getChildCount());
            ad.dismiss();
            idle(0);
            assertTrue(overlayAd(round) instanceof AdView);
            previous = ad;
        }
    }

    @Test
    public void leavingCoversTheWindowAndFinishesTwoSecondsAfterTheAdCloses() {
        LoadAdMob.setId2("interstitial");
        LoadAdMob.onExitApp(activity);
        // The black layer and its text are read before any idle, so onExitApp must add them at
        // once, not in a posted task.
        RelativeLayout layer = (RelativeLayout) decor.getChildAt(1);
        assertEquals(Color.BLACK, ((ColorDrawable) layer.getBackground()).getColor());
        assertEquals("You're leaving...", ((TextView) layer.getChildAt(0)).getText().toString());

        idle(0);
        // idle(0) has let the interstitial load and show; dismissing it starts the exit delay.
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing is checked at 1.9 s and again at 2.1 s after the close, bracketing a 2 s
        // delay.
        idle(1900);
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingFinishesWhenTheAdFails() {
        LoadAdMob.setId2(null);
        LoadAdMob.onExitApp(activity);
        // With no AdMob interstitial id, no dialog ever shows, and the activity is already
        // finishing once the posted failure has run.
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
