/*
 * Starts both ad libraries and passes the activity's lifecycle on to TGSDKAD. In onCreate it
 * initializes TGSDK, then preloads through TGSDKAD, acting as preload, ad and monitor listener
 * itself. It then gives TGADSDK a weak reference to itself before the house interstitial manager
 * is initialized and preloads. Each callback from either library only writes a log line, except
 * loading progress, which is dropped.
 */
package com.lantario.idlefort3d.us;

import android.app.Activity;
import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.pelnotra.tgsdklib.TGADInterstitialListener;
import com.pelnotra.tgsdklib.TGADSDK;
import com.pelnotra.tgsdklib.c.InterstitialManager;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.lang.ref.WeakReference;

/**
 * The app's launcher: starts TGSDK and TGAD and passes its lifecycle on. When ads show is the game's business.
 */
public class MainActivity extends Activity
        implements ITGPreloadListener, ITGADListener, ITGADMonitorListener, TGADInterstitialListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before the preload, because TGSDKADSDKFactory's manifest check reads
        // TGSDK.getInstance().context, which must be set by the time adapters run.
        TGSDK.initialize(this);
        // The same object is passed as the activity and as each of the three listeners it
        // implements, so all those callbacks land on the logging methods below.
        TGSDKAD.getInstance().preload(this, this, this, this);

        // Set before InterstitialManager.initialize, as TGADSDK's field comment requires. A weak
        // reference keeps the long-lived singleton from holding this activity alive.
        TGADSDK.sharedInstance().mActivity = new WeakReference<Activity>(this);
        InterstitialManager.initialize(this).preload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TGSDKAD.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TGSDKAD.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Forwarded before super.onPause, the reverse of onStart and onResume, so the SDK pauses
        // while the activity is still resumed.
        TGSDKAD.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Same order as onPause: the SDK stops before the activity does.
        TGSDKAD.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // TGSDKAD.back runs first, and super.onBackPressed follows whatever it does, so back still
        // finishes the activity.
        TGSDKAD.getInstance().back(this);
        super.onBackPressed();
    }

    // region TGSDK listeners
    @Override
    public void onInterstitialLoaded(String name) {
        TGSDKUtil.debug("interstitial loaded: " + name);
    }

    @Override
    public void onInterstitialVideoLoaded(String name) {
        TGSDKUtil.debug("interstitial video loaded: " + name);
    }

    @Override
    public void onAwardVideoLoaded(String name) {
        TGSDKUtil.debug("award video loaded: " + name);
    }

    @Override
    public void onShowSuccess(String scene, String name) {
        TGSDKUtil.debug("show success: [" + scene + "] " + name);
    }

    @Override
    public void onShowFailed(String scene, String name, String error) {
        // Failures are logged as warnings and the other TGSDK events as debug lines, so failures
        // still show at a higher log level.
        TGSDKUtil.warning("show failed: [" + scene + "] " + name + " " + error);
    }

    @Override
    public void onADClick(String scene, String name) {
        TGSDKUtil.debug("click: [" + scene + "] " + name);
    }

    @Override
    public void onADClose(String scene, String name, boolean award) {
        TGSDKUtil.debug("close: [" + scene + "] " + name + " award " + award);
    }

    @Override
    public void onADFetchFailed(String name, TGAdType type, String error) {
        // type prints as the enum constant's name, for example TGAdType3rdAward.
        TGSDKUtil.warning("fetch failed: " + name + " " + type + " " + error);
    }

    @Override
    public void onADComplete(String scene, String name) {
        TGSDKUtil.debug("complete: [" + scene + "] " + name);
    }

    @Override
    public void onADAward(boolean award, String name) {
        TGSDKUtil.debug("award: " + name + " " + award);
    }
    // endregion

    // region TGAD interstitial listener
    @Override
    public void preloadSuccess() {
        // Every house interstitial event goes through TGADUtil.warning, its only level, so even
        // successes appear as TGAD warnings.
        TGADUtil.warning("house interstitial: preload success");
    }

    @Override
    public void dataError(String msg) {
        TGADUtil.warning("house interstitial: data error " + msg);
    }

    @Override
    public void adWillLoad() {
        TGADUtil.warning("house interstitial: will load");
    }

    @Override
    public void adIsLoading(double progress) {
    }

    @Override
    public void adDidLoad() {
        TGADUtil.warning("house interstitial: loaded");
    }

    @Override
    public void webDidClick() {
        TGADUtil.warning("house interstitial: click");
    }

    @Override
    public void adDidClosed() {
        TGADUtil.warning("house interstitial: closed");
    }

    @Override
    public void adWillShow() {
        TGADUtil.warning("house interstitial: will show");
    }
    // endregion
}
