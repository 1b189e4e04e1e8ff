/*
 * Opens the private database family.db, makes sure the HOT_PRODUCT_VO table exists, and holds one
 * DAO of each kind for the app to share; only the product-search DAO is wired to the database.
 */
package com.belnoto.family.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/** The app's DAOs over its database family.db (App.getDaoSession()). */
public class DaoSession {

    private final HotProductVODao hotProductVODao;
    private final HotProductDTODao hotProductDTODao = new HotProductDTODao();

    public DaoSession(Context context) {
        Database db = new StandardDatabase(context.openOrCreateDatabase("family.db", Context.MODE_PRIVATE, null));
        // This runs on every construction, and IF NOT EXISTS keeps later openings from failing.
        HotProductVODao.createTable(db);
        hotProductVODao = new HotProductVODao(new DaoConfig(db, HotProductVODao.class));
    }

    public HotProductVODao getHotProductVODao() {
        return hotProductVODao;
    }

    public HotProductDTODao getHotProductDTODao() {
        return hotProductDTODao;
    }
}
