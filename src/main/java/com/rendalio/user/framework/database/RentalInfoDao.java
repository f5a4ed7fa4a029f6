/*
 * Maps RentalInfo to RENTAL_INFO for greenDAO: it creates and drops the table, binds an entity's
 * fields into insert and update statements, and rebuilds entities from cursor rows. One column
 * order ties it together: the Properties ordinals, the CREATE TABLE order, the 1-based bind
 * indexes and the cursor offsets all name the same column, so adding or moving a field means
 * changing all four.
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
 * DAO for table "RENTAL_INFO".
 */
public class RentalInfoDao extends AbstractDao<RentalInfo, Long> {

    /**
     * Must agree with the name written into createTable and dropTable.
     */
    public static final String TABLENAME = "RENTAL_INFO";

    /**
     * Properties of entity RentalInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at index n + 1; TripId at ordinal 1,
         * for example, binds at 2 and reads at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TripId = new Property(1, String.class, "tripId", false, "TRIP_ID");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property StationSn = new Property(3, String.class, "stationSn", false, "STATION_SN");
        public final static Property BikeSn = new Property(4, String.class, "bikeSn", false, "BIKE_SN");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property CreateDate = new Property(6, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property Reason = new Property(7, String.class, "reason", false, "REASON");
        /**
         * applyId lives in the column APPY_ID, so queries should go through this Property instead
         * of a typed column name.
         */
        public final static Property ApplyId = new Property(8, String.class, "applyId", false, "APPY_ID");
        public final static Property Latitude = new Property(9, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, double.class, "longitude", false, "LONGITUDE");
    }


    public RentalInfoDao(DaoConfig config) {
        super(config);
    }

    public RentalInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RENTAL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRIP_ID\" TEXT," + // 1: tripId
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"STATION_SN\" TEXT," + // 3: stationSn
                "\"BIKE_SN\" TEXT," + // 4: bikeSn
                "\"UID\" TEXT," + // 5: uid
                "\"CREATE_DATE\" INTEGER," + // 6: createDate
                "\"REASON\" TEXT," + // 7: reason
                "\"APPY_ID\" TEXT," + // 8: applyId
                "\"LATITUDE\" REAL NOT NULL ," + // 9: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 10: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping an absent table pass without error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RENTAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RentalInfo entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row ID on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }
        // state, latitude and longitude are primitives, so they are always bound, matching their
        // NOT NULL columns.
        stmt.bindLong(3, entity.getState());

        String stationSn = entity.getStationSn();
        if (stationSn != null) {
            stmt.bindString(4, stationSn);
        }

        String bikeSn = entity.getBikeSn();
        if (bikeSn != null) {
            stmt.bindString(5, bikeSn);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }

        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates go into the INTEGER column as epoch milliseconds.
            stmt.bindLong(7, createDate.getTime());
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(8, reason);
        }

        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(9, applyId);
        }
        // Latitude and longitude take the last two indexes, 10 and 11, after the nine leading
        // columns.
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RentalInfo entity) {
        // Same binding as the DatabaseStatement overload above, for the platform statement type;
        // the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }
        stmt.bindLong(3, entity.getState());

        String stationSn = entity.getStationSn();
        if (stationSn != null) {
            stmt.bindString(4, stationSn);
        }

        String bikeSn = entity.getBikeSn();
        if (bikeSn != null) {
            stmt.bindString(5, bikeSn);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }

        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(7, createDate.getTime());
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(8, reason);
        }

        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(9, applyId);
        }
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which need not be 0 when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RentalInfo readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order; a NULL CREATE_DATE gives a null Date
        // rather than the epoch.
        RentalInfo entity = new RentalInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tripId
            cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stationSn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bikeSn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reason
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // applyId
            cursor.getDouble(offset + 9), // latitude
            cursor.getDouble(offset + 10) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RentalInfo entity, int offset) {
        // Refreshes an existing object in place with the same column positions as the creating
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTripId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setStationSn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBikeSn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A stored 1000 becomes Date(1000); SQL NULL becomes null.
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setReason(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApplyId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.getDouble(offset + 9));
        entity.setLongitude(cursor.getDouble(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(RentalInfo entity, long rowId) {
        // Copies SQLite's row ID into the entity, so a later update or delete of that object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RentalInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RentalInfo entity) {
        // Unlike getKey this dereferences entity, so a null entity is not accepted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
