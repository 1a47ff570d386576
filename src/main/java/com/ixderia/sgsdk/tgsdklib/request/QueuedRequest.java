/*
 * Holds one request address, with its queue flag and database row id, and converts to and from a
 * JSON object that carries only the url.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One counter request: its address, kept in the counter queue as JSON.
 */
public class QueuedRequest {

	public final String url;
	public boolean queued;
	/**
	 * Starts at -1 until a row id is assigned.
	 */
	public long rowId = -1;

	public QueuedRequest(String url, boolean queued) {
		this.url = url;
		this.queued = queued;
	}

	public String toJsonString() {
		try {
			return new JSONObject().put("url", url).toString();
		} catch (JSONException e) {
			// A null url makes put drop the key and give {}, which fromJsonString then rejects.
			throw new IllegalStateException(e);
		}
	}

	public static QueuedRequest fromJsonString(String json) throws JSONException {
		// Only url is restored: queued comes back false and rowId stays -1, and a JSON object
		// without url throws JSONException.
		return new QueuedRequest(new JSONObject(json).getString("url"), false);
	}
}
