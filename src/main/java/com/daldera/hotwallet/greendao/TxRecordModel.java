/*
 * Carries one wallet transaction record: hashes, addresses, amount and fee as strings, gas and
 * nonce figures, XRP-only sequence and ledger numbers, raw transaction and input/output data. It
 * is a mutable, serializable bean filled either by the long positional constructor or by setters
 * after the no-arg constructor. The coin type is its one derived value: getCoinType resolves it
 * from coinID through CoinTypeRegistry on first read and keeps the result in the object. Because
 * that result is cached, set coinID before reading the coin type, or replace the type explicitly
 * with setCoinType.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;

import java.io.Serializable;

public class TxRecordModel implements Serializable {
    private static final long serialVersionUID = 8L;

    private String txKey;
    private String txHash;//交易hash
    /**
     * Primitive int, so a record built with the no-arg constructor holds 0 here, not null, for
     * coins that have no sequence.
     */
    private int xrpSequence;//sequence只针对xrp有用
    private int xrpLedger;//只用于xrp
    /**
     * Int flag with no range check; whatever value is passed in is stored unchanged.
     */
    private int isToken;

    private String blockHash;//区块hash
    private long blockTime;//到区块的时间
    private String coinID;
    private String coinName;
    private String coinSymbol;
    private int txInblock;
    private int txType; //交易类型
    /**
     * Amount and fee are strings, so this class does no parsing or rounding; readers must parse
     * them.
     */
    private String value;//金额
    private String fee; //矿工费
    private String reciveAddress;//接收地址
    private String fromAddress;//发送地址
    private String txAddress; //交易相关地址
    private int nonce;//nonce
    /**
     * Gas price and limit are doubles, unlike value and fee, so figures above 2^53 or with many
     * decimals can be rounded.
     */
    private double gasPrice;//gasprice
    private double gasLimit;//gaslimit
    private String contractAddress;//合同地址
    private String rawTx;//未签名的交易
    private String memo;
    /**
     * Cache for getCoinType; setCoinType can also fill it directly, with no check against coinID.
     */
    private CoinType2 coinType;

    private String gasUsed;//已用gas
    private String inData;//输入交易数据
    private String outData;
    private String walletID;
    private int txSource;//交易来源

    /**
     * Leaves references null and numbers 0, so coinID must be set before the first getCoinType
     * call for the lookup to use the right coin.
     */
    public TxRecordModel() {
    }

    /**
     * The parameter order differs from the field order, and many neighbours share a type (String,
     * int, double), so swapped arguments compile without error. Match each position carefully.
     * blockHash and coinType are not parameters: blockHash stays null until its setter runs, and
     * coinType is looked up from coinID when first read.
     */
    public TxRecordModel(String txKey, String txHash, String coinID,
            String coinName, String coinSymbol, String txAddress, String rawTx,
            int txInblock, long blockTime, String value, String fee, int txType,
            String memo, String fromAddress, String reciveAddress, int nonce,
            double gasPrice, double gasLimit, String contractAddress,
            int xrpLedger, int xrpSequence, int isToken, String walletID,
            String gasUsed, int txSource, String inData, String outData) {
        this.txKey = txKey;
        this.txHash = txHash;
        this.coinID = coinID;
        this.coinName = coinName;
        this.coinSymbol = coinSymbol;
        this.txAddress = txAddress;
        this.rawTx = rawTx;
        this.txInblock = txInblock;
        this.blockTime = blockTime;
        this.value = value;
        this.fee = fee;
        this.txType = txType;
        this.memo = memo;
        this.fromAddress=fromAddress;
        this.reciveAddress=reciveAddress;
        this.nonce=nonce;
        this.gasPrice=gasPrice;
        this.gasLimit=gasLimit;
        this.contractAddress=contractAddress;
        this.xrpLedger=xrpLedger;
        this.xrpSequence=xrpSequence;
        this.isToken=isToken;
        this.walletID=walletID;
        this.gasUsed=gasUsed;
        this.txSource=txSource;
        this.inData=inData;
        this.outData=outData;
    }


    public String getBlockHash() {
        return blockHash;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public String getCoinID() {
        return coinID;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinSymbol() {
        return coinSymbol;
    }

    /**
     * On the first call with an empty cache, this asks CoinTypeRegistry for the type of coinID and
     * stores it. Later calls return the stored value even if coinID has since changed. A null
     * lookup result leaves the field null, so the lookup repeats on the next call. There is no
     * synchronization, so two threads making the first call at once may each run the lookup.
     */
    public CoinType2 getCoinType() {
        // coinType 不入库：从库里读出的记录按 coinID 取得币种
        if (coinType == null) {
            coinType = CoinTypeRegistry.getCoinTypeById(coinID);
        }
        return coinType;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public String getFee() {
        return fee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public double getGasLimit() {
        return gasLimit;
    }

    public double getGasPrice() {
        return gasPrice;
    }

    public String getGasUsed() {
        return gasUsed;
    }

    public String getInData() {
        return inData;
    }

    public int getIsToken() {
        return isToken;
    }

    public String getMemo() {
        return memo;
    }

    public int getNonce() {
        return nonce;
    }

    public String getOutData() {
        return outData;
    }

    public String getRawTx() {
        return rawTx;
    }

    public String getReciveAddress() {
        return reciveAddress;
    }

    public String getTxAddress() {
        return txAddress;
    }

    public String getTxHash() {
        return txHash;
    }

    public int getTxInblock() {
        return txInblock;
    }

    public String getTxKey() {
        return txKey;
    }

    public int getTxSource() {
        return txSource;
    }

    public int getTxType() {
        return txType;
    }

    public String getValue() {
        return value;
    }

    public String getWalletID() {
        return walletID;
    }

    public int getXrpLedger() {
        return xrpLedger;
    }

    public int getXrpSequence() {
        return xrpSequence;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    /**
     * Does not clear the cached coin type: read getCoinType with coinID "A" and the type for "A"
     * is cached; after setCoinID("B"), getCoinType still returns the type for "A".
     */
    public void setCoinID(String coinID) {
        this.coinID = coinID;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setCoinSymbol(String coinSymbol) {
        this.coinSymbol = coinSymbol;
    }

    /**
     * A non-null value here is returned as is, with no comparison to coinID; passing null makes
     * the next getCoinType run the lookup again.
     */
    public void setCoinType(CoinType2 coinType) {
        this.coinType = coinType;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setGasLimit(double gasLimit) {
        this.gasLimit = gasLimit;
    }

    public void setGasPrice(double gasPrice) {
        this.gasPrice = gasPrice;
    }

    public void setGasUsed(String gasUsed) {
        this.gasUsed = gasUsed;
    }

    public void setInData(String inData) {
        this.inData = inData;
    }

    public void setIsToken(int isToken) {
        this.isToken = isToken;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNonce(int nonce) {
        this.nonce = nonce;
    }

    public void setOutData(String outData) {
        this.outData = outData;
    }

    public void setRawTx(String rawTx) {
        this.rawTx = rawTx;
    }

    public void setReciveAddress(String reciveAddress) {
        this.reciveAddress = reciveAddress;
    }

    public void setTxAddress(String txAddress) {
        this.txAddress = txAddress;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public void setTxInblock(int txInblock) {
        this.txInblock = txInblock;
    }

    public void setTxKey(String txKey) {
        this.txKey = txKey;
    }

    public void setTxSource(int txSource) {
        this.txSource = txSource;
    }

    public void setTxType(int txType) {
        this.txType = txType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

    public void setXrpLedger(int xrpLedger) {
        this.xrpLedger = xrpLedger;
    }

    public void setXrpSequence(int xrpSequence) {
        this.xrpSequence = xrpSequence;
    }
}
