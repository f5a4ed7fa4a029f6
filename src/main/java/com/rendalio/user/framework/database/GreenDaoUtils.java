package com.rendalio.user.framework.database;

import com.rendalio.user.framework.appcation.App;

/**
 * 本地数据库(rendalio.db)的唯一会话
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "rendalio.db";

    private static volatile GreenDaoUtils singleTon;

    private final DaoSession mDaoSession;

    private GreenDaoUtils() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getAppContext(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static GreenDaoUtils getSingleTon() {
        if (singleTon == null) {
            synchronized (GreenDaoUtils.class) {
                if (singleTon == null) {
                    singleTon = new GreenDaoUtils();
                }
            }
        }
        return singleTon;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
