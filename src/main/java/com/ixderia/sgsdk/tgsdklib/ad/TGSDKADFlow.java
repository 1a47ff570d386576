package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.List;

/**
 * Per adapter name, the placements to try in order.
 */
public class TGSDKADFlow {

	/**
	 * Null until someone assigns it; nothing here creates the map.
	 */
	public HashMap<String, List<AdFlow>> adflow;

	public static class AdFlow {
		public TGAdType type;
		public String placement;
	}
}
