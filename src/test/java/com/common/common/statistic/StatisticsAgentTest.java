/*
 * Tests StatisticsAgent's upload path against a local server whose received event reports fill the
 * reports list. Events are stored as rows in the statistics table and uploaded only when the app
 * goes to the background and a network is present, one app version per request; rows are deleted
 * once the server accepts them, while a failed batch keeps its rows and upid and is sent again.
 * Settings are overridden as system properties through set() and restored in stop(). The agent
 * polls on its own thread and Volley delivers on the main looper, so waits idle the looper and
 * sleep in real time.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.common.ConfigReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Robolectric creates GameApp for each test, which initialises the agent (a singleton that
 * lives on between tests) on this test's app and database and starts its polling.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {
    /**
     * The first value seen per key, null when it was unset, so stop() can restore or clear it.
     */
    private final Map<String, String> saved = new HashMap<>();
    private StandInServer server;
    private StatisticsDbHelper db;
    private List<JsonObject> reports;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        // Read again later in the test, as the server adds each report to this list.
        reports = server.eventReports();
        set("server.oldevent", "http://127.0.0.1:" + server.getPort());
        // A second helper on the app's database, used to count and query rows directly.
        db = new StatisticsDbHelper(RuntimeEnvironment.getApplication(), null);
        idle(500); // the app start's first poll finds nothing to send
    }

    @After
    public void stop() {
        db.close();
        server.stop();
        saved.forEach((key, value) -> {
            if (value == null) System.clearProperty(key);
            else System.setProperty(key, value);
        });
    }

    private void set(String key, String value) {
        // putIfAbsent keeps the earliest value when a key is set twice, as "server.oldevent" is in
        // start() and again in the failed-upload test.
        saved.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    /** Runs the main looper (Volley delivers there) while the agent's poll thread waits. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 750 rounds of 20 ms, about 15 seconds.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Once the last poll has scheduled its next one, goes to the background until rowsLeft rows stay. */
    private void backgroundUntil(long rowsLeft) throws InterruptedException {
        // The 200 ms wait lets the previous poll schedule its next one before going to the
        // background.
        idle(200);
        StatisticsAgent.getInstance().onBackground();
        idleUntil(() -> rows() == rowsLeft);
    }

    private long rows() {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), StatisticsDao.TABLE);
    }

    /** event[/label] = times x du, "@" when it has a tstamp; repeated events joined by ",". */
    private static String events(JsonObject report) {
        // TreeMap sorts the keys so the string is stable, and merge joins repeated keys: two rows
        // of "a" with times 1, du 0 and a tstamp give "a=1x0@,1x0@".
        Map<String, String> events = new TreeMap<>();
        for (JsonElement e : report.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            events.merge(o.get("event").getAsString() + (o.has("label") ? "/" + o.get("label").getAsString() : ""),
                    o.get("times") + "x" + o.get("du") + (o.has("tstamp") ? "@" : ""), (a, b) -> a + "," + b);
        }
        return events.toString();
    }

    @Test
    public void eventsReachTheServerWhenTheLastActivityStops() throws Exception {
        // A tracker of its own: the app's one still counts activities earlier tests left started.
        ActivityTracker tracker = new ActivityTracker();
        // Activities are built without setup; they only serve as objects to hand to the tracker.
        Activity game = Robolectric.buildActivity(Activity.class).get();
        Activity dialog = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityStarted(game);
        tracker.onActivityStarted(dialog);
        StatisticsAgent.onEventSimple("level_start");
        StatisticsAgent.onEventSimple("level_start");
        StatisticsAgent.onEventLabel("level_start", "L1");
        StatisticsAgent.onEventCount("hint", 3);
        StatisticsAgent.onEventDuration("play", 1500);
        StatisticsAgent.onEventDurationLabel("play", "L1", 700);
        // A null label with count 2 and 300 ms lands in play's unlabelled row: times 1 + 2 = 3, du
        // 1500 + 300 = 1800.
        StatisticsAgent.onEventDurationCount("play", null, 2, 300);
        tracker.onActivityStopped(dialog);
        idle(1000);
        // The game activity is still started, so nothing is uploaded yet.
        assertEquals("nothing sent while an activity is started", 0, server.requests());

        tracker.onActivityStopped(game);
        idleUntil(() -> !reports.isEmpty() && rows() == 0);
        // All events of the day go out in a single report.
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0);
        assertEquals("onet-tile-match", report.get("appId").getAsString());
        assertEquals(UserAppHelper.getVersionName(RuntimeEnvironment.getApplication()), report.get("appVer").getAsString());
        // Accumulated (the setting's default): one row per id, label and day, without tstamp.
        assertEquals("{hint=3x0, level_start=2x0, level_start/L1=1x0, play=3x1800, play/L1=1x700}", events(report));
        assertEquals(0, rows());
    }

    @Test
    public void withoutAccumulationEachEventIsItsOwnRow() throws Exception {
        set("isAccumulatedDuration", "0");
        // With accumulation off, each call is its own row with a tstamp, even for the same event.
        StatisticsAgent.onEventSimple("a");
        StatisticsAgent.onEventSimple("a");
        StatisticsAgent.onEventDuration("a", 100);
        StatisticsAgent.getInstance().onBackground();
        idleUntil(() -> !reports.isEmpty() && rows() == 0);
        assertEquals("{a=1x0@,1x0@,1x100@}", events(reports.get(0)));
    }

    @Test
    public void failedUploadKeepsItsRowsAndSendsTheSameBatchAgain() throws Exception {
        int closedPort;
        // The socket closes when the try block ends, so uploads to its port fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        set("server.oldevent", "http://127.0.0.1:" + closedPort);
        StatisticsAgent.onEventSimple("f");
        StatisticsAgent.getInstance().onBackground();
        // Waits until the row is marked as part of a failed batch.
        idleUntil(() -> !db.queryFailed(1).isEmpty());
        idle(500); // the upload fails
        List<StatisticsBean> failed = db.queryFailed(1);
        assertEquals(1, failed.size());
        // The failed batch's id, checked below to stay the same through the retry.
        String upid = failed.get(0).getUpid();

        StatisticsAgent.onEventSimple("g");
        String signKey = ConfigReader.getString("crypto.signKey", "");
        set("crypto.signKey", signKey + "0"); // the server refuses: {"code":-1,"events":0,...}
        // Set directly because set() already saved this key's first value.
        System.setProperty("server.oldevent", "http://127.0.0.1:" + server.getPort());
        idleUntil(() -> server.requests() > 0);
        idle(500);
        // The server refuses the signature, so nothing is accepted, both rows stay and the failed
        // batch keeps its upid.
        assertEquals(0, reports.size());
        assertEquals(2, rows());
        assertEquals(upid, db.queryFailed(1).get(0).getUpid());

        // With the right key restored the retry succeeds, resending f under the old upid while g
        // waits for the next background.
        System.setProperty("crypto.signKey", signKey);
        idleUntil(() -> !reports.isEmpty() && rows() == 1); // the next retry; g waits
        assertEquals(upid, reports.get(0).get("uuid").getAsString());
        assertEquals("{f=1x0}", events(reports.get(0)));

        backgroundUntil(0);
        // g goes in a new batch with a new uuid.
        assertEquals("{g=1x0}", events(reports.get(1)));
        assertNotEquals(upid, reports.get(1).get("uuid").getAsString());
    }

    /**
     * Each row gets its event name as uuid, keeping the rows apart.
     */
    private static StatisticsBean row(String event, String ver) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(event);
        bean.setEvent(event);
        bean.setTimes(1);
        bean.setDu(0L);
        bean.setDate("20240105");
        bean.setStatus(1);
        bean.setVer(ver);
        return bean;
    }

    @Test
    public void olderVersionsGoFirstOneVersionPerRequest() throws Exception {
        // The two 1.0 rows are not adjacent, yet the first request sends them together.
        db.saveBeans(List.of(row("old1", "1.0"), row("old2", "1.1"), row("old3", "1.0")));
        StatisticsAgent.onEventSimple("new");
        // Four rows go out in three requests, leaving 2, then 1, then 0 rows: the 1.0 pair, then
        // 1.1, then the current version.
        for (int left = 2; left >= 0; left--) backgroundUntil(left);
        assertEquals(3, reports.size());
        String current = UserAppHelper.getVersionName(RuntimeEnvironment.getApplication());
        String[][] expected = {{"1.0", "{old1=1x0, old3=1x0}"}, {"1.1", "{old2=1x0}"}, {current, "{new=1x0}"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], reports.get(i).get("appVer").getAsString());
            assertEquals(expected[i][1], events(reports.get(i)));
        }
    }

    @Test
    public void withoutNetworkNothingIsSentAndNothingLost() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        StatisticsAgent.onEventSimple("x");
        StatisticsAgent.onEventSimple("x");
        StatisticsAgent.getInstance().onBackground();
        idle(1000);
        // Written after the failed attempt, this x still joins the same row.
        StatisticsAgent.onEventSimple("x");
        assertEquals(0, server.requests());
        // No request was made, and the three events sit in one accumulated row.
        assertEquals(1, rows());

        shadowOf(cm).setActiveNetworkInfo(online);
        StatisticsAgent.getInstance().onBackground();
        idleUntil(() -> !reports.isEmpty() && rows() == 0);
        // Back online, all three events arrive together.
        assertEquals("{x=3x0}", events(reports.get(0)));
    }
}
