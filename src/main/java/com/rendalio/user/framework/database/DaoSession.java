/*
 * Holds one DAO per entity, each built on a private copy of the master's config with the chosen
 * identity scope, and registers them by entity class so the session's generic calls find the right
 * DAO.
 */
package com.rendalio.user.framework.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig rentalInfoDaoConfig;
    private final DaoConfig rentalTrackInfoDaoConfig;

    private final RentalInfoDao rentalInfoDao;
    private final RentalTrackInfoDao rentalTrackInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared map; get returns null and
        // clone throws if DaoMaster did not register the class.
        rentalInfoDaoConfig = daoConfigMap.get(RentalInfoDao.class).clone();
        rentalInfoDaoConfig.initIdentityScope(type);

        rentalTrackInfoDaoConfig = daoConfigMap.get(RentalTrackInfoDao.class).clone();
        rentalTrackInfoDaoConfig.initIdentityScope(type);

        rentalInfoDao = new RentalInfoDao(rentalInfoDaoConfig, this);
        rentalTrackInfoDao = new RentalTrackInfoDao(rentalTrackInfoDaoConfig, this);

        registerDao(RentalInfo.class, rentalInfoDao);
        registerDao(RentalTrackInfo.class, rentalTrackInfoDao);
    }

    public RentalInfoDao getRentalInfoDao() {
        return rentalInfoDao;
    }

    public RentalTrackInfoDao getRentalTrackInfoDao() {
        return rentalTrackInfoDao;
    }

}
