/*
 * Builds and shows a dialog listing test ads for one placement. Each row shows an ad name, its
 * install state and a ready badge. The constructor builds the whole view tree once. refresh() asks
 * TGSDKAD whether each item could show and redraws the list. Tapping a ready row shows that ad
 * through TGSDKAD and dismisses the dialog, which then calls the optional DismissListener.
 */
package com.ixderia.sgsdk.tgsdklib.testpanel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.List;

/**
 * This class implements a dialog listing ads for testing.
 * <p>
 * Note: when the dialog is dismissed, its activity is set to null.
 */
public class AdTestDialog {
	/**
	 * The caller's list is used directly: the adapter reads rows from it by index, and refresh()
	 * changes the availability flag on its items.
	 */
	private List<AdItem> items;
	private final String placement;
	private Activity activity;

	private AlertDialog dialog = null;
	private ListView listView;
	private ItemAdapter adapter;
	private DismissListener listener;

	public AdTestDialog(Activity activity, String placement, List<AdItem> items) {
		this.activity = activity;

		this.placement = placement;
		this.items = items;

		// show() and refresh() depend on dialog, listView and adapter, so they must be created
		// here before either is called.
		buildLayout();
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the boxed position rather than the AdItem; row data is read from items in
			// getView instead.
			return index;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View recycleView, ViewGroup parent) {
			// recycleView is ignored, so every call builds a new row.
			FrameLayout rootView = new FrameLayout(activity);
			rootView.setLayoutParams(new ListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView nameTxtView = new TextView(activity);
			nameTxtView.setTextColor(Color.BLACK);

			final AdItem item = items.get(index);
			// For name "abc" with isInstalled() false, txt is "abc   :     uninstall"; indexOf
			// returns 12, so only characters 12 to 21 (the status word) are red.
			String txt = String.format("%s   :     %s", item.getName(),
					item.isInstalled() ? "install" : "uninstall");
			SpannableString spanStr = new SpannableString(txt);
			if (txt.contains("uninstall")) {
				int uninstallIndex = txt.indexOf("uninstall");
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				spanStr.setSpan(span, uninstallIndex, txt.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			nameTxtView.setPadding(20, 30, 10, 30);
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping a row that is not ready does nothing, and the dialog stays open.
					if (item.isAvailable()) {
						TGSDKAD.getInstance().show(activity, placement,
								item.getName());
						// dialog is already set, because buildLayout assigns it before the list
						// can lay out any rows.
						dialog.dismiss();
					}
				}
			});
			nameTxtView.setText(spanStr);

			rootView.addView(nameTxtView,
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

			TextView displayTxtView = new TextView(activity);
			displayTxtView.setBackgroundColor(Color.parseColor(item.isAvailable() ? "#FFBE1640"
					: "#FF5AA1A9"));
			displayTxtView.setText(item.isAvailable() ? "Ready" : "Not Ready");
			displayTxtView.setPadding(20, 5, 5, 10);
			displayTxtView.setTextColor(Color.WHITE);

			FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The badge sits over the same FrameLayout as the name, pinned to the right edge and
			// centered vertically.
			flParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
			flParams.rightMargin = 30;
			rootView.addView(displayTxtView, flParams);

			return rootView;
		}
	}

	private void buildLayout() {
		LinearLayout rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
		rootView.setPadding(20, 20, 20, 20);
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(lParams);

		TextView titleView = new TextView(activity);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(21);
		titleView.setText("TGSDK1.9.2-Test View");
		rootView.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		listView = new ListView(activity);
		listView.setSelector(new ColorDrawable(Color.parseColor("#ff303F9F")));
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		rootView.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		dialog = new AlertDialog.Builder(activity).setView(rootView)
				.setCancelable(true).create();
		// This listener runs both when the dialog is cancelled (it is cancelable) and after a row
		// click calls dismiss().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				activity = null;
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}

	public AdTestDialog show() {
		// The guard stops a dialog that is already showing from being shown again. The method
		// returns this so it can be chained after the constructor.
		if (null != dialog && !dialog.isShowing()) {
			dialog.show();

			// The window size is set after dialog.show(). A 1080x1920 portrait screen gives
			// 980x1680, and a 1920x1080 landscape screen gives 1680x980.
			ScreenSize screenSize = new ScreenSize(activity);
			try {
				int width = screenSize.getWidth();
				int height = screenSize.getHeight();
				if (height > width) {
					dialog.getWindow().setLayout(width - 100,
							height - 240);
				} else {
					dialog.getWindow().setLayout(width - 240,
							height - 100);
				}
			} catch (NullPointerException e) {
				// ignore
			}
		}
		return this;
	}

	/**
	 * refresh the ad status.
	 */
	public void refresh() {
		// Only the availability flag is updated from couldShow(placement, name); the installed
		// flag stays as it was.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setAvailable(
					TGSDKAD.getInstance().couldShow(placement,
							items.get(i).getName()));
		}

		if (listView != null && listView.getAdapter() != null
				&& adapter != null) {
			// This makes the ListView call getView again, so the badges show the new state.
			adapter.notifyDataSetChanged();
		}
	}

	public class ScreenSize {
		private final Point size;

		public ScreenSize(Context context) {
			// The size is read once, from the default display, when the object is built.
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			size = new Point();
			wm.getDefaultDisplay().getSize(size);
		}

		public int getHeight() {
			return size.y;
		}

		public int getWidth() {
			return size.x;
		}
	}

	public interface DismissListener {
		void onDismiss();
	}

	/**
	 * The listener is read only when the dialog is dismissed, so it can be set at any time before
	 * then; if it is null, no callback is made.
	 */
	public void setListener(DismissListener listener) {
		this.listener = listener;
	}
}
