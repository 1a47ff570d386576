// Stand-in for the AdMob SDK's AdMobAdapter: only used as a class key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
