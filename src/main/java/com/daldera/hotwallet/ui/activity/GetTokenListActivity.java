/*
 * Lists the tokens returned by getEthToken with a symbol search box, a link to the add-token
 * screen and per-row detail screens. onCreate binds the views through ButterKnife, then initView
 * loads tokens into mData, points mFilterData at it and wraps it in a TokenAddAdapter, and
 * initData wires item clicks, focus and the cancel action. mData holds the full set and
 * mFilterData the rows on screen; changes to what is shown rebuild a TokenAddAdapter over
 * mFilterData and set it on the list. Remote search results from getSearchToken are handed back
 * through the Handler, whose handleMessage updates mFilterData and the list.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.TokenAddAdapter;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.view.ListViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenListActivity extends BaseActivity implements View.OnClickListener, TokenAddAdapter.OnAddClickListener {

    /**
     * Static handle to the latest created instance, assigned in onCreate.
     */
    public static GetTokenListActivity mActivity;
    private  Context mContext;
    @Bind(R.id.tv_back)
    RelativeLayout mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.token_list)
    ListViewNoScroll mListView;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.btn_title_right)
    RelativeLayout mAddToken;
    @Bind(R.id.cancel_text)
    TextView mCancel;
    @Bind(R.id.search_text)
    TextView mSearch;
    @Bind(R.id.to_add_token)
    TextView mAddTokenText;
    private Intent mIntent = null;
    /**
     * Full token set loaded from DaoHelper; filters read from it and do not change it.
     */
    private List<CoinMessageModel> mData;
    /**
     * Rows currently on screen; row clicks index into this list, so it must stay in step with the
     * adapter set on mListView.
     */
    private List<CoinMessageModel> mFilterData;
    /**
     * Remote search results added by getSearchToken and appended to mFilterData when the success
     * message arrives.
     */
    private List<CoinMessageModel> mSearchList;
    private  List<CoinMessageModel> mLocalSearchList;
    private TokenAddAdapter mAdapter;
    private ProgressDialog pd;
    /**
     * Message codes for the Handler, one for a parsed remote search and one for a failed request;
     * the values only need to differ from each other.
     */
    public static final int SEARCH_TOKEN_SUCCES = 17;
    public static final int SEARCH_TOKEN_FAIL = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethtoken_list);
        // Must follow setContentView: ButterKnife finds the @Bind views in the inflated layout,
        // and initView uses them straight after.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        initView();
        initData();
    }



    private void initView() {
        mAddToken.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.text_eth_token));
        mSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mAddTokenText.setOnClickListener(this);
        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);
        mCancel.setFocusableInTouchMode(true);
        mData = new ArrayList<>();
        mFilterData = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mLocalSearchList = new ArrayList<>();
        // The empty lists created above are replaced here; mFilterData then aliases mData, so both
        // name the same list object until a filter assigns a new one.
        mData = DaoHelper.getCoinMsgManager().getEthToken();
        mFilterData = mData;
        mAdapter = new TokenAddAdapter(mContext, mFilterData);
        mAdapter.setOnAddClickListener(new TokenAddAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(View v, CoinMessageModel ojb) {
                if (mFilterData != null) {
                    for (int p = 0; p < mFilterData.size(); p++) {
                        if (mFilterData.get(p).getContract().equals(ojb.getContract())) {
                        }
                    }
                }
                // Rebuilds the adapter over the current mFilterData and sets it, so the list
                // redraws from that list after an add click.
                mAdapter = new TokenAddAdapter(mContext, mFilterData);
                mListView.setAdapter(mAdapter);
            }
        });
        mListView.setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        // Runs last in initView because it writes into mAddTokenText, which is bound and given its
        // click listener above.
        setAddtokenRemind();
    }

    /*
     * makes the tail of the remind text a link to add a token
     */
    private void setAddtokenRemind() {
        String str = getResources().getString(R.string.text_add_token_remind);
        int start, end;
        if (BaseApplicationLike.isZh()) {
            // start is where the trailing link phrase begins: the remind text's length minus the
            // phrase's length. For a 40-character text and a 13-character phrase the span covers
            // indexes 27 to 40, which holds only when the remind string ends with that phrase.
            start = str.length() - getResources().getString(R.string.text_add_new_token).length();
        } else {
            start = str.length() - "commmit token".length();
        }
        end = str.length();
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ClickSpanListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddTokenActivity.class));
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAddTokenText.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not open AddTokenActivity.
        mAddTokenText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adapts a plain OnClickListener to a ClickableSpan so an anonymous handler can be attached to
     * a text range; drawing keeps ClickableSpan's default link style.
     */
    class ClickSpanListener extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickSpanListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

    @Override
    public void onAddClick(View v, CoinMessageModel ojb) {
        if (mFilterData != null) {
            for (int p = 0; p < mFilterData.size(); p++) {
                if (mFilterData.get(p).getContract().equals(ojb.getContract())) {
                }
            }
        }
        mAdapter = new TokenAddAdapter(mContext, mFilterData);
        mListView.setAdapter(mAdapter);
    }


    /*
     * reloads the token data and recreates the adapter
     */
    public void updateList() {
        // mFilterData is pointed at the reloaded mData, and the list gets the new adapter.
        mData = DaoHelper.getCoinMsgManager().getEthToken();
        mFilterData = mData;
        mAdapter = new TokenAddAdapter(mContext, mFilterData);
        mListView.setAdapter(mAdapter);
    }

    /*
     * filters the local tokens by symbol
     */
    private List<CoinMessageModel> localFilterList(String s) {
        // Also replaces mFilterData with a new empty list while matches go into the returned list,
        // so a caller must reassign mFilterData and rebuild the adapter afterwards, as the search
        // button does.
        List<CoinMessageModel> mFilterLoaclList = new ArrayList<>();
        String c = StringUtil.toUpper(s.toString());
        s = c;
        mFilterData = new ArrayList<CoinMessageModel>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                // contains is a case-sensitive substring test against the query after
                // StringUtil.toUpper. An empty query matches every symbol, and a token whose
                // symbol is null throws here.
                if (mData.get(i).getCoinSymbol().contains(s)) {
                    mFilterLoaclList.add(mData.get(i));
                }
            }
        }
        return mFilterLoaclList;
    }

    /*
     * init data
     */
    private void initData() {
        mAddToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddTokenActivity.class));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mFilterData directly; the adapters set on the list are built
                // over mFilterData, which keeps positions and rows aligned.
                CoinMessageModel coinMessageModelData = mFilterData.get(position);
                // A row whose second name equals the base coin's name opens the coin screen with
                // the base coin type; any other row is passed whole to the token detail screen
                // under "eth_token_msg".
                if (CoinRegistry.getBaseCoinType().getName().equals(coinMessageModelData.getSecondName())) {
                    Intent intent = new Intent(mContext, CoinMsgActivity.class);
                    intent.putExtra("cointype", CoinRegistry.getBaseCoinType());
                    startActivity(intent);
                } else {
                    mIntent = new Intent(mContext, EthTokenMsgActivity.class);
                    mIntent.putExtra("eth_token_msg", coinMessageModelData);
                    startActivity(mIntent);
                }
            }
        });
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel text is shown only while the search field holds focus.
                if (hasFocus) {
                    mCancel.setVisibility(View.VISIBLE);
                } else {
                    mCancel.setVisibility(View.GONE);
                }
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query, reloads the tokens from storage and shows them unfiltered,
                // then hides the keyboard. The clearFocus call at the end fires the focus listener
                // above when the field held focus, which hides mCancel again.
                mSearchEdit.setText("");
                mData = DaoHelper.getCoinMsgManager().getEthToken();
                mFilterData = mData;
                mAdapter = new TokenAddAdapter(mContext, mFilterData);
                mListView.setAdapter(mAdapter);
                // hideSoftInputFromWindow needs a window token, taken from the focused view; with
                // no focused view this step is skipped.
                if (getCurrentFocus() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mSearchEdit.clearFocus();
            }
        });
    }

    private void refreshList(String s) {
        String c = StringUtil.toUpper(s.toString());
        s = c;
        // Filters mData into a fresh mFilterData using the same symbol test as localFilterList.
        mFilterData = new ArrayList<CoinMessageModel>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getCoinSymbol().contains(s)) {
                    mFilterData.add(mData.get(i));
                }
            }
            // Only reached when mData has entries; otherwise mFilterData is left empty but the old
            // adapter stays on the list, so it keeps showing its previous rows.
            mAdapter = new TokenAddAdapter(mContext, mFilterData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * activity, and handleMessage runs there, where touching the list views is allowed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_TOKEN_SUCCES:
                    // Each remote result is marked with support 1 and appended in place to
                    // mFilterData, after the rows already shown.
                    if (mSearchList != null) {
                        for (int i = 0; i < mSearchList.size(); i++) {
                            CoinMessageModel obj = mSearchList.get(i);
                            obj.setSupport(1);
                            mFilterData.add(obj);
                        }
                    }

                    // This adapter's add callback only calls notifyDataSetChanged, redrawing the
                    // current rows without building a new adapter.
                    mAdapter = new TokenAddAdapter(mContext, mFilterData, new TokenAddAdapter.OnAddClickListener() {

                        @Override
                        public void onAddClick(View v, CoinMessageModel ojb) {
                            if (mFilterData != null) {
                                for (int p = 0; p < mFilterData.size(); p++) {
                                    if (mFilterData.get(p).getContract().equals(ojb.getContract())) {
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    break;
                case SEARCH_TOKEN_FAIL:
                    // On failure mFilterData is left as it was; the list just gets a new adapter
                    // over the same rows.
                    mAdapter = new TokenAddAdapter(mContext, mFilterData, new TokenAddAdapter.OnAddClickListener() {

                        @Override
                        public void onAddClick(View v, CoinMessageModel ojb) {
                            if (mFilterData != null) {
                                for (int p = 0; p < mFilterData.size(); p++) {
                                    if (mFilterData.get(p).getContract().equals(ojb.getContract())) {
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    break;
            }
        }
    };

    private void dismiss() {
        // pd may be null when no dialog has been created, so it is checked before isShowing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id for the views that were given this activity as their
        // listener.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.cancel_text:
                mSearchEdit.setText("");
                mData = DaoHelper.getCoinMsgManager().getEthToken();
                mFilterData = mData;
                mAdapter = new TokenAddAdapter(mContext, mFilterData);
                if (getCurrentFocus() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mSearchEdit.clearFocus();
                break;
            case R.id.search_text:
                String symbol = mSearchEdit.getText().toString();
                // An empty query does nothing here, leaving the current list as it is.
                if (!StringUtil.isEmpty(symbol)) {
                    mFilterData = new ArrayList<>();
                    // The local matches are copied into the fresh mFilterData, so the shown list
                    // is a different object from the one localFilterList returns.
                    mLocalSearchList = localFilterList(symbol);
                    if (mLocalSearchList != null) {
                        for (int i = 0; i < mLocalSearchList.size(); i++) {
                            CoinMessageModel obj = mLocalSearchList.get(i);
                            mFilterData.add(obj);
                        }
                    }
                    mAdapter = new TokenAddAdapter(mContext, mFilterData);
                    mListView.setAdapter(mAdapter);
                }
                break;
            case R.id.to_add_token:
                startActivity(new Intent(mContext, AddTokenActivity.class));
                break;
        }
    }

    private void getSearchToken(final String symbol) {
        // Sends a GET to the token search address with the symbol appended; results reach the UI
        // through handler messages rather than by touching views in these callbacks.
        HttpClient.getWithParams(ApiUrls.tokenSearchUrl+symbol, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(SEARCH_TOKEN_FAIL);
            }

            @Override
            public void onSuccess(String content, String json) {
                try {
                    JSONObject jsonObject2 = new JSONObject(json);
                    if (!StringUtil.isEmpty(json)) {
                        String code = jsonObject2.getString("code");
                        // Only code "200" fills mSearchList. Any other code still reaches the
                        // success message below, which then appends whatever mSearchList already
                        // holds.
                        if (code.equals("200")) {
                            JSONArray jsonArray = jsonObject2.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                CoinMessageModel coinMessageModel = new CoinMessageModel();
                                // Each field is copied only when its key is present, so missing
                                // keys leave the model's defaults.
                                if (jsonObject3.has("symbol")){
                                    coinMessageModel.setCoinSymbol(jsonObject3.getString("symbol"));
                                }
                                if (jsonObject3.has("decimals")){
                                    coinMessageModel.setDecimal(jsonObject3.optInt("decimals"));
                                }
                                if (jsonObject3.has("secondname")){
                                    // The "secondname" key fills the coin name and "enname" fills
                                    // the second name, which is the value the row click compares
                                    // with the base coin's name.
                                    coinMessageModel.setCoinName(jsonObject3.getString("secondname"));
                                }
                                if (jsonObject3.has("enname")){
                                    coinMessageModel.setSecondName(jsonObject3.getString("enname"));
                                }
                                if (jsonObject3.has("totalsupply")){
                                    coinMessageModel.setTotalSupply(jsonObject3.getString("totalsupply"));
                                }
                                if (jsonObject3.has("status")){
                                    coinMessageModel.setSupport(jsonObject3.optInt("status"));
                                }
                                if (jsonObject3.has("imageurl")){
                                    coinMessageModel.setTokenLogo(jsonObject3.getString("imageurl"));
                                }
                                if (jsonObject3.has("contractaddress")){
                                    // The contract address goes through StringUtil.exChange before
                                    // it is stored.
                                    coinMessageModel.setContract(StringUtil.exChange(jsonObject3.getString("contractaddress")));
                                }
                                mSearchList.add(coinMessageModel);
                            }
                        }
                        Message msg = handler.obtainMessage();
                        // The raw JSON rides along as msg.obj; handleMessage reads only msg.what.
                        msg.obj = json;
                        msg.what = SEARCH_TOKEN_SUCCES;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(SEARCH_TOKEN_FAIL);
                    }
                } catch (JSONException e) {
                    // A JSONException from any step above ends here with only a stack trace; no
                    // handler message is sent, so the list stays unchanged.
                    e.printStackTrace();
                }
            }
        }));
    }


}
