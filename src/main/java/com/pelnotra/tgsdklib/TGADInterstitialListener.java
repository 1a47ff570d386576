package com.pelnotra.tgsdklib;

/**
 * Events of the house interstitial, handed in by the game.
 */
public interface TGADInterstitialListener {
    void preloadSuccess();

    /**
     * The failure arrives as a message string, not an exception.
     */
    void dataError(String msg);

    void adWillLoad();

    void adIsLoading(double progress);

    void adDidLoad();

    void webDidClick();

    void adDidClosed();

    void adWillShow();
}
