/*
 * Shows the spendable balance of one wallet address from a cached server list of unspent outputs,
 * and lets the user narrow which outputs will be spent before returning that choice. onCreate
 * reads the cached JSON and detail info from Constant plus intent extras. getResultFromServer
 * keeps outputs above the filter value, fills the rows through showBalance and, when a manual send
 * amount is set, lets getSendAmount pick a subset. The chosen set lives as JSON in FilterStr,
 * whose length drives the QR page figures. Confirm hands FilterStr, the balance info and the page
 * and filter settings back through Constant and the result intent.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.Dialogs;
import com.daldera.hotwallet.dialog.FilterAmountDialog;
import com.daldera.hotwallet.dialog.FilterEditDialog;
import com.daldera.hotwallet.model.BalanceInfo;
import com.daldera.hotwallet.model.DetailBalanceInfo;
import com.daldera.hotwallet.model.FilterBalanceInfo;
import com.daldera.hotwallet.model.UnspentOutputsBean;
import com.daldera.hotwallet.model.UtxoBean;
import com.daldera.hotwallet.model.UtxoInfo;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.JsonParseUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.Coin;

/**
 * 能用钱的页面
 */
public class MainBalanceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_main_filter_balance)
    TextView tvFilterBalance;
    @Bind(R.id.btn_main_filter_confirm)
    Button btnFilterConfirm;
    @Bind(R.id.tv_nomal_balance)
    TextView tvNomalBalance;
    @Bind(R.id.tv_main_filter_value)
    TextView tvFilterValue;
    @Bind(R.id.tv_add_unconfirm)
    TextView tvAddValue;
    @Bind(R.id.tv_jian_unconfirm)
    TextView tvJianValue;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_edit)
    TextView tvEdit;

    @Bind(R.id.ll_send_unconfirm)
    LinearLayout llSendUnconfirm;
    @Bind(R.id.ll_receive_unconfirm)
    LinearLayout llReceiveUnconfirm;
    @Bind(R.id.tv_zl_balance)
    TextView tvZlBalance;
    @Bind(R.id.tv_double_spent)
    TextView tvDoubleSpent;

    @Bind(R.id.tv_send_amount)
    TextView tvSendAmount;
    @Bind(R.id.ll_line)
    View llLine;
    @Bind(R.id.btn_update_amount)
    TextView updateamount;

    @Bind(R.id.tx_send_utxo_num)
    TextView mUtxoNum;
    @Bind(R.id.text_utxo_num)
    TextView mtxutxonum;

    @Bind(R.id.reduce_qr)
    TextView mReduceQr;
    @Bind(R.id.add_qr)
    TextView mAddQr;

    @Bind(R.id.tv_page)
    TextView mTvPage;
    @Bind(R.id.capacity_per_page)
    TextView mCapacityPerPage;

    @Bind(R.id.tv_main_filter_after_balance)
    TextView mUtxoAfterFilter;
    @Bind(R.id.real_value)
    TextView mRealValue;
    @Bind(R.id.tv_back)
    RelativeLayout mBack;

    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_number)
    TextView tv_num;
    @Bind(R.id.tv_type2)
    TextView tv_type2;
    @Bind(R.id.tv_type3)
    TextView tv_type3;
    @Bind(R.id.tv_number3)
    TextView tv_num3;
    @Bind(R.id.tv_type4)
    TextView tv_type4;
    @Bind(R.id.tv_number4)
    TextView tv_num4;
    @Bind(R.id.tv_type5)
    TextView tv_type5;
    @Bind(R.id.tv_type6)
    TextView tv_type6;
    @Bind(R.id.tv_number5)
    TextView tv_num5;

    /**
     * Characters per QR page for resetPage, set in initData to three quarters of the configured QR
     * maximum and truncated, so a maximum of 1000 gives 750. Being static, it is shared by all
     * instances of this screen.
     */
    private static int SHARD_LENGTH;
    /**
     * While false, the page count from the intent is kept. A filter or amount edit sets it, so
     * every later recomputation rebuilds the count from the new JSON length through resetPage;
     * nothing sets it back to false.
     */
    private boolean ifResetPage = false;
    private static final int MSG_BALANCE_FILTER = 19;
    public static final int MSG_UPDATE_FILTER = 24;
    public static final int MSG_SUCCESS = 17;
    public static final int MSG_FAILURE = 18;
    public static final int MSG_UPDATE_UNCONFIRM = 23;
    public static final int MSG_UNCONFIRM_FAILURE = 25;

    /**
     * QR page count: it starts from the intent with a default of 1, moves one step at a time in
     * adjustQr, is recomputed by resetPage and is returned to the caller on confirm.
     */
    private int mCurrentPageSize; // current page size
    /**
     * Raw server JSON array of outputs, each carrying the tx, n, amount and script fields that
     * spvServer reads. MSG_SUCCESS replaces it.
     */
    private String responseData;


    /**
     * JSON of the UtxoInfo currently selected for sending. Its length sizes the QR pages, and on
     * confirm it is published through Constant.FilterStr.
     */
    private String FilterStr;
    /**
     * Filter threshold as a decimal string in coin units; only outputs above it stay. The edit
     * dialog stores it here after deadValue converts it from display units.
     */
    private String filterValue = "0";
    private DetailBalanceInfo info; //详细信息 包括 ChangeUtxo_zl，ChangeUtxo_ok，ReceiveAmount，SendAmount
    /**
     * Manual send amount; 0 means no manual selection, so the whole filtered set is used.
     */
    private double minUtxo = 0;

    int utxoNum = 0;
    private CoinType2 cointype;

    private BalanceInfo baInfo;
    /**
     * Full filtered set from spvServer. getSendAmount picks from this set, never from an earlier
     * subset.
     */
    private String results;
    private String total;
    private static String address;
    private Context mContext;
    private String type;
    private boolean canResult = true;
    private Gson gson;

    /**
     * Views are bound before initData because initData and the methods it calls write to them.
     * initView runs last and sets the title, the double-spend label and the click listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_balance);
        mContext = this;
        BaseApplicationLike.app.mainBalanceActivity = this;
        ButterKnife.bind(this);
        MobclickAgent.onEvent(mContext, "wallet_transfer_advanced");
        initData();
        initView();

    }

    /**
     * Loads state from the intent and Constant. It computes the balance rows when server data
     * exists and otherwise shows zero placeholders, then fills the unconfirmed and double-spend
     * rows from the detail info.
     */
    private void initData() {
        SHARD_LENGTH = (int) (0.75 * BaseApplicationLike.sp.getQrMaxLength());
        address = getIntent().getStringExtra("address");
        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        responseData = Constant.responseData;
        info = Constant.balancedetail;
        mCurrentPageSize = getIntent().getIntExtra("currentpagesize", 1);
        minUtxo = getIntent().getDoubleExtra("minutxo", 0);
        filterValue = getIntent().getStringExtra("filtervalue");
        type = cointype.getSymbol();
        gson = new Gson();
        // if responseData is null , set all data to zero
        if (!StringUtil.isEmpty(responseData)) {
            getResultFromServer(responseData);
            total = BicUtils.parseLongValue(baInfo.filterBalance, cointype);
        } else {
            showDefault();
        }

        //双花
        String zlstr = "";
        // zlstr is the sum of all outputs minus the confirmed change outputs. Both are converted
        // to smallest units by Coin.parseCoin before subtracting, so 1.5 and 0.5 give 100000000
        // units, which parseLongValue then formats for the coin.
        if (info != null && info.getChangeUtxo_zl() != null) {
            String a = getAmount(info.getUtxo());
            String b = getAmount(info.getChangeUtxo_ok());
            Coin ak = Coin.parseCoin(a);
            Coin bk = Coin.parseCoin(b);
            zlstr = BicUtils.parseLongValue(ak.value - bk.value, cointype);

            if (info.getChangeUtxo_zl().size() > 0) {
                // The row is hidden and its text then filled in. The text shows the confirmed
                // change amount when double spending is disallowed, and zlstr when it is allowed.
                tvZlBalance.setVisibility(View.GONE);
                if (!BaseApplicationLike.sp.isDoubleSpendAllowed()) {
                    tvZlBalance.setText(getString(R.string.text_include_change_zero) + " " + getAmount(info.getChangeUtxo_ok()) + " " + type);
                } else {
                    tvZlBalance.setText(getString(R.string.text_include_double_spent) + " " + zlstr + " " + type);
                }
            }
            // A row appears only for a nonzero amount; "0" keeps it hidden, "10" shows it.
            if (Double.parseDouble(info.getReceiveAmount()) != 0) {
                llReceiveUnconfirm.setVisibility(View.VISIBLE);
                setTvStr(tvAddValue, info.getReceiveAmount());
                llLine.setVisibility(View.VISIBLE);
            }
            if (Double.parseDouble(info.getSendAmount()) != 0) {
                llSendUnconfirm.setVisibility(View.VISIBLE);
                // The send row shows zlstr, not info.getSendAmount(); the send amount only decides
                // whether the row is visible.
                setTvStr(tvJianValue, zlstr);
                llLine.setVisibility(View.VISIBLE);
            }
            tvDoubleSpent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every listener is this activity, so all clicks go through onClick's switch on the view id.
     */
    private void initView() {
        // config view's visibility and listener
        tvTitle.setText(getResources().getString(R.string.text_senior_setting));
        if (BaseApplicationLike.sp.isDoubleSpendAllowed()) {
            tvDoubleSpent.setText(getResources().getString(R.string.text_yes));
        } else {
            tvDoubleSpent.setText(getResources().getString(R.string.text_no));
        }
        tvAddress.setText(address);
        btnFilterConfirm.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        updateamount.setOnClickListener(this);
        mReduceQr.setOnClickListener(this);
        mAddQr.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Used when there is no server data: each unit label gets the coin symbol and each of the four
     * count labels reads zero outputs. The amount fields keep whatever the layout defines.
     */
    private void showDefault() {
        tv_type.setVisibility(View.VISIBLE);
        tv_type.setText(type);
        tv_type2.setVisibility(View.VISIBLE);
        tv_type2.setText(type);
        tv_type3.setVisibility(View.VISIBLE);
        tv_type3.setText(type);
        tv_type4.setVisibility(View.VISIBLE);
        tv_type4.setText(type);
        tv_type5.setVisibility(View.VISIBLE);
        tv_type5.setText(type);
        tv_type6.setVisibility(View.VISIBLE);
        tv_type6.setText(type);
        tv_num.setVisibility(View.VISIBLE);
        tv_num.setText("(0" + getResources().getString(R.string.text_per_utxo) + ")");
        tv_num3.setVisibility(View.VISIBLE);
        tv_num3.setText("(0" + getResources().getString(R.string.text_per_utxo) + ")");
        tv_num4.setVisibility(View.VISIBLE);
        tv_num4.setText("(0" + getResources().getString(R.string.text_per_utxo) + ")");
        tv_num5.setVisibility(View.VISIBLE);
        tv_num5.setText("(0" + getResources().getString(R.string.text_per_utxo) + ")");
    }

    // parse the server json, filter utxos by the filter value and show the balances
    private void getResultFromServer(String data) {
        // amount stays in coin units for spvServer. fee is the same value multiplied by
        // BicUtils.getDecimal for the coin and goes to JsonParseUtils.showSpvBalance; despite its
        // name, it carries the filter threshold, not a fee.
        double amount = 0;
        double fee = 0;
        String value = filterValue;
        if (BicUtils.isStringNotNull(value)) {
            amount = Double.parseDouble(value);
            fee = BicUtils.mul(amount, BicUtils.getDecimal(cointype));
            setTvStr(tvFilterValue, NumberUtil.setFormate(value));
            tv_type2.setText(type);
        } else {
            tvFilterValue.setText(0 + "");
            tv_type2.setText(type);
        }

        // discover filer tx by tx value

        baInfo = JsonParseUtils.showSpvBalance(
                data, fee, cointype);

        total = BicUtils.parseLongValue(baInfo.filterBalance, cointype);
        // A manual amount above the new usable total is dropped. With total 0.5 and minUtxo 0.8,
        // minUtxo becomes 0 and the whole filtered set is shown.
        if (Double.parseDouble(total) < minUtxo) {
            minUtxo = 0;
        }

        results = spvServer(data, amount);
        FilterStr = results;

        // Only after a user edit is the page count rebuilt from the JSON length; on first load the
        // count from the intent stays.
        if (ifResetPage) {
            resetPage(FilterStr);
        }

        //判断是否需要手动更新金额 true为不用更新 false则需要
        if (minUtxo == 0) {
            initByteMsg(FilterStr);
            showBalance(baInfo);
        } else {
            // filter tx by tx value and set balance
            showBalance(baInfo);
            // showBalance runs first so that getSendAmount can overwrite the real value, output
            // count and page figures with those of the manual selection.
            getSendAmount(minUtxo + "");
        }
    }

    /**
     * 根据手动输入的值进行交易
     *
     * @param minSend
     */
    private void getSendAmount(String minSend) {
        // Parses results, sorts the outputs ascending, lets chooseBestUtxo pick those covering
        // minSend, then shows their sum and count and makes the picked list the new FilterStr. If
        // the picks fall short of minSend, the usable total is shown instead. An exception, such
        // as an unparsable amount, is printed and stops the update at that point. A minSend above
        // total only raises a toast.
        double byte_fee;
        try {
            double max = Double.parseDouble(total);
            double min = Double.parseDouble(minSend);

            if (min <= max) {

                minUtxo = Double.parseDouble(minSend);
                tvSendAmount.setText(minSend);
                setTvStr(mtxutxonum, minSend);
                UtxoInfo txInfo = gson.fromJson(results, UtxoInfo.class);
                List<UtxoBean> inputsTx = sortBicTransactionInput(txInfo.getUnspentList());
                List<UtxoBean> chooseTx = chooseBestUtxo(inputsTx, Double.parseDouble(minSend), 0, new ArrayList<UtxoBean>());
                double i = 0;
                int count = 0;

                for (int j = 0; j < chooseTx.size(); j++) {
                    i = i + Double.parseDouble(chooseTx.get(j).getAmount());
                    count++;
                }

                if (i >= Double.parseDouble(minSend)) {
                    byte_fee = i;
                    setTvStr(mRealValue, BicUtils.parseDoubleValue(byte_fee));
                    tv_type5.setText(type);
                    tv_num5.setText("(" + count + getResources().getString(R.string.text_per_utxo) + ")");
                } else {
                    byte_fee = max;
                    setTvStr(mRealValue, total);
                    tv_type5.setText(type);
                    tv_num5.setText("(" + count + getResources().getString(R.string.text_per_utxo) + ")");
                }
                // Only the list is replaced; the fee that spvServer set stays in the serialized
                // JSON.
                txInfo.setUnspentList(chooseTx);

                String result = gson.toJson(txInfo);
                FilterStr = result;
                if (ifResetPage) {
                    resetPage(FilterStr);
                }
                initByteMsg(FilterStr);


                // The handler receives this JSON but changes nothing on screen for it.
                Message msg = handler.obtainMessage();
                msg.what = MSG_BALANCE_FILTER;
                msg.obj = result;
                handler.sendMessage(msg);
            } else {
                ShowUtils.showShort(this, getResources().getString(R.string.text_money_than_max));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对应的balance
     */
    @SuppressLint("SetTextI18n")
    private boolean showBalance(BalanceInfo baInfo) {
        String realValue;
        String realValueUnit;
        String rawamoun;
        long unUsable = (long) BicUtils.sub(baInfo.balance, baInfo.filterBalance);
        int unUsableNumber = (int) BicUtils.sub(baInfo.utxoNum, baInfo.filterUtxo);

        utxoNum = baInfo.utxoNum;

        if (baInfo.utxoNum > 0) {
            String nomalBalance = BicUtils.parseLongValue(baInfo.balance, cointype);
            setTvStr(tvNomalBalance, nomalBalance);
            tv_type.setText(type);
            tv_num.setText("(" + baInfo.utxoNum + getResources().getString(R.string.text_per_utxo) + ")");

            // This local shadows the filterValue field, which keeps the threshold.
            String filterValue = BicUtils.parseLongValue(unUsable, cointype);
            setTvStr(tvFilterBalance, filterValue);
            tv_type3.setText(type);
            tv_num3.setText(" (" + unUsableNumber + getResources().getString(R.string.text_per_utxo) + ")");

            String usableValue = BicUtils.parseLongValue(baInfo.filterBalance, cointype);
            setTvStr(mUtxoAfterFilter, usableValue);
            tv_type4.setText(type);
            tv_num4.setText("(" + baInfo.filterUtxo + getResources().getString(R.string.text_per_utxo) + ")");


            // balance minus unUsable equals filterBalance, so the real value is the usable total.
            // tvSendAmount gets the same value with the coin symbol appended.
            realValue = BicUtils.parseLongValue(baInfo.balance - unUsable, cointype);
            realValueUnit = BicUtils.parseLongValue(baInfo.balance - unUsable, cointype) + " " + type;
            rawamoun = realValue;

            setTvStr(mRealValue, realValue);
            setTvStr(mtxutxonum, rawamoun);

            tv_type5.setText(type);
            tv_type6.setText(type);
            tv_num5.setText("(" + (baInfo.utxoNum - unUsableNumber) + getResources().getString(R.string.text_per_utxo) + ")");
            tvSendAmount.setText(realValueUnit);

            // When the amount and the count are both entirely filtered out, nothing can be sent
            // and confirm will be refused.
            if (baInfo.balance == unUsable && baInfo.utxoNum == unUsableNumber) {
                canResult = false;
                return false;
            } else {
                canResult = true;
            }
        } else {
            tvNomalBalance.setText("0" + " " + type);
            tvFilterValue.setText("0");
            tv_type2.setText(type);
            canResult = false;
            return false;
        }

        return false;
    }


    /**
     * sort by amount
     *
     * @param list
     */
    private List<UtxoBean> sortBicTransactionInput(List<UtxoBean> list) {
        // Sorts the list in place from smallest to largest parsed amount and returns the same
        // list. An unparsable amount throws NumberFormatException to the caller.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareAmount((UtxoBean) o1, (UtxoBean) o2);
            }

            //  amount small ==> big
            private int compareAmount(UtxoBean o1, UtxoBean o2) {
                double a = Double.parseDouble(o1.getAmount());
                double b = Double.parseDouble(o2.getAmount());
                if (a > b) {
                    return 1;
                } else if (a == b) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return list;

    }

    /**
     * 找出最优的utxo搭配
     *
     * @param list       需要选择的列表
     * @param minimal    转出的最小值
     * @param canUseUxto 实际能用的utxo
     * @param chooseUtxo 已经选择好的utxo
     */
    private List<UtxoBean> chooseBestUtxo(List<UtxoBean> list, double minimal, double canUseUxto, List<UtxoBean> chooseUtxo) {
        // Takes the first output in the ascending list that is at least minimal and stops; smaller
        // outputs are set aside in rList. If none is large enough, the last (largest) is taken,
        // minimal drops by its amount and the set-aside outputs are searched again. For [0.1, 0.3,
        // 0.5] and 0.4 it returns [0.5]. For 1.0 it takes 0.5, then 0.3 against 0.5, then 0.1
        // against 0.2, returning all three for 0.9. An empty list returns chooseUtxo unchanged.
        List<UtxoBean> rList = new ArrayList<UtxoBean>();
        int length = list.size();

        for (int i = 0; i < length; i++) {
            UtxoBean curItem = list.get(i);
            double curAmount = Double.parseDouble(curItem.getAmount());

            if (curAmount >= minimal) {
                chooseUtxo.add(curItem);
                break;
            } else if (i == length - 1) {
                chooseUtxo.add(curItem);
                canUseUxto = canUseUxto + curAmount;
                minimal = BicUtils.sub(minimal, curAmount);

                // The recursion adds to the same chooseUtxo, so its return value is not needed.
                // rList holds only the outputs before this last one, so each level works on a
                // shorter list.
                chooseBestUtxo(rList, minimal, canUseUxto, chooseUtxo);
            } else {
                rList.add(list.get(i));
            }
        }
        return chooseUtxo;
    }

    /**
     * adjust the number of QR code pages
     */
    private void adjustQr(String jsonData, boolean type) {
        // true adds a page and false removes one. Adding needs at least 70 characters per page
        // afterwards; removing needs more than one page and at most 1500 per page afterwards. For
        // 1400 characters on 2 pages, adding gives 3 pages of 466 and removing gives 1 page of
        // 1400. If FilterStr was never set, as with no server data, length() throws and the catch
        // shows the balance failure toast.
        try {
            int pageCapacity = 0;

            int capacity = jsonData.length();
            if (type) {
                pageCapacity = capacity / (mCurrentPageSize + 1);
                if (pageCapacity < 70) {
                    ShowUtils.showShort(this, getResources().getString(R.string.text_page_max));
                } else {
                    mCurrentPageSize++;
                    mTvPage.setText(mCurrentPageSize + "");
                    mCapacityPerPage.setText(pageCapacity + " " + getResources().getString(R.string.text_byte));
                }
            } else {
                if (mCurrentPageSize > 1) {
                    pageCapacity = capacity / (mCurrentPageSize - 1);
                    if (pageCapacity > 1500) {
                        ShowUtils.showShort(this, getResources().getString(R.string.text_page_min));
                    } else {
                        mCurrentPageSize--;
                        mTvPage.setText(mCurrentPageSize + "");
                        mCapacityPerPage.setText(pageCapacity + " " + getResources().getString(R.string.text_byte));
                    }
                } else {
                    ShowUtils.showShort(this, getResources().getString(R.string.text_page_min));
                }
            }
        } catch (Exception e) {
            ShowUtils.showLong(this, getResources().getString(R.string.text_get_balance_fail));
        }
    }

    /**
     * show byte msg
     *
     * @param jsonData
     */
    private void initByteMsg(String jsonData) {
        // Characters per page use integer division, so 1501 characters on 2 pages shows 750. A
        // zero page count, which resetPage sets for empty JSON, shows 0 instead of dividing.
        int length = 0;
        int capacityPerPage = 0;
        length = jsonData.length();
        if (mCurrentPageSize != 0) {
            capacityPerPage = length / mCurrentPageSize;

            mTvPage.setText(mCurrentPageSize + "");
            mCapacityPerPage.setText(capacityPerPage + " " + getResources().getString(R.string.text_byte));
        } else {
            mTvPage.setText(mCurrentPageSize + "");
            mCapacityPerPage.setText(" 0" + getResources().getString(R.string.text_byte));
        }
    }

    /**
     * reset page by reselect Utxo
     *
     * @param jsonData
     */
    private void resetPage(String jsonData) {
        int length = 0;
        length = jsonData.length();
        int pageSize = 0;

        // A two-character JSON such as {} is treated as having nothing to send and gets 0 pages.
        if (length != 2) {
            // The page count is the length divided by SHARD_LENGTH, rounded up: with 750, 1500
            // characters give 2 pages and 1600 give 3.
            if (length % SHARD_LENGTH == 0) {
                pageSize = length / SHARD_LENGTH;
            } else {
                pageSize = length / SHARD_LENGTH + 1;
            }
            mCurrentPageSize = pageSize;
        } else {
            mCurrentPageSize = 0;
        }
    }

    /**
     * 设置TextView的数值
     */
    private void setTvStr(TextView tv, String value) {
        // Scales the value for display: times 10000 for BcxChain, times 10 for SpecialCoinType,
        // unchanged otherwise. So 0.5 on BcxChain shows as 5000. A value that does not parse
        // leaves the TextView unchanged, because the exception is swallowed.
        try {
            double amount = Double.parseDouble(value);
            if (cointype instanceof BcxChain) {
                amount = NumberUtil.mul(amount, 10000);
            } else if (cointype instanceof SpecialCoinType) {
                amount = NumberUtil.mul(amount, 10);
            }
            tv.setText(NumberUtil.setFormate(String.valueOf(amount)));
        } catch (Exception e) {
        }
    }

    // through jsonData choose Utxo(jsonData amount > minAmount),return chosen jsonData
    private String spvServer(String jsonData, double minAmount) {
        // Keeps only amounts strictly above minAmount: with 0.1 as the limit, an output of 0.1 is
        // dropped and 0.2 kept. The list and fee are set only if something passed, and the fee
        // only when fees are enabled, taken from Constant.BTC_FEE_PERKB for the Bitcoin chain and
        // from the coin's fee value otherwise. A JSON error ends the loop and returns the UtxoInfo
        // without a list.
        UtxoInfo utxoInfo = new UtxoInfo();
        List listUtxo = new ArrayList<UtxoBean>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject curUtxo = jsonArray.getJSONObject(i);
                double curAmount = Double.parseDouble(curUtxo.getString("amount"));

                //if amount > minAmount return this utxo
                if (curAmount > minAmount) {
                    UtxoBean utxoBean = new UtxoBean();
                    utxoBean.setTxHash(curUtxo.getString("tx"));
                    utxoBean.setIndex(curUtxo.getInt("n"));
                    utxoBean.setAmount(curUtxo.getString("amount"));
                    utxoBean.setScript(curUtxo.getString("script"));
                    utxoBean.setFork("0");
                    listUtxo.add(utxoBean);
                }
            }
            if (listUtxo.size() > 0) {
                utxoInfo.setUnspentList(listUtxo);
                if (BaseApplicationLike.sp.isFeeEnabled()) {//手续费
                    if (cointype.isSameCoin(BitcoinChain.get())) {
                        utxoInfo.setFee(NumberUtil.setFormate(Constant.BTC_FEE_PERKB + ""));
                    } else {
                        String fee = GenericUtils.formatValue(cointype.getFeeValue());
                        if (fee != null) {
                            utxoInfo.setFee(NumberUtil.setFormate(fee));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gson.toJson(utxoInfo);
    }

    /**
     * 获取对应的utxo的amount
     */
    private String getAmount(List<UnspentOutputsBean> list) {
        // Sums output values in smallest units via Coin.parseCoin and formats the total for the
        // coin; a null or empty list gives "0".
        if (list == null) {
            return "0";
        }
        if (list.size() == 0) {
            return "0";
        }

        long amount = 0;
        for (UnspentOutputsBean utxo : list) {
            Coin base = Coin.parseCoin(utxo.getValue());
            amount += base.value;
        }
        return BicUtils.parseLongValue(amount, cointype);
    }

    /* jump */
    private void startActivity() {
        // return the chosen utxos to the calling activity
        Constant.FilterStr = FilterStr;
        // The selected JSON travels through the static Constant.FilterStr, not the intent. The
        // extras use the keys initData reads, so reopening this screen with them restores the page
        // count, manual amount and filter.
        Intent intent = new Intent();
        intent.putExtra("usable", baInfo);
        intent.putExtra("currentpagesize", mCurrentPageSize);
        intent.putExtra("minutxo", minUtxo);
        intent.putExtra("filtervalue", filterValue);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_UPDATE_UNCONFIRM has no break, so after refreshing the unconfirmed rows it falls
            // into MSG_UPDATE_FILTER and recomputes the balances with ifResetPage set.
            switch (msg.what) {
                case MSG_BALANCE_FILTER: //过滤金额
                    if (BicUtils.isStringNotNull((String) msg.obj)) {
                        return;
                    }
                    break;
                case MSG_UPDATE_UNCONFIRM:
                    final DetailBalanceInfo baInfo = (DetailBalanceInfo) msg.obj;
                    // Differs from initData in two ways: with double spending disallowed the row
                    // shows the zero-confirmation change total, and the receive and send rows
                    // appear when the amount string does not end in the character 0.
                    if (baInfo.getChangeUtxo_zl().size() > 0) {
                        tvZlBalance.setVisibility(View.GONE);
                        if (!BaseApplicationLike.sp.isDoubleSpendAllowed()) {
                            tvZlBalance.setText(getString(R.string.text_include_change_zero) + " " + getAmount(baInfo.getChangeUtxo_zl()) + " " + type);
                        } else {
                            String a = getAmount(baInfo.getUtxo());
                            String b = getAmount(baInfo.getChangeUtxo_ok());
                            Coin ak = Coin.parseCoin(a);
                            Coin bk = Coin.parseCoin(b);

                            String zl = BicUtils.parseLongValue(ak.value - bk.value, cointype);
                            tvZlBalance.setText(getString(R.string.text_include_double_spent) + " " + zl + " " + type);
                        }
                    }
                    if (!baInfo.getReceiveAmount().endsWith("0")) {
                        llReceiveUnconfirm.setVisibility(View.VISIBLE);
                        setTvStr(tvAddValue, baInfo.getReceiveAmount());
                        // This replaces the scaled text setTvStr just wrote with the raw amount
                        // and the coin symbol.
                        tvAddValue.setText(baInfo.getReceiveAmount() + " " + type);
                        llLine.setVisibility(View.VISIBLE);
                    }
                    if (!baInfo.getSendAmount().endsWith("0")) {
                        llSendUnconfirm.setVisibility(View.VISIBLE);
                        setTvStr(tvJianValue, baInfo.getSendAmount());
                        llLine.setVisibility(View.VISIBLE);
                    }
                    tvDoubleSpent.setVisibility(View.VISIBLE);
                    //更新界面
                case MSG_UPDATE_FILTER:
                    // With responseData null nothing is recomputed; a later MSG_SUCCESS stores a
                    // response and recomputes then.
                    if (responseData != null) {
                        ifResetPage = true;
                        getResultFromServer(responseData);
                    }
                    break;
                case MSG_SUCCESS:
                    // ifResetPage is left as it is, so the page count is rebuilt only if a user
                    // edit already set it.
                    responseData = msg.obj.toString();
                    getResultFromServer(responseData);
                    break;
                case MSG_UNCONFIRM_FAILURE:
                    Toast.makeText(MainBalanceActivity.this, getResources().getString(R.string.text_getnosure_fail), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // The filter dialog opens only when there are outputs, and it starts from the
                // current filterValue.
                if (utxoNum > 0) {
                    FilterBalanceInfo balanceInfo = new FilterBalanceInfo();
                    balanceInfo.type = cointype;
                    // modify filterValue and confirm
                    FilterEditDialog.newInstance(
                            balanceInfo.type.getSymbol(),
                            balanceInfo.type.getSymbol(),
                            filterValue,
                            new FilterEditDialog.ResultCallback() {
                                @Override
                                public void onResult(String pwd) {
                                    String v;
                                    // The entry is normalised before conversion: .5 becomes 0.5
                                    // and 5. becomes 5. deadValue then turns display units back
                                    // into coin units.
                                    if (pwd.startsWith(".")) {
                                        v = 0 + pwd;
                                    } else {
                                        v = pwd;
                                    }
                                    if (v.endsWith(".")) {
                                        v = v.substring(0, v.length() - 1);
                                    }
                                    filterValue = deadValue(v);
                                    handler.sendEmptyMessage(MSG_UPDATE_FILTER);
                                }
                            }).show(getSupportFragmentManager(), FILTER_DIALOG);
                }
                break;
            case R.id.btn_main_filter_confirm:
                // canResult is false when showBalance found no outputs or nothing usable; confirm
                // then shows a toast and the screen stays open.
                if (canResult) {
                    startActivity();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_transfer_zero), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reduce_qr:
                adjustQr(FilterStr, false);
                break;
            case R.id.add_qr:
                adjustQr(FilterStr, true);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_update_amount:
                try {
                    // The amount dialog gets the usable total as its limit. Its result bypasses
                    // the handler and calls getSendAmount directly after deadValue.
                    FilterAmountDialog.newInstance(total, cointype.getCoinID(), new FilterAmountDialog.ResultCallback() {
                        @Override
                        public void onResult(String minSend) {
                            ifResetPage = true;
                            String v = deadValue(minSend);
                            getSendAmount(v);
                        }
                    }).show(getSupportFragmentManager(), FILTER_DIALOG);
                } catch (Exception e) {
                    // ignored
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverses setTvStr's scaling by dividing to 8 decimals: by 10000 for BcxChain or by 10 for
     * SpecialCoinType, so 5000 on BcxChain becomes 0.5. Other coin types return v unchanged. A
     * non-numeric v throws NumberFormatException from the first line.
     */
    private String deadValue(String v) {
        double amount = Double.parseDouble(v);
        if (cointype instanceof BcxChain) {
            v = NumberUtil.div(amount, 10000, 8) + "";
        } else if (cointype instanceof SpecialCoinType) {
            v = NumberUtil.div(amount, 10, 8) + "";
            return v;
        }
        return v;
    }

    /**
     * Tag shared by both dialogs, so onPause can dismiss whichever one is showing.
     */
    public static final String FILTER_DIALOG = "dialog_filter";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps a filter or amount dialog from staying open when this screen
        // leaves the foreground.
        Dialogs.dismissDialog(getSupportFragmentManager(), FILTER_DIALOG);

    }
}
