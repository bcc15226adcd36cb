/*
 * Runs BannerView and IconView under Robolectric against a local StandInServer, whose address
 * setUp writes into the server.api-ads system property and tearDown puts back. Each test passes a
 * placement id such as "txt,title=Hi,text=There" and checks the views that come back and the
 * IconListener calls. One shared listener records every call as a string in calls. The views
 * answer asynchronously, so awaitCalls waits for those strings while draining the main looper
 * before any assertion runs.
 */
package com.ixnovio.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovio.api.icon.IconItem;
import com.ixnovio.api.utils.DeviceUtil;
import com.ixnovio.api.utils.IconListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiAdViewsTest {
    /**
     * The tests rely on the views taking their server address from this property; it is
     * process-wide, so tearDown must restore it.
     */
    private static final String URL_KEY = "server.api-ads";
    private StandInServer server;
    /**
     * The property's value before the test; null means it was unset, so tearDown clears it, since
     * System.setProperty rejects a null value.
     */
    private String savedUrl;
    private Activity activity;
    /**
     * Listener calls in arrival order; JUnit makes a new instance per test, so each test starts
     * empty and may compare the whole list.
     */
    private final List<String> calls = new ArrayList<>();
    private List<IconItem> icons;

    private final IconListener listener = new IconListener() {
        public void onReceiveAdSuccess(View view) { calls.add("success"); }
        public void onReceiveAdFailed(String error) { calls.add("fail " + error); }
        public void onReceiveIconsSuccess(View view, List<IconItem> items) {
            icons = items;
            // Ids are joined in the order received, e.g. "icons icon-2,icon-1,icon-0", so the
            // assertion checks their order as well.
            calls.add("icons " + items.stream().map(IconItem::getId).collect(Collectors.joining(",")));
        }
        public void onShowIconView(String id) { calls.add("show " + id); }
        public void onClickAd(String id) { calls.add("click " + id); }
        public void onClosedAd(View view) { calls.add("close"); }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        savedUrl = System.getProperty(URL_KEY);
        System.setProperty(URL_KEY, "http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        if (savedUrl == null) System.clearProperty(URL_KEY);
        else System.setProperty(URL_KEY, savedUrl);
    }

    /**
     * Polls every 25 ms, at most 400 times (about 10 s), until calls holds count entries; idling
     * runs the callbacks the views posted to the paused main looper. On timeout it just returns,
     * and the next assertion fails.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 400 && calls.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A banner on screen for the placement adId, once it reported its status. */
    private BannerView banner(String adId, boolean showClose) throws Exception {
        BannerView view = new BannerView(activity, 5000, adId, "app-1", listener);
        view.showClose(showClose);
        activity.setContentView(view);
        // Waits for one call more than now, this banner's success or failure, so the helper can be
        // called several times in one test.
        awaitCalls(calls.size() + 1);
        return view;
    }

    private static List<View> views(View view) {
        // Pre-order walk: the view, then each child's subtree in order; for a non-ViewGroup the
        // loop condition is false at once.
        List<View> all = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    private static List<String> texts(View view) {
        return views(view).stream().filter(v -> v instanceof TextView)
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    /** The close buttons: the only plain Views the ad views make. */
    private static List<View> closeButtons(View view) {
        // An exact class match leaves out TextView, ImageView and every other View subclass.
        return views(view).stream().filter(v -> v.getClass() == View.class).collect(Collectors.toList());
    }

    @Test
    public void bannerShowsTextAdInOneOrTwoLinesAndCloseButtonFollowsShowClose() throws Exception {
        BannerView twoLines = banner("txt,title=Hi,text=There", false);
        assertEquals(List.of("Hi", "There", "AD"), texts(twoLines));
        assertTrue(closeButtons(twoLines).isEmpty());

        BannerView oneLine = banner("txt,title=,text=Only", true);
        // An empty title gives a single line holding the text, still followed by the "AD" label.
        assertEquals(List.of("Only", "AD"), texts(oneLine));
        List<View> close = closeButtons(oneLine);
        assertEquals(1, close.size());
        close.get(0).performClick();
        // The second click checks that closing happens once: calls ends with a single "close".
        close.get(0).performClick();
        assertNull(oneLine.getParent());
        assertEquals(List.of("success", "success", "close"), calls);
    }

    @Test
    public void imageAdsFallBack() throws Exception {
        BannerView withIcon = banner("img_txt,title=T,text=X", false);
        // With an icon, an ImageView sits under id 100 beside the same title and text.
        assertTrue(withIcon.findViewById(100) instanceof ImageView);
        assertEquals(List.of("T", "X", "AD"), texts(withIcon));
        // The icon's link is refused: the ad is shown as text.
        BannerView iconFailed = banner("img_txt,title=T,text=X,is=0", false);
        assertNull(iconFailed.findViewById(100));
        assertEquals(List.of("T", "X", "AD"), texts(iconFailed));

        BannerView wide = banner("img,w=640,h=100,title=T", false);
        // The 640 by 100 image is laid out at full screen width, and only the "AD" label is shown
        // as text.
        assertEquals(DeviceUtil.getDeviceSceenWidth(activity), wide.findViewById(100).getLayoutParams().width);
        assertEquals(List.of("AD"), texts(wide));
        // Portrait screen, image at most half its width: image-and-text with the ad's icon.
        BannerView narrow = banner("img,w=60,h=60,title=N,text=M", false);
        assertTrue(narrow.findViewById(100) instanceof ImageView);
        assertEquals(List.of("N", "M", "AD"), texts(narrow));
        assertEquals(Collections.nCopies(4, "success"), calls);
    }

    @Test
    @Config(qualifiers = "land")
    public void htmlAdOnALandscapeScreenNarrowerThan720dpKeepsTheScreenWidth() throws Exception {
        BannerView html = banner("html", false);
        View web = views(html).stream().filter(v -> v instanceof WebView).findFirst().get();
        assertEquals(DeviceUtil.getDeviceSceenWidth(activity), web.getLayoutParams().width);
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void emptyTitleAndTextOrRefusedRequestReportFailure() throws Exception {
        BannerView empty = banner("txt,title=,text=", false);
        // With title and text both empty, no TextView is built at all, not even the label.
        assertTrue(texts(empty).isEmpty());
        banner("video", false);
        assertEquals(2, calls.size());
        assertEquals("fail 文本(图文)广告请求错误,文本内容为空", calls.get(0));
        // Passing calls.get(1) as the message shows the actual text when the prefix does not
        // match.
        assertTrue(calls.get(1), calls.get(1).startsWith("fail request failed: HTTP 404"));
    }

    @Test
    public void iconViewDeliversSortedIconsOnceShowsPanelAndClosesOnce() throws Exception {
        IconView view = new IconView(activity, 5000, "icon,n=3", "app-1", listener);
        awaitCalls(1);
        // Handing a copy of the received icons back adds no call: the list is delivered once.
        view.receiveIconAdsData(new ArrayList<>(icons));
        assertEquals(List.of("icons icon-2,icon-1,icon-0"), calls);

        view.showIconAds();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // showIconAds adds its panel as the last child of the activity's content frame.
        View panel = content.getChildAt(content.getChildCount() - 1);
        RecyclerView grid = (RecyclerView) views(panel).stream().filter(v -> v instanceof RecyclerView)
                .findFirst().get();
        assertEquals(List.of("App 2 for app-1", "App 1 for app-1", "App 0 for app-1"), texts(grid));
        View close = closeButtons(panel).get(0);
        close.performClick();
        close.performClick();
        assertNull(panel.getParent());
        // One show per icon in list order, and one close for two clicks.
        assertEquals(List.of("icons icon-2,icon-1,icon-0", "show icon-2", "show icon-1", "show icon-0", "close"),
                calls);
    }
}
