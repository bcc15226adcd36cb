/*
 * Maps StatisticsBean to rows of one SQLite table and back: getCreateSql builds the table,
 * toValues turns a bean into column values for an insert or update, and fromCursor reads the
 * cursor's current row into a new bean. All three use the same column constants, so a new field
 * needs a place in each.
 */
package com.common.common.statistic;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The statistics table: its name, columns and create statement, and how a row maps to a
 * StatisticsBean. A row is keyed by the bean's uuid; upid is the upload id of the batch it was
 * sent in (empty until it joins a batch).
 */
public class StatisticsDao {
    public static final String TABLE = "statistics_event";
    /**
     * The table declares this column UNIQUE, so a second insert with the same uuid is rejected;
     * saving therefore updates by uuid first.
     */
    public static final String UUID = "uuid";
    public static final String UPID = "upid";
    public static final String EVENT = "event";
    public static final String LABEL = "label";
    public static final String TIMES = "times";
    public static final String DU = "du";
    public static final String TSTAMP = "tstamp";
    public static final String DATE = "date";
    public static final String STATUS = "status";
    public static final String VER = "ver";

    public String getCreateSql() {
        // IF NOT EXISTS lets the statement run on a database that has the table already; _id
        // AUTOINCREMENT keeps insert order, which the helper's queries sort by.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UUID + " TEXT UNIQUE, " + UPID + " TEXT, " + EVENT + " TEXT, " + LABEL + " TEXT, "
                + TIMES + " INTEGER, " + DU + " INTEGER, " + TSTAMP + " INTEGER, " + DATE + " TEXT, "
                + STATUS + " INTEGER, " + VER + " TEXT)";
    }

    public ContentValues toValues(StatisticsBean bean) {
        ContentValues values = new ContentValues();
        values.put(UUID, bean.getUuid());
        values.put(UPID, bean.getUpid());
        values.put(EVENT, bean.getEvent());
        values.put(LABEL, bean.getLabel());
        // A null bean field is stored as SQL NULL, which fromCursor turns back into null.
        values.put(TIMES, bean.getTimes());
        values.put(DU, bean.getDu());
        values.put(TSTAMP, bean.getTstamp());
        values.put(DATE, bean.getDate());
        values.put(STATUS, bean.getStatus());
        values.put(VER, bean.getVer());
        return values;
    }

    public StatisticsBean fromCursor(Cursor cursor) {
        StatisticsBean bean = new StatisticsBean();
        // Throws IllegalArgumentException when the cursor lacks the column, so the query must
        // select every column.
        bean.setUuid(cursor.getString(cursor.getColumnIndexOrThrow(UUID)));
        bean.setUpid(cursor.getString(cursor.getColumnIndexOrThrow(UPID)));
        bean.setEvent(cursor.getString(cursor.getColumnIndexOrThrow(EVENT)));
        bean.setLabel(cursor.getString(cursor.getColumnIndexOrThrow(LABEL)));
        int times = cursor.getColumnIndexOrThrow(TIMES);
        // The isNull check keeps a NULL number as null; getInt alone would give 0.
        bean.setTimes(cursor.isNull(times) ? null : cursor.getInt(times));
        int du = cursor.getColumnIndexOrThrow(DU);
        bean.setDu(cursor.isNull(du) ? null : cursor.getLong(du));
        int tstamp = cursor.getColumnIndexOrThrow(TSTAMP);
        bean.setTstamp(cursor.isNull(tstamp) ? null : cursor.getLong(tstamp));
        bean.setDate(cursor.getString(cursor.getColumnIndexOrThrow(DATE)));
        int status = cursor.getColumnIndexOrThrow(STATUS);
        bean.setStatus(cursor.isNull(status) ? null : cursor.getInt(status));
        bean.setVer(cursor.getString(cursor.getColumnIndexOrThrow(VER)));
        return bean;
    }
}
