package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.counter.CounterQueue;

import java.util.Scanner;

import org.json.JSONObject;

public class TGSDK {

	public static final String SETTINGS = "tgsdk.json";

	private static TGSDK sInstance;
	private static String userGDPRConsentStatus = null;
	private static String isAgeRestrictedUser = null;

	public String tgid = "";
	public boolean debugEnv = false;
	public Context context;
	public JSONObject settings = new JSONObject();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized TGSDK getInstance() {
		if (sInstance == null) {
			sInstance = new TGSDK();
		}
		return sInstance;
	}

	/**
	 * Starts the SDK with the settings shipped in the app's assets.
	 */
	public static void initialize(Context context) {
		JSONObject settings;
		// The "\A" delimiter makes the whole asset one token. An empty file makes next() throw, so
		// it is logged and SDK start-up continues with empty settings, like a missing or malformed
		// file.
		try (Scanner scanner = new Scanner(context.getAssets().open(SETTINGS), "UTF-8")) {
			settings = new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (Exception e) {
			TGSDKUtil.warning("TGSDK can not read " + SETTINGS + ": " + e);
			settings = new JSONObject();
		}
		initialize(context, settings);
	}

	/**
	 * Only the application context is kept, so the singleton holds no activity. A second call
	 * replaces the settings, tgid and debugEnv and calls CounterQueue.init again.
	 */
	public static void initialize(Context context, JSONObject settings) {
		TGSDK sdk = getInstance();
		sdk.context = context.getApplicationContext();
		sdk.settings = settings;
		sdk.tgid = settings.optString("tgid");
		sdk.debugEnv = settings.optBoolean("debugEnv");
		TGSDKUtil.debug("TGSDK initialize");
		CounterQueue.init(sdk.context);
	}

	public static String getSDKConfig(String key) {
		JSONObject config = getInstance().settings.optJSONObject("sdkConfig");
		// Returns null both when there is no "sdkConfig" object and when the key is absent. A
		// present value comes back as a string.
		return config == null ? null : config.optString(key, null);
	}

	public static void setUserGDPRConsentStatus(String status) {
		userGDPRConsentStatus = status;
	}

	public static String getUserGDPRConsentStatus() {
		return userGDPRConsentStatus;
	}

	public static void setIsAgeRestrictedUser(String status) {
		isAgeRestrictedUser = status;
	}

	public static String getIsAgeRestrictedUser() {
		return isAgeRestrictedUser;
	}

	public void runAtUIThread(Runnable runnable) {
		// Already on the main thread, it runs at once; from any other thread, it is posted to the
		// main looper and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
