/*
 * Drives the banner, interstitial, video, splash, hot-splash and icon controllers as a game would,
 * under Robolectric, and checks the order of their listener calls and the views they show. The
 * config helper builds each config with one platform of platId 900 per ad id; an empty id gives a
 * platform that fails with NO_FILL. Listeners are dynamic proxies that log each call into ev. Time
 * moves only when a test idles the main looper, so delays such as close timers run without real
 * waiting. In the dialogs and the icon ad, clicking child 0 of the ad view reports a click and
 * child 1 closes it.
 */
package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BannerConfig;
import com.jh.controllers.AdConfigs.BaseConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;
import com.jh.controllers.AdConfigs.IconConfig;
import com.jh.controllers.AdConfigs.InterstitialConfig;
import com.jh.controllers.AdConfigs.VideoConfig;
import com.jh.controllers.AdListeners.BannerCallback;
import com.jh.controllers.AdListeners.HotSplashAdListener;
import com.jh.controllers.AdListeners.IconAdListener;
import com.jh.controllers.AdListeners.InterstitialCallback;
import com.jh.controllers.AdListeners.VideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad controllers as the game drives them, with the stand-in networks of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdControllersTest {
    /**
     * The failure text expected from a platform whose adIdVals is empty, recorded after
     * "onReceiveAdFailed:".
     */
    private static final String NO_FILL = "no fill: platform 900 has no ad id";
    private Activity act;
    /**
     * Calls in order as "name" or "name:firstArgument"; JUnit makes a new instance per test, so
     * each test starts empty.
     */
    private final List<String> ev = new ArrayList<>();

    @Before
    public void open() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A listener that writes each call, with its first argument, to ev. */
    private <T> T listener(Class<T> type) {
        // Logs e.g. "onVideoRewarded:v-1", or just "onShowAd" for a call without arguments; the
        // conditional only lets the add stand as the lambda's expression, and the handler returns
        // null either way, which suits the void callbacks.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> ev.add(m.getName() + (args == null ? "" : ":" + args[0])) ? null : null));
    }

    /** One stand-in platform per ad id, in order; "" is a platform without ad ids. */
    private static <C extends BaseConfig> C config(C config, String... adIds) {
        // Adds to the config's existing list in call order, so a test can still insert other
        // platforms, as aFailedPlatformHandsOnToTheNext puts platId 7 in front.
        for (String ids : adIds) {
            AdAdapterConfig platform = new AdAdapterConfig();
            platform.platId = 900;
            platform.adIdVals = ids;
            config.adPlatDistribConfigs.add(platform);
        }
        return config;
    }

    private static void idle(int seconds) {
        // Advances the main-looper clock by the given seconds and runs every task due by then;
        // idle(0) runs only what is due now.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static ViewGroup adIn(Dialog dialog) {
        // The ad view is the first child of the dialog's content frame.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View ad) {
        return ((TextView) ((ViewGroup) ad).getChildAt(0)).getText().toString();
    }

    private int count(String event) {
        return Collections.frequency(ev, event);
    }

    @Test
    public void bannerShowsRefreshesHidesAtCloseButtonAndCloses() {
        BannerConfig config = config(new BannerConfig(), "b-1");
        // closeBtn = 1 gives the banner a close button; banCloseTime = 20 is how long, in seconds,
        // it stays hidden after that button, as idle(20) below shows.
        config.closeBtn = 1;
        config.banCloseTime = 20;
        BannerController banner = new BannerController(config, act, listener(BannerCallback.class));
        banner.show();
        ViewGroup view = banner.getAdView();
        // Attached so that the test can later see close detach it.
        act.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
        idle(0);
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd"), ev);
        assertEquals("Ad b-1", text(view.getChildAt(0)));
        assertEquals(2, view.getChildCount()); // the ad and the close button

        banner.pause();
        // pause stops the refresh scheduler and resume starts it again.
        assertTrue(banner.scheduler.isShutdown());
        banner.resume();
        assertFalse(banner.scheduler.isShutdown());
        // Run by hand instead of waiting on the scheduler's own timing.
        banner.bidRequestTask.run(); // the refresh the scheduler runs 5 s after resume
        idle(0);
        assertEquals(2, count("onShowAd"));
        // A refresh replaces the ad in place: a second onShowAd, but still only the ad and the
        // close button.
        assertEquals(2, view.getChildCount());

        view.getChildAt(1).performClick();
        // The close button hides the banner, stops refreshing and reports onCloseAd; after
        // banCloseTime of looper time the banner is visible and refreshing again.
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(banner.scheduler.isShutdown());
        assertEquals("onCloseAd", ev.get(ev.size() - 1));
        idle(20);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(banner.scheduler.isShutdown());

        banner.close();
        // close releases everything: there is no ad view, and the old one is detached and emptied.
        assertNull(banner.getAdView());
        assertNull(view.getParent());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsClosesAndLoadsAgain() {
        InterstitialController inters = new InterstitialController(config(new InterstitialConfig(), "i-1"), act, listener(InterstitialCallback.class));
        // The load starts in the constructor but completes only when the looper runs.
        assertFalse(inters.isLoaded());
        idle(0);
        assertTrue(inters.isLoaded());

        inters.show();
        idle(0);
        // Showing uses up the loaded ad until the next one arrives.
        assertFalse(inters.isLoaded());
        Dialog screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        adIn(screen).getChildAt(0).performClick();
        adIn(screen).getChildAt(1).performClick();
        assertFalse(screen.isShowing());
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onClickAd", "onCloseAd"), ev);
        idle(0);
        assertTrue(inters.isLoaded()); // the next ad, requested at close

        inters.show();
        inters.show(); // nothing loaded: requests again
        idle(0);
        assertTrue(inters.isLoaded());
        // The three successes are the first load, the reload at close and the request made by the
        // empty show.
        assertEquals(3, count("onReceiveAdSuccess"));
    }

    @Test
    public void videoPlaysRewardsAndLoadsTheNext() {
        VideoController video = new VideoController(config(new VideoConfig(), "v-1"), act, listener(VideoAdListener.class));
        idle(0);
        assertTrue(video.isLoaded());
        video.show();
        idle(6);
        // Child 1 of the video screen is its close control.
        adIn(ShadowDialog.getLatestDialog()).getChildAt(1).performClick();
        // started, the next one loaded 2 s later, complete with its reward after 5 s, closed
        assertEquals(Arrays.asList("onVideoAdLoaded", "onVideoStarted", "onVideoAdLoaded", "onVideoCompleted",
                "onVideoRewarded:v-1", "onVideoAdClosed"), ev);
        assertTrue(video.isLoaded());
    }

    @Test
    public void splashShowsInItsContainerUntilItCloses() {
        FrameLayout container = new FrameLayout(act);
        act.setContentView(container);
        SplashController splash = new SplashController(container, config(new HotSplashConfig(), "s-1"), act, listener(HotSplashAdListener.class));
        splash.show();
        idle(0);
        assertEquals("Ad s-1", text(container.getChildAt(0)));
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // Five seconds of looper time after the click let the splash close itself and leave the
        // container empty.
        idle(5);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onClickAd", "onCloseAd"), ev);
    }

    @Test
    public void hotSplashClosesAtOnceWhenNothingIsLoadedThenShowsTheReload() {
        FrameLayout container = new FrameLayout(act);
        HotSplashController hot = new HotSplashController(container, config(new HotSplashConfig(), "h-1"), act, listener(HotSplashAdListener.class));
        hot.show();
        // With nothing loaded, show reports onCloseAd at once, before any idling, and an ad is
        // loaded by the next idle.
        assertEquals(Arrays.asList("onCloseAd"), ev);
        idle(0);
        assertTrue(hot.isLoaded());

        hot.show();
        idle(0);
        assertEquals(1, container.getChildCount());
        idle(5);
        assertEquals(0, container.getChildCount());
        // The ad that closed is followed by a new load, so the controller is ready for the next
        // show.
        assertEquals(Arrays.asList("onCloseAd", "onReceiveAdSuccess", "onShowAd", "onCloseAd", "onReceiveAdSuccess"), ev);
        assertTrue(hot.isLoaded());
    }

    @Test
    public void iconRequestsAtAnEmptyShowThenShowsAndItsClickReachesStatistics() {
        IconController icon = new IconController(config(new IconConfig(), "c-1"), act, listener(IconAdListener.class));
        // A show with nothing loaded reports onShowAdError with "isLoaded false" and requests an
        // ad.
        icon.show();
        idle(0);
        assertTrue(icon.isLoaded());
        icon.show();
        idle(0);
        // The icon ad is added as the first child of the activity's content frame.
        ViewGroup ad = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad c-1", text(ad));
        ad.getChildAt(0).performClick();
        icon.reportIconClick(); // the game's report of the tap
        // ShadowLog collects android.util.Log output, so the statistics event is checked in the
        // log, not through a listener.
        assertTrue(ShadowLog.getLogsForTag("COM-StatisticsAgent").stream()
                .anyMatch(log -> log.msg.endsWith("ad_native_feed_entry_click/click/1")));
        ad.getChildAt(1).performClick();
        // The close control detaches the icon ad, and the next idle reloads, giving the final
        // onReceiveAdSuccess.
        assertNull(ad.getParent());
        idle(0);
        assertEquals(Arrays.asList("onShowAdError:isLoaded false", "onReceiveAdSuccess", "onShowAd", "onClickAd",
                "onCloseAd", "onReceiveAdSuccess"), ev);
    }

    @Test
    public void aFailedPlatformHandsOnToTheNext() {
        // an unknown platform and one without ad ids before the one that loads
        BannerConfig config = config(new BannerConfig(), "", "b-3");
        AdAdapterConfig unknown = new AdAdapterConfig();
        unknown.platId = 7;
        unknown.adIdVals = "x";
        // The order is now platId 7 with "x", the platform without ids, then b-3; only the third
        // can load.
        config.adPlatDistribConfigs.add(0, unknown);
        BannerController banner = new BannerController(config, act, listener(BannerCallback.class));
        banner.show();
        idle(0);
        assertEquals("Ad b-3", text(banner.getAdView().getChildAt(0)));
        banner.close();

        InterstitialController inters = new InterstitialController(config(new InterstitialConfig(), "", "i-2"), act, listener(InterstitialCallback.class));
        idle(0);
        inters.show();
        idle(0);
        assertEquals("Ad i-2", text(adIn(ShadowDialog.getLatestDialog())));
        // Failures of the earlier platforms never reach the listener: each controller gives one
        // success and one show.
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onReceiveAdSuccess", "onShowAd"), ev);
    }

    @Test
    public void whenAllPlatformsFailTheListenerHearsTheLastFailure() {
        new SplashController(new FrameLayout(act), config(new HotSplashConfig(), "", ""), act, listener(HotSplashAdListener.class)).show();
        idle(0);
        new InterstitialController(config(new InterstitialConfig(), ""), act, listener(InterstitialCallback.class));
        idle(0);
        VideoController video = new VideoController(config(new VideoConfig(), ""), act, listener(VideoAdListener.class));
        idle(0);
        assertFalse(video.isLoaded());
        // Each controller reports only its last platform's failure: the splash with two empty
        // platforms reports NO_FILL once, and the video failure's argument prints as empty.
        assertEquals(Arrays.asList("onReceiveAdFailed:" + NO_FILL, "onReceiveAdFailed:" + NO_FILL, "onVideoAdFailedToLoad:"), ev);
    }
}
