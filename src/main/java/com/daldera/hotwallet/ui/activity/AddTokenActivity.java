/*
 * Lets the user submit a token contract address, typed or scanned, to a remote service. onCreate
 * binds the views and initView wires the clicks and reads the current coin type. The scan button
 * opens ScanQrActivity, and onActivityResult hands its text to resultInfoParse, which extracts an
 * address and fills the field only if it validates. The commit button checks the typed address
 * with validateAddress before CommitBcc posts it. The network callback reports through the
 * handler, which shows a toast and closes the screen on code "200".
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * 添加代币
 */
public class AddTokenActivity extends BaseActivity implements OnClickListener{
    private Context mContext;

    /**
     * Message codes for the handler: a success message carries the response JSON string in obj,
     * and a failure message carries nothing.
     */
    public static final int COMMIT_TOKEN_SUCESS = 0x23;
    public static final int COMMIT_TOKEN_FAIL = 0x52;

    @Bind(R.id.tv_contract_address)
    EditText mAddress;
    @Bind(R.id.tv_symbol)
    EditText mSymbol;
    @Bind(R.id.tv_engname)
    EditText mEngName;
    @Bind(R.id.tv_cn_name)
    EditText mCnname;
    @Bind(R.id.tv_totalnum)
    EditText mTotalNum;
    @Bind(R.id.tv_decimal)
    EditText mDecimal;
    @Bind(R.id.lay_scan_address)
    LinearLayout mScanAddress;

    @Bind(R.id.commit_msg)
    Button mCommit;

    private RelativeLayout mBack;
    private TextView mTitle;

    /**
     * initView replaces this with the "eth_token_msg" intent extra, so it is null when that extra
     * is absent.
     */
    private EthTokenModel mData;

    private Gson gson;

    /**
     * Request code that onActivityResult checks so that only results from the scanner are parsed.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;


    /**
     * Read once in initView from CoinRegistry. Every address, typed or scanned, must match this
     * coin's symbol to pass validateAddress.
     */
    private CoinType2 mCointype;
    private String requeststr;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may show toasts and finish the activity for the network callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The response is parsed again here. Code "200" shows success and closes the
                // screen, any other code or a missing "code" shows failure, and text that is not
                // JSON only prints a stack trace.
                case COMMIT_TOKEN_SUCESS:
                    String jsonStr = (String) msg.obj;

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        if(jsonObject.has("code")){
                            String code = jsonObject.getString("code");
                            if(code.equals("200")){
                                Toast.makeText(mContext, getResources().getString(R.string.text_commit_token_sucess), Toast.LENGTH_SHORT).show();
                                AddTokenActivity.this.finish();
                            }else{
                                Toast.makeText(mContext, getResources().getString(R.string.text_commit_token_fail), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mContext, getResources().getString(R.string.text_commit_token_fail), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                    break;
                case COMMIT_TOKEN_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_commit_token_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_token);
        // Must follow setContentView so the ids can be found in the inflated layout; initView then
        // uses mScanAddress and mCommit, which this call sets.
        ButterKnife.bind(this);
        mContext = this;
        initView();

    }

    private void initView(){
        mScanAddress.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        gson = new Gson();

        mBack = (RelativeLayout) findViewById(R.id.tv_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        // Taken once, so a later change of the current coin is not seen by this screen.
        mCointype = CoinRegistry.getCurrent();
        mData = new EthTokenModel();

        mTitle.setText(getResources().getString(R.string.text_submit_token));

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTokenActivity.this.finish();
            }
        });

        mData = (EthTokenModel)getIntent().getSerializableExtra("eth_token_msg");

        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);
    }


    /**
     * Sends {"contractAddress": address} through HttpClient.postEncrypted. If building the JSON
     * throws, _telStr stays "" and that is what gets posted.
     */
    private void CommitBcc(String address) {
        String _telStr = "";
        try {
            JSONObject json = new JSONObject();
            json.put("contractAddress", address);
            _telStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postEncrypted("http://www.wallet-vendor.example/app/token/addEthToken", _telStr, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String rawJsonResponse, String Json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(Json);
                    if (!StringUtil.isEmpty(Json)) {
                        String code = jsonObject.getString("code");
                        // A non-200 code with a non-empty "body" shows that body text directly
                        // instead of sending a message to the handler. Otherwise it falls back to
                        // the generic failure toast.
                        if (code.equals("200")) {
                            Message message = handler.obtainMessage();
                            message.obj = Json;
                            message.what = COMMIT_TOKEN_SUCESS;
                            handler.sendMessage(message);
                        } else {
                            String body = jsonObject.optString("body");
                            if (!TextUtils.isEmpty(body)) {
                                showToast(body);
                            } else {
                                handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
                // A transport failure goes to the same failure toast as a rejected submission.
                handler.sendEmptyMessage(COMMIT_TOKEN_FAIL);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_scan_address:
                Intent intentAddress = new Intent(this, ScanQrActivity.class);
                intentAddress.putExtra("scantype",1);
                startActivityForResult(intentAddress, REQUEST_ADDRESS_SCAN);
                break;
            case R.id.commit_msg:
                String address = mAddress.getText().toString();
                // Short-circuit: an empty address skips validation. Empty and invalid input both
                // get the same prompt to enter a contract address.
                if (!StringUtil.isEmpty(address) && validateAddress(address, mCointype.getSymbol())) {
                    CommitBcc(address);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_insert_contract_address), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Holds the raw scanned text. Two branches of resultInfoParse overwrite it with the extracted
     * address.
     */
    private String mScanResult;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS_SCAN && resultCode == Activity.RESULT_OK) {
            mScanResult = data.getStringExtra("result");
            resultInfoParse();
        }
    }

    private void resultInfoParse() {
        // Takes the index of the last ':', or 0 when there is none, so the prefix is the text
        // before the last colon or "" with no colon. For example, "ethereum:0xab12?value=1" gives
        // prefix "ethereum", which is lowercased and looked up as a coin key.
        int postIndex = mScanResult.lastIndexOf(":")<0?0:mScanResult.lastIndexOf(":");
        CoinType2 coinType = CoinTypeRegistry.findByKey(mScanResult.substring(0,postIndex).toLowerCase());
        if(coinType==null){
            //取得冒号和问号之间的内容
            int start = mScanResult.lastIndexOf(":") + 1;
            int end = mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?");
            mScanResult = mScanResult.substring(start, end);
            if(validateAddress(mScanResult,mCointype.getSymbol())){
                mAddress.setText(mScanResult);
            }else{
                Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
            }
        }else if(!coinType.getSymbol().equals(mCointype.getSymbol())){
            //取得冒号和问号之间的内容
            int start = mScanResult.lastIndexOf(":") + 1;
            int end = mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?");
            String address = mScanResult.substring(start, end);

            String receiver = address;
            if (address != null)
            {
                if (address.startsWith("XE"))
                {
                    try
                    {
                        // Drops the first four characters and reads the rest as base 36. For
                        // "XE00Z", "Z" is 35, which is hex "23".
                        String addressValue = address.substring(4);
                        receiver = addressValue;
                        BigInteger bigNumber = new BigInteger(addressValue, 36);
                        String hex = bigNumber.toString(16);
                        // Left-pads to 40 hex digits, so "23" becomes 38 zeros plus "23", and "0x"
                        // makes 42 characters. A larger number keeps more digits and fails the
                        // length check below.
                        while (hex.length() < 40)
                        {
                            hex = "0" + hex;
                        }
                        receiver = "0x" + hex;
                    }catch(Exception e){
                        Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Anything longer than 42 characters is rejected without calling validateAddress.
            if(receiver.length()>42){
                Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
            }else{
                if(validateAddress(receiver,mCointype.getSymbol())){
                    mAddress.setText(receiver);
                }else{
                    Toast.makeText(mContext, getResources().getString(R.string.text_scan_correct_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // The prefix matches the current coin. An address that fails validation is ignored
            // here with no toast, unlike in the other branches.
            int start = mScanResult.lastIndexOf(":") + 1;
            int end = mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?");
            mScanResult = mScanResult.substring(start, end);
            if(validateAddress(mScanResult,mCointype.getSymbol())){
                mAddress.setText(mScanResult);
            }
        }
    }

    /**
     * Asks GenericUtils.getPossibleTypes which coin types the address could belong to, and returns
     * true only when one of them has exactly the given symbol. An empty list or a WalletException
     * gives false, as does a list whose symbols all differ.
     */
    private boolean validateAddress(String address, String coinType) {
        try {
            List<CoinType2> mPossibleTypes = GenericUtils.getPossibleTypes(address);
            if(mPossibleTypes.size()==0){
                return false;
            }
            for (CoinType2 coinType1 : mPossibleTypes) {
                if (coinType1.getSymbol().equals(coinType)) {
                    return true;
                }
            }
        } catch (WalletException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
