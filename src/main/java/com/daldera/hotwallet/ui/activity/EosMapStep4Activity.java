/*
 * Last step of an EOS mapping flow: the user re-enters the EOS private key, which must equal the
 * one in the EosBalanceBean from the "eosmsg" extra. After that, an Ethereum transaction is built
 * whose call data carries the EOS public key, signed with the bean's Ethereum private key and
 * broadcast to a node. Building and signing run on the calling thread, and only the broadcast runs
 * on a new thread. Its outcome comes back as a message to MapStepHandler, which dismisses the
 * progress dialog, shows a toast and closes the screen only on success.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.talravia.core.coins.eth.CallTransaction;
import com.talravia.core.coins.eth.util.EthContractUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import org.spongycastle.util.encoders.Hex;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.Address;
import com.daldera.hotwallet.EthTransaction;
import com.daldera.hotwallet.model.EosBalanceBean;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.ResultCallback;
import com.daldera.hotwallet.RpcClient;
import com.daldera.hotwallet.utils.WeakHandler;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class EosMapStep4Activity extends BaseTileActivity {

    /**
     * Message codes passed from the broadcast callback to MapStepHandler; any other code is
     * ignored there.
     */
    private static final int MSG_BROAD_FAIL = 1;
    private static final int MSG_BROAD_SUCESS = 2;
    @Bind(R.id.et_private_key)
    EditText etPrivateKey;
    @Bind(R.id.btn_submit_map)
    TextView btnSubmitMap;
    private String privateKey;
    private ProgressDialog pd;
    
    
    /**
     * Filled in initData and read on every submit: it supplies the expected EOS private key, the
     * EOS public key, the Ethereum address, the Ethereum private key and the nonce.
     */
    EosBalanceBean mEosBean;
    MapStepHandler handler = new MapStepHandler(this);
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_eos_map_step4;
    }

    @Override
    protected void initData() {
        mEosBean = (EosBalanceBean) getIntent().getSerializableExtra("eosmsg");
        setTtle(getResources().getString(R.string.text_eos_map));
    }


    @OnClick(R.id.btn_submit_map)
    public void onViewClicked() {
        // The input is trimmed before both the empty check and the comparison, so leading or
        // trailing spaces do not cause a mismatch.
        privateKey = etPrivateKey.getText().toString().trim();
        if(TextUtils.isEmpty(privateKey)){
            showToast(getResources().getString(R.string.text_eosmap_pri_key_null_hint));
            return;
        }
        if(privateKey.equals(mEosBean.getEosprivatekey())){
            // The dialog is created on the first valid submit and reused on later ones;
            // MapStepHandler dismisses it after each broadcast result.
            if(pd==null) {
                pd = new ProgressDialog(mContext);
                pd.setMessage(getResources().getString(R.string.eos_maping));
            }
            pd.show();
            createEosTx();
        }else{
            showToast(getResources().getString(R.string.text_eosprikey_error_remind));
        }
        
    }

     private void createEosTx() {
         CoinAddress conAddress = null;
         try {
             // A parse failure is only printed, and conAddress stays null when the transaction is
             // built below.
             conAddress = CoinRegistry.getInstance().parseAddress("0xd0a6e6c54dbc68db5db3a091b171a77407ff7ccf");
         } catch (WalletException e1) {
             e1.printStackTrace();
         }

         // The EOS public key is the single argument encoded into the call data of the function
         // parsed from EthContractUtil.registerABI.
         CallTransaction.Function function = CallTransaction.Function.fromJsonInterface(EthContractUtil.registerABI);
         byte[] data =
                 CallTransaction.getCallData(function,mEosBean.getEospublickey() );
         Address fromAddress = null;

         try {
             fromAddress = (Address) CoinRegistry.getInstance().parseAddress(mEosBean.getEthaddress());
         } catch (WalletException e1) {
             e1.printStackTrace();
         }

         // The nonce is read as hex with any "0x" removed, so "0x1a" becomes 26; the other two hex
         // constants and BigInteger.ZERO are fixed arguments.
         EthTransaction tx = new EthTransaction(
                 fromAddress,
                 (Address) conAddress,
                 new BigInteger(mEosBean.getNonce().replace("0x", ""), 16),
                 new BigInteger("2540be400", 16),
                 new BigInteger("186a0", 16), BigInteger.ZERO, data
         );

         // The signing key is the bean's Ethereum private key decoded from hex; the encoded
         // transaction is then hex-encoded for the broadcast request.
         tx.sign(Hex.decode(mEosBean.getEthprivatekey()));
         final String txHex = Hex.toHexString(tx.getEncoded());
         final String txHex1 = new String(Hex.decode(txHex));
         Log.v("tag","mapping");
         // Only the network call leaves this thread, and its outcome reaches the screen solely
         // through handler messages.
         new Thread(new Runnable() {
             @Override
             public void run() {
                 broadcastTx(txHex);
             }
         }).start();
    }

    /**
     * 广播交易
     * @param txHex
     */
    private void broadcastTx(String txHex) {
        // A transport failure, a JSON reply with an "error" key and an unparsable reply all send
        // MSG_BROAD_FAIL. Any other reply is attached as the message object and sent with
        // MSG_BROAD_SUCESS.
        RpcClient rpcClient = new RpcClient();
        rpcClient.send(ApiUrls.defaultEthNodeUrl, RpcClient.buildRequest(txHex), new ResultCallback() {
            @Override
            public void onFail(String msg) {
                handler.sendEmptyMessage(MSG_BROAD_FAIL);
            }

            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("error")) {
                        handler.sendEmptyMessage(MSG_BROAD_FAIL);
                    } else {
                        Message m = handler.obtainMessage();
                        m.obj = result;
                        m.what = MSG_BROAD_SUCESS;
                        handler.sendMessage(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_BROAD_FAIL);

                }
            }
        });
    }

    /**
     * Both result cases dismiss pd, which onViewClicked shows before the broadcast starts.
     * WeakHandler hands the activity to weakHandleMessage, and that method casts it for
     * handleResult.
     */
    class MapStepHandler extends WeakHandler {
        public MapStepHandler(EosMapStep4Activity activity) {
            super(activity);
        }

        protected void handleResult(EosMapStep4Activity activity, Message msg) {
            switch (msg.what) {
                case MSG_BROAD_SUCESS:
                    pd.dismiss();
                    Toast.makeText(activity, getResources().getString(R.string.text_eosmap_sucess) , Toast.LENGTH_SHORT)
                            .show();
                    // Only success closes the screen; after a failure the user stays on it and can
                    // submit again.
                    finish();
                    break;
                case MSG_BROAD_FAIL:
                    pd.dismiss();
                    Toast.makeText(activity, getResources().getString(R.string.text_eosmap_fail) , Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void weakHandleMessage(Object activity, Message msg) {
            handleResult((EosMapStep4Activity) activity, msg);
        }
    }
}
