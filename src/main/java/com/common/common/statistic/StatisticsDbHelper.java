package com.common.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The statistics database. Rows wait with status 1 until they are uploaded: a row without an
 * upload id (upid) is pending; a row with one was sent in that batch and not accepted yet (the
 * batch failed), since a row is deleted once its batch is accepted.
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "statistics.db";
    /**
     * Raising this version runs onUpgrade, which changes nothing in the table.
     */
    private static final int DB_VERSION = 1;
    /**
     * An empty upid and a NULL upid both mean pending, since a bean may be saved with either.
     */
    private static final String NO_UPID = "(" + StatisticsDao.UPID + " IS NULL OR " + StatisticsDao.UPID + " = '')";
    private final StatisticsDao dao = new StatisticsDao();

    public StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, dao);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createTable(SQLiteDatabase db, StatisticsDao dao) {
        db.execSQL(dao.getCreateSql());
    }

    /** Rows of batches that were sent but not accepted, oldest first. */
    public List<StatisticsBean> queryFailed(int status) {
        return query(StatisticsDao.STATUS + " = ? AND NOT " + NO_UPID,
                new String[]{String.valueOf(status)}, "_id", null);
    }

    /** Pending rows recorded by another app version than ver, oldest first. */
    public List<StatisticsBean> queryOtherVersion(int status, int limit, String ver) {
        // SQL <> is never true against a NULL ver, so rows without a version are not returned
        // here.
        return query(StatisticsDao.STATUS + " = ? AND " + NO_UPID + " AND " + StatisticsDao.VER + " <> ?",
                new String[]{String.valueOf(status), ver}, "_id", String.valueOf(limit));
    }

    /** Pending rows, oldest first. */
    public List<StatisticsBean> queryPending(int status, int limit) {
        return query(StatisticsDao.STATUS + " = ? AND " + NO_UPID,
                new String[]{String.valueOf(status)}, "_id", String.valueOf(limit));
    }

    /** Inserts each bean, or updates its row when one with its uuid is saved already. */
    public void saveBeans(Collection<StatisticsBean> beans) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction: either every bean is saved or none is.
        db.beginTransaction();
        try {
            for (StatisticsBean bean : beans) {
                // Update first and insert only when no row matched, because a second insert of the
                // same uuid would be rejected.
                if (db.update(StatisticsDao.TABLE, dao.toValues(bean), StatisticsDao.UUID + " = ?",
                        new String[]{bean.getUuid()}) == 0) {
                    db.insert(StatisticsDao.TABLE, null, dao.toValues(bean));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteBeans(List<StatisticsBean> beans) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (StatisticsBean bean : beans) {
                db.delete(StatisticsDao.TABLE, StatisticsDao.UUID + " = ?", new String[]{bean.getUuid()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<StatisticsBean> query(String selection, String[] args, String orderBy, String limit) {
        List<StatisticsBean> beans = new ArrayList<>();
        // A null limit means no limit. Rows come in _id order, the order they were first inserted.
        try (Cursor cursor = getReadableDatabase().query(StatisticsDao.TABLE, null, selection, args,
                null, null, orderBy, limit)) {
            while (cursor.moveToNext()) beans.add(dao.fromCursor(cursor));
        }
        return beans;
    }
}
