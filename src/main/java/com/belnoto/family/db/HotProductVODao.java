/*
 * Maps HotProductVO to the HOT_PRODUCT_VO table for greenDAO. bindValues writes an entity's id and
 * title into a statement, and readKey and readEntity read them back from a cursor row.
 * updateKeyAfterInsert copies the row id that SQLite assigns back into the entity.
 */
package com.belnoto.family.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belnoto.family.store.bean.HotProductVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO's DAO of the product searches kept on the device (table HOT_PRODUCT_VO). */
public class HotProductVODao extends AbstractDao<HotProductVO, Long> {

    public static final String TABLENAME = "HOT_PRODUCT_VO";

    public static class Properties {
        /**
         * The ordinals 0 and 1 match the bind indexes 1 and 2 and the cursor offsets offset and
         * offset + 1, so moving a column means changing all three.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public HotProductVODao(DaoConfig config) {
        super(config);
    }

    static void createTable(Database db) {
        // _id INTEGER PRIMARY KEY makes the column SQLite's row id, so an entity inserted with a
        // null id gets one assigned.
        db.execSQL("CREATE TABLE IF NOT EXISTS HOT_PRODUCT_VO (_id INTEGER PRIMARY KEY, TITLE TEXT)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, HotProductVO entity) {
        // Clearing first leaves a null id or title bound as NULL, instead of a value left over
        // from the statement's previous row.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getTitle() != null) {
            stmt.bindString(2, entity.getTitle());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HotProductVO entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected HotProductVO readEntity(Cursor cursor, int offset) {
        HotProductVO entity = new HotProductVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HotProductVO entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(HotProductVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HotProductVO entity) {
        // This is null-safe for the entity, unlike hasKey, which expects one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(HotProductVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
