/*
 * Banner sizes a scene config can ask for; TGSDKADConfig defaults to TGBannerNormal.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGBannerType {
	TGBannerNormal,
	TGBannerLarge,
	TGBannerMediumRectangle
}
