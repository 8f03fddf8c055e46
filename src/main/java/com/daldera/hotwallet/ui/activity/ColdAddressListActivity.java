/*
 * Shows the stored addresses for one coin and wallet. It lets the user pick one, edit its remark
 * or delete it from a popup, and adds addresses either by deriving them from a stored extended
 * public key or by importing a scanned QR payload. setAdapterMessage works out the coin and
 * current address from the intent or the database, chooses the coin type and loads the list; it
 * runs from initView and again on every onResume. Row taps either return the address to the caller
 * or open the popup, whose buttons all route through processClick using the static coinMsgModel.
 * Added addresses are saved through DaoHelper, passed to JpushUtil.uploadAddress, and the adapter
 * is rebuilt; deletions also post a JSON body whose reply goes to the handler.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.R;
import org.bitcoinj.core.Base58;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.MonitorAddModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinAddressFactory;
import com.daldera.hotwallet.model.request.AddDeleteModel;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.AddressListAdapter;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.JpushUtil;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 *   address list , scan get activity
 *
 */
public class ColdAddressListActivity extends ColdBaseActivity{

    /**
     * Built anew on every row tap in showPopUpWindow; the use, edit, delete and cancel branches of
     * processClick dismiss it, so they rely on a row having been tapped first.
     */
    private PopupWindow popupWindow;
    private Context mContext;
    private TextView mTitle;
    private ImageView mRightImage;
    private RelativeLayout right_img_lay;
    private ListView mListview;
    private AddressListAdapter mAdapter;
    private String mCoinname;
    private CoinMessageModel mCoinMsgModel;
    /**
     * Static field holding the row most recently tapped; the popup buttons, inputMarkDialog and
     * the delete flow all read it rather than a parameter.
     */
    private static AddressModel coinMsgModel;
    private static final int mEditRemark = 0;
    private static final int mNewAddress = 1;
    private CoinType2 cointype;
    /**
     * Read from the "gettype" extra: 1 turns the list into a picker that returns the tapped
     * address, anything else opens the action popup.
     */
    private int getType = 0;
    private String symbol;
    private List<AddressModel> mListData;
    private AddressModel mAddressModel;
    /**
     * First free address number, computed in processClick and used to prefill addAddressDialog; 0
     * means no prefill.
     */
    private int defaultNum = 0;
    /**
     * Counter for the gap search in processClick; it is reset to 0 together with defaultNum after
     * each add click.
     */
    int num = 0;
    private String registrationId;
    /**
     * Request code for ScanQrActivity; onActivityResult only handles results carrying this code.
     */
    private static final int ADD_ADDRESS_SCAN = 3;
    String mScanResult;
    /**
     * Static reference to the remark field of the latest inputMarkDialog, read by that dialog's
     * own listeners.
     */
    private static EditText pass;
    /**
     * Kind of scanned payload from the "qt_type" extra: 1 is a single address, 3 a batch of keys,
     * anything else is rejected by dealMonitor.
     */
    private int mQtType;
    /**
     * Handler message codes: COMMIT_TOKEN_SUCESS carries a non-empty reply string in obj,
     * COMMIT_TOKEN_FAIL has no payload.
     */
    public static final int COMMIT_TOKEN_SUCESS = 35;
    public static final int COMMIT_TOKEN_FAIL = 82;

    /**
     * Created in a field initializer with no Looper argument, so it binds to the thread that
     * builds the activity and runs replies from getNetPushMessage there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMMIT_TOKEN_FAIL:
                    Log.i("tag", "删除失败");
                    break;
                case COMMIT_TOKEN_SUCESS:
                    // obj is always the non-empty resultData string sent by getNetPushMessage.
                    String data = (String) msg.obj;
                    int code = 0;
                    try {
                        // A reply that is not JSON or has no integer "code" throws; the error is
                        // logged and the message is dropped.
                        code = new JSONObject(data).getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String error = e.getMessage();
                        Log.i("tag", error);
                        return;
                    }
                    if (code == 200) {
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Dims the whole activity window: showPopUpWindow passes 0.5 while the popup is open, and its
     * dismiss listener restores 1. It casts mContext, so initView must have set it first.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_addresslist;
    }

    @Override
    protected void initView() {
        mContext = this;
        ActivityStack.addActivity(this);
        //友盟统计
        MobclickAgent.onEvent(mContext, "wallet_address_list");
        mTitle = (TextView) findViewById(R.id.title);
        mRightImage = (ImageView)findViewById(R.id.right_img);
        right_img_lay = (RelativeLayout)findViewById(R.id.right_img_lay);
        mRightImage.setBackgroundResource(R.mipmap.add_scan);
        mContext = this;
        mListview = (ListView)findViewById(R.id.address_lists);

        setAdapterMessage();
        // Stored registration ID, sent later as the phone ID in the delete request.
        registrationId = SpfHelper.getString(getApplicationContext(), "registrationID");


    }

    /**
     * Resolves mCoinMsgModel and mAddressModel from the "coinmsg" and "address" extras; when
     * "coinmsg" is missing it loads the coin by the address's coin ID, so at least one extra must
     * be present.
     */
    private void setAdapterMessage(){
        getType = getIntent().getIntExtra("gettype",0);
        if (getType == 0){
            mCoinMsgModel = (CoinMessageModel)getIntent().getSerializableExtra("coinmsg");
            mAddressModel = (AddressModel)getIntent().getSerializableExtra("address");
            if (mCoinMsgModel == null){
                mCoinMsgModel = DaoHelper.getCoinMsgManager().getCoinMsgByID(mAddressModel.getCoinID());
            }
            if (mCoinMsgModel.getAddressList()!= null && mCoinMsgModel.getAddressList().size() >0) {
                // Walks the rows from last to first, so when several rows have check state 1 the
                // lowest index wins. For example, checked rows at 0 and 2 are visited as 2 then 0,
                // which leaves row 0.
                for (int i = mCoinMsgModel.getAddressList().size() - 1; i >= 0; i--) {
                    AddressModel addressModel = mCoinMsgModel.getAddressList().get(i);
                    if (addressModel.getCheckState() == 1) {
                        mAddressModel = addressModel;
                    }
                }
                // Reached only when no row is checked and no "address" extra came in; the first
                // row is then chosen and saved as checked.
                if (mAddressModel == null){
                    mAddressModel = mCoinMsgModel.getAddressList().get(0);
                    DaoHelper.getAddressManager().updateCheck(mAddressModel);
                }
            }
        }else{
            mCoinMsgModel = (CoinMessageModel)getIntent().getSerializableExtra("coinmsg");
            mAddressModel = (AddressModel)getIntent().getSerializableExtra("address");
            if (mCoinMsgModel == null){
                mCoinMsgModel = DaoHelper.getCoinMsgManager().getCoinMsgByID(mAddressModel.getCoinID());
            }
        }
        // Special coins share the CoinRegistry instance; every other coin gets its type from
        // CoinUtils by coin ID.
        if (mCoinMsgModel.getIsCoin() == CoinUtils.IS_COIN_SPECIAL){
            cointype = CoinRegistry.getInstance();
        }else{
            cointype = CoinUtils.getCoinType(mCoinMsgModel.getCoinID());
        }

        // The add button is hidden for the "default_id" wallet and for the coin types that
        // processClick refuses to derive addresses for.
        if (mAddressModel.getWalletID().equals("default_id")){
            right_img_lay.setVisibility(View.GONE);
        }else if (cointype instanceof CoinRegistry || cointype instanceof TokenCoinType || cointype instanceof NemCoin
                || cointype instanceof RippleCoin ){
            right_img_lay.setVisibility(View.GONE);
        }else{
            right_img_lay.setVisibility(View.VISIBLE);
        }
        symbol = mCoinMsgModel.getCoinSymbol();
        // The list is keyed by the coin ID and wallet ID of mAddressModel and replaces mListData
        // wholesale; the adapter is rebuilt rather than notified.
        mListData = DaoHelper.getAddressManager().getAddress(mAddressModel.getCoinID(), mAddressModel.getWalletID());
        if (mListData != null) {
            mAdapter = new AddressListAdapter(mContext, mListData);
            mListview.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initData() {
        if (cointype != null) {
            // The title gets the coin symbol appended only when a coin type was resolved.
            mTitle.setText(getResources().getString(R.string.text_my_cold_wallet_address) + "-" + symbol);
        }
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is saved in the static field before branching, so the popup
                // buttons and dialogs act on it.
                coinMsgModel = mListData.get(position);
                // Picker mode returns only the address text, under "address_string", and closes
                // the screen.
                if (getType == 1){//get会结果
                    Intent intent = new Intent();
                    intent.putExtra("address_string",coinMsgModel.getAddress());
                    ColdAddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                    ColdAddressListActivity.this.finish();

                }else {//点击地址
                    showPopUpWindow(coinMsgModel);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        right_img_lay.setOnClickListener(this);
    }

    /**
     * Full-screen focusable popup with use, edit, delete and cancel buttons. The parameter shadows
     * the static field, but the button handlers read the static one; both hold the same row
     * because onItemClick sets it before calling here.
     */
    private void showPopUpWindow(final AddressModel coinMsgModel){
        View view = LayoutInflater.from(this).inflate(R.layout.cold_address_pop, null);
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it, which
        // also fires the alpha restore.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        //设置背景透明度
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        //按钮
        Button useAddress = (Button) view.findViewById(R.id.btn_use);//use
        Button editAddress = (Button) view.findViewById(R.id.btn_edit);//edit remark
        Button deleteAddress = (Button) view.findViewById(R.id.btn_delete);//delete
        Button cancles = (Button) view.findViewById(R.id.btn_cancles);//cancles
        // All four buttons use the activity as their listener, so their clicks arrive in
        // processClick by view ID.
        useAddress.setOnClickListener(this);
        editAddress.setOnClickListener(this);
        deleteAddress.setOnClickListener(this);
        cancles.setOnClickListener(this);
        popupWindow.showAsDropDown(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sizes a dialog to the screen width minus 220 pixels and wraps its height; for example, a
     * 1080-pixel-wide screen gives an 860-pixel dialog. It then applies the cancel flags and sets
     * dialogRootView as the content.
     */
    private static void setCustomerDialogAttributes(Context context, Dialog dialog, View dialogRootView,
                                            int dialogWindowGravity, boolean is_outside_touch,
                                            boolean is_cancel) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = ScreenUtil.getScreenWidth(context) - 220;
        layoutParams.gravity = dialogWindowGravity;
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A dialog that is already showing is dismissed before its layout is applied.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        window.setAttributes(layoutParams);
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(is_outside_touch);
        dialog.setCancelable(is_cancel);
        dialog.setContentView(dialogRootView);
    }

    /**
     * Asks for an address number, prefilled with defaultNum when it is non-zero, plus an optional
     * remark. On confirm it checks that the number is in 1..100, passes it to sure.onSucess and
     * closes.
     */
    public void addAddressDialog(final Context context, String title,
                                 final DialogHelper.onAddAddressListener sure) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.add_address, null);
        final EditText addressNumber = (EditText) layout.findViewById(R.id.address_number);
        final EditText remark = (EditText) layout.findViewById(R.id.text_remark);
        TextView remindTitle = (TextView) layout.findViewById(R.id.remind_title);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) layout.findViewById(R.id.btn_sure);
        remindTitle.setText(title);
        if (defaultNum != 0){
            addressNumber.setText(defaultNum+"");
        }

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty field or a number outside 1..100 shows a toast and keeps the dialog
                    // open. For example, "7" calls onSucess(7, remark), and "150" is refused.
                    String aNumber = addressNumber.getText().toString();
                    String mark = remark.getText().toString();
                    if (StringUtil.isEmpty(aNumber)) {
                        Toast.makeText(context, context.getResources().getString(R.string.text_error_address_num) , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int num = Integer.parseInt(aNumber);
                    if (num > 100 || num < 1) {
                        Toast.makeText(context, context.getResources().getString(R.string.text_error_address_num), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sure.onSucess(num,mark);
                   dlg.dismiss();
                } catch (Exception E) {

                }
            }
        });

        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                String content = arg0.toString().trim();
                // The length test uses the untrimmed text, but the text kept is the trimmed text
                // cut to 16 characters. Calling setText runs this watcher again with 16 characters
                // or fewer, so it does not loop.
                if (arg0.length() > 16) {
                    String newText = content.substring(0, Math.min(16, content.length()));
                    remark.setText(newText);
                    remark.setSelection(newText.length());
                   Toast.makeText(mContext, getResources().getString(R.string.text_updata_context), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The cancel flags passed here are then overridden by setCancelable(false). With that
        // flag, neither the back key nor an outside touch closes the dialog, only its buttons.
        setCustomerDialogAttributes(context, dlg, layout, Gravity.CENTER, true, true);
        dlg.setCancelable(false);
        dlg.show();
    }
    /**
     * Edits the remark of the tapped row held in coinMsgModel, so it must run after a row tap. It
     * prefills the existing remark with the cursor at the end, or shows a hint when there is none.
     */
    public void inputMarkDialog(final Context context, String title,
                                 final DialogHelper.onUnlockClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.input_mark, null);
         pass = (EditText) layout.findViewById(R.id.pass_word);
        TextView remindTitle = (TextView) layout.findViewById(R.id.remind_title);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) layout.findViewById(R.id.btn_sure);
        remindTitle.setText(title);
        if (TextUtils.isEmpty(coinMsgModel.getRemark())){
            pass.setHint(R.string.enter_mark);
        }else {
            pass.setText(coinMsgModel.getRemark());
            pass.setSelection(pass.getText().toString().length());//设置光标在文字最后
        }

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text, untrimmed, goes to onSureClick; the dialog closes whether or
                // not the listener saves it.
                String text = pass.getText().toString();
                listener.onSureClick(text);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
                dlg.dismiss();
            }
        });
        pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                String content = arg0.toString().trim();
                // Applies the same 16-character cap as the remark field in addAddressDialog, with
                // a toast each time text is cut.
                if (arg0.length() > 16) {
                    String newText = content.substring(0, Math.min(16, content.length()));
                    pass.setText(newText);
                    pass.setSelection(newText.length());
                    Toast.makeText(mContext, getResources().getString(R.string.text_updata_context), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        setCustomerDialogAttributes(context, dlg, layout, Gravity.CENTER, true, true);
        dlg.setCancelable(false);
        dlg.show();
    }



    /**
     * Only successful results from the scan request are handled. A missing "qt_type" defaults to
     * 0, which dealMonitor rejects with a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ADDRESS_SCAN && resultCode == Activity.RESULT_OK && data != null) {//扫描标记地址
            mScanResult = data.getStringExtra("result");
            mQtType = data.getIntExtra("qt_type", 0);
            dealMonitor(mScanResult);
        }
    }
    // 处理扫描结果
    private void dealMonitor(String result) {
        DalderaMsgModel mDalderaMsg = new DalderaMsgModel();
        AddressModel mAddress = new AddressModel();
        try {
            // Type 1 carries one address and its wallet data as flat JSON keys, which are read
            // straight into a message model and an AddressModel with number 0.
            if (mQtType == 1) {
                List<AddressModel> upAddressList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                mDalderaMsg.setWalletAccount(jsonObject.getString("j"));
                mDalderaMsg.setDalderaID(jsonObject.getString("l"));
                mDalderaMsg.setVersionName(jsonObject.getString("vn"));
                mDalderaMsg.setWalletID(jsonObject.getString("i"));
                mDalderaMsg.setVersionBuild(jsonObject.getString("v"));
                mDalderaMsg.setCheckState(0);
                mDalderaMsg.setBatch(jsonObject.getInt("k"));//批次
                mAddress.setCoinID(jsonObject.getString("t"));//币ID
                mAddress.setAddress(jsonObject.getString("a"));//地址
                mAddress.setWalletID(jsonObject.getString("i"));
                mAddress.setPushState(1);
                mAddress.setStatus("0");
                mAddress.setNumber(0);
                mAddress.setCheckState(1);
                upAddressList.add(mAddress);
                // The pair is saved only when this coin ID and address are not stored yet, but the
                // upload below runs either way.
                if (!DaoHelper.getAddressManager().isAddressExist(mAddress.getCoinID(), mAddress.getAddress())) {
                    // 保存数据库
                    DaoHelper.getDalderaMsgManager().insertDalderaMsg(mDalderaMsg);
                    DaoHelper.getAddressManager().insertAddress(mAddress);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_address_alerady_have), Toast.LENGTH_SHORT).show();
                }
               JpushUtil.uploadAddress(mContext, upAddressList);
            } else if (mQtType == 3) {
                List<AddressModel> upAddressList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                mDalderaMsg.setWalletAccount(jsonObject.getString("j"));
                mDalderaMsg.setDalderaID(jsonObject.getString("l"));
                mDalderaMsg.setVersionName(jsonObject.getString("vn"));
                mDalderaMsg.setWalletID(jsonObject.getString("i"));
                mDalderaMsg.setVersionBuild(jsonObject.getString("v"));
                mDalderaMsg.setCheckState(0);
                mDalderaMsg.setBatch(jsonObject.getInt("k"));
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(mDalderaMsg);
                List<MonitorAddModel> monitorList = new ArrayList<>();
                // "d" holds a JSON array encoded as a string. Each entry gives a key string "d", a
                // coin ID "t" and an address count "num".
                JSONArray jsonArray = new JSONArray(jsonObject.getString("d"));
                for (int num = 0; num < jsonArray.length(); num++) {
                    MonitorAddModel addModel = new MonitorAddModel();
                    JSONObject jsonObj = jsonArray.getJSONObject(num);
                    String pubKey = jsonObj.getString("d");
                    String cointype = jsonObj.getString("t");
                    int number = jsonObj.getInt("num");
                    CoinType2 coinType = CoinUtils.getCoinType(cointype);
                    addModel.setCoinID(cointype);
                    addModel.setPubkey(pubKey);
                    addModel.setWalletID(mDalderaMsg.getWalletID());
                    monitorList.add(addModel);
                    // Each entry is saved as a monitor record for its coin and wallet;
                    // processClick later looks it up with getPubKey to derive more addresses.
                    DaoHelper.getMonitorManager().insertMonitor(addModel);
                    if (CoinUtils.isHdCoin(coinType)) {
                        // public key
                        String coldPubKey = pubKey.substring(0, pubKey.lastIndexOf("0") < 0 ? 0 : pubKey.lastIndexOf("0"));
                        String code = pubKey.substring(pubKey.lastIndexOf("0") + 1, pubKey.length());
                        byte[] pubKeyByte = Base58.decode(coldPubKey);
                        byte[] codeByte = Base58.decode(code);
                        // bitcoinj's createMasterPubKeyFromBytes takes the public key bytes first
                        // and the chain code second, so the part after the last '0' is used as the
                        // key and the part before it as the chain code.
                        DeterministicKey upKey = HDKeyDerivation.createMasterPubKeyFromBytes(codeByte, pubKeyByte);
                        // Derives children 0 to num-1 and stores them with numbers 1 to num. For
                        // example, num 3 gives children 0, 1 and 2 stored as numbers 1, 2 and 3.
                        // This matches the addressNumber - 1 used in processClick.
                        for (int c = 0; c < number; c++) {
                            DeterministicKey currentKey = HDKeyDerivation
                                    .deriveChildKey(upKey, c);
                            CoinAddress coinAddress = CoinAddressFactory.fromKey(
                                    coinType, currentKey);
                            mAddress = new AddressModel();
                            mAddress.setWalletID(mDalderaMsg.getWalletID());
                            mAddress.setCoinID(cointype);
                            mAddress.setPushState(1);
                            mAddress.setStatus("0");
                            mAddress.setCheckState(1);
                            mAddress.setAddress(coinAddress.toString());
                            upAddressList.add(mAddress);
                            mAddress.setNumber(c + 1);
                            // address save database
                            DaoHelper.getAddressManager().insertAddress(mAddress);
                        }
                    } else {
                        // For coins that are not HD, the "d" string itself is stored as the single
                        // address, with no number set.
                        mAddress = new AddressModel();
                        mAddress.setWalletID(mDalderaMsg.getWalletID());
                        mAddress.setCoinID(cointype);
                        mAddress.setPushState(1);
                        mAddress.setStatus("0");
                        mAddress.setCheckState(1);
                        mAddress.setAddress(pubKey);
                        upAddressList.add(mAddress);
                        // address save database
                        DaoHelper.getAddressManager().insertAddress(mAddress);
                    }
                }
                // Every address built from the batch is uploaded at once, including ones whose
                // insert might repeat an existing address.
                JpushUtil.uploadAddress(mContext, upAddressList);
            }
            else {
                Toast.makeText(mContext, getResources().getString(R.string.text_scan_right_monitor), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception E) {
            Toast.makeText(mContext, getResources().getString(R.string.text_scan_right_monitor), Toast.LENGTH_SHORT).show();
        }
        mListData = DaoHelper.getAddressManager().getAddress(mAddressModel.getCoinID(), mAddressModel.getWalletID());
        if (mListData != null) {
            mAdapter = new AddressListAdapter(mContext, mListData);
            mListview.setAdapter(mAdapter);
        }
    }
    /**
     * Rebuilds the list and reselects the checked address on every resume. This runs after
     * onActivityResult, so a scan result is reloaded once more here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAdapterMessage();
    }

    /**
     * Posts the JSON body through HttpClient.postEncrypted. A non-empty reply is forwarded to the
     * handler as COMMIT_TOKEN_SUCESS and an empty one as COMMIT_TOKEN_FAIL; network failures are
     * ignored.
     */
    private void getNetPushMessage(String address) {
        HttpClient.postEncrypted("http://www.service.example/app/api/push/delete", address, new JsonResponseHandler(
                new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String statusCodes, String resultData) {
                        if (!StringUtil.isEmpty(resultData)){
                            Message msg = handler.obtainMessage();
                            msg.obj = resultData;
                            msg.what = COMMIT_TOKEN_SUCESS;
                            handler.sendMessage(msg);
                        } else{
                            handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
                        }
                    }
                    @Override
                    public void onFailure(String message) {
                    }
                }));
    }
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.right_img_lay:
                    boolean havenum = false;
                    if (mListData != null) {
                        int listsize = mListData.size();
                        // Walks the list in its order (ascending number) while counting num up
                        // from 1. The first position whose stored number differs from num becomes
                        // defaultNum. For example, numbers 1, 2, 4 give defaultNum 3. Once a gap
                        // is found, num stops counting.
                        for (int i = 0; i < listsize; i++) {
                            if (havenum == false){
                                num++;
                            }
                            if (num != mListData.get(i).getNumber() && havenum == false){
                                defaultNum = num;
                                havenum = true;
                            }

                        }
                    }
                    // num stays 0 only when the list is null or empty, which gives 1. With no gap
                    // found, the next number is size + 1; for example, numbers 1, 2, 3 give 4.
                    if (num == 0){
                        defaultNum = 1;
                    }else if (havenum == false){
                        defaultNum = mListData.size() + 1;
                    }
                //友盟统计
                MobclickAgent.onEvent(mContext, "wallet_address_add");
                // These coin types cannot get derived addresses here, and the button is normally
                // hidden for them in setAdapterMessage.
                if (cointype instanceof CoinRegistry || cointype instanceof TokenCoinType  || cointype instanceof NemCoin
                     || cointype instanceof RippleCoin) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_new_address_fail), Toast.LENGTH_SHORT).show();
                } else {
                    final List<AddressModel> mAddList = new ArrayList<>();
                    // The "default_id" wallet goes to ImportAddressActivity. Without a stored
                    // monitor key, the user must scan one first, and that result comes back
                    // through onActivityResult.
                    if (mAddressModel.getWalletID().equals("default_id")) {
                        startActivity(new Intent(this, ImportAddressActivity.class));
                    } else if (DaoHelper.getMonitorManager().getPubKey(mAddressModel.getWalletID(), mAddressModel.getCoinID()) == null) {
                        Intent intent = new Intent(mContext, ScanQrActivity.class);
                        intent.putExtra("scantype", 5);
                        startActivityForResult(intent, ADD_ADDRESS_SCAN);
                    } else {
                        // addAddressDialog reads defaultNum while it builds the dialog, so the
                        // reset below does not clear the prefill.
                        addAddressDialog(mContext, getResources().getString(R.string.text_address_getnew),
                                new DialogHelper.onAddAddressListener() {
                                    @Override
                                    public void onSucess(int addressNumber, String remark) {
                                        try {
                                            AddressModel model = new AddressModel();
                                            model.setWalletID(mAddressModel.getWalletID());
                                            model.setCoinID(mAddressModel.getCoinID());
                                            model.setPushState(1);
                                            model.setStatus("0");
                                            model.setNumber(addressNumber);
                                            model.setCheckState(1);
                                            model.setRemark(remark);
                                            // Rebuilds the extended key from the stored monitor
                                            // string using the same split and argument order as
                                            // dealMonitor. Address number n therefore maps to
                                            // child n-1, which is the same address a batch import
                                            // stores as number n.
                                            MonitorAddModel monit = DaoHelper.getMonitorManager().getPubKey(mAddressModel.getWalletID(), mAddressModel.getCoinID());
                                            String pubKey = monit.getPubkey();
                                            String cn = pubKey.substring(0, pubKey.lastIndexOf("0") < 0 ? 0 : pubKey.lastIndexOf("0"));
                                            String code = pubKey.substring(pubKey.lastIndexOf("0") + 1, pubKey.length());
                                            byte[] pubKeyByte = Base58.decode(cn);
                                            byte[] codeByte = Base58.decode(code);
                                            DeterministicKey upKey = HDKeyDerivation.createMasterPubKeyFromBytes(codeByte, pubKeyByte);
                                            DeterministicKey currentKey = HDKeyDerivation.deriveChildKey(upKey, addressNumber - 1);
                                            CoinAddress coinAddress = CoinAddressFactory.fromKey(cointype, currentKey);
                                            model.setAddress(coinAddress.toString());
                                            // Refuses the address if it is already stored for this
                                            // coin under any wallet other than "default_id"; a
                                            // copy under "default_id" does not block it.
                                            AddressModel addressModel = DaoHelper.getAddressManager().getAddressModel(cointype.getCoinID(), coinAddress.toString());
                                            if (addressModel != null && !addressModel.getWalletID().equals("default_id")) {
                                                Toast.makeText(mContext, getResources().getString(R.string.text_address_alerady_have), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            DaoHelper.getAddressManager().insertAddress(model);
                                            mListData = DaoHelper.getAddressManager().getAddress(mAddressModel.getCoinID(), mAddressModel.getWalletID());
                                            if (mListData != null) {
                                                // Only the new model is uploaded, not the whole
                                                // reloaded list.
                                                mAddList.add(model);
                                                JpushUtil.uploadAddress(mContext, mAddList);
                                                mAdapter = new AddressListAdapter(mContext, mListData);
                                               mListview.setAdapter(mAdapter);
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, getResources().getString(R.string.text_new_address_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                    // Clears the gap search so the next add click recomputes it from scratch.
                    num = 0;
                    defaultNum = 0;
                }
                break;
            case R.id.btn_use://use
                // Marks the tapped row as checked in the database and returns it to the caller
                // under "arg_coin_message".
                coinMsgModel.setCheckState(1);
                DaoHelper.getAddressManager().updateCheck(coinMsgModel);
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.putExtra("arg_coin_message", coinMsgModel);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_edit://edit remark
                // The listener's "password" argument is the remark text. The result is set but the
                // screen stays open, so the caller receives the edited row whenever the user
                // leaves.
                inputMarkDialog(mContext, getResources().getString(R.string.edit_mark), new DialogHelper.onUnlockClickListener() {
                    @Override
                    public void onCancelClick() {
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onSureClick(String password) {
                        coinMsgModel.setRemark(password);
                        DaoHelper.getAddressManager().updateRemark(coinMsgModel);
                        mListData = DaoHelper.getAddressManager().getAddress(mAddressModel.getCoinID(), mAddressModel.getWalletID());
                        mAdapter = new AddressListAdapter(mContext, mListData);
                        Intent intent = new Intent();
                        intent.putExtra("arg_coin_message", coinMsgModel);
                        setResult(Activity.RESULT_OK, intent);
                        if (mListData != null){
                            mListview.setAdapter(mAdapter);
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.btn_delete://delete
                DialogHelper.remindWalletDialog(mContext, getResources().getString(R.string.delete_address), getResources().getString(R.string.sure_delete_address),
                        Gravity.CENTER,new DialogHelper.onRemindSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Deletes the row and every transaction record stored for its address,
                        // then reloads the list.
                        DaoHelper.getAddressManager().deleteAddress(coinMsgModel);
                        DaoHelper.getTxRecordManager().deleteRecordByAddress(coinMsgModel.getAddress());
                        mListData = DaoHelper.getAddressManager().getAddress(mAddressModel.getCoinID(), mAddressModel.getWalletID());
                        if(mListData != null && mListData.size() > 0){
                            // coinMsgModel still holds the deleted row's in-memory state, so the
                            // first remaining row becomes checked only when the deleted row was
                            // the checked one.
                            if(coinMsgModel.getCheckState() == 1){
                                AddressModel addressModel = mListData.get(0);
                                DaoHelper.getAddressManager().updateCheck(addressModel);
                                mListData.get(0).setCheckState(1);
                            }
                            mAdapter = new AddressListAdapter(mContext, mListData);
                            mListview.setAdapter(mAdapter);
                        } else{
                            // With no addresses left, every activity in ActivityStack is closed
                            // along with this one.
                            ActivityStack.finishAll();
                            finish();
                        }
                        popupWindow.dismiss();
                        // After the local delete, the registration ID, address and coin ID are
                        // serialized with Gson and sent through getNetPushMessage.
                        AddDeleteModel addDeleteModel = new AddDeleteModel();
                        addDeleteModel.setPhoneId(registrationId);
                        addDeleteModel.setAddress(coinMsgModel.getAddress());
                        addDeleteModel.setCoinType(cointype.getCoinID());

                        Gson gson = new Gson();
                        String upAddress = gson.toJson(addDeleteModel);
                        getNetPushMessage(upAddress);
                    }
                });
                break;
            case R.id.btn_cancles://cancles
                popupWindow.dismiss();
                break;
        }
    }
}
