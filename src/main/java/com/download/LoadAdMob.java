/*
 * Places ad units on an activity's window and fetches an optional update notice. Ad unit ids and
 * the banner gravity sit in static fields set through the setters, and must be set before the load
 * methods read them. Banners are wrapped in a RelativeLayout whose gravity is admobPos, and that
 * layout is added on top of the window's root view. When an AdMob banner or interstitial fails to
 * load, control passes to LoadFAN with the matching fallback id. showPopupUpdate fetches JSON on a
 * background thread, stores it in the popup fields on the UI thread and sets isUpdate, which
 * loadAdmob2 reads to show a banner instead of its interstitial.
 */
package com.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoadAdMob {
    /**
     * Banner ad unit id read by loadAdmob; admobId2 is the interstitial id used by loadAdmob2 and
     * onExitApp, and admobId3 is the native unit used by loadNative.
     */
    public static String admobId;
    public static String admobId2;
    public static String admobId3;
    /**
     * Gravity flags applied to each banner's wrapper layout and passed on to the fallback banner;
     * whichever of setId or setIdNative ran last decides it.
     */
    public static int admobPos;
    /**
     * Fallback ids handed to LoadFAN: fanId for banners, fanId2 for interstitials.
     */
    public static String fanId;
    public static String fanId2;
    /**
     * Prefix of the update request; showPopupUpdate appends the URI-encoded package name directly
     * after it, so it must end where the package value belongs.
     */
    public static String updateUrl = "https://updates.example/a.php?pn=";


    public static void setId(String id,int pos){
        admobId = id;
        admobPos = pos;
    }
    public static void setIdNative(String id,int pos){
        admobId3 = id;
        admobPos = pos;
    }
    public static void setId2(String id){
        admobId2 = id;
    }
    public static void setFanId(String id){
        fanId = id;
    }
    public static void setFanId2(String id){
        fanId2 = id;
    }
    public static void setUpdateUrl(String url){
        updateUrl = url;
    }
    public static String getAdmobId() {
        return admobId;
    }
    public static String getFanId2() {
        return fanId2;
    }

    /**
     * Adds a 300x80 native express ad in admobId3's unit to the window; if it fails to load, it
     * falls back to a LoadFAN banner with fanId and the same gravity.
     */
    public static void loadNative(final Activity activity) {
        // The decor view is cast to FrameLayout so a new layer can be stacked over the activity's
        // content; each call adds one more layer and none is removed here.
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        NativeExpressAdView mAdView = new NativeExpressAdView(activity);

        mAdView.setAdSize(new AdSize(300, 80));
        mAdView.setAdUnitId(admobId3);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DA7657C0A4E3B956F52316774044B3D9")
                .addTestDevice("01E9A3CEFF243F423FE37ED9F2867E2F")
                .build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.v("LoadMC", "Loading fail AM");
                LoadFAN.loadBannerAd(activity,fanId,admobPos);
            }
        });

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adsparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );
        relativeLayout.setGravity(admobPos);
        relativeLayout.addView(mAdView, adsparams);
        frameLayout.addView(relativeLayout);
    }

    /**
     * Uses the same layering as loadNative, but with a standard banner in admobId's unit. It is
     * also where the interstitial flows here and in LoadFAN end, since they call it after an ad
     * closes.
     */
    public static void loadAdmob(final Activity activity) {
        Log.v("LoadAdMob", "Loading");
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        AdView mAdView = new AdView(activity);

        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(admobId);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DA7657C0A4E3B956F52316774044B3D9").build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.v("LoadMC", "Loading fail AM");
                LoadFAN.loadBannerAd(activity,fanId,admobPos);
            }
        });

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adsparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );
        relativeLayout.setGravity(admobPos);
        relativeLayout.addView(mAdView, adsparams);
        frameLayout.addView(relativeLayout);
    }

    /**
     * Waits 5 seconds on a CountDownTimer, then calls loadAdmob; the ticks do nothing.
     */
    public static void loadAdmob3(final Activity activity) {
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadAdmob(activity);
            }
        }.start();
    }
    /**
     * The delay is given in seconds: a time of 3 gives a 3000 ms timer that ticks each second, and
     * loadAdmob runs when it finishes.
     */
    public static void loadAdmob3(final Activity activity,final int time) {
        new CountDownTimer(time*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.v("Timer","Tick");
            }

            public void onFinish() {
                Log.v("Timer","Done");
                loadAdmob(activity);
            }
        }.start();
    }

    /**
     * Loads an interstitial in admobId2's unit. Once loaded it is shown, unless an update notice
     * has set isUpdate, in which case only the banner is loaded. Closing the ad also loads the
     * banner, and a load failure hands over to LoadFAN's interstitial with fanId2.
     */
    public static void loadAdmob2(final Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);

        interstitialAd.setAdUnitId(admobId2);

        AdRequest adsRequest = new AdRequest.Builder().addTestDevice("DA7657C0A4E3B956F52316774044B3D9").build();

        interstitialAd.loadAd(adsRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(!isUpdate)
                    interstitialAd.show();
                else
                    loadAdmob(activity);
            }

            @Override
            public void onAdClosed() {
                Log.v("LoadAM","On Quit AM In");
                loadAdmob(activity);
            }

            @Override
            public void onAdFailedToLoad(int codeErr) {
                Log.v("LoadMC","On fail Inter Admob");
                LoadFAN.loadInterstitialAd(activity, fanId2);
            }
        });
    }

    /**
     * Popup state written by showPopupUpdate on the UI thread and read by showPopUp; force holds
     * the response's status value.
     */
    private static String mess,mUrl;
    private static int force;

    /**
     * Builds and shows a dialog from the stored popup fields, so showPopupUpdate has to set them
     * first.
     */
    public static void showPopUp(final Activity activity){
        Log.e("------ mess 2", mess);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(mess);
        // Copied into a final local so the click listener keeps this dialog's link even if a later
        // response line replaces mUrl.
        final String url = mUrl;
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens mUrl, as it was when this dialog was built, with ACTION_VIEW when Ok is pressed.
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        });
        // Status 0 adds a Cancel button that only closes the dialog; any other status leaves Ok,
        // which opens the link, as the only button.
        if(force == 0) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Covers the window with a full-screen black layer and a text, then loads an interstitial. The
     * activity is finished 2 seconds after the ad closes, or at once when the ad fails to load.
     */
    public static void onExitApp(final Activity activity){

        // The black layer with centred text covers the activity while the interstitial loads and
        // stays until the activity finishes.
        final FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams adsparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT );
        relativeLayout.setGravity(Gravity.CENTER);

        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(admobId2);

        AdRequest adsRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adsRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                // The 2-second timer delays finishing the activity after the ad closes; its ticks
                // only log.
                CountDownTimer timer = new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Log.v("Timer","Tick");
                    }
                    public void onFinish() {
                        Log.v("Timer","Done");
                        activity.finish();
                    }
                };
                timer.start();
            }

            @Override
            public void onAdFailedToLoad(int codeErr) {
                Log.v("LoadMC","On fail AM  " + admobId2);
                activity.finish();
            }
        });
        TextView text = new TextView(activity);
        text.setTextColor(Color.parseColor("white"));
        text.setTextSize(50);
        text.setGravity(Gravity.CENTER_VERTICAL );
        text.setText("You're leaving...");
        relativeLayout.addView(text);

        frameLayout.addView(relativeLayout);
    }

    /**
     * Set to true once a non-empty update message arrives and not reset anywhere in this class, so
     * afterwards loadAdmob2 loads a banner instead of showing its interstitial.
     */
    private static boolean isUpdate = false;
    // Fetches update info for this package and shows a popup when a message is returned.
    public static void showPopupUpdate(final Activity activity) {
        // The request runs on a new thread because network calls have to stay off the main thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    // For example, the package name com.example.app is appended unchanged, because
                    // Uri.encode keeps letters, digits and dots.
                    String url = updateUrl + Uri.encode(activity.getPackageName());
                    Log.e("Url", url);
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = client.execute(request);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;
                    // Each line of the body is parsed as its own JSON object with status, pn, mess
                    // and url. A missing key or a non-JSON line throws, the catch below logs it,
                    // and reading stops.
                    while ((line = in.readLine()) != null) {
                        JSONObject jObject = new JSONObject(line);
                        final int lineForce = jObject.getInt("status");
                        jObject.getString("pn");
                        final String lineMess = jObject.getString("mess");
                        Log.e("------ mess 1 ", lineMess);
                        final String lineUrl = jObject.getString("url");

                        // Lines with an empty mess are skipped; each non-empty line posts its own
                        // popup, so several such lines show several dialogs.
                        if (lineMess != null && !lineMess.equals("")) {
                            isUpdate = true;
                            // The dialog has to be built on the UI thread, and this code runs on a
                            // background thread; the fields are set there, with this line's values.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    force = lineForce;
                                    mess = lineMess;
                                    mUrl = lineUrl;
                                    showPopUp(activity);
                                }
                            });

                        }
                    }

                } catch (Exception e) {
                    Log.e("log_tag", "Error in http connection " + e.toString());
                } finally {
                    // Shutting the connection manager down in finally releases the connection
                    // whether the read succeeded or threw.
                    client.getConnectionManager().shutdown();
                }
            }
        });
        thread.start();
    }
}
