package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

/**
 * Adapter that keeps one loaded AdColony ad per zone: reward, video and interstitial. Each slot is
 * matched to its zone by zone id.
 */
public class TGSDKADAdcolony extends TGSDKADAdcolonyVersion
{
    private AdColonyInterstitial rewardAD;
    private AdColonyInterstitial videoAD;
    private AdColonyInterstitial interstitialAD;

    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    private String incentivizedZoneId = null;
    private String interstitialZoneId = null;
    private String videoZoneId = null;
    private AdColonyAdOptions adOptions;

    /**
     * The hasRequest flags below stop preload from sending a second request for a zone until a
     * not-filled result clears the flag.
     */
    private boolean hasInited = false;
    private boolean couldReward = false;
    private boolean hasRequestRewardAD = false;
    private boolean hasRequestVideoAD = false;
    private boolean hasRequestInterstitialAD = false;
    private String showScene = "";

    @Override
    public String name()
    {
        return "adcolony";
    }

    @Override
    public String platformId()
    {
        return "4";
    }

    @Override
    public void init(TGSDKAD tgSDKAD)
    {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * One listener serves all three zones, so every callback routes by zone id. If two configured
     * ids are equal, the incentivized branch wins. Ids that match no configured zone are ignored.
     */
    private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener()
    {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onRequestFilled " + ad.getZoneID());

            if (ad.getZoneID().equals(incentivizedZoneId))
            {
                rewardAD = ad;
            }
            else if (ad.getZoneID().equals(videoZoneId))
            {
                videoAD = ad;
            }
            else if (ad.getZoneID().equals(interstitialZoneId))
            {
                interstitialAD = ad;
            }

            if (preloadListener != null)
            {
                if (ad.getZoneID().equals(incentivizedZoneId))
                {
                    preloadListener.onAwardVideoLoaded(name());
                }
                else if (ad.getZoneID().equals(videoZoneId))
                {
                    preloadListener.onInterstitialVideoLoaded(name());
                }
                else if (ad.getZoneID().equals(interstitialZoneId))
                {
                    preloadListener.onInterstitialLoaded(name());
                }
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone)
        {
            String msg = "Adcolony onRequestNotFilled " + zone.getZoneID();
            TGSDKUtil.warning(msg);

            if (monitorListener != null)
            {
                if (zone.getZoneID().equals(incentivizedZoneId))
                {
                    // Clearing the flag lets the next preload of this type request the zone again.
                    rewardAD = null;
                    hasRequestRewardAD = false;
                    monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdAward, msg);
                }
                else if (zone.getZoneID().equals(videoZoneId))
                {
                    videoAD = null;
                    hasRequestVideoAD = false;
                    monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdVideo, msg);
                }
                else if (zone.getZoneID().equals(interstitialZoneId))
                {
                    interstitialAD = null;
                    hasRequestInterstitialAD = false;
                    monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdPop, msg);
                }
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onOpened " + ad.getZoneID());

            if (listener != null)
            {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onClosed " + ad.getZoneID());

            // Re-requesting right away refills the slot through onRequestFilled, so couldShow can
            // pass again for this zone.
            if (ad.isExpired())
            {
                AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
            }

            if (monitorListener != null)
            {
                if (ad.getZoneID().equals(incentivizedZoneId))
                {
                    // couldReward holds what onReward last recorded since show reset it, so a
                    // close with no reward reports false.
                    monitorListener.onADAward(couldReward, name());
                }
            }

            if (listener != null)
            {
                if (monitorListener != null
                        && (ad.getZoneID().equals(videoZoneId) || ad.getZoneID().equals(incentivizedZoneId)))
                {
                    monitorListener.onADComplete(showScene, name());
                }

                listener.onADClose(showScene, name(), couldReward);
                // The scene is kept until close, because onOpened and onClicked report it too.
                showScene = "";
            }
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type)
        {
            TGSDKUtil.debug("Adcolony onIAPEvent " + ad.getZoneID() + ", " + product_id + ", " + String.valueOf(engagement_type));
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad)
        {
            TGSDKUtil.warning("Adcolony onExpiring " + ad.getZoneID());
            // The new ad replaces the expiring one in its slot once onRequestFilled fires.
            AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onLeftApplication " + ad.getZoneID());
        }

        @Override
        public void onClicked(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onClicked " + ad.getZoneID());
            if (listener != null)
            {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onAudioStopped " + ad.getZoneID());
        }

        @Override
        public void onAudioStarted(AdColonyInterstitial ad)
        {
            TGSDKUtil.debug("Adcolony onAudioStarted " + ad.getZoneID());
        }

    };

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgSDKAD)
    {
        // Only zones that are configured and have no usable ad are requested. A zone with a fresh
        // ad costs nothing here.
        if (!TextUtils.isEmpty(interstitialZoneId) && (interstitialAD == null || interstitialAD.isExpired()))
        {
            AdColony.requestInterstitial(interstitialZoneId, interstitialListener, adOptions);
        }
        if (!TextUtils.isEmpty(videoZoneId) && (videoAD == null || videoAD.isExpired()))
        {
            AdColony.requestInterstitial(videoZoneId, interstitialListener, adOptions);
        }
        if (!TextUtils.isEmpty(incentivizedZoneId) && (rewardAD == null || rewardAD.isExpired()))
        {
            AdColony.requestInterstitial(incentivizedZoneId, interstitialListener, adOptions);
        }
    }

    @Override
    public void cleanCache()
    {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config)
    {
        return null;
    }

    private AdColonyRewardListener rewardListener = new AdColonyRewardListener()
    {
        @Override
        public void onReward(AdColonyReward rewardAD)
        {
            TGSDKUtil.debug("Adcolony onReward " + rewardAD.getZoneID());
            // Stored, not reported. The value is delivered to the monitor and the ad listener when
            // the ad closes.
            couldReward = rewardAD.success();
        }
    };

    // AdColony needs the Google Play Services advertising id client on the classpath
    private boolean checkGMS()
    {
        // Probing by class name lets this check run without a compile-time dependency on Play
        // Services.
        ClassLoader classLoader = getClass().getClassLoader();
        try
        {
            classLoader.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            return true;
        }
        catch (ClassNotFoundException e)
        {
            TGSDKUtil.warning("AdColony require Google Play Service Library to run");
            return false;
        }
    }

    @Override
    public boolean checkParams(TGSDKAD tgSDKAD)
    {
        // Short-circuits: the SDK classes and activities are checked only when the app id
        // parameter is present.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "AdcolonyAppId") && checkADSDK(tgSDKAD);
    }

    @Override
    public boolean couldShow(TGSDKADConfig config)
    {
        boolean result = false;

        switch (config.type)
        {
            case TGAdType3rdAward:
                result = rewardAD != null && !rewardAD.isExpired();
                break;

            case TGAdType3rdVideo:
                result = videoAD != null && !videoAD.isExpired();
                break;

            // CP and Pop share the single interstitial slot, so showing one type uses up the ad
            // for both.
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                result = interstitialAD != null && !interstitialAD.isExpired();
                break;

            // Unsupported types always report not ready.
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }

        return result;
    }

    @Override
    public void setADListener(ITGADListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener)
    {
        this.monitorListener = monitorListener;
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig config, ITGPreloadListener preloadListener)
    {
        // Replaced on every call, so load events go to the most recent caller.
        this.preloadListener = preloadListener;
        // AdColony is configured only once per instance. Zone ids are read only here, so later
        // config changes take no effect.
        if (!hasInited)
        {
            hasInited = true;
            String appId = tgSDKAD.getFromSGPROMO("AdcolonyAppId");
            interstitialZoneId = tgSDKAD.getFromSGPROMO("AdcolonyInterstitialZoneId");
            incentivizedZoneId = tgSDKAD.getFromSGPROMO("AdcolonyIncentivizedZoneId");
            videoZoneId = tgSDKAD.getFromSGPROMO("AdcolonyVideoZoneId");

            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setAppVersion(version())
                    .setUserID(TGSDK.getInstance().tgid);

            String gdpr = TGSDK.getUserGDPRConsentStatus();
            // Any non-empty status marks GDPR as required. Only "yes" gives consent "1"; every
            // other value gives "0".
            if (!TextUtils.isEmpty(gdpr))
            {
                appOptions.setGDPRRequired(true);
                if ("yes".equals(gdpr))
                {
                    appOptions.setGDPRConsentString("1");
                }
                else
                {
                    appOptions.setGDPRConsentString("0");
                }
            }

            // Only the zone ids that are present are passed to configure. For example, an empty
            // interstitial id with a video id set calls configure(appId, incentivized, video).
            if (TextUtils.isEmpty(interstitialZoneId) || TextUtils.isEmpty(videoZoneId))
            {
                if (!TextUtils.isEmpty(interstitialZoneId))
                {
                    TGSDKUtil.debug("AdColony configure incentivizedZoneId & interstitialZoneId : " + appId + ", " + incentivizedZoneId + ", " + interstitialZoneId);
                    AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId);
                }
                else if (!TextUtils.isEmpty(videoZoneId))
                {
                    TGSDKUtil.debug("AdColony configure incentivizedZoneId & videoZoneId : " + appId + ", " + incentivizedZoneId + ", " + videoZoneId);
                    AdColony.configure(activity, appOptions, appId, incentivizedZoneId, videoZoneId);
                }
                else
                {
                    TGSDKUtil.debug("AdColony configure incentivizedZoneId : " + appId + ", " + incentivizedZoneId);
                    AdColony.configure(activity, appOptions, appId, incentivizedZoneId);
                }
            }
            else
            {
                TGSDKUtil.debug("AdColony configure: " + appId + ", " + incentivizedZoneId + ", " + interstitialZoneId + ", " + videoZoneId);
                AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId, videoZoneId);
            }

            String enableConfirmationDialog = tgSDKAD.getFromSGPROMO("AdcolonyEnableConfirmationDialog");
            String enableResultsDialog = tgSDKAD.getFromSGPROMO("AdcolonyEnableResultsDialog");

            // A dialog is enabled only by "yes", in any case. A missing or other value disables
            // it.
            adOptions = new AdColonyAdOptions()
                    .enableConfirmationDialog(enableConfirmationDialog != null && "yes".equalsIgnoreCase(enableConfirmationDialog))
                    .enableResultsDialog(enableResultsDialog != null && "yes".equalsIgnoreCase(enableResultsDialog));

            // A single global reward listener covers all zones. It is registered once, along with
            // configure.
            AdColony.setRewardListener(rewardListener);
        }

        switch (config.type)
        {
            case TGAdType3rdAward:
                // Requests for the same zone are sent only once. A filled ad keeps the flag set,
                // and reloadAd handles refilling after that.
                if (!hasRequestRewardAD && !TextUtils.isEmpty(incentivizedZoneId))
                {
                    hasRequestRewardAD = true;
                    AdColony.requestInterstitial(incentivizedZoneId, interstitialListener, adOptions);
                }
                break;

            case TGAdType3rdVideo:
                if (!hasRequestVideoAD && !TextUtils.isEmpty(videoZoneId))
                {
                    hasRequestVideoAD = true;
                    AdColony.requestInterstitial(videoZoneId, interstitialListener, adOptions);
                }
                break;

            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if (!hasRequestInterstitialAD && !TextUtils.isEmpty(interstitialZoneId))
                {
                    hasRequestInterstitialAD = true;
                    AdColony.requestInterstitial(interstitialZoneId, interstitialListener, adOptions);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig config)
    {
        // Past this check, the slot for config.type is non-null and not expired, so the show calls
        // below cannot hit a null.
        if (!couldShow(config))
        {
            if (listener != null)
            {
                listener.onShowFailed(config.scene, name(), "not ready");
            }
            return;
        }

        showScene = config.scene;
        // Reset before showing, so a reward from an earlier ad cannot carry over into this close.
        couldReward = false;
        switch (config.type)
        {
            case TGAdType3rdAward:
                rewardAD.show();
                break;

            case TGAdType3rdVideo:
                videoAD.show();
                break;

            case TGAdType3rdCP:
            case TGAdType3rdPop:
                interstitialAD.show();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgSDKAD)
    {
        // Requires the advertising id client class plus both AdColony activity names to pass the
        // factory's activity check.
        return checkGMS()
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyInterstitialActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyAdViewActivity");
    }

    @Override
    public void closeBanner()
    {

    }

    @Override
    public void onStart(Activity activity)
    {

    }

    @Override
    public void onStop(Activity activity)
    {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onResume(Activity activity)
    {
        // tgSDKAD is not read by reloadAd, so null is passed. Every resume tops up empty or
        // expired slots.
        reloadAd(activity, null);
    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void back(Activity activity)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {
    }
}
