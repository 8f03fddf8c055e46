/*
 * Builds one greenDAO session over a single Database and gives each of the eleven entity tables
 * its own DAO. The constructor takes each DAO's shared configuration from the map and copies it.
 * It attaches an identity scope of the requested type to the copy, builds the DAO from that copy
 * with a reference back to this session, and registers the DAO under its entity class. Because
 * this session owns the copies, clear() empties only this session's entity caches, and the getters
 * return the same DAO instances for the whole life of the session.
 */
package com.daldera.hotwallet.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.db.AddressBookModel;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.greendao.MixedModel;
import com.daldera.hotwallet.greendao.MonitorAddModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.UtxoModel;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each copy holds the identity scope that its
     * DAO uses to cache entities loaded in this session.
     */
    private final DaoConfig addressBookModelDaoConfig;
    private final DaoConfig addressModelDaoConfig;
    private final DaoConfig coinMessageModelDaoConfig;
    private final DaoConfig dalderaMsgModelDaoConfig;
    private final DaoConfig contactEntityDaoConfig;
    private final DaoConfig marketEntityDaoConfig;
    private final DaoConfig mixedModelDaoConfig;
    private final DaoConfig monitorAddModelDaoConfig;
    private final DaoConfig txRecordModelDaoConfig;
    private final DaoConfig userBehaveModelDaoConfig;
    private final DaoConfig utxoModelDaoConfig;

    /**
     * One DAO per table, built once in the constructor and returned unchanged by the getters
     * below.
     */
    private final AddressBookModelDao addressBookModelDao;
    private final AddressModelDao addressModelDao;
    private final CoinMessageModelDao coinMessageModelDao;
    private final DalderaMsgModelDao dalderaMsgModelDao;
    private final ContactEntityDao contactEntityDao;
    private final MarketEntityDao marketEntityDao;
    private final MixedModelDao mixedModelDao;
    private final MonitorAddModelDao monitorAddModelDao;
    private final TxRecordModelDao txRecordModelDao;
    private final UserBehaveModelDao userBehaveModelDao;
    private final UtxoModelDao utxoModelDao;

    /**
     * The map must hold an entry for every one of the eleven DAO classes. A missing key makes get
     * return null and the clone call throw a NullPointerException, so adding an entity means
     * adding it to the map as well as to this constructor.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so two sessions built from the
        // same map do not share cached entities. initIdentityScope then creates that cache
        // according to type, for example no cache or a session-wide one.
        addressBookModelDaoConfig = daoConfigMap.get(AddressBookModelDao.class).clone();
        addressBookModelDaoConfig.initIdentityScope(type);

        addressModelDaoConfig = daoConfigMap.get(AddressModelDao.class).clone();
        addressModelDaoConfig.initIdentityScope(type);

        coinMessageModelDaoConfig = daoConfigMap.get(CoinMessageModelDao.class).clone();
        coinMessageModelDaoConfig.initIdentityScope(type);

        dalderaMsgModelDaoConfig = daoConfigMap.get(DalderaMsgModelDao.class).clone();
        dalderaMsgModelDaoConfig.initIdentityScope(type);

        contactEntityDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactEntityDaoConfig.initIdentityScope(type);

        marketEntityDaoConfig = daoConfigMap.get(MarketEntityDao.class).clone();
        marketEntityDaoConfig.initIdentityScope(type);

        mixedModelDaoConfig = daoConfigMap.get(MixedModelDao.class).clone();
        mixedModelDaoConfig.initIdentityScope(type);

        monitorAddModelDaoConfig = daoConfigMap.get(MonitorAddModelDao.class).clone();
        monitorAddModelDaoConfig.initIdentityScope(type);

        txRecordModelDaoConfig = daoConfigMap.get(TxRecordModelDao.class).clone();
        txRecordModelDaoConfig.initIdentityScope(type);

        userBehaveModelDaoConfig = daoConfigMap.get(UserBehaveModelDao.class).clone();
        userBehaveModelDaoConfig.initIdentityScope(type);

        utxoModelDaoConfig = daoConfigMap.get(UtxoModelDao.class).clone();
        utxoModelDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // reads its scope from the config it receives; passing this ties the DAO to this session.
        addressBookModelDao = new AddressBookModelDao(addressBookModelDaoConfig, this);
        addressModelDao = new AddressModelDao(addressModelDaoConfig, this);
        coinMessageModelDao = new CoinMessageModelDao(coinMessageModelDaoConfig, this);
        dalderaMsgModelDao = new DalderaMsgModelDao(dalderaMsgModelDaoConfig, this);
        contactEntityDao = new ContactEntityDao(contactEntityDaoConfig, this);
        marketEntityDao = new MarketEntityDao(marketEntityDaoConfig, this);
        mixedModelDao = new MixedModelDao(mixedModelDaoConfig, this);
        monitorAddModelDao = new MonitorAddModelDao(monitorAddModelDaoConfig, this);
        txRecordModelDao = new TxRecordModelDao(txRecordModelDaoConfig, this);
        userBehaveModelDao = new UserBehaveModelDao(userBehaveModelDaoConfig, this);
        utxoModelDao = new UtxoModelDao(utxoModelDaoConfig, this);

        // Registering by entity class lets the session's generic calls, such as insert or load
        // given an entity or class, find the right DAO; an entity class not registered here cannot
        // be used through those calls.
        registerDao(AddressBookModel.class, addressBookModelDao);
        registerDao(AddressModel.class, addressModelDao);
        registerDao(CoinMessageModel.class, coinMessageModelDao);
        registerDao(DalderaMsgModel.class, dalderaMsgModelDao);
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(MarketEntity.class, marketEntityDao);
        registerDao(MixedModel.class, mixedModelDao);
        registerDao(MonitorAddModel.class, monitorAddModelDao);
        registerDao(TxRecordModel.class, txRecordModelDao);
        registerDao(UserBehaveModel.class, userBehaveModelDao);
        registerDao(UtxoModel.class, utxoModelDao);
    }
    
    /**
     * Empties every identity scope, so the next query for an entity reads it from the database
     * again instead of returning a cached instance; the rows in the database are not touched.
     */
    public void clear() {
        addressBookModelDaoConfig.clearIdentityScope();
        addressModelDaoConfig.clearIdentityScope();
        coinMessageModelDaoConfig.clearIdentityScope();
        dalderaMsgModelDaoConfig.clearIdentityScope();
        contactEntityDaoConfig.clearIdentityScope();
        marketEntityDaoConfig.clearIdentityScope();
        mixedModelDaoConfig.clearIdentityScope();
        monitorAddModelDaoConfig.clearIdentityScope();
        txRecordModelDaoConfig.clearIdentityScope();
        userBehaveModelDaoConfig.clearIdentityScope();
        utxoModelDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance made in the constructor, so callers that fetch the same DAO
     * twice share one DAO and its identity scope.
     */
    public AddressBookModelDao getAddressBookModelDao() {
        return addressBookModelDao;
    }

    public AddressModelDao getAddressModelDao() {
        return addressModelDao;
    }

    public CoinMessageModelDao getCoinMessageModelDao() {
        return coinMessageModelDao;
    }

    public DalderaMsgModelDao getDalderaMsgModelDao() {
        return dalderaMsgModelDao;
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public MarketEntityDao getMarketEntityDao() {
        return marketEntityDao;
    }

    public MixedModelDao getMixedModelDao() {
        return mixedModelDao;
    }

    public MonitorAddModelDao getMonitorAddModelDao() {
        return monitorAddModelDao;
    }

    public TxRecordModelDao getTxRecordModelDao() {
        return txRecordModelDao;
    }

    public UserBehaveModelDao getUserBehaveModelDao() {
        return userBehaveModelDao;
    }

    public UtxoModelDao getUtxoModelDao() {
        return utxoModelDao;
    }

}
