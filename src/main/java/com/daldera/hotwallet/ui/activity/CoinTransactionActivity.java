/*
 * Shows one coin or token account for its selected address: a list header with logo, name, block
 * height, amount and an estimated fiat value, and a list of at most 50 transaction records.
 * initView takes the CoinMessageModel from the intent, picks the address to show, and decides
 * between coin and token mode. Each onResume reloads the address and cached records from the
 * database and starts a TxSyncThread. For bitcoin-like coins it also asks WalletServerClient for
 * the balance. Both report back through mHandler, which updates the views and writes to the DAO
 * layer on the main thread. The static dialog, its button and the countdown timer are shared by
 * all instances and released in onDestroy.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.BitcoinGoldChain;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.TxSyncThread;
import com.daldera.hotwallet.WalletServerClient;
import com.daldera.hotwallet.ErrorCallback;
import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.TxRecordAdapter;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import android.support.v4.widget.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * The click ids handled in processClick are those of the views given this as listener, in
 * initListener and showPopUpwindow.
 */
public class CoinTransactionActivity extends ColdBaseActivity{
	private Context mContext;
	private TextView mNodata, mTitle, mBlockHeight, mAmount, mBalance, mName, mTextSymbol;
	private ImageView mRightImage, mLogo;
	private RelativeLayout accept, send, right_img_lay;
	private SwipeRefreshLayout mSwipLayout;
	private PopupWindow popupWindow;
	private TxSyncThread thread;
	/**
	 * Set in initView: true when the message model is not TYPE_COIN. It chooses token record
	 * queries in onResume and the filter applied in handler case 21.
	 */
	private boolean isToken = false;
	private Intent intent, mIntent;
	/**
	 * Static, so one dialog and one button are shared by every instance; SureCountDownTimer writes
	 * into sure, so acceptWalletDialog must have assigned it before the timer ticks.
	 */
	private static Dialog dlg;
	private static Button sure;
	private ListView listview;
	/**
	 * Passed to the adapter at construction and only ever cleared and refilled in place, never
	 * reassigned.
	 */
	private List<TxRecordModel> mRecordList = new ArrayList<>();
	private CoinType2 mCointype;
	private TxRecordAdapter mAdapter;
	private AddressModel mAddressModel;
	private CoinMessageModel mMsgModel;
	/**
	 * mAddress is copied from mAddressModel in onResume and is the address passed to the send
	 * screens and the record queries.
	 */
	private String symbol, mWalletID, mAddress;
	private WalletServerClient serverclient;

	private static SureCountDownTimer time;
	/**
	 * BTC_QUERY_SUCESS carries the raw balance response string in msg.obj; BTC_QUERY_FAILURE
	 * carries nothing.
	 */
	private static final int BTC_QUERY_SUCESS = 0x007;
	private static final int BTC_QUERY_FAILURE = 0x008;

	/**
	 * Label restored on the sure button when the countdown ends; set at the end of initView.
	 */
	private static String mStrSure;

	/**
	 * Reuses the static Dialog if one exists but inflates a fresh content view on every call, so a
	 * second call replaces the previous content. The sure button only calls the listener and
	 * leaves dismissing to it; cancel dismisses.
	 */
	public static void acceptWalletDialog(Context context, String msg,
										  final DialogHelper.onRemindSureClickListener listener) {
		// Created only once, with the context of the first call, until onDestroy cancels and nulls
		// it.
		if (dlg == null) {
			dlg = new Dialog(context, R.style.CustomDialog);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_remind_wallet2,
				null);
		TextView remindTx = (TextView) view.findViewById(R.id.remind_content);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		// Kept in a static field so SureCountDownTimer can change its text and clickability.
		sure = (Button) view.findViewById(R.id.btn_sure);
		remindTx.setText(msg);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSureClick();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Both flags true: a touch outside the dialog or the back key dismisses it.
		setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true,
				true);
		dlg.show();
	}

	/**
	 * Sets the window width to the screen width minus 220 px, so a 1080 px wide screen gives an
	 * 860 px dialog, and lets the height wrap the content. A dialog already showing is dismissed
	 * before its content view is swapped, and the caller shows it again afterwards.
	 */
	private static void setCustomerDialogAttributes(Context context,
													Dialog dialog, View view, int location,
													boolean touchCancel, boolean cancel) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = location;
		window.setGravity(Gravity.CENTER);
		// Removing the decor padding makes the width set below the width the content actually
		// gets.
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp = window.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(context) - 220;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		window.setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(touchCancel);
		dialog.setCancelable(cancel);
		dialog.setContentView(view);
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread. The balance
	 * callback and TxSyncThread post here, and all view updates from background work happen in
	 * this method.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case BTC_QUERY_SUCESS:

					// Expects {"result":{"confirmed":...}}. The confirmed string is converted for
					// mCointype, formatted, parsed to a double, stored on the address model and in
					// the database, and shown through getPot6f. A missing result or an empty
					// confirmed goes to getBalanceFailure.
					try {
						JSONObject obj = new JSONObject((String) msg.obj);
						if (obj.has("result")) {
							JSONObject object = new JSONObject(
									obj.optString("result"));
							double btcValue;
							String balance = object.optString("confirmed");
							if (TextUtils.isEmpty(balance)) {
								getBalanceFailure();
								return;
							}
							double price = mMsgModel.getCoinPrice();
							btcValue = Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(mCointype,
									balance)));
							if (mAddressModel != null) {
								mAddressModel.setValue(btcValue);
								DaoHelper.getAddressManager().updateObject(mAddressModel);
							}
							mAmount.setText(NumberUtil.getPot6f(btcValue + ""));
							// A price of -1 or 0 counts as unknown and shows "≈--" with the
							// currency code. Otherwise, for example, price 2 and value 1.5
							// multiply to 3.0, which passes through getPot2f and ExchangeRateUtils
							// for the default currency.
							if (price != -1 && price != 0) {
							    double temp = NumberUtil.getPot2f(NumberUtil.mul(price, btcValue));
								mBalance.setText("≈"+
										ExchangeRateUtils.usdConvertForDefaultCurrencyString(temp+"")+" "
										+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency()
								);
							} else {
								mBalance.setText("≈--"
										+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency());
							}
						} else {
							getBalanceFailure();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						getBalanceFailure();
					}
					break;
				// Reads result.block_height and result.timestamp. It writes "block" + height +
				// "(formatted time)" into the header and stores both values by coin ID. On a JSON
				// error it only logs, and the header keeps its old text.
				case 19:
					String result = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(result);
						JSONObject jsonObject = object.getJSONObject("result");
						int count = jsonObject.getInt("block_height");
						long blocktime = jsonObject.getLong("timestamp");
						String time = TimeUtil.formatTime2String(mContext, blocktime + "");
						mBlockHeight.setText(getResources().getString(R.string.block) + count + "(" + time + ")");
						/**update in tx database*/
						DaoHelper.getCoinMsgManager().updateBlockMsg(
								mCointype.getCoinID(), count, blocktime);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				// Same header update, built from result.CurrentCount and result.BlockTimestamp,
				// except that a response containing an "error" key is ignored before anything is
				// parsed.
				case 25:
					String resultOfBcc = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(resultOfBcc);
						if (object.has("error")) {
							return;
						}
						JSONObject dataObj = object.getJSONObject("result");
						long count = dataObj.getLong("CurrentCount");
						long blocktime = dataObj.getLong("BlockTimestamp");
						String times = TimeUtil.formatTime2String(mContext, blocktime + "");
						mBlockHeight.setText(getResources().getString(R.string.block) + count + "(" + times + ")");
						DaoHelper.getCoinMsgManager().updateBlockMsg(mCointype.getCoinID(), count, blocktime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 32:
					String data = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(data);
						// result is read before the error check, so a response with no result
						// object throws JSONException and is only logged.
						JSONObject obj = object.getJSONObject("result");
						if (object.has("error")) {
							return;
						}
						long timestamp = Long.parseLong(EthUtil.HextoStr(obj.getString("timestamp")));
						String finalTime = TimeUtil.formatTime2String(mContext, timestamp + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case BTC_QUERY_FAILURE:
					getBalanceFailure();

					break;
				// Sync result from TxSyncThread. A null payload empties the list and shows the
				// no-data text. Otherwise the list is replaced, saved, filtered, cut to its first
				// 50 entries, and the spinner stops.
				case 21:
					if (msg.obj == null) {
						mRecordList.clear();
						mAdapter.notifyDataSetChanged();
						setNodataRemind(mRecordList);
						return;
					}
					mRecordList.clear();
					// Unchecked cast: the sender must put a List<TxRecordModel> in msg.obj.
					mRecordList.addAll((List<TxRecordModel>) msg.obj);
					if (isToken) {
						List<TxRecordModel> recordList = new ArrayList<TxRecordModel>();
						// Saving happens on the full, unfiltered list, so records later dropped
						// from the display are still stored.
						insertRecord(mRecordList);
						for (int i = 0; i < mRecordList.size(); i++) {
							recordList.add(mRecordList.get(i));
						}
						if (recordList.size() > 50) {
							List<TxRecordModel> list = new ArrayList<>();
							list.addAll(recordList.subList(0, 50));
							recordList.clear();
							recordList.addAll(list);
						}
						mRecordList.clear();
						mRecordList.addAll(recordList);
						mAdapter.setToken(true);
						mAdapter.notifyDataSetChanged();
					} else {
						// Coin mode keeps only records with an empty contract address. For
						// example, 70 records of which 10 have a contract leave 60, and the first
						// 50 of those are shown.
						List<TxRecordModel> recordList = new ArrayList<>();
						insertRecord(mRecordList);
						for (int i = 0; i < mRecordList.size(); i++) {
							if (StringUtil.isEmpty(mRecordList.get(i).getContractAddress())) {
								recordList.add(mRecordList.get(i));
							}
						}
						if (recordList.size() > 50) {
							List<TxRecordModel> list = new ArrayList<>();
							list.addAll(recordList.subList(0, 50));
							recordList.clear();
							recordList.addAll(list);
						}
						mRecordList.clear();
						mRecordList.addAll(recordList);

						mAdapter.setToken(false);
						mAdapter.notifyDataSetChanged();
					}
					mSwipLayout.setRefreshing(false);
					setNodataRemind(mRecordList);
					// Runs after the display list is set, with the token flag, the model's
					// contract and the current address.
					DaoHelper.getTxRecordManager().dealQueryRecord(isToken, mMsgModel.getContract(), mAddress);
					break;
				// These codes only stop the refresh spinner.
				case 18:
				case 22:
				case 23:
					mSwipLayout.setRefreshing(false);
					break;
			}
		}
	};

	/**
	 * Writes only while the address still exists in the address table under its coin ID, so a
	 * removed address gets no records back. insertOrReplaceInTx writes all rows in one transaction
	 * and replaces rows with the same key.
	 */
	private void insertRecord(List<TxRecordModel> models) {
		if (DaoHelper.getAddressManager().isAddressExist(mAddressModel.getCoinID(), mAddressModel.getAddress())) {
			DaoHelper.getTxRecordManager().getTxRecordDao().insertOrReplaceInTx(models);
		}
	}

	/**
	 * Each tick disables the sure button and shows the whole seconds left. millisUntilFinished /
	 * 1000 is integer division before the widening to double, so 5999 ms shows "5s" and 999 ms
	 * gives 0, which restores the OK label and re-enables the button.
	 */
	static class SureCountDownTimer extends CountDownTimer {
		public SureCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sure.setText(mStrSure);
			sure.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sure.setClickable(false);
			double seconds = millisUntilFinished / 1000;
			if (seconds >= 1) {
				sure.setText((int) seconds + "s");
			} else {
				sure.setText(mStrSure);
				sure.setClickable(true);
			}
		}
	}

	/**
	 * Disconnects any earlier client first, so only the newest balance request stays connected.
	 * The callback posts to mHandler to get back onto the main thread. A non-empty string in
	 * onErrorMessage is handled as the response body (BTC_QUERY_SUCESS), and an empty one as
	 * BTC_QUERY_FAILURE.
	 */
	private void getBTCBalance() {

		if (serverclient != null) {
			serverclient.disconnect();
		}
		String address = "";
		// A Bitcoin Cash address that isOldAddress rejects is first run through convertAddress,
		// and the query uses that result. All other addresses go out as stored.
		if (mCointype instanceof BitcoinCashCoinType
				&& !BitcoinCashAddressFormatter
				.isOldAddress(mAddressModel.getAddress())) {
			address = BitcoinCashAddressFormatter.convertAddress(mAddressModel
					.getAddress());
		} else {
			address = mAddressModel.getAddress();
		}

		serverclient = new WalletServerClient(mCointype, 0);

		serverclient.getBalance(address, new ErrorCallback() {

			@Override
			public void onErrorMessage(String ErrorMessage) {
				Message msg = mHandler.obtainMessage();
				if (TextUtils.isEmpty(ErrorMessage)) {
					msg.what = BTC_QUERY_FAILURE;
					mHandler.sendMessage(msg);
				} else {
					msg.what = BTC_QUERY_SUCESS;
					msg.obj = ErrorMessage;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onDone() {
				getBalanceFailure();
			}

		});
	}

	private void getBalanceFailure() {

	}

	/**
	 * Shows the no-data text for a null or empty list and hides it otherwise.
	 */
	private void setNodataRemind(List<TxRecordModel> list) {
		if (list == null || list.size() <= 0) {
			mNodata.setVisibility(View.VISIBLE);
		} else {
			mNodata.setVisibility(View.GONE);
		}

	}

	/**
	 * Each pull-to-refresh starts a new TxSyncThread with the current address, model and token
	 * flag, reporting to mHandler.
	 */
	private void setupSwipeContainer() {
		mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				thread = new TxSyncThread(mAddressModel, mMsgModel, isToken, mHandler);
				thread.start();
			}
		});
		mSwipLayout.setColorSchemeResources(R.color.progress_bar_color_1,
				R.color.progress_bar_color_2, R.color.progress_bar_color_3,
				R.color.progress_bar_color_4);
	}

	/**
	 * Built once on first use and reused after that. With focusable, outside-touchable and a
	 * background drawable set, a touch outside the popup dismisses it. The verify row is made
	 * visible only for bitcoin-like coins. Both rows route their clicks to processClick, and the
	 * popup drops down below mRightImage.
	 */
	private void showPopUpwindow() {
		if (popupWindow == null) {
			View conentView = LayoutInflater.from(this).inflate(
					R.layout.coin_message, null);
			popupWindow = new PopupWindow(conentView);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			LinearLayout layout = (LinearLayout) conentView
					.findViewById(R.id.ll_pop);
			TextView getCoinMsg = (TextView) conentView
					.findViewById(R.id.coin_message);
			TextView verifyMsg = (TextView) conentView
					.findViewById(R.id.verify_message);
			if (CoinUtils.isBitcoinLike(mCointype)) {
				layout.setBackgroundResource(R.mipmap.pop_bg);
				verifyMsg.setVisibility(View.VISIBLE);
			}
			getCoinMsg.setOnClickListener(this);
			verifyMsg.setOnClickListener(CoinTransactionActivity.this);
		}
		popupWindow.showAsDropDown(mRightImage);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coin_transaction;
	}

	@Override
	protected void initView() {
		mContext = this;
		ActivityStack.addActivity(this);
		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(mContext, "wallet_account_coin");
		// 6-second countdown with 1-second ticks; onDestroy cancels it.
		time=new SureCountDownTimer(6000, 1000);	
		mNodata = (TextView) findViewById(R.id.nodata_remind);
		mSwipLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
		listview = (ListView) findViewById(R.id.listview);
		mTitle = (TextView) findViewById(R.id.title);
		mRightImage = (ImageView) findViewById(R.id.right_img);
		right_img_lay = (RelativeLayout) findViewById(R.id.right_img_lay);
		ViewGroup.LayoutParams layoutParams = mRightImage.getLayoutParams();
		// Sizes the menu icon to 40 × 8 pixels.
		layoutParams.height = 8;
		layoutParams.width = 40;
		mRightImage.setLayoutParams(layoutParams);
		mRightImage.setBackgroundResource(R.mipmap.menu);
		accept = (RelativeLayout) findViewById(R.id.accept);
		send = (RelativeLayout) findViewById(R.id.send);
		setupSwipeContainer();
		// Everything below depends on this extra: the address list, the coin type and the symbol
		// all come from it.
		mMsgModel = (CoinMessageModel) getIntent().getSerializableExtra("coinmsg");
		List<AddressModel> addressList = mMsgModel.getAddressList();
		// Keeps the last address whose check state is 1. If none has it, the first address is used
		// and stored as checked, so an empty address list throws at get(0).
		for (int i = 0; i < addressList.size(); i++) {
			if (addressList.get(i).getCheckState() == 1) {
				mAddressModel = mMsgModel.getAddressList().get(i);
				mWalletID = mAddressModel.getWalletID();
			}
		}
		if (mAddressModel == null) {
			mAddressModel = addressList.get(0);
			DaoHelper.getAddressManager().updateCheck(mAddressModel);
		}

		// Tokens use the CoinRegistry instance as their coin type. isSameType against that
		// instance is how onResume and processClick recognize them.
		if (mMsgModel.getIsCoin() == CoinUtils.TYPE_COIN) {
			mCointype = mMsgModel.getCoinType();
			isToken = false;
		} else {
			mCointype = CoinRegistry.getInstance();
			isToken = true;
		}
		symbol = mMsgModel.getCoinSymbol();

		View head = LayoutInflater.from(this).inflate(R.layout.coin_head, null);
		View footView = LayoutInflater.from(this).inflate(R.layout.layout_recycler_footer, null);

		mLogo = (ImageView) head.findViewById(R.id.iv_coin);
		mName = (TextView) head.findViewById(R.id.coin_name);
		mBlockHeight = (TextView) head.findViewById(R.id.block_height);
		mAmount = (TextView) head.findViewById(R.id.coin_value);
		mBalance = (TextView) head.findViewById(R.id.total_balance);
		mTextSymbol = (TextView) head.findViewById(R.id.coin_symbol);
		// The header is list position 0 and the footer is the last position, which is why item
		// clicks subtract 1 to index mRecordList.
		listview.addHeaderView(head);
		listview.addFooterView(footView);
		mAdapter = new TxRecordAdapter(mContext,
				mRecordList, false, mMsgModel);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Skips the header (position 0) and the footer (count - 1). Position 1 opens
				// record 0. Ether-type coins open EthTxDetailsActivity and all others open
				// BtcTxDetailsActivity.
				if (position >= 1 && position < (adapterView.getCount() - 1)) {
					if (EthUtil.isEther(mCointype)) {    // for eth
						Intent intent = new Intent(CoinTransactionActivity.this, EthTxDetailsActivity.class);
						intent.putExtra("bic_record", (Serializable) mRecordList.get(position - 1));
						intent.putExtra("bic_record_coinmsg", mMsgModel);
						startActivity(intent);
					} else {                            // for btc
						Intent intent = new Intent(CoinTransactionActivity.this, BtcTxDetailsActivity.class);
						intent.putExtra("bic_record", (Serializable) mRecordList.get(position - 1));
						intent.putExtra("bic_record_coinmsg", mMsgModel);
						startActivity(intent);
					}
				}
			}
		});
		mStrSure = getResources().getString(R.string.ok);
	}

	/**
	 * Fills the header from the cached model only when both block number and block time are
	 * non-zero. The amount and fiat estimate use the same -1/0 price rule as the handler.
	 */
	@Override
	protected void initData() {
		if (mMsgModel.getNewBlock() != 0 && mMsgModel.getBlockTime() != 0) {
			long newBlockNum = mMsgModel.getNewBlock();
			long blockTime = mMsgModel.getBlockTime();
			String time = TimeUtil.formatTime2String(mContext, blockTime + "");
			mBlockHeight.setText(getResources().getString(R.string.block) + newBlockNum + "(" + time + ")");
			double price = mMsgModel.getCoinPrice();
			double btcValue = mAddressModel.getValue();
			mAmount.setText(NumberUtil.getPot6f(btcValue + ""));
			if (price == -1 || price == 0) {
				mBalance.setText("≈--"
						+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency());
			} else {
			    double temp =  NumberUtil.getPot2f(NumberUtil.mul(price,btcValue));
				mBalance.setText("≈"+
						ExchangeRateUtils.usdConvertForDefaultCurrencyString(temp+"")+" "
						+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency()
				);
			}
		}
	}

	@Override
	protected void initListener() {
		right_img_lay.setOnClickListener(this);
		accept.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	/**
	 * Send routing checks the coin type in order: TokenCoinType, the CoinRegistry instance (adding
	 * contract_address when present), Ripple, Nem, then BalanceActivity for everything else. Each
	 * one passes mAddress, which onResume sets.
	 */
	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
			case R.id.right_img_lay:
				showPopUpwindow();
				break;
			case R.id.accept:
				intent = new Intent(mContext, AcceptCoinActivity.class);
				intent.putExtra("coinmsg", mMsgModel);
				intent.putExtra("address", mAddressModel);
				startActivity(intent);
				break;
			case R.id.send:
				if (mCointype != null) {
					if (TokenCoinType.getInstance().isSameType(mCointype)) {
						mIntent = new Intent(mContext, EthBalanceActivity.class);
						mIntent.putExtra("address", mAddress);
						mIntent.putExtra("type", mCointype);
						startActivity(mIntent);
					} else if (CoinRegistry.getInstance().isSameType(mCointype)) {
						Intent intent = new Intent(mContext, EthBalanceActivity.class);
						if (!StringUtil.isEmpty(mMsgModel.getContract())) {
							intent.putExtra("contract_address", mMsgModel.getContract());
						}
						intent.putExtra("address", mAddress);
						intent.putExtra("type", CoinRegistry.getInstance());
						startActivity(intent);
					} else if (RippleCoin.getInstance().isSameType(mCointype)) {
						Intent intent = new Intent(mContext, RippleBalanceActivity.class);
						intent.putExtra("address", mAddress);
						intent.putExtra("type", RippleCoin.getInstance());
						startActivity(intent);
					} else if (NemCoin.getInstance().isSameType(mCointype)) {
						mIntent = new Intent(mContext, NemBalanceActivity.class);
						mIntent.putExtra("address", mAddress);
						mIntent.putExtra("type", mCointype);
						startActivity(mIntent);
					} else {
						mIntent = new Intent(mContext, BalanceActivity.class);
						mIntent.putExtra("address", mAddress);
						mIntent.putExtra("type", mCointype);
						startActivity(mIntent);
					}
				}
				break;
			case R.id.coin_message:
				if (mCointype != null) {
					// Coins open CoinMessageActivity and tokens open EthTokenMsgActivity. The
					// popup is dismissed in both cases.
					if (mMsgModel.getIsCoin() == CoinUtils.TYPE_COIN) {
						intent = new Intent(this, CoinMessageActivity.class);
						intent.putExtra("arg_coin_name", mMsgModel);
						startActivity(intent);
					} else {    // eth token
						mIntent = new Intent(mContext, EthTokenMsgActivity.class);
						mIntent.putExtra("eth_token_msg", mMsgModel);
						startActivity(mIntent);
					}
					popupWindow.dismiss();
				}
				break;
			case R.id.verify_message:
				if (mCointype != null) {
					// Nem, Ripple and ether-type coins only get a "not supported" toast. Others
					// open VerifyMessageActivity with the model and the selected address.
					if (mCointype instanceof NemCoin || mCointype instanceof RippleCoin || EthUtil.isEther(mCointype)) {
						Toast.makeText(mContext, getResources().getString(R.string.text_no_support), Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					} else {
						intent = new Intent(this, VerifyMessageActivity.class);
						intent.putExtra("coinmsg", mMsgModel);
						intent.putExtra("address", mAddressModel);
						startActivity(intent);
						popupWindow.dismiss();
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		// Nulling the static dialog makes the next acceptWalletDialog build a new one with its own
		// context.
		if (dlg != null) {
			dlg.cancel();
			dlg = null;
		}
		if (time != null) {
			time.cancel();
			time.cancel();
		}
	}

	/**
	 * For plain coins the address is re-read from the database by wallet ID and coin ID, which
	 * picks up a value saved by another screen or by the balance handler. Then the title, up to 50
	 * stored records and the header are refreshed. Finally the balance query (bitcoin-like only)
	 * and a sync thread start, with the spinner on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mAddressModel != null && mMsgModel.getIsCoin() != CoinUtils.TYPE_TOKEN && !mCointype.isSameType(CoinRegistry.getInstance())) {

			mAddressModel = DaoHelper.getAddressManager().queryAddress(mAddressModel.getWalletID(),
					mAddressModel.getCoinID());
		}
		if (mAddressModel != null) {
			mTitle.setText(symbol);
			mAddress = mAddressModel.getAddress();
			List<TxRecordModel> list;
			if (isToken) {
				list = DaoHelper.getTxRecordManager().getTokenRecord(mAddress, mAddressModel.getWalletID(), mMsgModel.getContract(), 50);
			} else {
				list = DaoHelper.getTxRecordManager().getRecordForLimit(mAddress, mAddressModel.getWalletID(), mAddressModel.getCoinID(), 50);
			}

			mRecordList.clear();
			mRecordList.addAll(list);
			// The adapter stays in non-token mode until handler case 21 sets the mode that matches
			// isToken.
			mAdapter.setToken(false);
			mAdapter.notifyDataSetChanged();
			// Hidden here and re-evaluated by handler case 21 once the sync result arrives.
			mNodata.setVisibility(View.GONE);
			if (!isToken) {
				mLogo.setImageResource(CoinUtils.getCoinIcon(mMsgModel.getCoinType().getSymbol()));
				if (BaseApplicationLike.isZh()) {
					mName.setText(mMsgModel.getCoinType().getCnName());
				} else {
					// Outside Chinese locales, TokenCoinType, BitcoinGoldChain and
					// BitcoinCashCoinType show their symbol and every other coin shows its name.
					if (mMsgModel.getCoinType() instanceof TokenCoinType || mMsgModel.getCoinType() instanceof BitcoinGoldChain || mMsgModel.getCoinType() instanceof BitcoinCashCoinType) {
						mName.setText(mMsgModel.getCoinType().getSymbol());
					} else {
						mName.setText(mMsgModel.getCoinType().getName());
					}
				}
			} else {
				ImageLoaderUtil.load(mContext, mMsgModel.getTokenLogo(),   // eth token
						mLogo, R.mipmap.icon_token_default);
				mName.setText(symbol);
			}

			double price = mMsgModel.getCoinPrice();    // USD
			double btcValue = mAddressModel.getValue();
			mAmount.setText(NumberUtil.getPot6f(btcValue + ""));
			if (price == -1 || price == 0) {
				mBalance.setText("≈--"
						+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency());
			} else {
			    double temp = NumberUtil.getPot2f(NumberUtil.mul(price,btcValue));
				mBalance.setText("≈"+
						ExchangeRateUtils.usdConvertForDefaultCurrencyString(temp+"")+" "
						+ ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency()
				);
			}
		}

		// Without an address there is nothing to query, so neither the balance request nor the
		// sync thread starts.
		if (mAddressModel == null) {
			return;
		}

		if (CoinUtils.isBitcoinLike(mCointype)) {
			getBTCBalance();
		}

		mSwipLayout.setRefreshing(true);
		thread = new TxSyncThread(mAddressModel, mMsgModel, isToken, mHandler);
		thread.start();
	}
}
