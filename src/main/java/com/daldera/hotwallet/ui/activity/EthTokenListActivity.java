/*
 * Shows the user's ERC20 token list, read from the local database, and lets the user open a token,
 * search, or delete a token by long-pressing it. At creation, initView loads the stored tokens. If
 * any exist, it sends each token's contract and last update time to the server and writes the
 * returned changes back to the database. If none exist, it shows a progress dialog and downloads
 * the full token list, inserts it, and posts a message that mHandler handles by refreshing the
 * list and closing the dialog. mData is the one list instance the adapter was built with, so every
 * reload clears and refills it in place instead of replacing it.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.model.TokenUpdateModel;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.TokenSwitchAdapter;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.view.ListViewNoScroll;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EthTokenListActivity extends BaseActivity {

    @Bind(R.id.token_list)
    ListViewNoScroll mListView;
    @Bind(R.id.ll_advertise)
    LinearLayout mAddToken;
    @Bind(R.id.search_edit)
    TextView mSearchEdit;
    @Bind(R.id.cancel_text)
    TextView mCancel;
    @Bind(R.id.search_lay)
    LinearLayout mSearchLay;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.back)
    RelativeLayout mBack;
    @Bind(R.id.right_img_lay)
    RelativeLayout right_img_lay;
    @Bind(R.id.nodata_remind)
    TextView mNodata;

    private Context mContext;
    private Intent mIntent = null;
    /**
     * Created only when the database held no tokens at startup, so it can still be null when
     * dismiss runs.
     */
    private ProgressDialog pd;
    public static final int GET_TOKEN_SUCCES = 16;
    public static final int GET_TOKEN_FAIL = 17;
    /**
     * Request code that onActivityResult checks, together with RESULT_OK, before reloading the
     * list from the database.
     */
    public static final int ADD_TOKEN_CODE = 200;
    /**
     * Static reference to the instance that most recently ran onCreate.
     */
    public static EthTokenListActivity mActivity;

    private TokenSwitchAdapter mAdapter;
    /**
     * Shared with mAdapter, which received this exact list in onCreate. Code that replaced the
     * field instead of clearing and refilling it would leave the adapter showing the old list.
     */
    private List<CoinMessageModel> mData = new ArrayList<>();
    /**
     * Built with the looper of the thread that constructs the activity, so messages sent from the
     * download callback are handled on that thread, where views may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // 获取成功
                case GET_TOKEN_SUCCES:

                    // getEthToken has already refilled mData before sending this message, so only
                    // the adapter, the empty-list hint and the dialog need updating here.
                    mAdapter.notifyDataSetChanged();
                    setNodataRemind(mData);
                    dismiss();
                    break;

                // 获取失败
                case GET_TOKEN_FAIL:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Null-safe because pd exists only on the first-download path.
     */
    private void dismiss() {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ethtoken_list);
        // Must run before any bound field is used, because initView and initData touch those
        // fields straight away.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;

        MobclickAgent.onEvent(mContext, "erc20_activity");

        // The adapter is created once and bound to mData, so later refreshes only need to change
        // mData and notify the adapter.
        if (mAdapter == null)
            mAdapter = new TokenSwitchAdapter(mContext, mData);

        mListView.setAdapter(mAdapter);
        // initView needs mAdapter to exist because it may call notifyDataSetChanged. initData only
        // attaches the search and row-click listeners.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 进入后先把数据全部清空，重新加载
         */
        mData.clear();
        // Runs after onCreate and again each time the screen returns to the front, so tokens added
        // or changed in the search or detail screens appear without any extra signal.
        mData.addAll(DaoHelper.getCoinMsgManager().getEthToken());
        // mData is assigned once and never set to null, so this test always passes. Setting the
        // adapter again makes the list redraw from the refilled data.
        if (mData != null) {
            mListView.setAdapter(mAdapter);
        }
        setNodataRemind(mData);
    }

    private void initData() {
        /**
         * 点击事件
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mData directly, the same list the adapter draws
                // from.
                CoinMessageModel model = mData.get(position);
                // A row whose second name equals the name of the Ethereum coin type is treated as
                // ether itself and opens CoinMsgActivity with that coin type. Any other row opens
                // EthTokenMsgActivity with the row's model.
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

        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            // Stops a second launch of the search screen within the 400 ms after the first one.
            boolean searchPending = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String content = s.toString();

                // For example, typing "a" opens the search screen with "a" and clears the box.
                // That clear calls this method again with empty text, which the empty check
                // ignores, and searchPending blocks any further text until the delayed reset.
                if (!StringUtil.isEmpty(content) && !searchPending) {
                    searchPending = true;
                    Intent intent = new Intent(mContext, EthTokenSearchActivity.class);
                    intent.putExtra("tokensearch", content);
                    startActivity(intent);
                    mSearchEdit.setText("");
                    // After 400 ms, clears the flag and empties the box again, so the next typed
                    // text can start a new search.
                    mSearchEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchPending = false;
                            mSearchEdit.setText("");
                        }
                    }, 400);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        right_img_lay.setVisibility(View.GONE);
        mTitle.setText(getResources().getString(R.string.text_erc_token));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lets the title hold focus in touch mode, so focus has a place to rest other than the
        // search field.
        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);

        List<CoinMessageModel> list = DaoHelper.getCoinMsgManager().getEthToken();

        // A null result from the database leaves mData as it was.
        if (list != null) {
            mData.clear();
            mData.addAll(list);
        }

        setNodataRemind(mData);

        // Chooses between two paths. With stored tokens, it shows them at once and asks the server
        // only for changes. With an empty database, it shows the loading dialog and downloads the
        // whole list.
        if (mData != null && mData.size() > 0) {
            mAdapter.notifyDataSetChanged();
            updateToken(mData);
        } else {
            pd = new ProgressDialog(this);
            pd.setMessage(getResources().getString(R.string.text_loading));
            pd.show();
            getEthToken();
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEdit.setText("");

                // The keyboard can only be hidden through the window token of a focused view, so
                // this step is skipped when nothing has focus.
                if (getCurrentFocus() != null) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                //输入框失去焦点
                mSearchEdit.clearFocus();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks that the position still falls inside mData before reading the row.
                if (mData != null && mData.size() > position) {
                    final CoinMessageModel model = mData.get(position);
                    DialogHelper.remindCenter(mContext, getResources().getString(R.string.text_fork_remind), getResources().getString(R.string.text_sure_delete) + " " + model.getCoinSymbol()
                            , new DialogHelper.onRemindSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    // After a confirmed delete, stores false under
                                    // "already_backup_token" in preferences.
                                    SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_token", false);
                                    // Deletes the row from the database and then rebuilds mData
                                    // from the database, so the list always matches what is
                                    // stored.
                                    DaoHelper.getCoinMsgManager().getCoinMsgDao().delete(model);
                                    mData.clear();
                                    mData.addAll(DaoHelper.getCoinMsgManager().getEthToken());
                                    mAdapter.notifyDataSetChanged();
                                    setNodataRemind(mData);
                                }
                            });
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        // A plain tap opens the search screen with an empty query.
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EthTokenSearchActivity.class);
                intent.putExtra("tokensearch", "");
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty list shows the no-data hint. Any other list hides it.
     */
    private void setNodataRemind(List<CoinMessageModel> list) {
        if (list != null && list.size() > 0)
            mNodata.setVisibility(View.GONE);
        else
            mNodata.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one entry of contract and time per token, sending "0" when the update time is empty.
     * For example, two stored tokens, one of them never updated, produce two entries, one with
     * time "0". The entries are serialized with Gson and URL-encoded into the list query
     * parameter.
     */
    private void updateToken(List<CoinMessageModel> tokens) {

        if (tokens == null || tokens.size() == 0)
            return;

        List<TokenUpdateModel> models = new ArrayList<>();
        for (CoinMessageModel token : tokens) {
            String contract = token.getContract();
            String time = TextUtils.isEmpty(token.getUpdateTime()) ? "0" : token.getUpdateTime();
            models.add(new TokenUpdateModel(contract, time));
        }
        Gson gson = new Gson();
        String json = gson.toJson(models);
        String url = "https://www.token-service.example/app/token/getTokenUpdateList?list=" + URLEncoder.encode(json);
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String errMsg) {
                AppLog.e(errMsg);
            }

            @Override
            public void onSuccess(String url, String response) {
                try {
                    // Empty responses and responses whose code is not 200 are ignored without any
                    // change. A missing body makes getJSONArray throw, and the catch below handles
                    // it.
                    if (TextUtils.isEmpty(response)) return;
                    JSONObject mJson = new JSONObject(response);
                    int code = mJson.optInt("code");
                    if (code != 200)
                        return;
                    List<CoinMessageModel> list = new ArrayList<>();
                    JSONArray array = mJson.getJSONArray("body");
                    if (array == null)
                        return;
                    // An empty body changes nothing and skips the reload.
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            CoinMessageModel model = new CoinMessageModel();
                            // Each field is copied only when its key is present. The contract
                            // address is lower-cased through exChange.
                            if (object.has("symbol"))
                                model.setCoinSymbol(StringUtil.toUpper(object.getString("symbol")));
                            if (object.has("decimals"))
                                model.setDecimal(object.optInt("decimals"));
                            if (object.has("secondname"))
                                model.setSecondName(object.getString("secondname"));
                            if (object.has("enname"))
                                model.setCoinName(object.getString("enname"));
                            if (object.has("totalsupply"))
                                model.setTotalSupply(object.getString("totalsupply"));
                            if (object.has("status"))
                                model.setSupport(object.optInt("status"));
                            if (object.has("imageurl"))
                                model.setTokenLogo(object.getString("imageurl"));
                            if (object.has("contractaddress"))
                                model.setContract(exChange(object.getString("contractaddress")));
                            if (object.has("updateTime"))
                                model.setUpdateTime(object.getString("updateTime"));
                            // Every parsed model gets an empty coin ID and TOKEN_FLAG as its coin
                            // flag, the same as in the full download.
                            model.setCoinID("");
                            model.setIsCoin(CoinTypeRegistry.TOKEN_FLAG);
                            list.add(model);
                        }
                        if (list != null && list.size() > 0) {
                            for (CoinMessageModel msg : list)
                                DaoHelper.getCoinMsgManager().updateToken(msg);
                        }

                        // Reuses the onResume reload, which refills mData from the database and
                        // resets the adapter.
                        onResume();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 将字符串中的大写字母转为小写
     */
    public static String exChange(String s) {
        // Lower-cases only the upper-case characters and copies all others unchanged; for example,
        // "AbC1" becomes "abc1". A null input returns an empty string.
        StringBuffer sb = new StringBuffer();
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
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
     * 首次进入需要请求网络
     */
    private void getEthToken() {
        // 加载erc20所有token
        String url = "https://www.token-service.example/app/token/findEthTokenByTime?time=" + "0";

        // Requests every token with time "0", then routes the result to mHandler, which ends the
        // loading dialog in both the success and failure cases.
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String errMsg) {

                mHandler.sendEmptyMessage(GET_TOKEN_FAIL);
            }

            @Override
            public void onSuccess(String url, String response) {

                List<CoinMessageModel> list = new ArrayList<>();
                JSONObject mJson = null;
                try {
                    // A response that cannot be parsed, or that lacks "code" or "body", throws
                    // here or below, and the catch posts GET_TOKEN_FAIL.
                    mJson = new JSONObject(response);
                    if (!StringUtil.isEmpty(response)) {

                        String code = mJson.getString("code");

                        // The code is compared as the string "200". Any other code leaves the list
                        // empty, but the flow still clears mData and posts success, so the screen
                        // shows the no-data hint.
                        if (code.equals("200")) {
                            JSONArray array = mJson.getJSONArray("body");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                CoinMessageModel model = new CoinMessageModel();
                                if (object.has("symbol"))
                                    model.setCoinSymbol(StringUtil.toUpper(object.getString("symbol")));
                                if (object.has("decimals"))
                                    model.setDecimal(object.optInt("decimals"));
                                if (object.has("secondname"))
                                    model.setSecondName(object.getString("secondname"));
                                if (object.has("enname"))
                                    model.setCoinName(object.getString("enname"));
                                if (object.has("totalsupply"))
                                    model.setTotalSupply(object.getString("totalsupply"));
                                if (object.has("status"))
                                    model.setSupport(object.optInt("status"));
                                if (object.has("imageurl"))
                                    model.setTokenLogo(object.getString("imageurl"));
                                if (object.has("contractaddress"))
                                    model.setContract(exChange(object.getString("contractaddress")));
                                if (object.has("updateTime"))
                                    model.setUpdateTime(object.getString("updateTime"));
                                model.setCoinID("");
                                model.setIsCoin(CoinTypeRegistry.TOKEN_FLAG);
                                // Unlike the update path, this sets the price to -1.0 on every
                                // downloaded token.
                                model.setCoinPrice(-1.0);

                                list.add(model);
                            }
                        }
                        if (list != null && list.size() > 0) {
                            // Inserts all downloaded tokens in one transaction, and only when at
                            // least one was parsed.
                            DaoHelper.getCoinMsgManager().getCoinMsgDao().insertInTx(list);
                        }

                        /**
                         * 把数据源更新
                         */
                        if (list != null) {
                            // mData is refilled in the network callback, and the adapter is only
                            // notified later, once mHandler receives the success message.
                            mData.clear();
                            mData.addAll(list);
                        }

                        mHandler.sendEmptyMessage(GET_TOKEN_SUCCES);
                    } else
                        mHandler.sendEmptyMessage(GET_TOKEN_FAIL);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(GET_TOKEN_FAIL);
                    e.printStackTrace();
                }
            }

        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for ADD_TOKEN_CODE reloads the list from the database and
        // resets the adapter. Every other result leaves the list as it is.
        if (requestCode == ADD_TOKEN_CODE && resultCode == RESULT_OK) {
            if (mData != null && mListView != null) {
                mData.clear();
                mData.addAll(DaoHelper.getCoinMsgManager().getEthToken());
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
