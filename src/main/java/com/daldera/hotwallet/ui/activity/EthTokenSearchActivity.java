/*
 * Searches remote token listings by name or by contract address and lists the results, merging a
 * support flag taken from tokens kept in the local database. onCreate binds the views, then
 * initData attaches the list, focus and text listeners, and initView creates the progress dialog,
 * adapter and search button handler. A search goes from the button through validateAddress when
 * the text starts with "0x", into getEthToken, whose response handler parses the JSON body into
 * CoinMessageModel entries, replaces the contents of mData and refreshes the adapter. Tapping a
 * result opens either the coin detail screen or EthTokenMsgActivity.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.TokenListAdapter;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.Keyboard;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.view.ListViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:
 * a.搜索
 * b.检索
 */
public class EthTokenSearchActivity extends BaseActivity {
    private ProgressDialog pd;
    public static EthTokenSearchActivity mActivity;
    /**
     * mData is the list the adapter displays and is refilled in place by each search; loaclList
     * holds the locally stored Ethereum tokens used to look up the support flag of each result.
     */
    private List<CoinMessageModel> mData, loaclList;
    private TokenListAdapter mAdapter;
    @Bind(R.id.tv_back)
    RelativeLayout mBack;
    @Bind(R.id.token_list)
    ListViewNoScroll mListView;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.token_size)
    TextView mAddtokenRemind;
    @Bind(R.id.to_add_token)
    TextView mTokenSize;
    @Bind(R.id.to_add_token_buttom)
    TextView mToAddToken;
    @Bind(R.id.cancel_text)
    TextView mCancel;
    @Bind(R.id.right_text_two)
    TextView tvSearch;
    private Context mContext;
    private Intent mIntent = null;
    /**
     * Set by the search button just before getEthToken runs and read by it to choose between a
     * contract-address query and a text query.
     */
    private boolean isAddress;
    private String searchStr;
    public static final int GET_TOKEN_SUCCES = 100;
    public static final int GET_TOKEN_FAIL = 200;

    /**
     * initData runs before initView, so its listeners refer to mAdapter before it exists; this
     * holds because they only fire on later user input, by which time initView has created the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_ethtoken_search);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        initData();
        initView();
    }

    private void initView() {
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning RESULT_OK lets the calling screen react to leaving the search.
                setResult(RESULT_OK);
                finish();
            }

        });
        mData = new ArrayList<>();
        loaclList = DaoHelper.getCoinMsgManager().getEthToken();
        searchStr = getIntent().getStringExtra("tokensearch");
        mCancel.setVisibility(View.VISIBLE);
        showSoftInptuFormWindow();

        //搜索按钮
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap re-reads the trimmed input and resets isAddress, so a previous address
                // search does not carry over.
                searchStr = mSearchEdit.getText().toString().trim();
                isAddress = false;
                if (TextUtils.isEmpty(searchStr)) {
                    showToast(mContext.getResources().getString(R.string.text_input_search));
                    return;
                } else {
                    // Input starting with "0x" is treated as a contract address and must validate
                    // as an address of the Ethereum coin type; any other input is sent as a name
                    // search. Example: "0x12" that fails validation shows a toast and stops, while
                    // "usdt" goes straight to getEthToken.
                    if (searchStr.startsWith("0x")) {
                        if (validateAddress(searchStr, CoinRegistry.getEthCoinType().getSymbol())) {
                            isAddress = true;
                        } else {
                            showToast(mContext.getResources().getString(R.string.text_insert_contract_address));
                            return;
                        }
                    }
                }
                Keyboard.hideKeyboard(EthTokenSearchActivity.this);
                getEthToken(searchStr);
        /*初始化*/
        mAddtokenRemind.setText(getResources().getString(R.string.text_unsearch_token));
                mAddtokenRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, AddTokenActivity.class));
                    }
                });
            }
        });


        mAdapter = new TokenListAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers afterTextChanged, which empties the list again
                // and reopens the keyboard.
                mSearchEdit.setText("");
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CoinMessageModel model = mData.get(position);
                // A row whose second name equals the Ethereum coin type's name is the coin itself
                // and opens CoinMsgActivity with that coin type; any other row is a token and is
                // passed as "eth_token_msg", the key EthTokenMsgActivity reads.
                if (CoinRegistry.getEthCoinType().getName().equals(model.getSecondName())) {
                    Intent intent = new Intent(mContext, CoinMsgActivity.class);
                    intent.putExtra("cointype", CoinRegistry.getEthCoinType());
                    startActivity(intent);
                } else {
                    mIntent = new Intent(mContext, EthTokenMsgActivity.class);
                    mIntent.putExtra("eth_token_msg", model);
                    startActivity(mIntent);
                }


            }
        });
        //取消、搜索切换
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search field has focus.
                if (hasFocus) {
                    mCancel.setVisibility(View.VISIBLE);
                } else {
                    mCancel.setVisibility(View.GONE);
                }
            }


        });


        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field clears the current results and brings the keyboard back,
                // ready for a new query.
                if (TextUtils.isEmpty(editable.toString())) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    showSoftInptuFormWindow();
                }
            }
        });


    }

    /**
     * 调在线token获取数据
     */
    private void getEthToken(String str) {
        // The progress dialog is shown here and closed through dismiss on failure, on success and
        // on a JSON parse error.
        pd.show();
        String url;
        // isAddress picks the query parameter: contractaddress for an address search, search for a
        // text search, each with the raw input appended.
        if (isAddress) {
            url = "https://api.tokenservice.example/app/token/listAll?contractaddress=" + str;
        } else {
            url = "https://api.tokenservice.example/app/token/listAll?search=" + str;
        }
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String response) {
                dismiss();
            }

            @Override
            public void onSuccess(String requestUrl, String response) {
                List<CoinMessageModel> list = new ArrayList<>();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (!StringUtil.isEmpty(response)) {
                        // Entries are read only when the response code is "200"; for any other
                        // code list stays empty, so the clear below leaves no results on screen.
                        if (jsonObject1.getString("code").equals("200")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("body");
                            if (jsonArray != null && jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CoinMessageModel model = new CoinMessageModel();
                                    if (jsonObject.has("symbol")) {
                                        // Symbols are stored in upper case and contract addresses
                                        // in lower case, which makes the comparison with locally
                                        // stored contracts below a plain string equality.
                                        model.setCoinSymbol(StringUtil.toUpper(jsonObject.getString("symbol")));//资产符号
                                    }
                                    if (jsonObject.has("decimals")) {
                                        model.setDecimal(jsonObject.optInt("decimals"));
                                    }
                                    if (jsonObject.has("secondname")) {
                                        model.setSecondName(jsonObject.getString("secondname"));//中文二级名称
                                    }
                                    if (jsonObject.has("enname")) {
                                        model.setCoinName(jsonObject.getString("enname"));
                                    }
                                    if (jsonObject.has("totalsupply")) {
                                        model.setTotalSupply(jsonObject.getString("totalsupply"));//发行总量
                                    }

                                    if (jsonObject.has("imageurl")) {
                                        model.setTokenLogo(jsonObject.getString("imageurl"));
                                    }

                                    if (jsonObject.has("contractaddress")) {
                                        model.setContract(exChange(jsonObject.getString("contractaddress")));
                                    }

                                    if (jsonObject.has("status")) {
                                        model.setSupport(jsonObject.optInt("status")); //是否是支持的data
                                    }

                                    // The support flag starts at 0 and is replaced by the value of
                                    // the first locally stored token whose contract equals this
                                    // result's lowercased contract.
                                    model.setSupport(0);
                                    if (loaclList != null && loaclList.size() != 0) {
                                        for (CoinMessageModel coinMessageModel : loaclList) {
                                            if (coinMessageModel.getContract().equals(model.getContract())) {
                                                model.setSupport(coinMessageModel.getSupport());
                                                break;
                                            }
                                        }
                                    }
                                    list.add(model);
                                }
                            }
                        }
                        // The existing list object is cleared and refilled rather than replaced,
                        // because the adapter holds a reference to this same list.
                        mData.clear();
                        if (list != null && list.size() != 0) {
                            mData.addAll(list);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    dismiss();
                } catch (JSONException e) {
                    dismiss();
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * @return 转换成大写
     */
    public static String toUpper(String str) {
        // Walks the string one character at a time and replaces each lowercase letter with its
        // uppercase form. Example: "usdT1" becomes "USDT1"; a null input yields the empty string.
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                } else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * @return 某些地址转换成小写
     */
    public static String exChange(String str) {
        // Lowercases each uppercase letter and keeps every other character. Example: "0xAbC9"
        // becomes "0xabc9"; a null input yields the empty string.
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The isShowing check lets this run for any outcome, even when the dialog is already closed.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList(String charSequence) {
        if (StringUtil.isEmpty(charSequence)) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mData = new ArrayList<>();
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getCoinSymbol().contains(charSequence)) {
                        mData.add(mData.get(i));
                    }
                }
                setAddtokenRemind();
                mAdapter = new TokenListAdapter(mContext, mData);
                mListView.setAdapter(mAdapter);

            }


        }

    }

    /**
     * 为添加token的提示设置可点击区域
     */
    private void setAddtokenRemind() {
        String remind;
        int start;
        int end;
        // The clickable span covers the trailing part of the reminder text: start is the full
        // length minus the length of the link words, end is the full length. Example: for a
        // 30-character English reminder, "commmit token" has 13 characters, so the span runs from
        // 17 to 30.
        remind = getResources().getString(R.string.text_add_token_remind);
        if (BaseApplicationLike.isZh()) {
            start = remind.length() - getResources().getString(R.string.text_add_new_token).length();
        } else {
            start = remind.length() - "commmit token".length();
        }
        end = remind.length();
        SpannableString sp = new SpannableString(remind);
        sp.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, AddTokenActivity.class));
            }
        }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Forwards span clicks to a plain View.OnClickListener, so the link can reuse the same
     * listener style as the buttons.
     */
    class ClickableLinkSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;

        public ClickableLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }


        @Override
        public void onClick(View view) {
            clickListener.onClick(view);
        }


    }

    /**
     * 弹出键盘
     */
    private void showSoftInptuFormWindow() {
        // The field is made focusable in touch mode and asked for focus before the keyboard is
        // requested, so the keyboard opens on the search field.
        mSearchEdit.setFocusable(true);
        mSearchEdit.setFocusableInTouchMode(true);
        mSearchEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //打开软键盘
        Keyboard.focusAndShowKeyboard(mSearchEdit, this);
    }

    /**
     * 验证地址是否为本币种
     * 例:
     * 如果本币是BTC,输入比特币的地址合法，但输入bch地址有问题
     * 如果本币是BCH,输入bch的地址合法，但输入bcton的地址有问题
     */
    private boolean validateAddress(String address, String coinTypeSymbol) {
        try {
            // The address is accepted only when one of the coin types GenericUtils reports for it
            // has exactly the requested symbol; an empty list, no match or a WalletException all
            // give false.
            List<CoinType2> possible = GenericUtils.getPossibleTypes(address);
            if (possible.size() == 0) {

                return false;
            }
            for (CoinType2 t : possible) {
                if (t.getSymbol().equals(coinTypeSymbol)) {
                    return true;
                }
            }
            return false;
        } catch (WalletException e) {
            e.printStackTrace();
            return false;
        }
    }


}
