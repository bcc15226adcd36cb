package com.ixnovio.api.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.ct.CtUrlHelper;
import com.common.common.net.ServerConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnovio.api.icon.IconItem;
import com.ixnovio.api.utils.DeviceUtil;
import com.ixnovio.api.utils.IconListener;
import com.jh.utils.AdLogUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Base of the API ad views. On creation it asks the API ad server for an ad of its adapter
 * type, keeps the answer in data and hands it to the subclass by the ad's type; it also holds
 * what every ad view shares: the status report, the logo, the "AD" mark, the close button and
 * the tap that opens the ad's link. A type the subclass does not take is reported as failed.
 */
public class BaseView extends RelativeLayout {

    /** Outcome of an ad request, reported to the listener by setAdStatus. */
    public enum AdStatus {
        RequestSuccess,
        RequestFail
    }

    /** Whether the view shows a close button, and where. */
    public enum CloseButtomType {
        CLOSEBUTTONTYPE_HIDDEN,
        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW
    }

    /** ServerConfig name of the API ad server (setting server.api-ads). */
    private static final String SERVER_NAME = "api-ads";

    protected Context ctx;
    /** Holds the drawn ad; the subclass puts it in place in addRootView. */
    protected RelativeLayout rootView;
    protected VolleySingleton volleySingleton;
    /** The server's answer, set before the subclass is handed the ad. */
    protected AdResponse data;
    private final String adapterType;
    private final IconListener listener;

    /** A tap on the ad opens its click link and reports the click. */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openClickUrl(ctx, data.getClickUrl());
                listener.onClickAd(data.getId());
            }
            return true;
        }
    };

    /**
     * Shared by the ad, image and gif requests. With a server answer the reason is its status and
     * body, for example "HTTP 500 …"; otherwise it is the error's message, or "null" when there is
     * none.
     */
    private final Response.ErrorListener requestFail = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String reason = error.networkResponse == null ? String.valueOf(error.getMessage())
                    : "HTTP " + error.networkResponse.statusCode + " "
                    + new String(error.networkResponse.data, StandardCharsets.UTF_8);
            setAdStatus(AdStatus.RequestFail, "request failed: " + reason);
        }
    };

    /**
     * Hands the fetched image to addImages, which a subclass overrides.
     */
    private final Response.Listener<Bitmap> imageReceived = new Response.Listener<Bitmap>() {
        @Override
        public void onResponse(Bitmap response) {
            addImages(response);
        }
    };

    /**
     * @param adapterType the kind of view ("ban", "icon"), sent as the ad type asked for
     * @param adLoadTime  milliseconds the server's answer may take
     * @param adId        the ad placement's id
     * @param appId       the app's id at the ad server
     */
    public BaseView(Context context, String adapterType, int adLoadTime, String adId, String appId,
                    IconListener iconListener) {
        // addRootView and requestAd are called from this constructor, so a subclass override runs
        // before the subclass's own fields are initialised.
        super(context);
        this.ctx = context;
        this.adapterType = adapterType;
        this.listener = iconListener;
        this.volleySingleton = VolleySingleton.getInstance(context);
        this.rootView = new RelativeLayout(context);
        addRootView(rootView);
        // Only queues the request; the answer arrives later through receiveAd or requestFail.
        requestAd(adLoadTime, adId, appId);
    }

    /** Opens an ad's link (a store or web page) in the app that handles it. */
    public static void openClickUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLogUtil.LogW("BaseView", "no app opens " + url);
        }
    }

    private void requestAd(int adLoadTime, String adId, String appId) {
        // Each value is URL-encoded, for example …/api/ad?adType=ban&adId=…&sw=1080&sh=1920.
        String url = Uri.parse(ServerConfig.getInstance().getServerUrl(SERVER_NAME) + "/api/ad").buildUpon()
                .appendQueryParameter("adType", adapterType)
                .appendQueryParameter("adId", adId)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("pkg", ctx.getPackageName())
                .appendQueryParameter("sw", String.valueOf(DeviceUtil.getDeviceSceenWidth(ctx)))
                .appendQueryParameter("sh", String.valueOf(DeviceUtil.getDeviceSceenHeight(ctx)))
                .build().toString();
        AdLogUtil.LogD(adapterType, "ad request: " + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                receiveAd(response);
            }
        }, requestFail);
        // adLoadTime is the timeout in ms. With 0 retries there is a single attempt, and 1f is the
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(adLoadTime, 0, 1f));
        volleySingleton.addToRequestQueue(request);
    }

    private void receiveAd(String response) {
        // An answer arriving after the activity closed is dropped.
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        // A body that isn't valid JSON, or an empty one (Gson returns null), fails at the check
        // below.
        try {
            data = new Gson().fromJson(response, AdResponse.class);
        } catch (JsonSyntaxException e) {
            data = null;
        }
        // Without a type there is nothing to dispatch on.
        if (data == null || data.getAdType() == null) {
            setAdStatus(AdStatus.RequestFail, "unreadable answer: " + response);
            return;
        }
        AdLogUtil.LogD(adapterType, "ad received, type " + data.getAdType());
        // Each case calls a subclass hook; a hook left at its default reports failure through
        // unsupported().
        switch (data.getAdType()) {
            case "txt":
                doTxt();
                break;
            case "img_txt":
                // null: the subclass still has to fetch the icon.
                doImageTxt(null);
                break;
            case "img":
                // A max size of 0, 0 decodes the image at full size. Success goes to addImages,
                // failure to requestFail.
                volleySingleton.addToRequestQueue(new ImageRequest(data.getImgUrl(), imageReceived, 0, 0,
                        ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, requestFail));
                break;
            case "gif":
                requestGif();
                break;
            case "html":
                addWebView(data.getHtml(), getHtmlLayoutParams());
                break;
            case "icon":
                receiveIconAdsData(data.getIcons());
                break;
            default:
                unsupported();
        }
    }

    /** Fetches the gif's bytes; the subclass sizes it and a WebView plays it. */
    private void requestGif() {
        // Fetches raw bytes rather than a Bitmap, so the gif keeps its frames; errors go to
        // requestFail.
        volleySingleton.addToRequestQueue(new Request<byte[]>(Request.Method.GET, data.getImgUrl(), requestFail) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Cache headers let Volley's cache serve the same gif again.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] bytes) {
                // Embedded as a base64 data URI, with NO_WRAP so there are no line breaks; every 3
                // bytes become 4 characters. The image is stretched to the WebView.
                addWebView("<html><body style=\"margin:0\"><img src=\"data:image/gif;base64,"
                        + Base64.encodeToString(bytes, Base64.NO_WRAP)
                        + "\" width=\"100%\" height=\"100%\"></body></html>", getGifParams(bytes));
            }
        });
    }

    /** Shows html in a WebView laid out by params (null: this view has no layout for it). */
    private void addWebView(String html, RelativeLayout.LayoutParams params) {
        // A null from getGifParams or getHtmlLayoutParams means this view cannot show the ad.
        if (params == null) {
            unsupported();
            return;
        }
        // Clears any earlier ad so only this one shows.
        rootView.removeAllViews();
        WebView webView = new WebView(ctx);
        // The logo and close button are aligned to this id through inCorner.
        webView.setId(View.generateViewId());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Taps go to the ad's click link; the page's own links never get the touch.
        webView.setOnTouchListener(onTouchListener);
        rootView.addView(webView, params);
        // Images that already carry the source's logo get no second one.
        if (!data.getDbtApiResponse()) {
            addLogo(webView);
        }
        // Added after the WebView, so these overlays draw on top of it.
        addAdsFont();
        addCloseButton(webView);
        setAdStatus(AdStatus.RequestSuccess);
    }

    private void unsupported() {
        // Reads data.getAdType(), so call this only once data is set.
        setAdStatus(AdStatus.RequestFail, adapterType + " view cannot show the " + data.getAdType() + " ad");
    }

    /** Puts rootView, where the ad is drawn, into this view. */
    protected void addRootView(RelativeLayout rootView) {
        // WRAP_CONTENT height: the ad's own layout decides how tall it is.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows a text ad (title and text of data). */
    protected void doTxt() {
        // By default the view can't show this type and reports failure; a subclass that shows it
        // overrides this and reports success itself.
        unsupported();
    }

    /** Shows an image-and-text ad; a null bitmap means the icon is still to be fetched. */
    protected void doImageTxt(Bitmap bitmap) {
        unsupported();
    }

    /** Lays out the icon of an image-and-text ad. */
    protected void addIcon(Bitmap bitmap) {
        unsupported();
    }

    /** Lays out title and text, right of iconView when there is one. */
    protected void addText(View iconView, String title, String text) {
        unsupported();
    }

    /**
     * Shows an image ad. This base part finishes it: a subclass that laid out the image itself
     * passes null and the ad is reported shown.
     */
    protected void addImages(Bitmap bitmap) {
        // A non-null bitmap reaching this method means the subclass doesn't show image ads.
        if (bitmap != null) {
            unsupported();
            return;
        }
        setAdStatus(AdStatus.RequestSuccess);
    }

    /** Receives the list of an icon ad. */
    public void receiveIconAdsData(List<IconItem> iconItems) {
        // Defaults to failure. The list is null when the answer has no icons.
        unsupported();
    }

    protected CloseButtomType getCloseButtomType() {
        // Hidden by default, so addCloseButton adds nothing unless a subclass asks for it.
        return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
    }

    /** Layout of a gif ad of these bytes; null when this view cannot show it. */
    protected RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
        return null;
    }

    /** Layout of an html ad's WebView; null when this view cannot show it. */
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        return null;
    }

    protected void setAdStatus(AdStatus status) {
        setAdStatus(status, null);
    }

    /** Reports the outcome to the listener; message says why a request failed. */
    protected void setAdStatus(AdStatus status, String message) {
        // Success hands the listener this view; failure hands only the message, which may be null.
        if (status == AdStatus.RequestSuccess) {
            AdLogUtil.LogD(adapterType, "ad shown");
            listener.onReceiveAdSuccess(this);
        } else {
            AdLogUtil.LogW(adapterType, "ad failed: " + message);
            listener.onReceiveAdFailed(message);
        }
    }

    /** Params that put a view in a corner of anchor, or of rootView when anchor is null. */
    private static LayoutParams inCorner(int size, View anchor, boolean top, boolean right) {
        // size is in pixels, or WRAP_CONTENT as for the "AD" mark. An anchor must have an id, as
        // addWebView gives its WebView.
        LayoutParams params = new LayoutParams(size, size);
        if (anchor != null) {
            params.addRule(top ? ALIGN_TOP : ALIGN_BOTTOM, anchor.getId());
            params.addRule(right ? ALIGN_RIGHT : ALIGN_LEFT, anchor.getId());
        } else {
            params.addRule(top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
            params.addRule(right ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        }
        return params;
    }

    /** The ad source's logo (fetched from data's logo link) in the bottom right corner. */
    protected void addLogo(View anchor) {
        String url = data.getLogoUrl();
        // No logo link means no logo.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageView logo = new ImageView(ctx);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 16 dp square. It is placed before the image arrives and stays empty if the fetch
        // fails, since there is no error listener.
        rootView.addView(logo, inCorner(DeviceUtil.changeDensity(ctx, 16), anchor, false, true));
        volleySingleton.addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                logo.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, null));
    }

    /** The "AD" mark in the top left corner. */
    protected void addAdsFont() {
        TextView font = new TextView(ctx);
        font.setText("AD");
        // 9 sp text with 4 px padding on each side. The background alpha of 120/255 makes the
        // black about 47% opaque.
        font.setTextSize(9);
        font.setTextColor(Color.WHITE);
        font.setBackgroundColor(Color.argb(120, 0, 0, 0));
        font.setPadding(4, 0, 4, 0);
        rootView.addView(font, inCorner(LayoutParams.WRAP_CONTENT, null, true, false));
    }

    /**
     * The close button in the top right corner, when getCloseButtomType asks for one: it takes
     * this view off the screen and reports the close.
     */
    protected void addCloseButton(View anchor) {
        // Only NORMAL_IN_ADVIEW draws a button.
        if (getCloseButtomType() != CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW) {
            return;
        }
        View close = new View(ctx);
        close.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "icon_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                // Already off the screen: a second tap does nothing.
                if (parent == null) {
                    return;
                }
                // Removes this whole BaseView, not only rootView, then reports the close.
                parent.removeView(BaseView.this);
                listener.onClosedAd(BaseView.this);
            }
        });
        // A 20 dp square at the anchor's top right.
        rootView.addView(close, inCorner(DeviceUtil.changeDensity(ctx, 20), anchor, true, true));
    }
}
