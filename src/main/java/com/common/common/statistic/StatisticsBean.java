package com.common.common.statistic;

/**
 * One statistics row: an event with its label, how many times it happened and for how long, on
 * which day. The fields Gson writes are the event's part of the upload JSON; the transient ones
 * are the local row's bookkeeping (its key, the upload batch it belongs to, its status and the
 * app version that recorded it).
 */
public class StatisticsBean {
    /**
     * transient keeps these four out of Gson's JSON; they exist only in the table, through
     * StatisticsDao.
     */
    private transient String uuid;
    private transient String upid;
    private transient Integer status;
    private transient String ver;
    private String event;
    private String label;
    /**
     * These are boxed types, so a NULL column read back stays null instead of becoming 0.
     */
    private Integer times;
    private Long du;
    private Long tstamp;
    /**
     * date is kept as text, exactly as the recorder set it.
     */
    private String date;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getDu() {
        return du;
    }

    public void setDu(Long du) {
        this.du = du;
    }

    public Long getTstamp() {
        return tstamp;
    }

    public void setTstamp(Long tstamp) {
        this.tstamp = tstamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
