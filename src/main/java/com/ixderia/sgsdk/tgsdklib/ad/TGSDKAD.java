package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.testpanel.AdItem;
import com.ixderia.sgsdk.tgsdklib.testpanel.AdTestDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad mediation: the adapters whose settings pass their checks, the scenes, the banner and the test panel.
 */
public class TGSDKAD {

	private static TGSDKAD sInstance;

	public TGSDKADFlow adflow = null;

	/**
	 * Only adapters whose checkParams passed; lifecycle calls, find and preload go to these alone.
	 */
	private final List<ITGSDKAD> adapters = new ArrayList<ITGSDKAD>();
	/**
	 * One entry per adapter the factory made, failed ones included, so the test panel lists every
	 * network.
	 */
	private final List<AdItem> items = new ArrayList<AdItem>();
	/**
	 * Keeps scenes in the order readScenes met them; each preload walks them in that order.
	 */
	private final Map<String, TGSDKADConfig> configs = new LinkedHashMap<String, TGSDKADConfig>();
	private ITGPreloadListener preloadListener;
	private AdTestDialog testDialog;
	private View bannerView;
	private ITGSDKAD bannerAdapter;

	public static synchronized TGSDKAD getInstance() {
		if (sInstance == null) {
			sInstance = new TGSDKAD();
		}
		return sInstance;
	}

	public String getFromSGPROMO(String key) {
		JSONObject promo = TGSDK.getInstance().settings.optJSONObject("promo");
		return promo == null ? "" : promo.optString(key);
	}

	/**
	 * Checks the adapters once, then preloads every scene on those that passed.
	 */
	public void preload(Activity activity, ITGPreloadListener preloadListener, ITGADListener adListener,
						ITGADMonitorListener monitorListener) {
		// Replaced on every call; loadedListener reads it when an event arrives, so the latest
		// listener gets it.
		this.preloadListener = preloadListener;
		// The checks run once. If the factory gives no adapters, items stays empty and the next
		// preload checks again and re-reads the scenes.
		if (items.isEmpty()) {
			readScenes();
			for (ITGSDKAD adapter : TGSDKADSDKFactory.createADSDKs()) {
				boolean installed = adapter.checkParams(this);
				items.add(new AdItem(adapter.name(), installed));
				if (installed) {
					TGSDKUtil.debug(adapter.name() + " " + adapter.version() + " checkParams passed");
					// init runs only after checkParams passed and before the adapter is listed or
					// preloaded.
					adapter.init(this);
					adapters.add(adapter);
				}
			}
		}
		// Every call sets the listeners again and preloads every scene on every listed adapter,
		// not only the new ones.
		for (ITGSDKAD adapter : adapters) {
			adapter.setADListener(adListener);
			adapter.setADMonitorListener(monitorListener);
			for (TGSDKADConfig config : configs.values()) {
				adapter.preload(activity, this, config, loadedListener);
			}
		}
	}

	private void readScenes() {
		JSONObject scenes = TGSDK.getInstance().settings.optJSONObject("scenes");
		if (scenes == null) {
			return;
		}
		Iterator<String> keys = scenes.keys();
		while (keys.hasNext()) {
			String scene = keys.next();
			JSONObject json = scenes.optJSONObject(scene);
			TGSDKADConfig config = new TGSDKADConfig();
			config.scene = scene;
			try {
				// A missing or unknown "type" makes valueOf throw. A scene whose value is not an
				// object gives a null json and throws too. Either way the scene is skipped.
				config.type = TGAdType.valueOf(json.optString("type"));
				// An absent bannerType keeps the config's default, so only a named but unknown
				// type throws.
				config.bannerType = TGBannerType.valueOf(json.optString("bannerType", config.bannerType.name()));
			} catch (Exception e) {
				TGSDKUtil.warning("TGSDK skips scene [" + scene + "]: " + e);
				continue;
			}
			// Read after the type checks, so a skipped scene is never half-stored.
			config.bannerInterval = json.optInt("bannerInterval", config.bannerInterval);
			configs.put(scene, config);
		}
	}

	/**
	 * First passed adapter with that name. Null for an unknown name or one that failed its check.
	 */
	private ITGSDKAD find(String name) {
		for (ITGSDKAD adapter : adapters) {
			if (adapter.name().equals(name)) {
				return adapter;
			}
		}
		return null;
	}

	public boolean couldShow(String scene, String name) {
		ITGSDKAD adapter = find(name);
		TGSDKADConfig config = configs.get(scene);
		return adapter != null && config != null && adapter.couldShow(config);
	}

	public void show(Activity activity, String scene, String name) {
		ITGSDKAD adapter = find(name);
		TGSDKADConfig config = configs.get(scene);
		if (adapter == null || config == null) {
			TGSDKUtil.warning("TGSDK can not show [" + scene + "] with " + name);
			return;
		}
		// Only a banner that is ready takes the banner slot. A different adapter's banner is
		// closed first, so one banner shows at a time; the same adapter's banner is not closed.
		if (config.type == TGAdType.TGAdType3rdBanner && adapter.couldShow(config)) {
			if (bannerAdapter != adapter) {
				closeBanner();
			}
			bannerAdapter = adapter;
		}
		// Handed to the adapter whether or not it is ready; the adapter reports the result to the
		// listeners.
		adapter.show(activity, this, config);
	}

	/**
	 * Puts an adapter's banner at the bottom of the activity.
	 */
	public void setBannerView(Activity activity, View view, String scene) {
		// Any earlier banner view is detached first, so the content view holds at most one.
		removeBannerView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
		bannerView = view;
		TGSDKUtil.debug("TGSDK banner shown for [" + scene + "]");
	}

	/**
	 * The reference is cleared even when the view had no parent.
	 */
	private void removeBannerView() {
		if (bannerView != null && bannerView.getParent() != null) {
			((ViewGroup) bannerView.getParent()).removeView(bannerView);
		}
		bannerView = null;
	}

	/**
	 * The view is removed before the adapter is told. With no banner showing, this only clears the
	 * view.
	 */
	public void closeBanner() {
		removeBannerView();
		if (bannerAdapter != null) {
			bannerAdapter.closeBanner();
			bannerAdapter = null;
		}
	}

	public void onStart(Activity activity) {
		for (ITGSDKAD adapter : adapters) {
			adapter.onStart(activity);
		}
	}

	public void onResume(Activity activity) {
		for (ITGSDKAD adapter : adapters) {
			adapter.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		for (ITGSDKAD adapter : adapters) {
			adapter.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		for (ITGSDKAD adapter : adapters) {
			adapter.onStop(activity);
		}
	}

	public void back(Activity activity) {
		for (ITGSDKAD adapter : adapters) {
			adapter.back(activity);
		}
	}

	/**
	 * Opens the ad test panel for a scene: every network, installed or not, Ready or not.
	 */
	public void showTestView(Activity activity, String scene) {
		// The panel gets the items list itself, one row per network.
		testDialog = new AdTestDialog(activity, scene, items);
		testDialog.setListener(new AdTestDialog.DismissListener() {
			@Override
			public void onDismiss() {
				// Once the panel is dismissed, load events stop refreshing it.
				testDialog = null;
			}
		});
		testDialog.show();
		// Fills in each network's Ready state right after the panel opens.
		testDialog.refresh();
	}

	private void refreshTestView() {
		if (testDialog != null) {
			testDialog.refresh();
		}
	}

	/**
	 * Forwards loads to the game's listener when one is set, then refreshes an open test panel so
	 * its Ready column follows.
	 */
	private final ITGPreloadListener loadedListener = new ITGPreloadListener() {
		@Override
		public void onInterstitialLoaded(String name) {
			if (preloadListener != null) {
				preloadListener.onInterstitialLoaded(name);
			}
			refreshTestView();
		}

		@Override
		public void onInterstitialVideoLoaded(String name) {
			if (preloadListener != null) {
				preloadListener.onInterstitialVideoLoaded(name);
			}
			refreshTestView();
		}

		@Override
		public void onAwardVideoLoaded(String name) {
			if (preloadListener != null) {
				preloadListener.onAwardVideoLoaded(name);
			}
			refreshTestView();
		}
	};
}
