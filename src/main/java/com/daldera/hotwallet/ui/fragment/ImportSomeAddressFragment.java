/*
 * Imports a batch of addresses from a scanned code. A button opens CaptureActivity for a result,
 * and onActivityResult parses the returned JSON array of id/address pairs. It stores most of the
 * pairs in the local address database and posts one push-registration request covering all of
 * them. The request goes out through HttpClient.postEncrypted, and a response with code 200
 * reaches the handler, which resets the push state of the addresses stored by that scan. The host
 * activity must implement ImportListener; onAttach enforces this, and the listener is called once
 * the request has been sent, not when the server answers.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.base.ColdBaseFragment;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.DataListBean;
import com.daldera.hotwallet.model.request.AddPushModel;
import com.daldera.hotwallet.ui.activity.CaptureActivity;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class ImportSomeAddressFragment extends ColdBaseFragment {

    /**
     * Codes for messages that getNetPushMessage posts to handler; only the success code has a case
     * in handleMessage.
     */
    public static final int COMMIT_TOKEN_SUCESS = 35;
    public static final int COMMIT_TOKEN_FAIL = 82;

    /**
     * Request code that lets onActivityResult recognise the scan started in processClick.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;
    private Button mBatch_import;
    private String mResult;
    /**
     * Addresses inserted into the database by the latest scan, rebuilt on each parsed result and
     * read by the handler to clear their push state.
     */
    private List<AddressModel> mCoinMsgModel;
    private AddressModel addressModel;
    private ImportListener listerer;
    private Context mContext;
    private String registrationId;

    public interface ImportListener {
        void onImportSucess();
    }


    @Override
    protected int getLayoutId() {
        mContext = getActivity();
        return R.layout.fragment_someaddress;
    }

    @Override
    protected void initData() {
        // The stored registration id is later sent as the phone id of the push request.
        registrationId = SpfHelper.getString(getActivity(), "registrationID");
    }

    @Override
    protected void initListener() {
        mBatch_import.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mBatch_import = (Button) findViewById(R.id.batch_import);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMMIT_TOKEN_SUCESS:
                    if (mCoinMsgModel != null && mCoinMsgModel.size() > 0) {
                        for (int i = 0; i < mCoinMsgModel.size(); i++) {
                            // Addresses are inserted with push state 1, so a scan of two new
                            // addresses followed by a code 200 response sets both rows to 0.
                            DaoHelper.getAddressManager().updatePushState(mCoinMsgModel.get(i).getCoinID(), mCoinMsgModel.get(i).getAddress(), 0);
                        }
                    }
                    break;
            }
        }
    };


    private void getNetPushMessage(String json) {
        // Every HTTP outcome becomes a handler message, except a body that is not valid JSON or
        // lacks "code", which only prints the exception.
        HttpClient.postEncrypted("http://www.wallet.example/app/api/push/addPushDeal", json, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {

            @Override
            public void onSuccess(String url, String obj) {
                if (!StringUtil.isEmpty(obj)) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        if (jsonObject.getInt("code") == 200) {
                            Message msg = handler.obtainMessage();
                            // The raw body rides along in obj, but handleMessage reads only what.
                            msg.obj = obj;
                            msg.what = COMMIT_TOKEN_SUCESS;
                            handler.sendMessage(msg);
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
            public void onFailure(String obj) {
                handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One list for the whole result, so each DataListBean added in the loop accumulates here.
        List<DataListBean> listPushMode = new ArrayList<DataListBean>();
        if (requestCode == REQUEST_ADDRESS_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                mResult = data.getStringExtra("result");
                AddPushModel addPushModel = null;
                try {
                    // A result that is not a JSON array throws here, and the catch below shows the
                    // failure toast.
                    JSONArray mJsonArray = new JSONArray(mResult);
                    if (mJsonArray != null) {
                        mCoinMsgModel = new ArrayList<AddressModel>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject rJsonArray = mJsonArray.getJSONObject(i);
                            String mCoinID = rJsonArray.getString("id");
                            String mAddress = rJsonArray.getString("address");
                            CoinType2 mCoinType = CoinUtils.getCoinType(mCoinID);
                            // Each scanned pair gets the fixed wallet id "default_id" and push
                            // state 1 until the server confirms.
                            addressModel = new AddressModel();
                            addressModel.setCoinID(mCoinID);
                            addressModel.setAddress(mAddress);
                            addressModel.setWalletID("default_id");
                            addressModel.setPushState(1);
                            addressModel.setStatus("0");
                            addressModel.setNumber(0);
                            addressModel.setCheckState(1);
                            // A new AddPushModel is made each pass but always gets the same shared
                            // list, so the one left after the loop carries every scanned entry.
                            addPushModel = new AddPushModel();
                            DataListBean dataListBean = new DataListBean();
                            dataListBean.setAddress(mAddress);
                            dataListBean.setRemark(getResources().getString(R.string.mark));
                            dataListBean.setType(mCoinID);
                            // The push entry is added before the coin type is checked, so every
                            // scanned address is registered for push, including ones skipped
                            // below.
                            listPushMode.add(dataListBean);
                            addPushModel.setDataList(listPushMode);

                            if (mCoinType instanceof RippleCoin || mCoinType
                                    instanceof NemCoin) {
                                // these coin types are only registered for push, not stored locally
                            } else if (mCoinType instanceof CoinRegistry) {
                                // For CoinRegistry types only one address per coin id may exist in
                                // "default_id"; a second one shows a toast, is not inserted and is
                                // not added to mCoinMsgModel.
                                if (!DaoHelper.getAddressManager().isEtherExist(mCoinID, "default_id")) {
                                    DaoHelper.getAddressManager().insertAddress(addressModel);
                                    mCoinMsgModel.add(addressModel);
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.text_eth_one_address), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // All other coin types are inserted with no duplicate check.
                                DaoHelper.getAddressManager().insertAddress(addressModel);
                                mCoinMsgModel.add(addressModel);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_scan_outport_address), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_scan_outport_address), Toast.LENGTH_SHORT).show();
                }

                // For an empty array such as "[]" the loop never runs, so addPushModel stays null
                // and nothing is sent.
                if (mCoinMsgModel == null || addPushModel == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_scan_outport_address), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Success is reported as soon as the request is queued; the server's answer
                    // only affects the push state in the handler.
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_import_address_sucess), Toast.LENGTH_SHORT).show();
                    addPushModel.setPhoneId(registrationId);
                    addPushModel.setPlatform(0);
                    Gson gson = new Gson();
                    String allString = gson.toJson(addPushModel);
                    getNetPushMessage(allString);
                    // Requires onAttach to have run, since listerer is only assigned there.
                    listerer.onImportSucess();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails attachment to any host that does not implement ImportListener, with the
            // context's string as the message.
            listerer = (ImportListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.batch_import:
                // CaptureActivity hands its scanned text back in the "result" extra read by
                // onActivityResult.
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                i.putExtra("scantype", 4);
                i.putExtra("scan_notice", 1);
                startActivityForResult(i, REQUEST_ADDRESS_SCAN);
                break;
        }
    }
}
