/*
 * Describes one coin or token: its identifiers, names, price, fee, chain height, descriptions,
 * contract, precision and links, with greenDAO active-entity support. Once __setDaoSession
 * attaches a session, the instance can delete, refresh and update itself through its own DAO. It
 * also lazily loads related market data: a single MarketEntity looked up by marketId, and a list
 * of MarketEntity rows queried by coinSymbol, each cached in the instance. Addresses live only in
 * memory through setAddressList, and getTotalValue adds up their values on every call.
 */
package com.daldera.hotwallet.greendao;

import org.greenrobot.greendao.DaoException;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.db.dao.CoinMessageModelDao;
import com.daldera.hotwallet.db.dao.DaoSession;
import com.daldera.hotwallet.db.dao.MarketEntityDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 币信息
 */
public class CoinMessageModel implements Serializable {
	/**
	 * Fixed serialization version number, distinct from the other models in this package.
	 */
	private static final long serialVersionUID = 2L;
    private Long id;         //主键(本地唯一)
    private String coinID;  //唯一ID
    private String coinName; //币名(全称)
    private String coinSymbol;//别称  btc,eth...
    private String secondName;//二级名字
    private int support;//是否支持
    private double coinPrice;//币价
    private int isCoin; //是否是币

    private String bestFee;//最佳手续费用
    private long newBlock;//最新块（区块链）高度
    private long blockTime;
    private String absractCn;//中文介绍
    private String blockUrl;//区块链浏览地址 (链接地址)
    private String totalSupply;//总发行量

    private String website;        //官网
    private String whiteBook;   //白皮书
    private int decimal;//精度
    private String contract;//合约地址
    private String tokenLogo;
    private String abstractEn;//英文介绍
    private String platform;//平台
    private String issueDate;//发布时间
    private String marketId;
    private String updateTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient CoinMessageModelDao myDao;
 
    /**
     * Not part of the 24-argument constructor; it is only set through setCoinType.
     */
    private CoinType2 coinType;//币的类别
 
    /**
     * Written by setTotalValue, but getTotalValue never reads it and computes a fresh sum from the
     * address list instead.
     */
    private double totalValue;//币的总值  
    //币的地址列表
    List<AddressModel> addressList;
    /**
     * Kept as text exactly as set; no parsing or arithmetic happens here.
     */
    private String balance;//余额

    // 已解析的 marketEntity 所对应的 marketId
    private transient String marketEntity__resolvedKey;

    // 按 coinSymbol 查询得到的行情列表
    List<MarketEntity> marketList;

    /**
     * Cached target of the to-one relation, valid only while marketEntity__resolvedKey matches
     * marketId.
     */
    private MarketEntity marketEntity;

    public CoinMessageModel() {
    }

    /**
     * Fills the stored columns in declaration order and leaves coinType, addressList, balance,
     * totalValue and both market relations unset.
     */
    public CoinMessageModel(Long id, String coinID, String coinName, String coinSymbol, String secondName,
            int support, double coinPrice, int isCoin, String bestFee, long newBlock, long blockTime, String absractCn,
            String blockUrl, String totalSupply, String website, String whiteBook, int decimal, String contract,
            String tokenLogo, String abstractEn, String platform, String issueDate, String marketId,
            String updateTime) {
        this.id = id;
        this.coinID = coinID;
        this.coinName = coinName;
        this.coinSymbol = coinSymbol;
        this.secondName = secondName;
        this.support = support;
        this.coinPrice = coinPrice;
        this.isCoin = isCoin;
        this.bestFee = bestFee;
        this.newBlock = newBlock;
        this.blockTime = blockTime;
        this.absractCn = absractCn;
        this.blockUrl = blockUrl;
        this.totalSupply = totalSupply;
        this.website = website;
        this.whiteBook = whiteBook;
        this.decimal = decimal;
        this.contract = contract;
        this.tokenLogo = tokenLogo;
        this.abstractEn = abstractEn;
        this.platform = platform;
        this.issueDate = issueDate;
        this.marketId = marketId;
        this.updateTime = updateTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        this.daoSession = newSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh, update and the
        // relation getters then throw DaoException.
        myDao = newSession != null ? newSession.getCoinMessageModelDao() : null;
    }

	public void delete() {
        // Every active operation first checks that a DAO is attached, and it fails fast instead of
        // using a null DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

	public String getAbsractCn() {
		return absractCn;
	}
	
    public String getAbstractEn() {
        return this.abstractEn;
    }

	
	public List<AddressModel> getAddressList() {
		// When no list has been set, a new empty list is returned, so callers never see null.
		// Items added to that list are not kept on the entity.
		if (addressList == null) {
			return new ArrayList<AddressModel>();
		}
		return addressList;
	}

	public String getBalance() {
		return balance;
	}

	public String getBestFee() {
		return bestFee;
	}
	
    public long getBlockTime() {
        return this.blockTime;
    }

    public String getBlockUrl() {
        return this.blockUrl;
    }

	public String getCoinID() {
		return coinID;
	}

	public String getCoinName() {
		return coinName;
	}

	public double getCoinPrice() {
		return coinPrice;
	}

	public String getCoinSymbol() {
		return coinSymbol;
	}

	public CoinType2 getCoinType() {
		return coinType;
	}

	public String getContract() {
		return contract;
	}

    public int getDecimal() {
        return this.decimal;
    }

	public Long getId() {
		return id;
	}

	public int getIsCoin() {
		return isCoin;
	}
    public String getIssueDate() {
        return this.issueDate;
    }

    /** To-one relationship, resolved on first access. */
    public MarketEntity getMarketEntity() {
        String __key = this.marketId;
        // The comparison is by reference, not by equals. A reload happens when no key has been
        // resolved yet, or when marketId now refers to a different String object than the last
        // resolved one, even one with the same content.
        if (marketEntity__resolvedKey == null || marketEntity__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketEntityDao targetDao = daoSession.getMarketEntityDao();
            // Loads by the current marketId. The result may be null when no matching row exists,
            // and that null is then cached with the key.
            MarketEntity marketEntityNew = targetDao.load(__key);
            // Only the assignment of the entity and its key is locked, so the two change together.
            // The database load runs outside the lock.
            synchronized (this) {
                marketEntity = marketEntityNew;
            	marketEntity__resolvedKey = __key;
            }
        }
        return marketEntity;
    }

    public String getMarketId() {
        return this.marketId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MarketEntity> getMarketList() {
        // The query runs only on first access, or after resetMarketList. Later changes to
        // coinSymbol do not refresh the cached list until it is reset.
        if (marketList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketEntityDao targetDao = daoSession.getMarketEntityDao();
            // The list is queried by coinSymbol, not by marketId, so it can hold several markets
            // for the same symbol.
            List<MarketEntity> marketListNew = targetDao._queryCoinMessageModel_MarketList(coinSymbol);
            synchronized (this) {
                // Checks again inside the lock: if another thread already filled the list, its
                // result is kept and this query's result is dropped.
                if (marketList == null) {
                    marketList = marketListNew;
                }
            }
        }
        return marketList;
    }

    public long getNewBlock() {
        return this.newBlock;
    }

    public String getPlatform() {
        return this.platform;
    }
    
	public String getSecondName() {
		return secondName;
	}
	
	public int getSupport() {
		return support;
	}

	public String getTokenLogo() {
		return tokenLogo;
	}

    public String getTotalSupply() {
        return this.totalSupply;
    }

	public double getTotalValue() {
		// Starts from zero and adds each address value in list order. For example, two addresses
		// holding 0.5 and 1.25 give 1.75, and an empty list gives 0.0.
		double totalValue = 0.0;
		List<AddressModel> addressList = getAddressList();
		// getAddressList never returns null, so only the empty case can take this early return.
		if (addressList == null || addressList.size() <= 0) {
			return totalValue;
		}
		for (int i = 0; i < addressList.size(); i++) {
			totalValue = totalValue + addressList.get(i).getValue();
		}
		
		return totalValue;
	}

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getWhiteBook() {
        return this.whiteBook;
    }

	/**
	 * Reloads this instance's fields from its row through the attached DAO.
	 */
	public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMarketList() {
        // Uses the same monitor as the synchronized blocks in the getters, so the next
        // getMarketList queries again.
        marketList = null;
    }
    
	public void setAbsractCn(String absractCn) {
		this.absractCn = absractCn;
	}

    public void setAbstractEn(String abstractEn) {
        this.abstractEn = abstractEn;
    }
	
	public void setAddressList(List<AddressModel> addressList) {
		this.addressList = addressList;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBestFee(String bestFee) {
		this.bestFee = bestFee;
	}

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setBlockUrl(String blockUrl) {
        this.blockUrl = blockUrl;
    }

	public void setCoinID(String coinID) {
		this.coinID = coinID;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

    public void setCoinPrice(double coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setCoinSymbol(String coinSymbol) {
		this.coinSymbol = coinSymbol;
	}

    public void setCoinType(CoinType2 coinType) {
        this.coinType = coinType;
    }
	
	public void setContract(String contract) {
		this.contract = contract;
	}
	
    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setId(Long id) {
		this.id = id;
	}

    public void setIsCoin(int isCoin) {
        this.isCoin = isCoin;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
	
    /** To-one relationship, returned entity is not updated when changed. */
    public void setMarketEntity(MarketEntity marketEntity) {
        synchronized (this) {
            // Sets the entity, marketId and the resolved key to the same String object, so the
            // next getMarketEntity passes the reference check and returns this entity without
            // loading. When null is passed, both keys become null and the next getter call loads
            // again.
            this.marketEntity = marketEntity;
            marketId = marketEntity == null ? null : marketEntity.getMarketID();
            marketEntity__resolvedKey = marketId;
        }
    }

    public void setMarketId(String marketId) {
        // Does not clear the cached entity. The reference check in getMarketEntity decides whether
        // to reload.
        this.marketId = marketId;
    }

    public void setNewBlock(long newBlock) {
        this.newBlock = newBlock;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public void setTokenLogo(String tokenLogo) {
        this.tokenLogo = tokenLogo;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWhiteBook(String whiteBook) {
        this.whiteBook = whiteBook;
    }

	public void update() {
        // Writes the current field values back to the row. The entity must be attached first, or
        // DaoException is thrown.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

}
