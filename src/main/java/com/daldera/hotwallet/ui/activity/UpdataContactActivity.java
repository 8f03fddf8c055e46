/*
 * Edits an existing address-book contact passed in the "info" extra: the form is prefilled, the
 * user may rename it, pick another coin type or scan a new address, and saving validates and
 * stores the entity. A scan goes through CaptureActivity, onActivityResult and resultInfoParse,
 * which cuts the scanned text down to a bare address and runs runnable on a background executor.
 * runnable checks that address against mCointype and answers through handler with 22 (fill in the
 * address) or 21 (show an error). mCointype, the selected coin type, is shared by the scan check,
 * the coin chooser result and validateAddress.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.SelectCoinTypeDialog;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.ExecutorThreadUtils;
import com.daldera.hotwallet.utils.SpfHelper;

import java.util.List;

public class UpdataContactActivity extends BaseActivity implements View.OnClickListener, SelectCoinTypeDialog.Callback2 {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_contact_name)
    EditText etContactName;
    @Bind(R.id.et_contact_address)
    EditText etContactAddress;
    @Bind(R.id.coin_currency)
    TextView coinCurrency;
    @Bind(R.id.btn_add_contact)
    TextView btnAddContact;
    @Bind(R.id.iv_scan_address)
    ImageView ivScanAddress;
    @Bind(R.id.btn_coin_type)
    LinearLayout llCoinType;

    private static final String SHOW_TRUE_ADDRESS = "true_address";
    private static final int REQUEST_ADDRESS_SCAN = 1;

    private Context mContext;
    /**
     * The contact being edited; updateContact writes the new values into this same object before
     * storing it.
     */
    private ContactEntity oldData;
    private String newStr;

    private List<CoinType2> possibleTypes;
    private List<CoinMsgModel> items;
    private boolean hasMoreTypeToShow = false;
    /**
     * Holds the raw scan text until resultInfoParse overwrites it with the bare address that
     * runnable checks and message 22 displays.
     */
    private String mScanResult;
    /**
     * Starts as the contact's coin type and is replaced by the coin chooser's result; the scan
     * check and validateAddress compare against its symbol.
     */
    private CoinType2 mCointype;
    private Handler m_handler;
    /**
     * Runs off the UI thread, so it reports only through handler messages instead of touching
     * views.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                List<CoinType2> possibleTypes = GenericUtils.getPossibleTypes(mScanResult);
                // A null or empty candidate list sends no message, so the scan produces no
                // feedback.
                if (possibleTypes != null && possibleTypes.size() > 0) {
                    boolean flag = false;
                    // Accepts the address if any candidate type has the same symbol as the
                    // selected coin.
                    for (CoinType2 coinType2 : possibleTypes) {
                        if (coinType2.getSymbol().equals(mCointype.getSymbol())) {
                            flag = true;
                            break;
                        } else {
                            flag = false;

                        }

                    }
                    if (flag) {

                        handler.sendEmptyMessage(22);
                    } else {

                        handler.sendEmptyMessage(21);
                    }
                }
            } catch (WalletException e2) {
                // When the generic parser throws, Ripple and NEM addresses are still accepted if
                // the selected coin type supports that network; with no selected coin, nothing is
                // sent.
                if (mCointype != null) {

                    if (CoinUtil.isRippleAddress(mScanResult) && mCointype.supports(RippleCoin.getInstance())) {
                        handler.sendEmptyMessage(22);
                    } else if (CoinUtil.isNemAddress(mScanResult) && mCointype.supports(NemCoin.getInstance())) {
                        handler.sendEmptyMessage(22);
                    } else {
                        handler.sendEmptyMessage(21);

                    }
                }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add);
        mContext = UpdataContactActivity.this;
        // Must run before initView and initData, which both use the bound view fields.
        ButterKnife.bind(this);
        initView();
        initData();
        addBackEvent();
    }

    private static final int MSG_UPDATE_ADDRESS = 17;

    /**
     * Built while the activity is created on the main thread, so handleMessage runs on the UI
     * thread and can safely update views for messages posted from runnable.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 19:
                    String console = msg.obj.toString();

                    break;
                case 21:

                    Toast.makeText(mContext, " " + getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                    break;
                case 22:


                    // The address field is filled only after runnable has matched the scanned
                    // address to the selected coin.
                    etContactAddress.setText(mScanResult);

            }
        }
    };

    private void initData() {
        oldData = (ContactEntity) getIntent().getSerializableExtra("info");
        if (oldData != null) {
            mCointype = CoinTypeRegistry.getCoinTypeById(oldData.getCoinID());
            tvTitle.setText(getResources().getString(R.string.text_editaddress));
            btnAddContact.setText(getResources().getString(R.string.ok));
            // Caps the name at 20 characters; the watcher below adds a separate weighted limit.
            etContactName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etContactName.setText(oldData.getRemark());
            etContactName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    Editable editable = etContactName.getText();
                    String content = editable.toString().trim();

                    int selEndIndex = Selection.getSelectionEnd(editable);
                    int length = 0;
                    // Counts a weighted length: characters from 32 to 122 cost 1, any other
                    // character costs 2, and the name may weigh at most 32.
                    for (int i = 0; i < content.length(); i++) {
                        char c = content.charAt(i);
                        if (c >= 32 && c <= 122) {    //英文字节数
                            length++;

                        } else {    //中文字节数
                            length += 2;
                        }
                        // On the first overflow the text is cut before the offending character;
                        // e.g. 17 Chinese characters weigh 32 at the 16th and 34 at the 17th, so
                        // substring(0, 16) keeps 16.
                        if (length > 32) {
                            newStr = content.substring(0, i);
                            Log.e("ssss", "onTextChanged: " + newStr);
                            etContactName.setText(newStr);
                            Editable etable = etContactName.getText();
                            // Clamps the old cursor end to the shortened text's length so
                            // setSelection stays in range.
                            int selEndIndex2 = selEndIndex;
                            if (selEndIndex > etable.length()) {
                                selEndIndex2 = etable.length();
                            }
                            Selection.setSelection(etable, selEndIndex2);
                            selEndIndex = selEndIndex2;
                            Toast.makeText(mContext, getResources().getString(R.string.text_updata_context), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etContactAddress.setText(oldData.getAddress());
            coinCurrency.setText(CoinUtil.getCoinName(mCointype));

        }
    }

    private void initView() {

        items = CoinTypeRegistry.getCoinList();
        btnAddContact.setOnClickListener(this);
        ivScanAddress.setOnClickListener(this);
        llCoinType.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or coin chooser returns no data, and handling stops here.
        if (data == null)
            return;
        switch (requestCode) {
            case REQUEST_ADDRESS_SCAN:
                mScanResult = data.getStringExtra("result");

                resultInfoParse();
                break;
            // 16 is the request code used for ChoiceCoinActivity in onClick.
            case 16:
                CoinType2 coinType2 = (CoinType2) data.getSerializableExtra("cointype");
                if (coinType2 != null) {
                    String symbol = CoinUtil.getCoinName(coinType2);
                    coinCurrency.setText(symbol);
                    mCointype = coinType2;
                }
                break;
        }
    }

    private void resultInfoParse() {
        //根据扫描结果的前缀解析币种
        CoinType2 coinType;
        // The scheme is the lowercased text before the last ':'; e.g. "bitcoin:1Abc?amount=1"
        // gives the scheme "bitcoin".
        coinType = CoinTypeRegistry.getCoinTypeByScheme(mScanResult.substring(0, mScanResult.lastIndexOf(":") < 0 ? 0 : mScanResult.lastIndexOf(":")).toLowerCase());
        if (coinType == null) {

            // Keeps only the text between the last ':' and the last '?', so the same example
            // becomes "1Abc"; text with neither character is used whole.
            mScanResult = mScanResult.substring(mScanResult.lastIndexOf(":") + 1, mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
            ExecutorThreadUtils.addCachedRunnable(runnable);
            return;

        }
        // A scheme naming a different coin than the selected one is rejected at once, without the
        // background check.
        if (coinType.getSymbol().equals(mCointype.getSymbol())) {
            mScanResult = mScanResult.substring(mScanResult.lastIndexOf(":") + 1, mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
            ExecutorThreadUtils.addCachedRunnable(runnable);

        } else {
            Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();

        }


    }

    private void updateContact() {
        String coin = coinCurrency.getText().toString();
        String name = etContactName.getText().toString();
        String address = etContactAddress.getText().toString();
        String symbol = null;
        if (mCointype != null) {
            symbol = mCointype.getSymbol();
        }

        // Name, address and a selected coin symbol are all required before the address is
        // validated.
        if (!BicUtils.isStringNotNull(name) || !BicUtils.isStringNotNull(address) || !BicUtils.isStringNotNull(symbol)) {
            Toast.makeText(mContext, getResources().getString(R.string.text_insert_correctmsg), Toast.LENGTH_SHORT).show();
            return;
        }

        //判断地址合法性
        boolean isValidate = validateAddress(address, symbol);
        if (isValidate) {
            oldData.setRemark(name);
            oldData.setAddress(address);
            // Both symbol and coin ID come from mCointype, so a coin picked in the chooser
            // replaces the stored coin.
            oldData.setCoinSymbol(mCointype.getSymbol());
            oldData.setCoinID(mCointype.getCoinID());
            DaoHelper.getContractModelManager().upDateContract(oldData);
            Toast.makeText(mContext, getResources().getString(R.string.text_update_sucess), Toast.LENGTH_SHORT).show();
            // Clears the "already_backup_address" flag after a changed contact is saved.
            SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_address", false);
            Intent intent = new Intent();
            // Returns the updated entity to the calling screen as the activity result.
            intent.putExtra("ADDRE_INFO ", oldData);
            setResult(RESULT_OK, intent);

            finish();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
        }

    }

    //判断地址合法性
    private boolean validateAddress(String address, String symbol) {

        try {
            // Returns true as soon as any type the address could belong to has the given symbol;
            // an empty list or no match gives false.
            List<CoinType2> possibleTypes = GenericUtils.getPossibleTypes(address);
            if(possibleTypes.size() == 0){
                return false;
            }
            for (CoinType2 coinType : possibleTypes) {
                if ((coinType.getSymbol()).equals(symbol)) {
                    return true;
                }
            }
        } catch (WalletException e) {
            e.printStackTrace();
            // Same Ripple/NEM fallback as runnable: after a parse failure the address passes only
            // if it matches that network and the selected coin type supports it.
            if (mCointype != null) {
                if (CoinUtil.isRippleAddress(address) && mCointype.supports(RippleCoin.getInstance())) {
                    return true;
                } else if (CoinUtil.isNemAddress(address)) {
                    if (mCointype.supports(NemCoin.getInstance())) {
                        return true;
                    } else {
                        return false;
                    }
                } else return false;
            } else {
                return false;
            }
        }


        return false;
    }

    @Override
    public void onAddressTypeSelected(CoinAddress coinAdr) {
        // Does nothing unless a scan result is present; the chosen address's own coin symbol then
        // replaces the label.
        if ((coinAdr != null) && BicUtils.isStringNotNull(mScanResult)) {
            String coinName = coinAdr.getCoinType().getSymbol();
            coinCurrency.setText(coinName);
            etContactAddress.setText(coinAdr.toString());
        }
    }

    public void onAddressTypeNone() {
        // Passes the raw scan text on to QrCodeActivity.
        Intent intent = new Intent(mContext, QrCodeActivity.class);
        intent.putExtra("result", mScanResult);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_coin_type:
                intent = new Intent(mContext, ChoiceCoinActivity.class);
                startActivityForResult(intent, 16);
                break;

            case R.id.iv_scan_address:
                String currency = coinCurrency.getText().toString();
                // Scanning needs a chosen coin, shown by a label that is non-empty and not the
                // placeholder text, because resultInfoParse compares against mCointype.
                if (BicUtils.isStringNotNull(currency) && !currency.equals(getResources().getString(R.string.text_coin_type))) {
                    intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_coin_type_choice), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_add_contact:
                updateContact();
                break;

            default:
                break;

        }
    }


}
