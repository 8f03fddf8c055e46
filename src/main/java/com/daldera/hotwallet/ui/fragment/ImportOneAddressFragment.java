/*
 * Imports a single address. The user either picks a coin type from ChoiceCoinActivity and enters
 * the address, or fills both from a scanned QR payload, then confirms. Confirming stores an
 * AddressModel under the "default_id" wallet through DaoHelper's address manager and posts an
 * AddPushModel as JSON to a push endpoint. A response with code 200 becomes a handler message that
 * sets the stored address's push state to 0. The host context must implement ImportListener, which
 * is notified once the upload is started. The fields mCoinType and addressModel, set during
 * selection and import, are read again when the asynchronous response arrives.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.ColdBaseFragment;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.DataListBean;
import com.daldera.hotwallet.model.request.AddPushModel;
import com.daldera.hotwallet.ui.activity.CaptureActivity;
import com.daldera.hotwallet.ui.activity.ChoiceCoinActivity;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * 单地址导入
 */
public class ImportOneAddressFragment extends ColdBaseFragment {

    private TextView mTv_selector_coin;
    private ImageView mIv_selector_coin;
    private EditText mAddress_remark;
    private TextView mInput_address;
    private ImageView mIv_scan;
    private Button mSuer_import;
    /**
     * Request code for the scanner. The coin picker uses the literal 16, and onActivityResult
     * tells the two results apart by these codes.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;

    private Intent intent;//用于各种页面跳转

    /**
     * Set by the coin picker or by a scan; while it is null, confirming only shows the choose-coin
     * toast.
     */
    private CoinType2 mCoinType;
    private String mAdddress;
    private ImportListener listerer;
    private String remark;
    private String registrationId;
    /**
     * The most recently imported address. The handler reads it when the upload answers, so a
     * second import before that answer changes which row gets updated.
     */
    AddressModel addressModel;
    private String mScanResult, address;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The address was stored with push state 1; a successful upload sets it to 0 for
                // the same coin ID and address.
                case COMMIT_TOKEN_SUCESS://上传推送成功

                    if (addressModel != null) {
                        DaoHelper.getAddressManager().updatePushState(mCoinType.getCoinID(), addressModel.getAddress(), 0);
                    }
                    break;

            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oneaddress;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The fragment itself is the click listener for all three views, and processClick switches
        // on their IDs.
        mIv_selector_coin.setOnClickListener(this);
        mIv_scan.setOnClickListener(this);
        mSuer_import.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // These views are used by initListener, processClick and the scan-result parser. A scan
        // writes the address into mInput_address directly.
        mTv_selector_coin = (TextView) findViewById(R.id.tv_selector_coin);
        mIv_selector_coin = (ImageView) findViewById(R.id.iv_selector_coin);
        mAddress_remark = (EditText) findViewById(R.id.address_remark);
        mInput_address = (TextView) findViewById(R.id.input_address);
        mIv_scan = (ImageView) findViewById(R.id.iv_scan);
        mSuer_import = (Button) findViewById(R.id.sure_import);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored registration ID is sent as the phone ID in every AddPushModel this fragment
        // builds.
        registrationId = SpfHelper.getString(getActivity(), "registrationID");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ImportListener fails here with a ClassCastException
        // carrying the context's toString, so the fragment cannot attach to it.
        try {
            listerer = (ImportListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_selector_coin://选择币种
                intent = new Intent(getActivity(), ChoiceCoinActivity.class);
                // Request code 16 is matched in onActivityResult to read the chosen coin type.
                startActivityForResult(intent, 16);
                break;
            case R.id.iv_scan://扫描二维码
                intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("scantype", 3);
                startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                break;
            case R.id.sure_import://确认导入
                // An empty address is reported first, then a missing coin type; nothing is stored
                // or sent until both are present.
                address = mInput_address.getText().toString();
                remark = mAddress_remark.getText() + "";
                if (StringUtil.isEmpty(address)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_import_one_address_ok), Toast.LENGTH_SHORT).show();
                } else {
                    if (mCoinType == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_coin_type_choice), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each import builds a fresh model under the "default_id" wallet with push
                        // state 1, check state 1, status "0" and number 0.
                        addressModel = new AddressModel();
                        addressModel.setCoinID(mCoinType.getCoinID());
                        addressModel.setAddress(address);
                        addressModel.setWalletID("default_id");
                        addressModel.setPushState(1);
                        addressModel.setStatus("0");
                        addressModel.setNumber(0);
                        addressModel.setRemark(remark);
                        addressModel.setCheckState(1);

                        // The push request carries the registration ID, platform 0, and a
                        // one-entry list with the same address, remark and coin ID.
                        AddPushModel addPushModel = new AddPushModel();
                        addPushModel.setPhoneId(registrationId);
                        addPushModel.setPlatform(0);
                        List<DataListBean> list = new ArrayList<>();
                        DataListBean dataListBean = new DataListBean();
                        dataListBean.setAddress(address);
                        dataListBean.setRemark(remark);
                        dataListBean.setType(mCoinType.getCoinID());
                        list.add(dataListBean);
                        addPushModel.setDataList(list);
                        // 是以太坊
                        if (EthUtil.isEther(mCoinType)) {
                            // For Ether coins, only one address per coin ID may exist in the
                            // default wallet. If one already exists, a toast is shown and break
                            // leaves the switch, so neither the upload nor the listener runs.
                            boolean addressEthExist = DaoHelper.getAddressManager().isEtherExist(mCoinType.getCoinID(), "default_id");
                            if (!addressEthExist) {
                                // 数据库不存在添加记录
                                DaoHelper.getAddressManager().insertAddress(addressModel);
                                Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_sucess), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.text_eth_one_address), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } else {
                            // Addresses of other coins are inserted without a duplicate check at
                            // this point.
                            DaoHelper.getAddressManager().insertAddress(addressModel);
                            Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_sucess), Toast.LENGTH_SHORT).show();
                        }
                        // The upload runs asynchronously, so the listener is notified before the
                        // server answers.
                        getNetPushMessage(new Gson().toJson(addPushModel));
                        listerer.ontSucess();
                    }
                }

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored for both request codes, which leaves the earlier coin
        // and address unchanged.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_ADDRESS_SCAN:
                    mScanResult = data.getStringExtra("result");
                    // mResult holds the same string passed to resultInfoParse; fromJsonResul reads
                    // the field while the JSON parsing uses the argument.
                    mResult = mScanResult;
                    resultInfoParse(mResult);
                    break;
                case 16:
                    // The picker returns a serializable CoinType2 under "cointype" and its name is
                    // shown, whereas a scan shows the coin's symbol.
                    mCoinType = (CoinType2) data.getSerializableExtra("cointype");
                    if (mCoinType != null) {
                        mTv_selector_coin.setText(mCoinType.getName());
                    }
                    break;
            }

        }
    }

    /**
     * Implemented by the host activity; ontSucess is called after the address is stored and its
     * upload has started.
     */
    public interface ImportListener {
        void ontSucess();
    }

    private String mResult;


    /**
     * Any payload with a "qt" key is rejected with the reminder toast, whatever its value.
     * Otherwise it needs a non-null "a" and no "ca" key, and then "t" gives the coin ID and "a"
     * the address. A payload that is not JSON, or that has "a" but no "t", throws JSONException
     * and gets the same toast.
     */
    private void resultInfoParse(String addressMessage) {
        fromJsonResul(mResult);
        try {
            JSONObject addressObj = new JSONObject(addressMessage);
            if (addressObj.has("qt")) {
                int qt = addressObj.getInt("qt");
                if (qt == 3) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_remind), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_remind), Toast.LENGTH_SHORT).show();

                }

            } else {
                if (!addressObj.isNull("a") && !addressObj.has("ca")) {
                    String type = addressObj.getString("t");
                    String addr = addressObj.getString("a");
                    // mCoinType is replaced by the scanned coin's type before the duplicate check,
                    // so it changes even when the address already exists and the fields are left
                    // alone.
                    mCoinType = CoinUtils.getCoinTypeById(type);
                    boolean isAddressExist = DaoHelper.getAddressManager().isAddressExist(type, addr);
                    if (isAddressExist) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_address_alerady_have), Toast.LENGTH_SHORT).show();

                    } else {
                        mAdddress = addr;
                        mInput_address.setText(mAdddress);
                        mTv_selector_coin.setText(mCoinType.getSymbol());
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_remind), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_remind), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only logs the scanned fields and changes no state. On a parse error the log lines still run,
     * with whatever fields were read before it.
     */
    private void fromJsonResul(String mResult) {
        if (!TextUtils.isEmpty(mResult)) {
            if (TextUtils.isEmpty(mResult)) {
                return;
            }
            String a = "";
            String t = "";
            String i = "";
            String k = "";
            String j = "";
            String l = "";
            JSONObject object;
            try {
                object = new JSONObject(mResult);
                a = object.optString("a");
                t = object.optString("t");
                i = object.optString("i");
                j = object.optString("j");
                t = object.optString("t");
                k = object.optString("k");
                l = object.optString("l");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.e(a + t + i + j + t + k + l);
            AppLog.e("json>>>>>" + mResult);

        }

    }

    /**
     * 向服务器提交地址及备注信息
     *
     * @param addPushJson
     */
    private void getNetPushMessage(String addPushJson) {
        final String url = "http://www.wallet-service.example/app/api/push/addPushDeal";
        // The body goes out through HttpClient.postEncrypted. Results are passed to handler, so
        // the database update runs on the handler's looper rather than in the callback.
        HttpClient.postEncrypted(url, addPushJson, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String finalUrl, String json) {
                if (!StringUtil.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only code 200 counts as success. Other codes and empty bodies send
                        // COMMIT_TOKEN_FAIL, for which the handler has no case, and a body that
                        // fails to parse sends nothing.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            Message message = handler.obtainMessage();
                            message.obj = json;
                            message.what = COMMIT_TOKEN_SUCESS;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
                }
            }

            @Override
            public void onFailure(String errorBody) {
            }
        }));
    }

    /**
     * Message codes for handler; handleMessage acts only on COMMIT_TOKEN_SUCESS.
     */
    public static final int COMMIT_TOKEN_SUCESS = 35;
    public static final int COMMIT_TOKEN_FAIL = 82;
}
