/*
 * Builds a banner ad inside the base view's rootView as a full image, an icon with text, or text
 * alone. addImages shows a large image centred at the size BitmapUtil.getBannerSize gives. In
 * portrait, when that width is at most half the screen, it relabels the ad as "img_txt" and moves
 * to doImageTxt, which fetches the icon through Volley. doIconSuccess passes the bitmap to
 * addIcon, which places the icon and then calls addText, while a null bitmap or a request error
 * falls back to doTxt. addText lays out one or two text lines, adds logo, ad label and close
 * button, and reports success, or reports failure when title and text are both empty.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.ixnovio.api.base.BaseView;
import com.jh.utils.AdLogUtil;
import com.ixnovio.api.utils.BannerSize;
import com.ixnovio.api.utils.BitmapUtil;
import com.ixnovio.api.utils.DeviceUtil;
import com.ixnovio.api.utils.IconListener;

/**
 * banner广告组件
 */
public class BannerView extends BaseView {

    /**
     * Tag for log lines, also passed to the base constructor as the adapter type.
     */
    private static final String ADAPTERTYPE = "ban";
    /**
     * Stays false until showClose(true); while false, getCloseButtomType returns the hidden type.
     */
    private boolean showClose = false;

    /**
     * 构造方法
     *
     * @param iconListener 广告回调函数
     */
    public BannerView(Context context, int adLoadTime, String adName, String appId,
                      IconListener iconListener) {
        super(context, ADAPTERTYPE, adLoadTime, adName, appId, iconListener);
    }

    /**
     * 增加一行文本
     *
     * @param iconView 依赖的控件
     * @param text     文本
     */
    private void setTextOnlyOneLine(View iconView, String text) {
        // No icon id means no anchor: the text is placed without a RIGHT_OF rule.
        int iconId = View.NO_ID;
        // A lone title or lone text gets up to two bold lines, cut with an ellipsis when longer.
        TextView t1 = new TextView(ctx);
        t1.setText(text);
        t1.setTextSize(16);
        t1.setGravity(Gravity.CENTER_VERTICAL);
        t1.getPaint().setFakeBoldText(true);
        t1.setEllipsize(TextUtils.TruncateAt.END);
        t1.setMaxLines(2);
        t1.setTextColor(Color.parseColor("#333333"));
        // Without an icon this is the text-only path, so earlier content is cleared; with an icon,
        // the icon just added by addIcon must stay in place.
        if (iconView != null) {
            iconId = iconView.getId();
        } else {
            rootView.removeAllViews();
        }
        RelativeLayout.LayoutParams rllt1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (iconId != View.NO_ID) {
            rllt1.addRule(RelativeLayout.RIGHT_OF, iconId);
        }
        // Vertically centred in the banner, with a 15 px gap on the left of the text.
        rllt1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rllt1.setMargins(15, 2, 0, 0);
        rootView.addView(t1, rllt1);
    }

    /**
     * 增加两行文本
     *
     * @param iconView 依赖的控件
     * @param title    标题
     * @param text     内容
     */
    private void setTextTwoLine(View iconView, String title, String text) {

        int iconId = View.NO_ID;
        TextView t1 = new TextView(ctx);
        t1.setText(title);
        t1.setTextSize(16);
        t1.setGravity(Gravity.CENTER_VERTICAL);
        t1.getPaint().setFakeBoldText(true);
        t1.setEllipsize(TextUtils.TruncateAt.END);
        t1.setSingleLine();
        t1.setTextColor(Color.parseColor("#333333"));

        TextView t2 = new TextView(ctx);
        t2.setTextSize(12);
        t2.setText((text == null || text.length() == 0) ? title : text);
        t2.setGravity(Gravity.CENTER_VERTICAL);
        t2.setEllipsize(TextUtils.TruncateAt.END);
        t2.setSingleLine();
        t2.setTextColor(Color.parseColor("#333333"));

        // As in setTextOnlyOneLine, a null icon means the text-only path, which clears rootView
        // first.
        if (iconView != null) {
            iconId = iconView.getId();
        } else {
            rootView.removeAllViews();
        }

        RelativeLayout.LayoutParams rllt1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (iconId != View.NO_ID) {
            rllt1.addRule(RelativeLayout.RIGHT_OF, iconId);
        }
        // Title pinned to the top and body to the bottom of the banner, both right of the icon
        // when there is one, so the two single lines never overlap.
        rllt1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rllt1.setMargins(15, 2, 0, 0);

        RelativeLayout.LayoutParams rllt2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (iconId != View.NO_ID) {
            rllt2.addRule(RelativeLayout.RIGHT_OF, iconId);
        }
        rllt2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rllt2.setMargins(15, 0, 0, 2);

        rootView.addView(t1, rllt1);
        rootView.addView(t2, rllt2);
    }

    /**
     * Volley delivers the fetched icon here; a null bitmap is handled like a failed download and
     * falls back to text.
     */
    private Response.Listener<Bitmap> doIconSuccess = new Response.Listener<Bitmap>() {

        @Override
        public void onResponse(Bitmap response) {
            Context context = ctx;
            // ctx is cast to Activity, so it must be one; once it is finishing the result is
            // dropped and no views are built for a closing screen.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            if (null == response) {
                AdLogUtil.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.");
                doTxt();
            } else {
                addIcon(response);
            }
        }
    };

    /**
     * Any load error from the icon request ends in the text-only layout instead of leaving the
     * cleared banner empty.
     */
    private Response.ErrorListener doIconFail = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Context context = ctx;
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            AdLogUtil.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.请求错误:"
                    + error.getMessage());
            doTxt();
        }

    };

    @Override
    @SuppressWarnings("deprecation")
    protected void addIcon(Bitmap bitmap) {

        // The icon is scaled by BitmapUtil first, and the scaled width and height are
        // density-converted by DeviceUtil.changeDensity to size the view.
        Bitmap zoomBitmap = BitmapUtil.resizeImage(ctx, bitmap, 100);
        int width = zoomBitmap.getWidth();
        int high = zoomBitmap.getHeight();

        AdLogUtil.LogD(ADAPTERTYPE, "图文广告获取成功,开始填充图文广告");

        RelativeLayout.LayoutParams rllt1 = new RelativeLayout.LayoutParams(DeviceUtil
                .changeDensity(ctx, width), DeviceUtil.changeDensity(ctx, high));
        rllt1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rllt1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rllt1.setMargins(10, 0, 0, 0);

        ImageView imageViewIcon = new ImageView(ctx);
        imageViewIcon.setImageBitmap(zoomBitmap);
        imageViewIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Id 100 is what setTextOnlyOneLine and setTextTwoLine read through iconView.getId() to
        // place the text RIGHT_OF the icon.
        imageViewIcon.setId(100);
        imageViewIcon.setPadding(0, 0, 0, 0);
        rootView.addView(imageViewIcon, rllt1);
        // addText sets the ad status, so success or failure follows the text content, not the
        // icon.
        addText(imageViewIcon, data.getTitle(), data.getText());
        // Touches anywhere in the banner, not just on the icon, reach onTouchListener.
        rootView.setOnTouchListener(onTouchListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addImages(Bitmap imgBmp) {
        Context context = ctx;
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Cleared first so a previous ad's views never remain under the new image.
        rootView.removeAllViews();
        int width = imgBmp.getWidth();
        int high = imgBmp.getHeight();
        BannerSize bannerSize = BitmapUtil.getBannerSize(ctx, width, high);
        // Example: on a 1080 by 1920 portrait screen, a banner width of 540 meets the half-width
        // test below and the ad switches to image-text, while 541 keeps the image layout; in
        // landscape the test is never met.
        int deviceWidth = DeviceUtil.getDeviceSceenWidth(ctx);
        int deviceHeight = DeviceUtil.getDeviceSceenHeight(ctx);
        // 竖屏下图片宽度不超过屏幕一半时,走图文
        if (deviceWidth < deviceHeight && bannerSize.width <= deviceWidth / 2) {
            AdLogUtil.LogD(ADAPTERTYPE, String.format("当前Banner图片宽高:(%d, %d), " +
                    "不适合作为Banenr, 转为图文广告处理。", width, high));
            // The ad type changes before doImageTxt(null), which then downloads data's icon URL
            // rather than reusing this image.
            data.setAdType("img_txt");
            doImageTxt(null);
            return;
        }
        AdLogUtil.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
        // Sized to the computed banner size, not the raw bitmap; FIT_XY below stretches the image
        // to exactly that box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerSize.width, bannerSize.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        ImageView imageViewImage = new ImageView(ctx);
        imageViewImage.setImageBitmap(imgBmp);
        imageViewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewImage.setId(100);
        imageViewImage.setPadding(0, 0, 0, 0);
        rootView.addView(imageViewImage, layoutParams);
        if (!data.getDbtApiResponse()) {
            //在请求接口中已经添加logo
            addLogo(imageViewImage);
        }

        addAdsFont();
        addCloseButton(imageViewImage);
        imageViewImage.setOnTouchListener(onTouchListener);
        // The base implementation runs last, after image, ad label, close button and touch
        // listener are in place.
        super.addImages(null);
    }

    @Override
    protected void addRootView(RelativeLayout rootView) {
        // A rootView still attached elsewhere is detached first, since addView throws for a child
        // that already has a parent.
        if (this.rootView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
            viewGroup.removeView(this.rootView);
        }
        // Full width, with the height from changeDensity(ctx, 100), the same height
        // getHtmlLayoutParams uses.
        RelativeLayout.LayoutParams rllt0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.changeDensity(ctx, 100));
        addView(this.rootView, rllt0);
    }

    @Override
    protected void addText(View iconView, String title, String text) {

        // Empty means null or zero length; with neither title nor text there is nothing to show,
        // so the request is reported failed and no views are added.
        if ((title == null || title.length() == 0)
                && (text == null || text.length() == 0)) {
            setAdStatus(AdStatus.RequestFail, "文本(图文)广告请求错误,文本内容为空");
            return;
        }

        // One non-empty field gets a single view of that field; both non-empty give a title line
        // and a body line.
        if ((title == null || title.length() == 0) && (text != null)
                && (text.length() > 0)) {
            setTextOnlyOneLine(iconView, text);
        } else if (title != null && title.length() > 0
                && (text == null || text.length() == 0)) {
            setTextOnlyOneLine(iconView, title);
        } else {
            setTextTwoLine(iconView, title, text);
        }

        // Logo and close button get null here, whereas addImages passes its image view.
        addLogo(null);
        addAdsFont();
        addCloseButton(null);

        // Background and RequestSuccess are set only after every view is added.
        rootView.setBackgroundColor(Color.WHITE);
        setAdStatus(AdStatus.RequestSuccess);
    }

    @Override
    protected void doImageTxt(Bitmap bitmap) {
        Context context = ctx;
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Earlier content is removed before the fetch, so the banner stays empty until
        // doIconSuccess or doIconFail fills it.
        rootView.removeAllViews();

        AdLogUtil.LogD(ADAPTERTYPE, "开始处理图文广告");
        if (bitmap == null) {

            String url = data.getIconUrl();
            AdLogUtil.LogD(ADAPTERTYPE, "图文广告URL:" + url);
            // Maximum width and height of 0 leave the decoded size unchanged; RGB_565 uses two
            // bytes per pixel and drops alpha.
            ImageRequest request = new ImageRequest(url, doIconSuccess, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doIconFail);
            volleySingleton.addToRequestQueue(request);
        } else {
            // A bitmap already in hand skips the download.
            addIcon(bitmap);
        }

    }

    @Override
    protected void doTxt() {
        // Also the fallback from both icon listeners; addText gets a null icon, so rootView is
        // cleared and the text starts at the left edge.
        AdLogUtil.LogD(ADAPTERTYPE, "开始处理文本广告");
        addText(null, data.getTitle(), data.getText());
        rootView.setOnTouchListener(onTouchListener);
    }

    @Override
    protected CloseButtomType getCloseButtomType() {
        if (!showClose) {
            return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
        }
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    @Override
    protected RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
        // The bytes are decoded only to read width and height; undecodable bytes give a null
        // layout.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int high = bitmap.getHeight();
        AdLogUtil.LogD(ADAPTERTYPE, "width : " + width + " height : " + high);
        // Same getBannerSize rule as addImages, so animated and still banners get equal sizes.
        BannerSize bannerSize = BitmapUtil.getBannerSize(ctx, width, high);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerSize.width, bannerSize.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        return layoutParams;
    }

    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        int width = DeviceUtil.getDeviceSceenWidth(ctx);
        // In landscape the webview width is capped at 720 in density-converted units.
        if (width > DeviceUtil.getDeviceSceenHeight(ctx)) {
            width = Math.min(width, DeviceUtil.changeDensity(ctx, 720));
        }
        // Example: on a 2400 by 1080 landscape screen the width becomes the smaller of 2400 and
        // changeDensity(ctx, 720); in portrait the full screen width is kept.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, DeviceUtil.changeDensity(ctx, 100));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        AdLogUtil.LogD(ADAPTERTYPE, "html webview size:" + width + "-100");
        return layoutParams;
    }

    /**
     * 显示关闭按钮
     *
     * @param isShow false不显示,true显示
     */
    public void showClose(boolean isShow) {
        // Only stores the flag; it takes effect when getCloseButtomType is next read.
        this.showClose = isShow;
    }
}
