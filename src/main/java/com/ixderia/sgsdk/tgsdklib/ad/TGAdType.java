/*
 * Ad formats an adapter fetches or shows, carried in TGSDKADConfig.type and in fetch-failure
 * reports.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
	TGAdType3rdVideo,
	TGAdType3rdCP,
	TGAdType3rdPop,
	TGAdType3rdAward,
	TGAdType3rdBanner
}
