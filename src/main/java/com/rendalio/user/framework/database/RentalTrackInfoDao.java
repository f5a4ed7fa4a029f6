/*
 * Maps RentalTrackInfo to RENTAL_TRACK_INFO: creates and drops the table, binds a point into
 * statements and reads points back from cursor rows. Property ordinals, column order, 1-based bind
 * indexes and cursor offsets all name the same five columns and must stay aligned.
 */
package com.rendalio.user.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RENTAL_TRACK_INFO".
 */
public class RentalTrackInfoDao extends AbstractDao<RentalTrackInfo, Long> {

    /**
     * Must agree with the name written into createTable and dropTable.
     */
    public static final String TABLENAME = "RENTAL_TRACK_INFO";

    /**
     * Properties of entity RentalTrackInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at n + 1; Time, ordinal 4, binds at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TripId = new Property(1, String.class, "tripId", false, "TRIP_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Time = new Property(4, java.util.Date.class, "time", false, "TIME");
    }


    public RentalTrackInfoDao(DaoConfig config) {
        super(config);
    }

    public RentalTrackInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the coordinates are NOT NULL, matching the primitive fields; trip ID and time may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RENTAL_TRACK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRIP_ID\" TEXT," + // 1: tripId
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"TIME\" INTEGER);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop pass when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RENTAL_TRACK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RentalTrackInfo entity) {
        // Cleared first because statements are reused; a null tripId or time would otherwise carry
        // over the last bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id makes SQLite pick the row ID on insert.
            stmt.bindLong(1, id);
        }

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        java.util.Date time = entity.getTime();
        if (time != null) {
            // Stored as epoch milliseconds, so Date(1000) binds 1000.
            stmt.bindLong(5, time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RentalTrackInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the entity's first column in the cursor, nonzero when other columns precede
        // it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RentalTrackInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; a NULL TIME yields a null Date rather than the epoch.
        RentalTrackInfo entity = new RentalTrackInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tripId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RentalTrackInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTripId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }

    @Override
    protected final Long updateKeyAfterInsert(RentalTrackInfo entity, long rowId) {
        // Writes the new row ID back so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RentalTrackInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RentalTrackInfo entity) {
        // Unlike getKey, a null entity here throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
