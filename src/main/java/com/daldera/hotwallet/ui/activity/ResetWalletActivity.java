/*
 * Lets the user replace all stored wallet data with addresses read from a scanned QR code. A tap
 * on the listening-account text opens the scanner, and its result comes back through
 * onActivityResult into dealScan. dealScan parses the scan according to its QR type, wipes stored
 * accounts, monitors, addresses and transaction records through deleteAccount, and then stores the
 * new records. Each path reports its addresses to the push service, counts new ones in addressSize
 * and ends in importRemind, which rebuilds the activity stack and shows the count.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import org.bitcoinj.core.Base58;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinAddressFactory;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.MonitorAddModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.JpushUtil;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class ResetWalletActivity extends BaseTileActivity {
    /**
     * Request code that links the scanner launched in handleClick to its result in
     * onActivityResult.
     */
    private static final int ADD_ADDRESS_SCAN = 3;

    @Bind(R.id.tv_texview)
    TextView tvTexview;
    @Bind(R.id.tv_texview1)
    TextView tvTexview1;
    @Bind(R.id.tv_listening_account)
    TextView tvListeningAccount;

    private String mScanResult;
    /**
     * QR type taken from the scanner's result: 0 is a list of addresses or, failing that, one
     * address object; 3 is a full account export; dealScan rejects any other value.
     */
    private int mQtType;

    /**
     * Number of imported addresses that were not already stored; reset at the start of each
     * dealScan and passed to importRemind.
     */
    private int addressSize = 0;

    /**
     * Parses the scan and rebuilds the wallet from it. Every required field is read before
     * deleteAccount runs, so a string that fails parsing reaches a catch with the stored data
     * still in place. A JSONException with type 0 retries the string as a single-address object;
     * any other failure only shows the QR error toast.
     */
    private void dealScan(String scanResultStr) {
        addressSize = 0;
        DalderaMsgModel commonAccountModel = new DalderaMsgModel();
        AddressModel model = new AddressModel();

        try {
            if (mQtType == 0) {
                List<AddressModel> addressModels = new ArrayList<>();

                // If the string is a JSON object rather than an array, this throws a
                // JSONException, and control passes to the single-address fallback in the catch
                // below.
                JSONArray addressArray = new JSONArray(scanResultStr);
                if (addressArray != null) {
                    // The array and the fields of each element are checked first, so a malformed
                    // string or element leaves the old data untouched.
                    for (int i = 0; i < addressArray.length(); i++) {
                        JSONObject checkJson = addressArray.getJSONObject(i);
                        checkJson.getString("id");
                        checkJson.getString("address");
                    }
                    deleteAccount();
                    // Inserted after the wipe, so the default_id account exists and owns every
                    // address of this import.
                    DalderaMsgModel accountModel = new DalderaMsgModel();
                    accountModel.setWalletID("default_id");
                    DaoHelper.getDalderaMsgManager().insertDalderaMsg(accountModel);
                    for (int i = 0; i < addressArray.length(); i++) {
                        JSONObject addressJson = addressArray.getJSONObject(i);
                        String id = addressJson.getString("id");
                        String strAddress = addressJson.getString("address");
                        CoinType2 coinType = CoinUtils.getCoinType(id);

                        AddressModel addressModel = new AddressModel();
                        addressModel.setCoinID(id);
                        addressModel.setAddress(strAddress);
                        addressModel.setWalletID("default_id");
                        addressModel.setPushState(1);
                        addressModel.setStatus("0");
                        addressModel.setNumber(0);
                        addressModel.setCheckState(1);
                        // Ripple and NEM entries are skipped entirely: they are not stored,
                        // counted or uploaded.
                        if (coinType instanceof RippleCoin || coinType instanceof NemCoin) {
                            continue;
                        }
                        // These coin types are stored only when isEtherExist is false for the coin
                        // id under default_id and the exact coin-and-address pair is not stored
                        // yet.
                        if (coinType instanceof CoinRegistry || coinType instanceof TokenCoinType) {
                            if (!DaoHelper.getAddressManager().isEtherExist(id, "default_id")) {
                                if (!DaoHelper.getAddressManager().isAddressExist(addressModel.getCoinID(), addressModel.getAddress())) {
                                    addressModels.add(addressModel);
                                    DaoHelper.getAddressManager().insertAddress(addressModel);
                                    addressSize++;
                                }
                            }

                        } else {
                            // Other coins are stored unless the coin-and-address pair is already
                            // present; only stored entries go into the upload list and the count.
                            if (!DaoHelper.getAddressManager().isAddressExist(addressModel.getCoinID(), addressModel.getAddress())) {
                                DaoHelper.getAddressManager().insertAddress(addressModel);
                                addressModels.add(addressModel);
                                addressSize++;
                            }
                        }
                    }
                    // Only the addresses actually inserted in this loop are reported to the push
                    // service.
                    JpushUtil.uploadAddress(mContext, addressModels);
                    importRemind(addressSize);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
                }
            } else if (mQtType == 3) {
                // Type 3 carries account metadata under short keys. Under "d" it holds a
                // JSON-encoded string of entries {d, t, num}, where d is an address or an HD
                // public key, t is the coin id and num is how many child addresses to derive.
                List<AddressModel> addressModels = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(scanResultStr);
                commonAccountModel.setWalletAccount(jsonObject.getString("j"));
                commonAccountModel.setDalderaID(jsonObject.getString("l"));
                commonAccountModel.setVersionName(jsonObject.getString("vn"));
                commonAccountModel.setWalletID(jsonObject.getString("i"));
                commonAccountModel.setVersionBuild(jsonObject.getString("v"));
                commonAccountModel.setCheckState(0);
                commonAccountModel.setBatch(jsonObject.getInt("k"));
                // The "d" value is read as a string and parsed again as an array, and its entries
                // are checked before the old data is removed.
                JSONArray addressArray = new JSONArray(jsonObject.getString("d"));
                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject checkJson = addressArray.getJSONObject(i);
                    checkJson.getString("d");
                    checkJson.getString("t");
                    checkJson.getInt("num");
                }
                // The account row is inserted after deleteAccount, so the wipe does not remove it;
                // its wallet id ties the monitors and addresses below to it.
                deleteAccount();
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(commonAccountModel);
                List<MonitorAddModel> list = new ArrayList<>();
                for (int i = 0; i < addressArray.length(); i++) {
                    // A monitor record is stored for every entry, HD or not, with the raw d value
                    // as its key.
                    MonitorAddModel monitorAddModel = new MonitorAddModel();
                    JSONObject addressJson = addressArray.getJSONObject(i);
                    String address = addressJson.getString("d");
                    String coinID = addressJson.getString("t");
                    int num = addressJson.getInt("num");
                    CoinType2 coinType = CoinUtils.getCoinType(coinID);
                    monitorAddModel.setCoinID(coinID);
                    monitorAddModel.setPubkey(address);
                    monitorAddModel.setWalletID(commonAccountModel.getWalletID());
                    list.add(monitorAddModel);
                    DaoHelper.getMonitorManager().insertMonitor(monitorAddModel);
                    // For HD coins, d packs two Base58 strings joined by a '0'. The Base58
                    // alphabet has no '0', so the last '0' marks the split: the text before it is
                    // the chain code and the text after it is the public key. With no '0', index
                    // is 0, the chain-code part is empty and the whole value is read as the key.
                    if (CoinUtils.isHdCoin(coinType)) {
                        String chainCodeString;
                        int index = address.lastIndexOf("0");
                        if (index < 0)
                            index = 0;
                        else
                            index = address.lastIndexOf("0");


                        chainCodeString = address.substring(0, index);

                        String pubkey = address.substring(address.lastIndexOf("0") + 1, address.length());

                        final byte[] chainCode = Base58.decode(chainCodeString);
                        final byte[] bytePub = Base58.decode(pubkey);
                        // Rebuilds an extended public key from the two decoded parts, so child
                        // addresses come from public data alone.
                        final DeterministicKey masterPubKey = HDKeyDerivation.createMasterPubKeyFromBytes(bytePub, chainCode);
                        // Derives num addresses at child indexes 0 to num-1 and numbers them from
                        // 1. For example, num 3 gives indexes 0, 1 and 2, stored as numbers 1, 2
                        // and 3. A num of 0 or less derives none.
                        for (int k = 0; k < num; k++) {
                            CoinAddress coinAddress = CoinAddressFactory.fromKey(coinType, HDKeyDerivation.deriveChildKey(masterPubKey, k));

                            AddressModel addressModel = new AddressModel();
                            addressModel.setWalletID(commonAccountModel.getWalletID());
                            addressModel.setCoinID(coinID);
                            addressModel.setPushState(1);
                            addressModel.setStatus("0");
                            addressModel.setCheckState(1);
                            addressModel.setAddress(coinAddress.toString());
                            addressModels.add(addressModel);
                            addressModel.setNumber(k + 1);
                            // Unlike the type 0 path, every derived address is inserted and
                            // uploaded; the existence check only decides whether it counts as new
                            // in addressSize.
                            if (!DaoHelper.getAddressManager().
                                    isAddressExist(addressModel.getCoinID(),
                                            addressModel.getAddress())) {
                                addressSize++;
                            }
                            DaoHelper.getAddressManager().insertAddress(addressModel);

                        }

                    } else {
                        // A non-HD entry becomes one address row that uses d directly as the
                        // address; setNumber is not called for it.
                        AddressModel addressModel = new AddressModel();
                        addressModel.setWalletID(commonAccountModel.getWalletID());
                        addressModel.setCoinID(coinID);
                        addressModel.setPushState(1);
                        addressModel.setStatus("0");
                        addressModel.setCheckState(1);
                        addressModel.setAddress(address);
                        addressModels.add(addressModel);
                        if (!DaoHelper.getAddressManager().
                                isAddressExist(addressModel.getCoinID(),
                                        addressModel.getAddress())) {
                            addressSize++;
                        }
                        DaoHelper.getAddressManager().insertAddress(addressModel);

                    }
                }
                // The list holds every address built in this path, whether new or already stored.
                JpushUtil.uploadAddress(mContext, addressModels);
                importRemind(addressSize);

            } else {
                // Any other QR type leaves the stored data untouched.
                Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            // Only a plain address list falls back to the single-address format
            if (mQtType != 0) {
                Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Fallback form: a single object with t as the coin id and a as the address. Both
                // are read before the wipe, so a string that matches neither form leaves the data
                // in place.
                JSONObject addressJson = new JSONObject(scanResultStr);
                String id = addressJson.getString("t");
                String address = addressJson.getString("a");

                // Once the object has parsed, the fallback clears the wallet, so it replaces the
                // data just like the list format does.
                deleteAccount();
                DalderaMsgModel accountModel = new DalderaMsgModel();
                accountModel.setWalletID("default_id");
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(accountModel);

                List<AddressModel> addressModels = new ArrayList<>();

                CoinType2 coinType = CoinUtils.getCoinType(id);

                AddressModel addressModel = new AddressModel();
                // The stored coin id comes from the resolved coin type, not from the raw scanned
                // value.
                addressModel.setCoinID(coinType.getCoinID());
                addressModel.setAddress(address);
                addressModel.setWalletID("default_id");
                addressModel.setPushState(1);
                addressModel.setStatus("0");
                addressModel.setNumber(0);
                addressModel.setRemark("");
                addressModel.setCheckState(1);
                // Unlike the list path, Ripple and NEM are accepted here, under the same
                // one-per-coin check as token and registry types. When isEtherExist is true, the
                // user sees the coin symbol with a notice and nothing is stored, but importRemind
                // still runs with a count of 0.
                if (coinType instanceof RippleCoin || coinType instanceof NemCoin
                        || coinType instanceof TokenCoinType || coinType instanceof CoinRegistry) {
                    if (!DaoHelper.getAddressManager().
                            isEtherExist(coinType.getCoinID(), "default_id")) {
                        if (!DaoHelper.getAddressManager().isAddressExist(addressModel.getCoinID(), addressModel.getAddress())) {
                            DaoHelper.getAddressManager().insertAddress(addressModel);
                            addressModels.add(addressModel);
                            addressSize++;
                        }
                    } else {
                        Toast.makeText(mContext, coinType.getSymbol() + getResources().getString(R.string.text_address_one), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if (!DaoHelper.getAddressManager().isAddressExist(addressModel.getCoinID(), addressModel.getAddress())) {
                        DaoHelper.getAddressManager().insertAddress(addressModel);
                        addressModels.add(addressModel);
                        addressSize++;
                    }
                }
                JpushUtil.uploadAddress(mContext, addressModels);
                importRemind(addressSize);
            } catch (Exception e1) {
                // Catches any failure in the fallback, including a string that is not a JSON
                // object.
                Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            try {
                Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
                Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wipes all wallet data. The addresses of each stored account are first passed to
     * JpushUtil.deleteAddress; this must happen before the deleteAll calls, which remove the rows
     * it reads. Accounts, monitors, addresses and transaction records are then cleared.
     */
    private void deleteAccount() {
        List<DalderaMsgModel> list = DaoHelper.getDalderaMsgManager().getDalderaMsgList();
        if (list != null && list.size() > 0) {
            for (DalderaMsgModel accountModel : list) {
                List<AddressModel> deleteList = DaoHelper.getAddressManager().getAddressesOfWallet(accountModel.getWalletID());
                if (deleteList != null)
                    JpushUtil.deleteAddress(mContext, deleteList);
            }
        }
        DaoHelper.getDalderaMsgManager().deleteAll(DalderaMsgModel.class);
        DaoHelper.getMonitorManager().deleteAll(MonitorAddModel.class);
        DaoHelper.getAddressManager().deleteAll(AddressModel.class);
        DaoHelper.getTxRecordManager().deleteAll(TxRecordModel.class);

        // Placeholder account that fills each text field but the first with default_id and sets
        // batch 0. It goes to setDefaultsDaldera instead of being inserted directly.
        DalderaMsgModel accountModel1 = new DalderaMsgModel();
        accountModel1.setWalletAccount("默认账户");
        accountModel1.setDalderaID("default_id");
        accountModel1.setVersionName("default_id");
        accountModel1.setColdModel("default_id");
        accountModel1.setWalletID("default_id");
        accountModel1.setVersionBuild("default_id");
        accountModel1.setCheckState(0);
        accountModel1.setDalderaOS("default_id");
        accountModel1.setAbstractCn("default_id");
        accountModel1.setAbstractEn("default_id");
        accountModel1.setBatch(0);
        DaoHelper.getDalderaMsgManager().setDefaultsDaldera(accountModel1);
    }


    /**
     * Returns to the main screens and then shows the count. For Chinese, or app language 4, the
     * resource is used as a format string with num; for other languages the number is prefixed to
     * the resource text, so 5 gives "5" followed by the message.
     */
    @SuppressLint("StringFormatInvalid")
    private void importRemind(int num) {
        toMain();
        if (BaseApplicationLike.isZh() || 4 == LanguageUtil.getAppLanguage()) {
            String importAddressSucessRemind = getResources().getString(R.string.text_import_address_sucess_remind);
            String remindAddress = String.format(importAddressSucessRemind, num);
            Toast.makeText(mContext, remindAddress, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, num + getResources().getString(R.string.text_import_address_sucess_remind), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the gesture lock state and its answer, then finishes all activities tracked by
     * AppManager. startActivities puts the last intent in front, so ColdWalletActivity opens on
     * top of MainActivity.
     */
    private void toMain() {
        AccountLockManagerUtil.getInstance().setGesturesLockState(false);
        AccountLockManagerUtil.getInstance().setGesturesLocAnswer("");
        AppManager.getAppManager().finishAllActivity();

        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent coldIntent = new Intent(this, ColdWalletActivity.class);
        startActivities(new Intent[]{mainIntent, coldIntent});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_wallet;
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.tv_listening_account:
                // Opens the scanner in mode 6 and expects its result under ADD_ADDRESS_SCAN.
                Intent mIntent = new Intent(mContext, ScanQrActivity.class);
                mIntent.putExtra("scantype", 6);
                startActivityForResult(mIntent, ADD_ADDRESS_SCAN);
                break;
        }
    }

    @Override
    protected void initData() {

        // Hides the top line and shows Cancel on the left; the two text views then get the styled
        // title, hint and notice paragraphs.
        setTopLineVisibility(View.GONE);
        setLefttText(getResources().getString(R.string.cancel), 14.0F);
        tvTexview.setText(new SpanUtils()
                .appendLine(getResources().getString(R.string.text_reset_wallet_account)).setFontSize(18, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_reset_wallet_hint)).setFontSize(14, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setAlign(Layout.Alignment.ALIGN_NORMAL)
                .create()
        );
        tvTexview1.setText(new SpanUtils()
                .appendLine(getResources().getString(R.string.notices)).setFontSize(14, true)
                .setBold()
                .appendLine()
                .appendLine(getResources().getString(R.string.text_reset_wallet_hint1)).setFontSize(12, true)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_reset_wallet_hint2)).setFontSize(12, true)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_reset_wallet_hint3)).setFontSize(12, true)
                .appendLine()
                .create()
        );

        tvListeningAccount.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An intent that carries no data holds no scan, so nothing changes; resultCode is not
        // checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ADD_ADDRESS_SCAN:
                AppLog.e("扫描成功了");
                mScanResult = data.getStringExtra("result");
                // A missing qt_type defaults to 0, the address-list format.
                mQtType = data.getIntExtra("qt_type", 0);
                dealScan(mScanResult);
                break;
        }
    }
}
