/*
 * Takes the private key from the "privatekey" extra, derives and parses an address from it, shows
 * that address, and starts a BalanceQueryThread that replies through BalanceHandler. The handler
 * merges the reply's balances, mapping key and nonce into mEosBean, fills the balance views and
 * calls dealRemind. dealRemind picks the mapped or unmapped layout and decides whether the user
 * may move on. mEosBean, which also carries the key and address, is the object passed to the third
 * step as "eosmsg".
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.Address;
import com.daldera.hotwallet.BalanceQueryThread;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.model.EosBalanceBean;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.EosUtil;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.WeakHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EosMapStep2Activity extends BaseTileActivity {


    @Bind(R.id.tv_eos_address)
    TextView tvEosAddress;
    @Bind(R.id.tv_balance_eos)
    TextView tvBalanceEos;
    @Bind(R.id.tv_balance_eth)
    TextView tvBalanceEth;
    @Bind(R.id.tv_eosmap_finish_not)
    TextView tvEosmapFinishNot;
    @Bind(R.id.tv_eosmap_finish)
    TextView tvEosmapFinish;
    @Bind(R.id.tv_eosmap_address)
    TextView tvEosmapAddress;
    @Bind(R.id.tv_warning)
    TextView tvWarning;
    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.eos_have_map)
    LinearLayout eoshaveMap;
    @Bind(R.id.eos_no_have_map)
    LinearLayout eosnoMap;
    String mAddress;
    boolean haveMap = false;
    String privateKey;
    /**
     * Shared by initData, the handler and the click paths. It is created empty in initData and
     * filled in two stages: key and address first, then balances and mapping key when the query
     * answers.
     */
    EosBalanceBean mEosBean;
    /**
     * Messages from the query thread arrive here, and weakHandleMessage receives this activity as
     * owner.
     */
    BalanceHandler handler = new BalanceHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eosmap_2;
    }

    @Override
    protected void initData() {
        mEosBean = new EosBalanceBean();
        privateKey = getIntent().getStringExtra("privatekey");
        // The derivation runs outside the try, and only WalletException from parsing is caught; on
        // that path no query starts and the address and balance views stay as laid out.
        String ethAddress = EosUtil.exportAddress(privateKey);
        try {
            Address address = (Address) CoinRegistry.get().parseAddress(ethAddress);
            tvEosAddress.setText(address.toString());
            mAddress = address.toString();
            mEosBean.setEthaddress(mAddress);
            mEosBean.setEthprivatekey(privateKey);
            // The thread gets the address string and the handler; its results come back as handler
            // messages, so all view updates happen in weakHandleMessage rather than here.
            BalanceQueryThread queryThread = new BalanceQueryThread(mContext, address.toString(), handler);
            queryThread.start();
        } catch (WalletException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTtle(getResources().getString(R.string.text_eos_map));
        tvWarning.setText(new SpanUtils()
                .append(getResources().getString(R.string.text_eosmap_warning))
                .setIconMargin(R.mipmap.icon_warning, 20, 0)
                .append(getResources().getString(R.string.text_eosmap_warning1))
                .setForegroundColor(Color.parseColor("#438aeb"))

                .create()
        );

    }

    /**
     * 处理提醒信息
     */
    private void dealRemind() {
        // Both balances are turned into display strings and parsed back as double, so the zero
        // checks below compare the formatted amounts; a string that is not a number makes
        // parseDouble throw NumberFormatException here.
        final double eosBalance = Double.parseDouble(EthUtil.TokenBalanceToStr(mEosBean.getEosBalance(), "18"));
        final double ethBalance = Double.parseDouble(EthUtil.ETHToStr(mEosBean.getEthBalance()));
        if (!StringUtil.isEmpty(mEosBean.getHismapubKey())) {  //当映射地址不为空时，表示已经映射过了
            eoshaveMap.setVisibility(View.VISIBLE);
            eosnoMap.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            // In the mapped case the next button is hidden and the warning text becomes the way
            // forward. On each tap it checks the same two balances, and a zero EOS balance takes
            // precedence over a zero ETH balance.
            tvWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eosBalance == 0) {//eos为0时的操作
                        // Confirming either zero-balance dialog, here or below, finishes the
                        // activity and ends the flow at this step.
                        DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice),
                                getResources().getString(R.string.text_no_eos_value), new DialogHelper.onRemindSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        finish();
                                    }
                                });
                    } else if (ethBalance == 0) {//eth为0时的操作
                        DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice),
                                getResources().getString(R.string.text_no_eth_value), new DialogHelper.onRemindSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        finish();
                                    }
                                });
                    } else {
                        Intent intent = new Intent(mContext, EosMapStep3Activity.class);
                        intent.putExtra("eosmsg", mEosBean);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            // In the unmapped case the checks run immediately instead of on a tap. For example,
            // with an EOS balance of 0 and ETH of 0.5, the EOS dialog appears and the next button
            // stays hidden; the button appears only when both amounts are non-zero.
            eosnoMap.setVisibility(View.VISIBLE);
            eoshaveMap.setVisibility(View.GONE);
            if (eosBalance == 0) {//eos为0时的操作
                btnNext.setVisibility(View.GONE);
                DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice),
                        getResources().getString(R.string.text_no_eos_value), new DialogHelper.onRemindSureClickListener() {
                            @Override
                            public void onSureClick() {
                                finish();
                            }
                        });
            } else if (ethBalance == 0) {//eth为0时的操作
                btnNext.setVisibility(View.GONE);
                DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice),
                        getResources().getString(R.string.text_no_eth_value), new DialogHelper.onRemindSureClickListener() {
                            @Override
                            public void onSureClick() {
                                finish();
                            }
                        });
            } else {
                btnNext.setVisibility(View.VISIBLE);
            }
        }


    }

    @OnClick({R.id.tv_warning, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(mContext, EosMapStep3Activity.class);
                intent.putExtra("eosmsg", mEosBean);
                startActivity(intent);
                // The bean is handed off and then dropped, and finish removes this step from the
                // back stack.
                mEosBean = null;
                finish();
                break;
        }
    }

    /**
     * Handles the balance query's replies; it reads and writes the enclosing activity's fields and
     * views directly.
     */
    class BalanceHandler extends WeakHandler<EosMapStep2Activity> {

        public BalanceHandler(EosMapStep2Activity eosMarStep2Activity) {
            super(eosMarStep2Activity);
        }

        @Override
        protected void weakHandleMessage(EosMapStep2Activity owner, Message msg) {
            // Replies that arrive after the activity has started finishing are dropped, so a
            // closing screen gets no view changes or dialogs.
            if (owner.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // On success msg.obj is an EosBalanceBean. Its balances, mapping key and nonce are
                // copied into mEosBean instead of replacing it, which keeps the key and address
                // set in initData.
                case 22:
                    EosBalanceBean bean = (EosBalanceBean) msg.obj;
                    mEosBean.setEosBalance(bean.getEosBalance());
                    mEosBean.setEthBalance(bean.getEthBalance());
                    mEosBean.setHismapubKey(bean.getHismapubKey());
                    mEosBean.setNonce(bean.getNonce());
                    tvBalanceEos.setText(EthUtil.TokenBalanceToStr(bean.getEosBalance(), "18"));
                    tvBalanceEth.setText(EthUtil.ETHToStr(bean.getEthBalance()));
                    tvEosmapAddress.setText(bean.getHismapubKey());
                    dealRemind();
                    break;

                // 17/19/21: the EOS token balance, the ETH balance or the nonce could not be read
                case 17:
                case 19:
                case 21:
                    // Code 21 selects the nonce message, while 17 and 19 share the other one; any
                    // of the three ends this step.
                    Toast.makeText(owner, getResources().getString(msg.what == 21 ? R.string.text_getnonce_fail
                            : R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case 24:
                    String result = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray array = json.getJSONArray("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
