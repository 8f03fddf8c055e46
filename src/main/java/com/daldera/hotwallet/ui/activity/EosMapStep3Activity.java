/*
 * Receives the bean from step two as "eosmsg", generates a new key pair, shows the public key and
 * a grouped form of the private key, and stores both keys in the bean. Tapping the private key
 * copies it to the clipboard. The next button forwards the bean to step four only after the user
 * has ticked the checkbox, which is tracked in isCheck.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.talravia.core.coins.eth.crypto.ECKey;
import com.daldera.hotwallet.R;
import org.bitcoinj.core.Base58;
import com.daldera.hotwallet.PrivateKeyWif;
import com.daldera.hotwallet.NetworkParams;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.model.EosBalanceBean;
import com.daldera.hotwallet.utils.EosUtil;

public class EosMapStep3Activity extends BaseTileActivity {

    @Bind(R.id.tv_public_key)
    TextView tvPublicKey;
    @Bind(R.id.tv_private_key)
    TextView tvPrivateKey;
    @Bind(R.id.tv_eosmap_finish_not)
    TextView tvEosmapFinishNot;
    @Bind(R.id.cbXieYi)
    CheckBox cbXieYi;
    @Bind(R.id.btn_next)
    TextView btnNext;
    String mAddress;
    String pubkey;
    String privKey;
    /**
     * Mirrors the checkbox through its change listener; it starts false, so next is refused until
     * the box is ticked.
     */
    boolean isCheck = false;
    String mEthprivateKey;
    EosBalanceBean mEosBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eosmap_3;
    }


    @Override
    protected void initData() {
        mEosBean = (EosBalanceBean) getIntent().getSerializableExtra("eosmsg");
        // The bean is a precondition: without the "eosmsg" extra mEosBean is null and this line
        // throws.
        mEthprivateKey = mEosBean.getEthprivatekey();
        mAddress = mEosBean.getEthaddress();
        generateEosKey();
        cbXieYi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });
    }

    public void generateEosKey() {
        ECKey ecKey = new ECKey();

        // The private key is encoded as WIF for the current network params with the compressed
        // flag off, and its Base58 form becomes privKey.
        PrivateKeyWif privateKey = new PrivateKeyWif(NetworkParams.get(), ecKey.getPrivKeyBytes(), false);
        byte publicKey[] = ecKey.getPubKeyPoint().getEncoded(true);

        // EOS public key: compressed point followed by the first 4 bytes of its RIPEMD-160 checksum
        byte[] digest = EosUtil.ripemd160(publicKey);
        // A compressed point is 33 bytes, so the buffer is 37 bytes once the 4 checksum bytes are
        // added; it is then Base58-encoded behind the EOS prefix.
        byte rawPublic[] = new byte[publicKey.length + 4];
        System.arraycopy(publicKey, 0, rawPublic, 0, publicKey.length);
        System.arraycopy(digest, 0, rawPublic, publicKey.length, 4);

        privKey = privateKey.toBase58();
        pubkey = "EOS" + Base58.encode(rawPublic);

        // For display only, two tabs are inserted after every 4 characters, so "ABCDEFGH" becomes
        // "ABCD\t\tEFGH\t\t"; privKey itself stays ungrouped, and that is what the clipboard
        // receives.
        String pvk = privKey.replaceAll("(.{4})", "$1\t\t");
        tvPublicKey.setText(pubkey);
        tvPrivateKey.setText(pvk);

        mEosBean.setEosprivatekey(privKey);
        mEosBean.setEospublickey(pubkey);

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTtle(getResources().getString(R.string.text_eos_map));
    }

    @OnClick({R.id.tv_public_key, R.id.tv_private_key, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_public_key:

                break;
            case R.id.tv_private_key:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(privKey);
                Toast.makeText(this, getResources().getString(R.string.text_privatekey_copy), Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_next:
                // Step four gets the same bean, which now holds both key pairs and the balances
                // from step two.
                if (isCheck) {
                    Intent intent = new Intent(mContext, EosMapStep4Activity.class);
                    intent.putExtra("eosmsg", mEosBean);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_eosmar_remind), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
