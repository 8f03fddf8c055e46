/*
 * Lets the user save an address-book contact made of a remark name, an address and a coin type.
 * The address is typed or scanned from a QR code, and the coin type is picked on another screen.
 * Scanned text goes through resultInfoParse, which strips an optional "prefix:" and "?query".
 * runnable then validates it on a worker thread and posts MSG_ADDRESS_RIGHT or MSG_ADDRESS_ERROR
 * to handler. handler fills the address field or tries the Bitcoin Cash and XE fallbacks.
 * addContact checks the typed address against mCointype, rejects an address already stored for
 * that symbol and saves a ContactEntity. These steps share mScanResult, mResult, mCointype and
 * isFirstConvert.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.SelectCoinTypeDialog;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.BicContactInfo;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.ExecutorThreadUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddContactActivity extends BaseActivity implements View.OnClickListener, SelectCoinTypeDialog.Callback2 {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.et_contact_name)
    EditText etContactName;

    @Bind(R.id.et_contact_address)
    EditText etContactAddress;

    @Bind(R.id.et_contact_type)
    TextView etContactType;

    @Bind(R.id.btn_add_contact)
    TextView btnAddContact;

    @Bind(R.id.iv_scan_address)
    ImageView ivScanAddress;

    @Bind(R.id.btn_coin_type)
    LinearLayout llCoinType;

    @Bind(R.id.coin_currency)
    TextView coinCurrency;

    /**
     * Request code for the scan screen; the coin-choice screen uses the literal request code 16 in
     * onClick and onActivityResult.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;
    private static final int MSG_UPDATE_ADDRESS = 17;
    private static final int MSG_ADDRESS_RIGHT = 21;
    private static final int MSG_ADDRESS_ERROR = 22;

    private Context mContext;

    private String balance;


    /**
     * Scanned text after resultInfoParse has cut it down to the bare address; runnable validates
     * it and MSG_ADDRESS_RIGHT writes it into the address field.
     */
    private String mScanResult;
    private CoinType2 mCointype;
    /**
     * Unstripped text the error fallbacks work on: the raw scan result, or the typed address when
     * the add button is pressed.
     */
    private String mResult;
    private String bchOldAddress;
    private String newStr;

    /**
     * Created on the main thread with the activity, so messages posted by runnable from a worker
     * thread are handled where the views may be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_ADDRESS:
                    BicContactInfo contactInfo = (BicContactInfo) msg.obj;
                    break;

                case MSG_ADDRESS_RIGHT:
                    // For a Ripple coin, a scanned address starting with "1" only shows a toast
                    // and the field is left unchanged; any other Ripple text, and every other
                    // coin, is written into the address field.
                    if (mCointype.isType(RippleCoin.getInstance())) {

                        if (mScanResult.startsWith("1")) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_add_address_ok), Toast.LENGTH_SHORT).show();
                        }else if (!mScanResult.startsWith("1")) {
                            etContactAddress.setText(mScanResult);
                        }
                        } else {
                            etContactAddress.setText(mScanResult);
                        }
                    break;

                case MSG_ADDRESS_ERROR:
                    //bch
                    if (mCointype instanceof BitcoinCashCoinType && isFirstConvert) {
                        isFirstConvert = false;
                        bchOldAddress = BitcoinCashAddressFormatter.convertAddress(mResult);
                        if (validateAddress(bchOldAddress, mCointype.getSymbol())) {
                            handler.sendEmptyMessage(MSG_ADDRESS_RIGHT);
                            break;
                        }
                    }

                    if (!StringUtil.isEmpty(mResult)) {
                        // Keeps the text between the last ":" and the last "?", or up to the end
                        // when there is no "?"; for example "scheme:XE12ABC?x=1" gives "XE12ABC".
                        String addr = mResult.substring(mResult.lastIndexOf(":") + 1, mResult.lastIndexOf("?") < 0 ? mResult.length() : mResult.lastIndexOf("?"));
                        if (addr != null && addr.startsWith("XE")) {
                            try {
                                // Drops the first four characters, reads the rest as base 36,
                                // writes it in hex, left-pads it to 40 digits and adds "0x". For
                                // example, "XE12ABC" leaves "ABC" = 13368 = hex 3438, which
                                // becomes "0x" followed by 36 zeros and "3438".
                                String authentication = addr.substring(4);
                                addr = authentication;
                                String temp = new BigInteger(authentication, 36).toString(16);
                                while (temp.length() < 40) {
                                    temp = "0" + temp;
                                }
                                addr = "0x" + temp;
                            } catch (Exception e) {
                                Toast.makeText(mContext, getResources()
                                        .getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                            }
                            // Longer than "0x" plus 40 hex digits is rejected; the return leaves
                            // handleMessage at once.
                            if (addr.length() > 42) {
                                Toast.makeText(mContext, getResources()
                                        .getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            boolean validateAddress = validateAddress(addr, mCointype.getSymbol());
                            if (!validateAddress) {
                                Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            etContactAddress.setText(addr);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Set to false after the first Bitcoin Cash conversion attempt in handler, so later error
     * messages skip that attempt.
     */
    private boolean isFirstConvert = true;

    /**
     * 添加联系人
     */
    private void addContact() {
        // All spaces are removed from the name, so a name made only of spaces counts as empty
        // below.
        String remarkName = etContactName.getText().toString().replace(" ", "");
        String address = etContactAddress.getText().toString();
        String s1 = null;
        CoinType2 type2 = mCointype;
        if (type2 != null) {
            s1 = type2.getSymbol();
        }
        // NEM addresses are checked with CoinUtil.isNemAddress. Any other coin must pass
        // validateAddress. A Bitcoin Cash address gets a second try in its converted form, but the
        // text as typed is what is stored.
        if (mCointype instanceof NemCoin) {
            if (!CoinUtil.isNemAddress(address)) {
                handler.sendEmptyMessage(MSG_ADDRESS_ERROR);
                return;
            }
        } else if (!validateAddress(address, s1)) {
            if (!(mCointype instanceof BitcoinCashCoinType)) {
                handler.sendEmptyMessage(MSG_ADDRESS_ERROR);
                return;
            }
            String addressToStr = BitcoinCashAddressFormatter.convertAddress(address);
            if (!validateAddress(addressToStr, s1)) {
                handler.sendEmptyMessage(MSG_ADDRESS_ERROR);
                return;
            }
        }
        // The duplicate check uses the address as typed together with the coin symbol.
        boolean result = DaoHelper.getContractModelManager().contractIshave(address, mCointype.getSymbol());
        if (result) {
            Toast.makeText(mContext, getResources().getString(R.string.text_ban_repeat_add), Toast.LENGTH_SHORT).show();
            return;
        }
        BicContactInfo contactInfo = new BicContactInfo();
        // An empty name, or a missing address or symbol, leaves nothing saved and shows a prompt
        // to enter a remark instead.
        if (!TextUtils.isEmpty(remarkName) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(s1)) {
            ContactEntity contactEntity = new ContactEntity();
            String addr = address;
            if (mCointype instanceof NemCoin) {
                // NEM addresses are stored without their dashes.
                String replace = address.replace("-", "");
                addr = replace;
            }
            contactEntity.setRemark(remarkName);
            contactEntity.setAddress(addr);
            contactEntity.setCoinSymbol(s1);
            contactEntity.setCoinID(mCointype.getCoinID());
            DaoHelper.getContractModelManager().addNewContract(contactEntity);
            // Clears the "already_backup_address" preference after each saved contact, before the
            // screen closes.
            SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_address", false);
            finish();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.text_insert_comment), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The address field is filled, and the currency label set, only when both the "address" and
     * "type" extras are present. Otherwise the method returns early and the label stays blank
     * until a coin is chosen.
     */
    private void initData(){
        String address = getIntent().getStringExtra("address");
        String type = getIntent().getStringExtra("type");
        mCointype = (CoinType2) this.getIntent().getSerializableExtra("coin_type");
        balance = getIntent().getStringExtra("coin_balance");
        if (BicUtils.isStringNotNull(address) && BicUtils.isStringNotNull(type)) {
            etContactAddress.setText(address);
        } else {
            return;
        }
        if (!BaseApplicationLike.isZh()) {
            coinCurrency.setText(mCointype.getName());
        } else {
            coinCurrency.setText(mCointype.getCnName());
        }
    }

    /**
     * Registers the activity in ActivityStack and attaches this activity as the click listener of
     * the add button, the scan icon and the coin-type row.
     */
    private void initView(){
        ActivityStack.addActivity(this);
        btnAddContact.setOnClickListener(this);
        ivScanAddress.setOnClickListener(this);
        llCoinType.setOnClickListener(this);
        // Each helper calls setFilters with a one-element array, which replaces any filter set
        // before it. The space removal in addContact does not rely on a filter.
        setEditTextInhibitInputSpace(etContactName);
        setEditTextInhibitInputSpeChat(etContactName);
        etContactName.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_insert_comment)));
        etContactName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length check uses the untrimmed text, and the cut keeps the first 16
                // characters of the trimmed text. For example, 18 characters become 16, the cursor
                // moves to the end and a toast is shown. The setText call fires this watcher
                // again, but the new length is at most 16, so it stops there.
                String content = editable.toString().trim();
                int len = editable.length();
                if (len > 16) {
                    String newStr = content.substring(0, Math.min(16, content.length()));
                    etContactName.setText(newStr);
                    etContactName.setSelection(newStr.length());
                    Toast.makeText(mContext, getResources().getString(R.string.text_updata_context), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and initData because both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add);
        mContext = this;
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.text_add_address));
        initView();
        initData();
        addBackEvent();
    }

    /**
     * 判断二维码是否正确
     */
    private void resultInfoParse() {
        try {
            // The part before the last ":" is lowercased and looked up as a coin prefix; with no
            // ":" the prefix is empty. For example, "bitcoin:1Abc?amount=2" gives prefix "bitcoin"
            // and address "1Abc".
            String coinType2 = mScanResult.substring(0, mScanResult.lastIndexOf(":") < 0 ? 0
                    : mScanResult.lastIndexOf(":")).toLowerCase();
            CoinType2 type2 = CoinTypeRegistry.getByPrefix(coinType2);
            if (type2 == null) {
                mScanResult = mScanResult.substring(mScanResult.lastIndexOf(":") + 1,
                        mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
                // With no known prefix the address is validated against the selected coin. A known
                // prefix must have the same symbol as mCointype, otherwise a toast is shown and
                // nothing is validated.
                ExecutorThreadUtils.addCachedRunnable(runnable);

            } else {
                if (type2.getSymbol().equals(mCointype.getSymbol())) {
                    mScanResult = mScanResult.substring(mScanResult.lastIndexOf(":") + 1,
                            mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
                    ExecutorThreadUtils.addCachedRunnable(runnable);
                } else {
                    Toast.makeText(mContext, getResources()
                            .getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(mContext, getResources()
                    .getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on an executor thread and reads mScanResult and mCointype from there; the outcome
     * reaches the UI only through handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean validatemAddress = validateAddress(mScanResult, mCointype.getSymbol());
            if (validatemAddress) {
                handler.sendEmptyMessage(MSG_ADDRESS_RIGHT);
            } else {
                handler.sendEmptyMessage(MSG_ADDRESS_ERROR);
            }
        }
    };

    /**
     * 限制不能输入空格
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter= new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion equal to exactly one space is dropped; returning null keeps
                // the input, so pasted text such as "a b" gets through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 限制输入特殊字符
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted text is in this set, the whole insertion is
                // dropped; for example, pasting "ab#c" inserts nothing. The pattern is compiled on
                // every insertion.
                String speChat ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) { //判断是否包含特殊字符，如果包含，返回空
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    //判断地址类型
    private boolean validateAddress(String address, String symbol) {
        try {
            List<CoinType2> addressTypeUncertain;
            addressTypeUncertain = GenericUtils.getPossibleTypes(address);

            // Addresses starting with "3" exclude BCH types
            List<CoinType2> addressTypes = addressTypeUncertain;
            // Addresses starting with "3" have every Bitcoin Cash type removed from the
            // candidates. For example, candidates of a Bitcoin type and Bitcoin Cash checked
            // against the Bitcoin Cash symbol give false.
            if (address.startsWith("3")) {
                addressTypes = new ArrayList<>();
                for (CoinType2 temCoin : addressTypeUncertain
                        ) {
                    if (!temCoin.isType(BitcoinCashCoinType.getInstance())) {
                        addressTypes.add(temCoin);
                    }
                }
            }
            if (addressTypes.size() == 0) {
                return false;
            }
            for (CoinType2 temCoin : addressTypes
                    ) {
                boolean equals = temCoin.getSymbol().equals(symbol);
                if (equals) return equals;
            }
            return false;
        } catch (WalletException e) {
            e.printStackTrace();
            if (mCointype != null) {
                if (CoinUtil.isRippleAddress(address) && mCointype.isType(RippleCoin.getInstance())) {
                    return true;
                }
                if (CoinUtil.isNemAddress(address) && mCointype.isType(NemCoin.getInstance())) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as from a screen closed without a result, is ignored; resultCode is
        // not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_ADDRESS_SCAN:
                    mScanResult = data.getStringExtra("result");
                    // The unstripped copy is kept for the MSG_ADDRESS_ERROR fallbacks, since
                    // resultInfoParse shortens mScanResult.
                    mResult = mScanResult;
                    resultInfoParse();
                    break;

                case 16:
                    CoinType2 selectCoinType = (CoinType2) data.getSerializableExtra("cointype");
                    if (selectCoinType != null){
                        // For app language values 1 and 4 the label shows getCnName(). Otherwise
                        // token types show their symbol and other types show their name.
                        if (1 == LanguageUtil.getAppLanguage() || 4 == LanguageUtil.getAppLanguage()) {
                            coinCurrency.setText(selectCoinType.getCnName());
                        } else {
                            if (selectCoinType instanceof TokenCoinType){
                                coinCurrency.setText(selectCoinType.getSymbol());
                            } else {
                                coinCurrency.setText(selectCoinType.getName());
                            }
                        }
                        // mCointype changes only when a type came back, so an empty result keeps
                        // the previous choice.
                        mCointype = selectCoinType;
                    }
                    break;

            }
        }
    }

    /**
     * Passes the raw scan text to QrCodeActivity when no coin type could be matched.
     */
    public void onAddressTypeNone() {
        //if can't determine which coinType, turn to QrCodeActivity
        Intent intent = new Intent(mContext, QrCodeActivity.class);
        intent.putExtra("result", mScanResult);
        startActivity(intent);
    }

    @Override
    public void onAddressTypeSelected(CoinAddress address) {
        if (address == null || !BicUtils.isStringNotNull(mScanResult)) {
            return;
        }
        CoinType2 coinType = address.getCoinType();
        String symbol = coinType.getSymbol();
        coinCurrency.setText(symbol);
        String addressStr = address.toString();
        etContactAddress.setText(addressStr);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.btn_coin_type:
                intent = new Intent(mContext, ChoiceCoinActivity.class);
                startActivityForResult(intent, 16);
                break;

            case R.id.iv_scan_address:
                String s = coinCurrency.getText().toString();
                // Scanning is allowed only after the currency label has text, which comes from
                // initData or from choosing a coin.
                if (!BicUtils.isStringNotNull(s) || s.equals("")) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_coin_type_choice), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("scantype", 1);
                    startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                }
                break;

            case R.id.btn_add_contact:
                // mResult is set to the typed address so that a MSG_ADDRESS_ERROR posted by
                // addContact runs its fallbacks on that text.
                mResult = etContactAddress.getText().toString();
                addContact();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
