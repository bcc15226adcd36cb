/*
 * Collects event counts and durations in memory, stores them through StatisticsDbHelper and
 * uploads them in batches as an encrypted POST over Volley. The static onEvent methods do nothing
 * until init has run. recordEvent merges a call into a bean in pendingBeans and pendingList or
 * adds a new one. Once polling has started, it also hands CacheFlushTask to the executor each time
 * its counter passes ten. startReport schedules a PollTask on a one-thread scheduler, and each run
 * calls uploadOnce, which writes the memory caches to the database, picks one batch through
 * loadPendingBatch, sends it and deletes it when the server returns code "0". A success or fifteen
 * failures cancel the current schedule and start a new one with a longer first delay.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConfigReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtils;
import com.common.common.net.ServerConfig;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.ConfigUtils;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.NamedThreadFactory;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StatisticsAgent {
    /**
     * Counts recordEvent calls made while polling; reset when it passes 10 or when flushCache
     * writes the caches.
     */
    private int clickCount;
    /**
     * Set by a PollTask run that finds the database helper present and cleared by isReady when it
     * is absent; recordEvent counts toward a flush only while it is true.
     */
    private boolean polling = false;

    private static boolean debug = false;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Memory cache keyed by recordEvent's unique key; merged beans are changed in place, so the
     * same object is also held in pendingList.
     */
    private ConcurrentHashMap<String, StatisticsBean> pendingBeans;
    /**
     * List of every bean first added by cacheBean, in insertion order; it is written instead of
     * the map when accumulation is off.
     */
    private CopyOnWriteArrayList<StatisticsBean> pendingList;
    private ScheduledExecutorService scheduler;
    private ExecutorService executor;
    private CacheFlushTask flushTask;
    private StatisticsDbHelper dbHelper;
    private static volatile StatisticsAgent instance = null;
    private Gson gson;
    private Gson gsonExcluded;
    /**
     * Set last in init; the static event methods and onBackground return early while it is false.
     */
    private static boolean initialized = false;
    /**
     * Handle of the current fixed-delay schedule; each reschedule cancels it before starting a new
     * one.
     */
    private ScheduledFuture<?> pollFuture;

    /**
     * Fills the singleton's context, queue and executor and opens the database before marking the
     * agent ready; a null queue makes getRequestQueue build a new Volley queue on every send.
     */
    public static StatisticsAgent init(Context context, RequestQueue queue, ExecutorService exec) {
        instance = StatisticsAgent.getInstance();
        instance.context = context;
        instance.requestQueue = queue;
        instance.executor = exec;
        instance.initDb(context);
        instance.log("初始化完成");
        initialized = true;
        return instance;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * Any exception from opening the database or creating the table is swallowed while dbHelper
     * stays set, so isReady still reports true.
     */
    private void initDb(Context context) {
        dbHelper = new StatisticsDbHelper(context, null);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createTable(db, new StatisticsDao());
        } catch (Exception e) {
        }
    }

    private StatisticsAgent() {
    }

    /**
     * Only reschedules an immediate poll; the caches are written at the start of the uploadOnce
     * that this run triggers.
     */
    public void onBackground() {
        if (!isInitialized()) return;
        flushNow();
    }


    /**
     * Double-checked lazy creation on the volatile field; init also goes through here, so calls
     * made before init get the same unconfigured object.
     */
    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) instance = new StatisticsAgent();
            }
        }
        return instance;
    }

    /**
     * Starts polling with no first delay and 2000 ms between the end of one run and the start of
     * the next.
     */
    public void startReport(Context context) {
        ReportMonitor.LocalStatCache.onReportStart(ReportMonitor.LocalStatCache.STAT_EVENT);
        log("开始启动上报");
        startPolling(0, 2000);
    }

    /**
     * The scheduler is created once with a single thread, so runs never overlap. No task is
     * scheduled when buildRequestBean returns null or the app id is empty, and pollFuture then
     * keeps its previous value.
     */
    private void startPolling(long delayMs, long intervalMs) {
        if (scheduler == null)
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticsThreadPool"));
        RqStatisBean requestBean = buildRequestBean();
        if (requestBean == null) return;
        if (!TextUtils.isEmpty(requestBean.getAppId())) {
            // This one request bean is reused and overwritten by every uploadOnce of the task.
            TimerTask pollTask = new PollTask(requestBean);
            pollFuture = scheduler.scheduleWithFixedDelay(pollTask, delayMs, intervalMs,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void ensureDb(Context context) {
        if (!isReady()) initDb(context);
    }

    /**
     * Returns 1 when a batch is accepted or there is nothing to send, and -1 when there is no
     * network, the server answers another code, or the send throws. The caches are written to the
     * database first in every case, so the batch read next can include them.
     */
    private int uploadOnce(RqStatisBean bean) {
        boolean hasNetwork = isNetworkAvailable();
        // 写缓存
        flushCache(hasNetwork);
        if (hasNetwork) {
            // 读未同步数据
            ArrayList<StatisticsBean> pendingBeans = loadPendingBatch();
            if (pendingBeans == null || pendingBeans.isEmpty()) {
                log("没有要同步的数据");
                return 1;
            }
            // The batch id that loadPendingBatch set on every bean becomes the request's uuid;
            // appVer comes from the first bean, so a batch from an older version reports that
            // version.
            bean.setUuid(pendingBeans.get(0).getUpid());
            if (TextUtils.isEmpty(pendingBeans.get(0).getVer())) {
                bean.setAppVer(getAppVersion(UserAppHelper.curApp()));
            } else {
                bean.setAppVer(pendingBeans.get(0).getVer());
            }
            String oaid = BaseActivityHelper.getOAID();
            bean.setOaid(oaid != null ? oaid : "");
            // proxy is "1" only for SDK-type apps.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                bean.setProxy("1");
            } else {
                bean.setProxy("0");
            }
            bean.setData(pendingBeans);
            // 发送请求
            try {
                String resp = sendToServer(bean);
                String resCode = parseResult(resp);
                if ("0".equals(resCode)) {
                    log("上传服务器成功");
                    ReportMonitor.LocalStatCache.onReportSuccess(ReportMonitor.LocalStatCache.STAT_EVENT);
                    // Rows are deleted only after code "0"; on any failure they stay stored for a
                    // later run.
                    deleteSent(pendingBeans);
                    log("删除已同步的本地数据");
                } else {
                    log("同步失败");
                    return -1;
                }
                return 1;
            } catch (InterruptedException e) {
                log("同步失败，InterruptedException:" + e.getMessage());
                // Restores the interrupt flag that was cleared when future.get threw.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                log("同步失败，ExecutionException:" + e.getMessage());
            } catch (TimeoutException e) {
                log("同步失败 TimeoutException:" + e.getMessage());
            } catch (Exception e) {
                log("同步程序异常，err:" + e);
            }
        } else {
            log("没有网络");
        }
        return -1;
    }

    /**
     * cancel(false) lets a run already in progress finish; the new schedule starts at once.
     */
    void flushNow() {
        log("应用切到后台立即上报一次");
        ScheduledFuture<?> f = pollFuture;
        if (f != null) f.cancel(false);
        startPolling(0, 2000);
    }

    /**
     * The first run of the new schedule waits getEventFreqTime, which is 60000 ms unless the
     * online value sets it, and later runs keep the 2000 ms gap.
     */
    void schedulePollAfterSuccess() {
        long delay = getEventFreqTime();
        log("成功后延迟：" + delay + "再次轮询");
        ScheduledFuture<?> f = pollFuture;
        if (f != null) f.cancel(false);
        startPolling(delay, 2000);
    }

    /**
     * Pauses 60000 ms before the next attempt; the new PollTask starts its retry count at zero.
     */
    void delayRetry() {
        log("失败了15次后，延迟：60000再次轮询");
        ScheduledFuture<?> f = pollFuture;
        if (f != null) f.cancel(false);
        startPolling(60000, 2000);
    }

    /**
     * Picks one batch in this order: a group left in failedCache; otherwise rows from queryFailed,
     * grouped by upid into failedCache, returning the first row's group; otherwise up to 100 rows
     * from queryOtherVersion, keeping only the first row's version; otherwise up to 100 rows from
     * queryPending. Only the last two sources get a fresh upid, which is saved back through
     * saveBeans before the batch is returned.
     */
    private ArrayList<StatisticsBean> loadPendingBatch() {
        List<StatisticsBean> datas = new ArrayList<>();
        String uuid = "";
        if (failedCache == null || failedCache.isEmpty()) {
            List<StatisticsBean> failedDbData = dbHelper.queryFailed(1);
            if (failedDbData == null || failedDbData.isEmpty()) {
                // 没有上传失败的数据时，优先取上一版本未上传的数据
                List<StatisticsBean> oldVersionDatas = dbHelper.queryOtherVersion(1, 100, getAppVersion(UserAppHelper.curApp()));
                if (oldVersionDatas != null && !oldVersionDatas.isEmpty()) {
                    String oVer = "";
                    log("发现上一版本有没有上传的数据(最大条数100)条数:" + oldVersionDatas.size());
                    for (StatisticsBean bean : oldVersionDatas) {
                        if (TextUtils.isEmpty(oVer)) {
                            oVer = bean.getVer();
                            log("上一版本的版本号:" + oVer);
                        }
                        // Example: rows with versions A, A, B give a batch of the two A rows, and
                        // the B row waits for a later poll.
                        if (bean.getVer().equals(oVer)) {
                            datas.add(bean);
                        }
                    }
                } else {
                    datas = dbHelper.queryPending(1, 100);
                    log("查询本地DB未上传的数据条数(最大条数100)：" + datas.size());
                }
                if (!datas.isEmpty()) {
                    log("最终准备上报的数据条数(最大条数100)：" + datas.size());
                    // 为本批数据分配上报ID并修正日期格式
                    uuid = newUuid();
                    for (StatisticsBean bean : datas) {
                        bean.setUpid(uuid);
                        // A date that is not exactly eight digits is rebuilt as yyyymmdd in GMT+8
                        // from tstamp, which holds seconds, or from the current time when tstamp
                        // is null. The bad value is reported through CrashReporter before it is
                        // replaced.
                        if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                            try {
                                Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
                                cl.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp() * 1000L);
                                String fDate = cl.get(Calendar.YEAR) * 10000 + (cl.get(Calendar.MONTH) + 1) * 100 + cl.get(Calendar.DAY_OF_MONTH) + "";
                                CrashReporter.report(new Throwable("处理-事件统计的日期格式从DB取出有误：" + bean.getDate() + ",处理后" + fDate));
                                log("上报日期格式异常给BUGLY");
                                bean.setDate(fDate);
                            } catch (Exception e) {
                            }
                        }
                    }
                    dbHelper.saveBeans(datas);
                }
            } else {
                log("查询本地DB上传不成功的数据条数：" + failedDbData.size());
                //缓存处理未上传成功的数据
                if (failedCache == null) {
                    failedCache = new HashMap<>();
                }
                for (StatisticsBean bean : failedDbData) {
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = bean.getUpid();
                    }
                    if (failedCache.containsKey(bean.getUpid())) {
                        failedCache.get(bean.getUpid()).add(bean);
                    } else {
                        ArrayList<StatisticsBean> list = new ArrayList<>();
                        list.add(bean);
                        failedCache.put(bean.getUpid(), list);
                    }
                }
                // Only the first row's group is returned now; the other groups stay in failedCache
                // and are served one per later call by the branch below.
                datas = failedCache.remove(uuid);
            }
        } else {
            // HashMap key order is unspecified, so which waiting group goes next is arbitrary.
            uuid = (String) failedCache.keySet().toArray()[0];
            log("发现有上传不成功的缓存数据key：" + uuid);
            datas = failedCache.get(uuid);
            failedCache.remove(uuid);
            log("发现有上传不成功的缓存数据条数：" + datas.size());
            return (ArrayList<StatisticsBean>) datas;
        }
        log("准备上传的数据条数：" + datas.size());
        // queryPending may return another List type, so it is copied to match the declared
        // ArrayList return.
        if (datas instanceof ArrayList) return (ArrayList<StatisticsBean>) datas;
        ArrayList<StatisticsBean> list = new ArrayList<>();
        list.addAll(datas);
        return list;
    }

    /**
     * Copies both caches before clearing, then writes the map values when accumulating, one merged
     * bean per key, or the list copy otherwise. The map is kept while offline so later events with
     * the same key keep merging into beans already written. The list is always cleared, so its
     * entries are not written again.
     */
    private void flushCache(boolean hasNetwork) {
        if (pendingBeans != null && !pendingBeans.isEmpty()) {
            log("将缓存写入到本地DB cache size:" + pendingBeans.size());
            Map<String, StatisticsBean> temp = new HashMap<>();
            temp.putAll(pendingBeans);
            List<StatisticsBean> pendingListTemp = new ArrayList<>(pendingList);
            if (hasNetwork) {
                pendingBeans.clear();//清理
                log("网络可连接，清理缓存");
            }
            pendingList.clear();
            if (isAccumulatedDuration()) {
                dbHelper.saveBeans(temp.values());
            } else {
                dbHelper.saveBeans(pendingListTemp);
            }
            // Restarts the flush counter, since the caches have just been written.
            clickCount = 0;
        }
    }

    /**
     * Reads the online value as seconds and returns milliseconds: "30" gives 30000, and empty or
     * non-numeric input keeps the 60000 default.
     */
    private long getEventFreqTime() {
        String eventfreq_s = BaseActivityHelper.getOnlineConfigParams("eventfreq_s");
        long time = 60000L;
        if (TextUtils.isEmpty(eventfreq_s)) return time;
        else {
            log("获取在线参数的轮询时间(秒)：" + eventfreq_s);
            try {
                time = Integer.valueOf(eventfreq_s) * 1000L;
            } catch (Exception e) {
                log("在线参数转换失败：" + eventfreq_s);
            }
        }
        return time;
    }


    /**
     * Writes the current caches to the database without clearing them; flushCache still writes
     * them again at the next upload.
     */
    private class CacheFlushTask implements Runnable {

        @Override
        public void run() {
            if (isReady()) {
                log("将缓存写入本地DB size: " + pendingBeans.size());
                if (isAccumulatedDuration()) {
                    if (pendingBeans == null || pendingBeans.isEmpty()) return;
                    dbHelper.saveBeans(pendingBeans.values());
                } else {
                    if (pendingList == null || pendingList.isEmpty()) return;
                    // Takes a snapshot so the database write sees a fixed list while other threads
                    // keep adding.
                    List<StatisticsBean> pendingList = new ArrayList<>(StatisticsAgent.this.pendingList);
                    dbHelper.saveBeans(pendingList);
                }
            }
        }
    }

    /**
     * One instance is created per schedule. Once it has handed over to a new schedule, stopped
     * makes any later scheduled run of this instance return at once.
     */
    private class PollTask extends TimerTask {

        int retryCount = 0;
        private RqStatisBean bean;
        boolean stopped = false;

        public PollTask(RqStatisBean requestBean) {
            this.bean = requestBean;
        }

        @Override
        public void run() {
            log("子线程轮询开始");
            if (stopped) {
                log("子线程已结束");
                return;
            }
            if (!isReady()) {
                log("没有初始化");
                return;
            }
            polling = true;
            try {
                int state = uploadOnce(bean);
                if (state == 1) {
                    log("数据上报成功");
                    stopped = true;
                    getInstance().schedulePollAfterSuccess();
                } else{
                    retryCount++;
                    log("上报失败，重试次数：" + retryCount);
                    // Failures are counted only until the first success, because a success stops
                    // this task, so fifteen failed runs in a row, 2000 ms apart, hand over to
                    // delayRetry.
                    if (retryCount>=15L) {
                        log("上报失败，重试大于了要求次数：15");
                        stopped = true;
                        getInstance().delayRetry();
                    }

                }
            } catch (Exception e) {
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }

    }

    /**
     * Falls back to a new Volley queue on each call when init was given none.
     */
    private RequestQueue getRequestQueue() {
        return requestQueue == null ? Volley.newRequestQueue(context) : requestQueue;
    }






    /**
     * Blocks the polling thread for up to 10 s on a RequestFuture that serves as both listener and
     * error listener, so a Volley error arrives as ExecutionException and a slow reply as
     * TimeoutException.
     */
    private String sendToServer(RqStatisBean requestBean) throws Exception {
        log("开始上传到服务器");
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new EncryptedStringRequest(this, Request.Method.POST, buildUrl("/EventStatServ/report.do"),
                buildRequestBody(requestBean), future, future);
        request.setTag("StatisticsThread");
        getRequestQueue().add(request);
        String response = future.get(10 * 1000, TimeUnit.MILLISECONDS);
        log("服务器返回：" + response);
        return response;
    }

    /**
     * In accumulated mode the serializer drops every field named tstamp; buildParams then wraps
     * the JSON with statVer "3.2".
     */
    private HashMap<String, String> buildRequestBody(RqStatisBean bean) throws Exception {
        String json;
        if (isAccumulatedDuration()) {
            json = getExcludingGson().toJson(bean, RqStatisBean.class);
        } else {
            json = getGson().toJson(bean, RqStatisBean.class);
        }
        log("入参json：" + json);
        return buildParams(json, "3.2", "statVer");
    }

    /**
     * The body is sent only in encrypted form under ENCODE_DATA, with sign computed over the plain
     * JSON by CryptoUtils.
     */
    private HashMap<String, String> buildParams(String body, String version, String versionKey) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(versionKey, version);
        params.put("ENCODE_DATA", CryptoUtils.encrypt(body));
        params.put("sign", CryptoUtils.sign(body));
        return params;
    }

    /**
     * Both branches return the same URL; debug only adds a log line.
     */
    private String buildUrl(String endpoint) {
        if (debug) {
            log("地址：http://203.0.113.9:8080");
            return ServerConfig.getInstance().getServerUrl("oldevent") + endpoint;
        }
        return ServerConfig.getInstance().getServerUrl("oldevent") + endpoint;
    }

    /**
     * Returns null only if getAppChannelStatic throws; a later exception returns the bean with
     * only the fields set so far.
     */
    private RqStatisBean buildRequestBean() {
        RqStatisBean bean = null;
        try {
            String appChannel = UserAppHelper.getAppChannelStatic();
            bean = new RqStatisBean();
            bean.setAdId(BaseActivityHelper.getAdzConfigAppId());
            bean.setOriChnl(UserAppHelper.getUmengChannel());
            // SDK类型使用SDK自身的AppId，其他使用 umengAppKey
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                bean.setAppId(AppIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                bean.setAppId(UserAppHelper.getUmengAppKey());
            }
            bean.setPkg(UserAppHelper.curApp().getPackageName());
            bean.setChnl(appChannel);
            bean.setDevType("1");
            bean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            bean.setDeviceId(UserAppHelper.getDeviceId(false));
            bean.setAdrid(UserAppHelper.getAndroidId());
            bean.setImei(UserAppHelper.getIMEI());
            bean.setImsi(UserAppHelper.getIMSI());
            bean.setDevsn(UserAppHelper.getCpuId());
            bean.setMac(UserAppHelper.getLocalMacAddress(null));
            bean.setAfid(AppIdUtils.getAfid(UserAppHelper.curApp()));
            bean.setFstTime(BaseActivityHelper.getFirstPlayTime(context));
            bean.setInstallVer(BaseActivityHelper.getInstallVersion(context));
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return bean;
    }

    /**
     * Adds the bean to both caches and creates them on first use; recordEvent calls this only for
     * keys not found in the map.
     */
    private void cacheBean(String key, StatisticsBean bean) {
        if (pendingBeans == null) pendingBeans = new ConcurrentHashMap<>();
        if (pendingList == null) pendingList = new CopyOnWriteArrayList<>();
        pendingBeans.put(key, bean);
        pendingList.add(bean);
    }

    /**
     * Returns today's date in GMT+8 as yyyymmdd. The arithmetic form yields eight digits for
     * four-digit years, and any other length is reported and replaced by the zero-padded format.
     */
    private String todayDate() {
        Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DAY_OF_MONTH);
        String fDate = year * 10000 + month * 100 + day + "";
        if (fDate.length() == 8) return fDate;
        try {
            CrashReporter.report(new Throwable("事件统计的日期格式转换有误超过了8位：" + fDate));
            log("上报日期格式异常给BUGLY");
        } catch (Exception e) {
        }
        return String.format(Locale.CHINA, "%d%02d%02d", year, month, day);
    }

    /**
     * 32 hex characters: a random UUID with its dashes removed.
     */
    private String newUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void log(String content) {
        UserAppHelper.LogD("COM-StatisticsAgent", content);
    }

    /**
     * Ready means only that the database helper exists; a false result also clears polling.
     */
    private boolean isReady() {
        if (dbHelper == null) {
            polling = false;
            return false;
        }
        return true;
    }

    /**
     * True when the local config value, which defaults to 1, or the online value, which defaults
     * to 0, is non-zero, so accumulation is on unless both are 0.
     */
    public static boolean isAccumulatedDuration() {
        return ConfigReader.getInt("isAccumulatedDuration", 1) != 0 ||
                ConfigUtils.parseInt(BaseActivityHelper.getOnlineConfigParams("isAccumulatedDuration"), 0) != 0;
    }

    /**
     * 事件/单次事件
     */
    public static void onEventSimple(String eventId) {
        onEventLabel(eventId, null);
    }

    /**
     * 事件/带有事件名称
     */
    public static void onEventLabel(String eventId, String label) {
        onEvent(eventId, label, 1);
    }

    /**
     * 事件/带有事件数量
     */
    public static void onEventCount(String eventId, int times) {
        onEvent(eventId, null, times);
    }

    /**
     * 事件
     *
     * @param label     事件名称
     * @param eventId   事件ID
     * @param times 次数
     */
    public static void onEvent(String eventId, String label, int times) {
        if (!isInitialized()) return;
        getInstance().log("触发事件统计onEvent" + "  event_id(事件ID)/label(事件名称)/n(事件次数)：" + eventId + "/" + label + "/" + times);
        recordEvent(eventId, label, times, 0);
    }

    /**
     * 时长/单次时长
     */
    public static void onEventDuration(String eventId, long millis) {
        onEventDurationLabel(eventId, null, millis);
    }

    /**
     * 时长/带有事件名称
     */
    public static void onEventDurationLabel(String eventId, String label, long millis) {
        onEventDurationCount(eventId, label, 1, millis);
    }

    /**
     * 时长
     *
     * @param label     事件名称
     * @param eventId   事件ID
     * @param times 次数
     * @param millis    时间（毫秒）
     */
    public static void onEventDurationCount(String eventId, String label, int times, long millis) {
        if (!isInitialized()) return;
        getInstance().log("触发时长统计onEventDuration" + "  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)：" + eventId + "/" + label + "/" + times + "/" + millis);
        recordEvent(eventId, label, times, millis);
    }

    /**
     * 处理事件
     *
     * @param label     事件名称
     * @param eventId   事件ID
     * @param times 次数
     * @param millis    时间（毫秒）
     */
    private static void recordEvent(String eventId, String label, int times, long millis) {
        // The key decides merging. With accumulation on it is eventId + label + date, so calls on
        // one day add up: onEvent("e", null, 1) and then onEvent("e", null, 2) both use "enull"
        // plus the date and leave one bean with times 3. With accumulation off the key comes from
        // UserAppHelper.getUUID().
        String date = getInstance().todayDate();
        String uniqueKey;
        if (isAccumulatedDuration()) uniqueKey = eventId + label + date;
        else uniqueKey = UserAppHelper.getUUID();
        StatisticsBean cache = getInstance().findCached(uniqueKey);
        if (cache != null) {
            // A null count or duration in the cached bean is treated as absent, so the new value
            // starts the total.
            cache.setTimes(cache.getTimes() != null ? times + cache.getTimes() : times);
            cache.setDu(cache.getDu() != null ? millis + cache.getDu() : millis);
        } else {
            StatisticsBean bean = getInstance().newBean(eventId, label, date);
            bean.setTimes(times);
            bean.setDu(millis);
            getInstance().cacheBean(uniqueKey, bean);
        }
        // Before the first poll run nothing is written here, and the caches wait for uploadOnce.
        if (getInstance().polling) {
            getInstance().ensureDb(UserAppHelper.curApp());
            getInstance().countAndFlush();
        }
    }

    /**
     * The eleventh counted call since the last reset passes the threshold and sends the flush to
     * the executor given to init, reusing one CacheFlushTask.
     */
    private void countAndFlush() {
        if (++clickCount > 10) {
            log("点击次数超过阈值10");
            if (flushTask == null) flushTask = new CacheFlushTask();
            executor.execute(flushTask);
            clickCount = 0;
        }
    }

    /**
     * Creates the map on the first lookup and returns null.
     */
    private StatisticsBean findCached(String key) {
        if (pendingBeans == null) {
            pendingBeans = new ConcurrentHashMap<>();
            return null;
        }
        return pendingBeans.get(key);
    }


    /**
     * Each bean gets its own uuid, a tstamp in seconds, status 1 and the current app version; upid
     * is set later when the bean joins a batch.
     */
    private StatisticsBean newBean(String eventId, String label, String date) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(newUuid());
        bean.setEvent(eventId);
        bean.setLabel(label);
        bean.setTstamp(System.currentTimeMillis() / 1000);
        bean.setDate(date);
        bean.setStatus(1);
        bean.setVer(getAppVersion(UserAppHelper.curApp()));
        return bean;
    }

    /**
     * Groups of rows from queryFailed, keyed by upid, waiting to be sent one group per poll; only
     * loadPendingBatch uses it.
     */
    private HashMap<String, ArrayList<StatisticsBean>> failedCache;

    private static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(UserAppHelper.curApp());
    }

    /**
     * Returns the "code" member of the JSON reply as a string, or "-1" when the reply cannot be
     * parsed or has no code.
     */
    private String parseResult(String resp) {
        String result = "-1";
        try {
            result = getGson().fromJson(resp, JsonObject.class).get("code").getAsString();
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return result;
    }

    private void deleteSent(List<StatisticsBean> pendingBeans) {
        dbHelper.deleteBeans(pendingBeans);
    }

    public String getAppVersion(Context context) {
        return UserAppHelper.getVersionName(context);
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Built once; it skips any field named tstamp in every class it serializes.
     */
    private Gson getExcludingGson() {
        if (gsonExcluded == null) {
            ExclusionStrategy strategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().equals("tstamp");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            };
            gsonExcluded = new GsonBuilder().setExclusionStrategies(strategy).create();
        }
        return gsonExcluded;
    }

    /**
     * An inner non-static class, so subclasses must be built through an agent instance. It sets a
     * 10000 ms timeout with no retries and supplies the given map as the request parameters when
     * it is not null.
     */
    class ParamStringRequest extends StringRequest {
        private HashMap<String, String> params;

        public ParamStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (params != null) return params;
            else return super.getParams();
        }
    }

}
