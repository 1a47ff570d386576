/*
 * Builds the content of the interstitial dialog from the companion JSON that
 * InterstitialManager.show stores in the shared state: a stretched image from the downloaded file,
 * or a WebView loading an HTML URL or inline static HTML. A transparent view laid over the content
 * sends taps to the manager for click tracking and opens the store or click-through link. A close
 * button dismisses the dialog through the manager. After each layout pass the view resizes the
 * dialog window to fit the screen. It must be constructed after show has set state.companion,
 * because setupContent reads it only once.
 */
package com.pelnotra.tgsdklib.c;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnotra.tgsdklib.reward.TGADRewardConfig;
import com.pelnotra.tgsdklib.utils.DisplayUtil;
import com.pelnotra.tgsdklib.utils.ScreenSize;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

public class InterstitialView extends RelativeLayout {

    /**
     * Size from the first layout pass, kept as the fallback when both edges later change.
     */
    private int savedWidth = 0;
    private int savedHeight = 0;

    /**
     * Dismissing goes through the manager, whose dismiss listener reports the close.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InterstitialManager.getInstance().dismissDialog();
        }
    };

    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Click tracking runs before any link is checked, so it is reported even when nothing
            // opens.
            InterstitialManager.getInstance().onWebClick();

            InterstitialState state = InterstitialState.getInstance();
            JSONObject companion = state.companion;
            if (companion == null) {
                return;
            }
            try {
                String appStoreClickThrough = companion.optString("appStoreClickThrough");
                // When the played-app-installed flag is set and a store link exists, that link
                // opens instead of clickThrough.
                if (TGADRewardConfig.getInstance().playedAppInstalled && !TextUtils.isEmpty(appStoreClickThrough)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreClickThrough));
                    getContext().startActivity(intent);
                } else {
                    String clickThrough = URLDecoder.decode(state.companion.optString("clickThrough"), "UTF-8");
                    if (TextUtils.isEmpty(clickThrough)) {
                        return;
                    }
                    // Only a decoded click-through containing "http" is opened; anything else, and
                    // any exception from starting the activity, is ignored.
                    if (!clickThrough.contains("http")) {
                        return;
                    }
                    Uri uri = Uri.parse(clickThrough);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * The dialog hosting this view; onLayout resizes its window.
     */
    private final Dialog dialog;

    public InterstitialView(Context context, Dialog dialog) {
        super(context);
        this.dialog = dialog;
        setupContent();
    }

    private void setupContent() {

        final AssetManager assets = getContext().getAssets();

        final InterstitialState state = InterstitialState.getInstance();
        final JSONObject companion = state.companion;

        // Image creatives show the downloaded file whose path show put into the companion. FIT_XY
        // stretches it to the view, whose window show already sized to the image's aspect ratio.
        if (state.isImageResource) {
            try {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String imagePath = companion.optString("imagePath");

                imageView.setImageURI(Uri.fromFile(new File(imagePath)));
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
                // A null companion ends up here, and the manager then reports an error and
                // dismisses the dialog.
                InterstitialManager.getInstance().onDataError("ImageResource is null");
            }
        } else {
            WebView webView = new WebView(getContext());

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Pages may run script and use DOM storage, but cannot load plain-http content
                    // into a secure page or read local files.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setDomStorageEnabled(true);
            } catch (Exception e) {
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });

            try {
                String htmlResource = companion.optString("HTMLResource");
                String staticResource = companion.optString("StaticResource");
                // An HTML URL wins over static markup, and the literal text "null" counts as no
                // URL. Static HTML loads with no base URL.
                if (!TextUtils.isEmpty(htmlResource) && !"null".equals(htmlResource)) {
                    webView.loadUrl(URLDecoder.decode(htmlResource, "UTF-8"));
                } else if (!TextUtils.isEmpty(staticResource)) {
                    webView.loadDataWithBaseURL(null, staticResource, "text/html", "utf-8", null);
                }

                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                // On failure the manager reports the error and dismisses the dialog, and no
                // WebView is added.
                InterstitialManager.getInstance().onDataError("WebView loadurl error");
            }

        }

        try {
            // The overlay is added after the content, so it sits above it and receives the taps.
            // The close button is added last, above both.
            View adClickView = new View(getContext());
            if (null != companion) {
                try {
                    RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    String touchArea = companion.optString("touchArea");
                    // Any touchArea other than "3" keeps the overlay covering the whole ad.
                    if ("3".equals(touchArea)) {
                        // the bottom third of the ad, whose height is known only when it is measured
                        adClickView = new View(getContext()) {
                            @Override
                            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                // Integer division: e.g. a 640 px measured height gives a 213 px
                                // strip.
                                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() / 3);
                            }
                        };
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                    }
                    addView(adClickView, layoutParams);
                } catch (Exception e) {
                    // If setting up the overlay throws, it is still added, covering the whole ad.
                    addView(adClickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }

            }
            // Set even when companion is null; in that case the overlay is never added, so this
            // listener is never reached.
            adClickView.setOnClickListener(adClickListener);

            final Button closeButton = new Button(getContext());
            closeButton.setText("Close");
            closeButton.setTextSize(8);
            closeButton.setPadding(0, 0, 0, 0);

            // The close image is read from the app's assets. If it is missing, the exception skips
            // the rest, leaving no close button.
            InputStream stream = assets.open("tg_close.png");
            Bitmap closeImage = BitmapFactory.decodeStream(stream);
            stream.close();
            Drawable drawable = new BitmapDrawable(getResources(), closeImage);
            // Below API 16 the image is not applied, and the button keeps its default look with
            // the "Close" text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeButton.setBackground(drawable);
            }

            // A 31 dp square, placed 10 dp in from the top-right corner.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(getContext(),
                    31), DisplayUtil.dpToPx(getContext(), 31));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 10);
            layoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 10);
            addView(closeButton, layoutParams);

            closeButton.setOnClickListener(closeClickListener);
        } catch (Exception e) {
        }
    }

    /**
     * Acts as a flag: it only ever goes from 0 to 1, so only the first pass is saved.
     */
    int layoutCount = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        try {
            // remember the size of the first layout pass
            if (layoutCount == 0) {
                savedWidth = r;
                savedHeight = b;
                layoutCount++;
            }

            ScreenSize screenSize = new ScreenSize(dialog.getContext());

            TGADUtil.warning("View width:  " + screenSize.getWidth() + "\nheight:  " + screenSize.getHeight());

            int oW = screenSize.getWidth();
            int oH = screenSize.getHeight();

            int morphWidth = r;
            int morphHeight = b;
            // If a later pass changed both edges, the first pass's size is used; if only one
            // changed, the current size is used. E.g. a first pass at 360x640 followed by one at
            // 720x1280 keeps 360x640.
            if (savedHeight != 0 && savedWidth != 0) {
                if (savedWidth != r && savedHeight != b) {
                    morphWidth = savedWidth;
                    morphHeight = savedHeight;
                }
            }

            float rate_w;
            float rate_h;
            // Same fit-to-screen rule as show: larger edges are scaled down by the bigger ratio,
            // keeping the aspect. E.g. 360x640 on a 1080x1920 screen is smaller on both axes, so
            // the window becomes 360x640.
            if (morphWidth >= oW && morphHeight >= oH) {
                rate_w = morphWidth / (oW * 1.0f);
                rate_h = morphHeight / (oH * 1.0f);
                if (rate_w >= rate_h) {
                    oH = (int) (morphHeight / rate_w);
                } else {
                    oW = (int) (morphWidth / rate_h);
                }
            } else if (morphWidth >= oW) {
                rate_w = morphWidth / (oW * 1.0f);
                oH = (int) (morphHeight / rate_w);
            } else if (morphHeight >= oH) {
                rate_h = morphHeight / (oH * 1.0f);
                oW = (int) (morphWidth / rate_h);
            } else {
                oW = morphWidth;
                oH = morphHeight;
            }

            TGADUtil.warning("onLayout: \n" +
                    "r:  " + oW + "\n" +
                    "b:  " + oH);

            // The window size is set on every layout pass; getWindow can return null, so that case
            // is checked.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
                wlp.width = oW;
                wlp.height = oH;
                dialogWindow.setAttributes(wlp);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
