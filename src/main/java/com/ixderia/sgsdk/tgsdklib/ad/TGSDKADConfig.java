/*
 * Plain per-scene settings; type has no default and stays null until it is set.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * One scene's ad config.
 */
public class TGSDKADConfig {
	public String scene;
	public TGAdType type;
	public TGBannerType bannerType = TGBannerType.TGBannerNormal;
	public int bannerInterval = 30;
}
