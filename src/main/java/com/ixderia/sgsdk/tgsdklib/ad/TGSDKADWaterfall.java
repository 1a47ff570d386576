/*
 * Builds a configuration holder from a JSON object: an optional integer "duration" and a required
 * "waterfall" array whose entries become string maps, in array order. Instances come only from
 * parse, since the constructor is private. Any JSONException escapes parse unchanged but
 * undeclared, through sneakyThrow.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TGSDKADWaterfall {

	private int duration = 0;
	private List<Map<String, String>> waterfallList = null;

	/**
	 * Parse JSONObject into TGSDKADWaterfall object
	 * @param json
	 * @return The parsed TGSDKADWaterfall object; a parsing error is
	 * rethrown unchecked.
	 */
	public static TGSDKADWaterfall parse(JSONObject json) {
		try {
			final TGSDKADWaterfall config = new TGSDKADWaterfall();

			// A missing or non-integer duration falls back to 0.
			config.duration = json.optInt("duration", 0);

			// A missing or non-array "waterfall" throws JSONException.
			final JSONArray waterfallArray = json.getJSONArray("waterfall");
			final int size = waterfallArray.length();

			config.waterfallList = new ArrayList<Map<String, String>>(size);

			for (int i = 0; i < size; i++) {
				final JSONObject jsObj = waterfallArray.getJSONObject(i);

				final Map<String, String> map = new HashMap<String, String>(jsObj.length());

				final Iterator<String> iter = jsObj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = jsObj.getString(key);
					map.put(key, value);
				}
				// Index i always equals the list's current size, so this appends and keeps the
				// array order.
				config.waterfallList.add(i, map);
			}

			return config;
		} catch (JSONException e) {
			// sneakyThrow always throws the JSONException itself, so the outer throw is never
			// reached.
			throw sneakyThrow(e);
		}
	}

	private TGSDKADWaterfall() {
	}

	public int getDuration() {
		return duration;
	}

	public List<Map<String, String>> getWaterfallList() {
		return waterfallList;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception passes through without
		// being declared.
		throw (T) thrown;
	}
}
