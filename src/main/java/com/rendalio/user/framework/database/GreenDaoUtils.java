/*
 * Opens rendalio.db once, through DevOpenHelper, and shares a single session across the app.
 */
package com.rendalio.user.framework.database;

import com.rendalio.user.framework.appcation.App;

/**
 * 本地数据库(rendalio.db)的唯一会话
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "rendalio.db";

    /**
     * volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile GreenDaoUtils instance;

    private final DaoSession daoSession;

    private GreenDaoUtils() {
        // The first getInstance call opens, and when needed creates or upgrades, the file on the
        // calling thread.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getAppContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static GreenDaoUtils getInstance() {
        if (instance == null) {
            synchronized (GreenDaoUtils.class) {
                if (instance == null) {
                    instance = new GreenDaoUtils();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
