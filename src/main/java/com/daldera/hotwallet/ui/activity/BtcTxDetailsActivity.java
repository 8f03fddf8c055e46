/*
 * Shows the details of one stored transaction record: amount and direction, hash, time,
 * confirmations, fee, raw size, and paged input and output lists. initView reads the TxRecordModel
 * from the launching Intent and fills the screen from that record's cached fields. It decodes
 * outputs from the stored raw hex when none are cached, then starts a TxStatusThread that is given
 * mHandler. mHandler runs on the main thread, updates views and the record from JSON or model
 * payloads, and saves changes through DaoHelper. Lists show five entries per load-more tap, and
 * address taps and the title button open popups.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.MakeQrDialog;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.WalletTransaction;
import com.daldera.hotwallet.model.BicTxRecordInfo;
import com.daldera.hotwallet.model.BicUtxoInfo;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.AgedAddressDialog;
import com.daldera.hotwallet.TxStatusThread;
import com.daldera.hotwallet.WalletServerClient;
import com.daldera.hotwallet.InputsAdapter;
import com.daldera.hotwallet.OutputsAdapter;
import com.daldera.hotwallet.Listener;
import com.daldera.hotwallet.ListenerHolder;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShareUtils;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;
import com.daldera.hotwallet.view.ListViewNoScroll;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;

/**
 * 类名 ：BtcTxDetailsActivity
 * 类描述：交易详细信息页面
 *
 */
public class BtcTxDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, Listener {


	private WalletServerClient serverclient;
    private CoinType2 cointype;
	/**
	 * Public so other classes can refer to this message code; getTransactionModelInfo posts it
	 * with a BicTxRecordInfo payload.
	 */
	public final static int COIN_DETAIL_SUCESS = 17;

	/**
	 * Values for Message.what in mHandler. Each handled case casts msg.obj to the type its sender
	 * put there: a JSON String for most, a BicTxRecordInfo for the detail results.
	 */
	private static final int GET_SPV_DETAIL_SUCESS =20;
	private static final int GET_SPV_DETAIL_FAIL = 21;
	private static final int MSG_SECOND_SERVER = 21;
	private static final int COIN_DETAIL_FAIL = 2;
	private static final int MSG_BLOCK_HEIGHT_SUCESS = 18;
	private static final int MSG_BLOCK_HEIGHT_FAIL = 19;
	private static final int MSG_ZEC_DETAIL_SUCESS = 34;
	private static final int MSG_ZEC_DETAIL_FAIL = 35;
	private static final int MSG_RAWTX_SUCESS =36;
	private static final int MSG_BLOCKCC_DETAIL_SUCESS =38;
	private static final int MSG_BLOCKCC_DETAIL_FAIL =39;
	private static final int MGS_GETFEE_SUCESS = 40;
	private static final int MGS_GETFEE_FAIL =37;
	private static final int MSG_GETINPUT_SUCESS =49;
	private static final int MSG_GETINPUT_FAIL =50;


	@Bind(R.id.chrome_tx)
	TextView txChrome;
	@Bind(R.id.tv_details_chain)
	TextView tvChain;
	@Bind(R.id.tv_details_fee)
	TextView tvFee;
	@Bind(R.id.tv_details_hash)
	TextView tvHash;
	@Bind(R.id.tv_details_time)
	TextView tvTime;
	@Bind(R.id.tv_details_total)
	TextView tvTotal;
	@Bind(R.id.tv_details_affirm)
	TextView tvAffirm;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.btn_details_record)
	Button btnRecord;
	@Bind(R.id.Fee_lay)
	LinearLayout mFeeLay;
	@Bind(R.id.ll_inputs_list)
	LinearLayout mInputLay;
	@Bind(R.id.input_view)
	View mInputView;
	@Bind(R.id.tv_data_size)
	TextView mDataSize;
	@Bind(R.id.tv_accept_add)
	TextView mReciveAdd;
	@Bind(R.id.load_more_input)
	TextView mLoadInput;
	@Bind(R.id.load_more_output)
	TextView mLoadOutput;
	@Bind(R.id.right_img)
	ImageView rightImg;
	@Bind(R.id.btn_title_right)
	RelativeLayout btnTitleRight;
	@Bind(R.id.input_size)
	TextView mInputSize;
	@Bind(R.id.output_size)
	TextView mOutPutSize;
	@Bind(R.id.tv_coin_type)
	TextView mCointype;
	@Bind(R.id.tv_tx_type)
	TextView mTxType;
	@Bind(R.id.tv_tx_amount)
	TextView mTxAmount;

	private WalletTransaction Tx;
	private ProgressDialog pd;
	private ListenerHolder presenter;
	private Context mContext;
	private TxStatusThread thread;

	/**
	 * mOutputs and mInputs are what the adapters display. mOutputsAll and mInputsAll hold the
	 * entries not yet shown, and the Replace lists carry one batch of up to five from one to the
	 * other.
	 */
	private List<BicTxRecordInfo.Outputs> mOutputs;
	private List<BicTxRecordInfo.Outputs> mOutputsReplace;
	private List<TransactionOutput>listOutput;
	private OutputsAdapter outputAdapter;
	private InputsAdapter inputAdapter;
	private ListViewNoScroll listViewInput;
	private List<BicTxRecordInfo.Inputs> mInputs;
	private List<BicTxRecordInfo.Inputs>mInputsReplace;

	private List<BicUtxoInfo.UtxoBean> mInputList;
	private List<TransactionInput> listInput;
	private PopupWindow popupWindow;
	private String clickAddress = "";
	private String mFee;
	private String mTime;
	private String mInAddress;
	private String mOutAddress;
	private String mInputAddress;
	private String mDetailUrl;
	private String timestamp;
	private int type;

	private PopupWindow sharePop;
	private List<BicTxRecordInfo.Outputs>mOutputsAll;
	private List<BicTxRecordInfo.Inputs>mInputsAll;

	/**
	 * The record being shown. Handler cases and getTxOut write new values into it and save it
	 * through DaoHelper, so its fields act as the cache that initView reads on the next visit.
	 */
	private TxRecordModel mInfo;
	private CoinMessageModel coinMessageModel;
	/**
	 * txInblock is the height of the block holding the transaction and blockHeiht the latest known
	 * chain height; a zero txInblock means no confirmation count is computed.
	 */
	private int txInblock;
	private long blockHeiht;
	private String rawTx;
	/**
	 * Running sum of the raw Coin value of every output decoded by getTxOut.
	 */
	private long outValue = 0;
	private long inValue = 0;
	private double mRealFee = 0.0;

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on that
	 * thread's looper and may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Shows the sender's error text when one was supplied, otherwise a generic failure
				// message.
				case COIN_DETAIL_FAIL:
					String error = (String) msg.obj;
					if (BicUtils.isStringNotNull(error)) {
						Toast.makeText(mContext, error, Toast.LENGTH_LONG)
								.show();
					} else {
						ShowUtils.showLong(mContext, getString(R.string.failed_to_get_record));
					}
					break;
				// Expects {"result":[{"height","diff","timestamp"},...]}; only the first entry is
				// used, and an empty array changes nothing. With height 99 and diff 6, txInblock
				// is 100, blockHeiht is 105 and the text reads "100(6 ...)".
				case GET_SPV_DETAIL_SUCESS:
					String height = (String) msg.obj;
					try{
						JSONObject infoJson = new JSONObject(height);
						JSONArray txBlock = infoJson.getJSONArray("result");
						if(txBlock.length() > 0){
							JSONObject info = (JSONObject) txBlock.get(0);
							int MaxHeight = info.getInt("diff");
							txInblock = info.getInt("height") + 1;
							blockHeiht = txInblock + MaxHeight -1;
							timestamp =info.getLong("timestamp")+"";
							tvTime.setText(TimeUtil.getDateToString(info.getLong("timestamp")));
							tvAffirm.setText(txInblock+"("+MaxHeight+" "+
									getResources().getString(R.string.text_txdetail_confrim)+")");
							// The block height and time are written back so that initView can show
							// them without waiting for this lookup on the next visit.
							mInfo.setTxInblock(txInblock);
							mInfo.setBlockTime(info.getLong("timestamp"));
							DaoHelper.getTxRecordManager().getTxRecordDao().update(mInfo);
						}
					}catch (JSONException e){
						e.printStackTrace();
						break;
					}
					break;

				// Expects {"result":{"block_height","timestamp"}} for the chain tip. Confirmations
				// are tip minus txInblock plus 1: tip 105 with txInblock 100 gives 6. The tip is
				// saved on the coin's message model even while txInblock is still zero.
				case MSG_BLOCK_HEIGHT_SUCESS:
					String blockHeight = (String) msg.obj;
					try {
						JSONObject blockhachJson = new JSONObject(blockHeight);
						JSONObject txBlock = blockhachJson.getJSONObject("result");
						int BlockHeight = txBlock.getInt("block_height");
						long txBlockTime = txBlock.getLong("timestamp");
						if (txInblock != 0) {
							int diff = txInblock;
							tvAffirm.setText(txInblock+ "(" + (BlockHeight-diff+1) + " "
									+getResources().getString(R.string.text_txdetail_confrim)+ ")");
						}
						coinMessageModel.setNewBlock(BlockHeight);
						coinMessageModel.setBlockTime(txBlockTime);
						DaoHelper.getCoinMsgManager().getCoinMsgDao().update(coinMessageModel);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case MSG_ZEC_DETAIL_SUCESS:
					BicTxRecordInfo infoModel = (BicTxRecordInfo) msg.obj;
					setPutsData(infoModel);
					break;
				case MSG_ZEC_DETAIL_FAIL:
					break;
				// Caches the raw hex, decodes its outputs and shows its size. The record is saved
				// only when a non-empty string arrived.
				case MSG_RAWTX_SUCESS:
					String result = (String) msg.obj;
					rawTx = result;
					if(!StringUtil.isEmpty(rawTx)){
						getTxOut(rawTx);
						double kb = NumberUtil.getStringKb(rawTx);
						mDataSize.setText(NumberUtil.getPot2f(kb)+" KB");
						mInfo.setRawTx(rawTx);
						DaoHelper.getTxRecordManager().getTxRecordDao().update(mInfo);
					}
					break;
				// The fee text is replaced only when the model's fee is not "0". The fee and input
				// sections are revealed either way, and the inputs come from the model. The
				// model's detail URL then replaces the one set in initData, for both the browser
				// link and sharing.
				case MSG_BLOCKCC_DETAIL_SUCESS:
					final BicTxRecordInfo model = (BicTxRecordInfo) msg.obj;
					if(!StringUtil.isEmpty(model.getSpentFee()+"") && !"0".equals(model.getSpentFee())) {
						tvFee.setText(NumberUtil.setFormate(model.getSpentFee()+"")+" "+cointype.getSymbol());
					}
					mFeeLay.setVisibility(View.VISIBLE);;
					mInputLay.setVisibility(View.VISIBLE);
					mInputView.setVisibility(View.VISIBLE);
					updateInput(model);
					mDetailUrl = model.getmDetailUrl();
					break;
				case MGS_GETFEE_SUCESS:
					tvFee.setText(NumberUtil.setFormate(mInfo.getFee())+" "+cointype.getSymbol());
					break;
				// Expects {"result":{"in_amount","out_amount","ins":[[address,value],...]}}. The
				// fee is the difference of the two totals: 150000 in and 140000 out give 10000.
				// That value is converted for cointype by CoinValueConverter, formatted, and
				// stored on the record as text.
				case MSG_GETINPUT_SUCESS:
					mInputsAll.clear();
					String result2 = (String) msg.obj;
					try {
						JSONObject resObj = new JSONObject(result2);
						JSONObject result3 = resObj.getJSONObject("result");
						long in_amount =result3.getLong("in_amount");
						long out_amount =result3.getLong("out_amount");
						long realFee =in_amount-out_amount;
						double fee = Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.toValue(
								cointype,NumberUtil.setFormate(realFee+""))));
						mInfo.setFee(fee+"");
						tvFee.setText(NumberUtil.setFormate(mInfo.getFee())+" "+cointype.getSymbol());

						// Each input is a two-element array of address and value; walletId links
						// it to a local wallet when DaoHelper knows the address.
						JSONArray input = result3.getJSONArray("ins");
						if(input!=null&&input.length()>0){
							for (int a = 0; a < input.length(); a++) {
								BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();
								JSONArray out = (JSONArray) input.get(a);
								String address_in =(String) out.get(0);
								long value_in =Long.parseLong(out.get(1)+"");

								inputs.address = address_in;
								inputs.value = value_in;
								inputs.unit = cointype.getUnit()+"";
								inputs.walletId = DaoHelper.getAddressManager().queryWalletID(address_in, cointype.getCoinID());
								mInputsAll.add(inputs);
							}
							// Serialized before the paging below removes entries from mInputsAll,
							// so inData keeps the full input list.
							mInfo.setInData(new Gson().toJson(mInputsAll));
							DaoHelper.getTxRecordManager().updateTxRecord(mInfo);
							if(!StringUtil.isEmpty(mInfo.getInData())){
								mInputs.clear();
								if(mInputsAll!=null) {
									mInputSize.setText(String.format(getResources().getString(R.string.text_input_size), mInputsAll.size()));
									// Same five-at-a-time paging as initView: with 12 inputs, five
									// go to mInputs, seven stay pending and the load-more label is
									// shown.
									if (mInputsAll.size() > 5) {
										mInputsReplace = new ArrayList<>();
										mInputsReplace.addAll(mInputsAll.subList(0, 5));
										mInputs.addAll(mInputsReplace);
										mInputsAll.removeAll(mInputsReplace);
										inputAdapter.notifyDataSetChanged();
										mLoadInput.setVisibility(View.VISIBLE);
									} else {
										mInputsReplace = mInputsAll;
										mInputs.addAll(mInputsReplace);
										inputAdapter.notifyDataSetChanged();
										mLoadInput.setVisibility(View.GONE);
									}
								}else{
									mLoadInput.setVisibility(View.GONE);
								}
							}else{
								mLoadInput.setVisibility(View.GONE);
							}
						}
						inputAdapter.notifyDataSetChanged();
						// Dismissed here only after the whole response parsed; a JSONException
						// jumps to the catch and skips this.
						pd.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * Rebuilds inputs from the JSON array cached in inData, whose objects carry unit, value and
	 * address, and looks up a walletId for each address. A parse failure stops at the bad element
	 * and returns the entries read so far, possibly an empty list, never null.
	 */
	private List<BicTxRecordInfo.Inputs> getListInput(String json) {
		List<BicTxRecordInfo.Inputs> list = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();
				JSONObject object = jsonArray.getJSONObject(i);
				inputs.unit = object.getString("unit");
				inputs.value = object.getLong("value");
				inputs.address = object.getString("address");
				inputs.walletId =DaoHelper.getAddressManager().queryWalletID(inputs.address, cointype.getCoinID());
				list.add(inputs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Works like getListInput, but for the cached outData, and it also dismisses the progress
	 * dialog once the whole array has parsed.
	 */
	private List<BicTxRecordInfo.Outputs> getListOut(String json){
		List<BicTxRecordInfo.Outputs> list = new ArrayList<>();
		try{
			JSONArray jsonArray = new JSONArray(json);
			for(int i =0;i< jsonArray.length();i++){
				BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
				JSONObject object = jsonArray.getJSONObject(i);
				outputs.unit = object.getString("unit");
				outputs.value = object.getLong("value");
				outputs.address = object.getString("address");
				outputs.walletId =DaoHelper.getAddressManager().queryWalletID(outputs.address, cointype.getCoinID());
				list.add(outputs);
			}
			pd.dismiss();
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Decodes the raw hex with WalletTransaction for cointype, turns each output into an Outputs
	 * entry, caches them as JSON in outData and pages them into mOutputs. Both output lists are
	 * cleared first so a repeat call does not duplicate entries. Any exception ends the method
	 * silently at the point it reached.
	 */
	private void getTxOut(String rawTx){
		mOutputsAll.clear();
		mOutputs.clear();
		try{
			String Txs =rawTx;
			if(cointype instanceof SpecialCoinType){
				// 去掉前4字节之后的32字节再解析
				String string = Txs.substring(8,72);
				// String.replace removes every occurrence of this 64-character slice, which is
				// taken from offset 8 of the same string.
				Txs = rawTx.replace(string,"");
			}
			byte[] txByte = Utils.HEX.decode(Txs);
			List<TransactionOutput> list=new WalletTransaction(cointype,txByte).getOutputs();
			if(list != null){
				for(int i=0;i<list.size();i++){
					BicTxRecordInfo.Outputs outputs = new  BicTxRecordInfo.Outputs();
					// 从输出的字符串形式中取金额(第3段)和地址(第6段)
					String info = list.get(i).toString().toString();
					String str[] = info.split(" ");
					outputs.address = str[5];
					// After the loop, mOutAddress holds the address of the last output.
					mOutAddress = str[5];
					outputs.unit = cointype.getSymbol();
					outputs.value = BicUtils.parseDoubleTOLong(Double.valueOf(str[2]), cointype);
					outputs.walletId =DaoHelper.getAddressManager().queryWalletID(outputs.address, cointype.getCoinID());
					mOutputsAll.add(outputs);
				}
				// Saved before paging removes entries from mOutputsAll, so outData keeps every
				// output.
				mInfo.setOutData(new Gson().toJson(mOutputsAll));
				DaoHelper.getTxRecordManager().updateTxRecord(mInfo);
			}
			if(mOutputsAll !=null) {

				mOutPutSize.setText(String.format(getResources().getString(R.string.text_output_size), mOutputsAll.size()));
				if (mOutputsAll.size() > 5) {
					mOutputsReplace.clear();
					mOutputsReplace.addAll(mOutputsAll.subList(0, 5));
					mOutputs.addAll(mOutputsReplace);
					mOutputsAll.removeAll(mOutputsReplace);
					mOutputsReplace.clear();
					outputAdapter.notifyDataSetChanged();
					mLoadOutput.setVisibility(View.VISIBLE);
				} else {
					// From here on, mOutputsReplace and mOutputsAll are the same list, so the two
					// clear calls empty one list after all of its outputs have moved to mOutputs.
					mOutputsReplace = mOutputsAll;
					mOutputs.addAll(mOutputsReplace);
					mOutputsAll.clear();
					mOutputsReplace.clear();
					outputAdapter.notifyDataSetChanged();
					mLoadOutput.setVisibility(View.GONE);
				}
			}else{
				mLoadOutput.setVisibility(View.GONE);
			}
			pd.dismiss();
			if(outputAdapter!=null){
				outputAdapter.notifyDataSetChanged();
			}

			// outValue is added to rather than reset, so it accumulates across calls.
			if(list!=null){
				for(int i=0;i<list.size();i++) {
					outValue += list.get(i).getValue().value;
				}
			}
		}catch (Exception e){
	}
	}
	/**
	 * Must run after initView, which sets mInfo and cointype. If initView returned early for lack
	 * of a record, the first call on cointype throws, and the catch shows the failure toast and
	 * closes the screen.
	 */
	private void initData(){
		try {
			tvTitle.setText(getResources().getString(R.string.text_trade_detail)+"-"+cointype.getSymbol());
			mDetailUrl = CoinUtil.getTxdetailUrl(cointype,mInfo.getTxHash());
			tvHash.setText(mInfo.getTxHash());
			// A block time of 0 means the transaction has no recorded block yet, so a placeholder
			// is shown.
			if(mInfo.getBlockTime()==0){
				tvTime.setText("--");
			}else{
				tvTime.setText(TimeUtil.getDateToString(mInfo.getBlockTime()));
			}
		}catch (Exception e){
			ShowUtils.showShort(mContext,getResources().getString(R.string.text_gettrade_msg_fail));
			finish();
		}
	}
	/**
	 * Must run after ButterKnife.bind and after mContext is set, because it uses the bound views
	 * and builds the progress dialog from mContext. The list fields are allocated first because
	 * getTxOut, getListOut and the handler cases all write into them.
	 */
	private void initView() {
		rightImg.setImageResource(R.mipmap.title_share);
		btnTitleRight.setOnClickListener(this);
        tvHash.setOnClickListener(this);
		mInputs = new ArrayList<>();
		mOutputs = new ArrayList<>();
		mInputList = new ArrayList<>();
		mInputsAll =new ArrayList<>();
		mOutputsAll =new ArrayList<>();
		mInputsReplace =new ArrayList<>();
		mOutputsReplace =new ArrayList<>();
		pd = new ProgressDialog(mContext);
		pd.setMessage(getResources().getString(R.string.status_layout_manager_loading));
		pd.show();
		// "bic_record" carries the record; "bic_record_coinmsg" falls back to a database lookup by
		// the record's coin id; "type" defaults to 0.
		mInfo = (TxRecordModel)getIntent().getSerializableExtra("bic_record");
		coinMessageModel = (CoinMessageModel)getIntent().getSerializableExtra("bic_record_coinmsg");
		type = getIntent().getIntExtra("type", 0);
		if (coinMessageModel == null) {
			coinMessageModel = DaoHelper.getCoinMsgManager().getCoinMsgByID(mInfo.getCoinID());
		}
		txChrome.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		if(mInfo == null){
			return;
		}
		cointype = CoinTypeRegistry.getCoinTypeById(mInfo.getCoinID());
		// mReciveAdd stays hidden in both branches; type 1 only also fills in the record's
		// address.
		if(type == 1){
			mReciveAdd.setVisibility(View.GONE);
			mReciveAdd.setText(mInfo.getTxAddress());
		}else{
			mReciveAdd.setVisibility(View.GONE);
		}
		String name =BaseApplicationLike.isZh()?cointype.getCnName():cointype.getName();
		mCointype.setText(cointype.getSymbol()+"("+name+")");
		// Tx type 0 shows as a send with a minus sign, 2 as a send to oneself with no amount, and
		// any other value as a receive with a plus sign.
		if(mInfo.getTxType() == 0){
			mTxType.setText(getResources().getString(R.string.text_txtype_send));
			mTxAmount.setText("-"+ NumberUtil.setFormate(mInfo.getValue())+" "+cointype.getSymbol());
			mTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
		}else if(mInfo.getTxType() == 2){
			mTxType.setText(getResources().getString(R.string.tx_send_oneself));
			mTxAmount.setText("--");
			mTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_text_main));
		}else{
			mTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
			mTxAmount.setText("+"+NumberUtil.setFormate(mInfo.getValue())+" "+cointype.getSymbol());
			mTxType.setText(getResources().getString(R.string.text_txtype_get));
		}
		txChrome.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		long newBlockCount = coinMessageModel.getNewBlock();
		txInblock = mInfo.getTxInblock();
		long oldBlock = txInblock;
		blockHeiht = newBlockCount;
		// The count needs both heights; if either is 0 the mempool text is shown instead of
		// "height(confirmations ...)".
		if ((newBlockCount ==0)||(oldBlock ==0)) {
			tvAffirm.setText(""+getResources().getString(R.string.text_in_mepool));
		} else {
			tvAffirm.setText(oldBlock+"("+(newBlockCount-oldBlock+1)+" "+
					getResources().getString(R.string.text_txdetail_confrim)+")");
		}
	// mInputs and mOutputs are handed to the adapters here and afterwards are only changed with
	// clear and addAll, never reassigned, so notifyDataSetChanged refreshes what is displayed.
	inputAdapter = new InputsAdapter(mContext, mInputs,cointype.getSymbol(),0,addressListener);
        listViewInput = (ListViewNoScroll) findViewById(R.id.lv_input_lists);
		listViewInput.setAdapter(inputAdapter);
		outputAdapter = new OutputsAdapter(mContext, mOutputs,cointype.getSymbol(),0,addressListener);
		ListViewNoScroll listviewOut = (ListViewNoScroll) findViewById(R.id.lv_output_lists);
		listviewOut.setAdapter(outputAdapter);
		// With cached raw hex, the size is shown at once, and cached outData is reused; outputs
		// are decoded from the hex only when outData is empty. Without raw hex, no outputs are
		// filled here.
		rawTx =mInfo.getRawTx();
		if(!StringUtil.isEmpty(rawTx)) {
			double kb = NumberUtil.getStringKb(rawTx);
			mDataSize.setText(NumberUtil.getPot2f(kb) + " KB");
			if(!StringUtil.isEmpty(mInfo.getOutData())){
				mOutputs.clear();
				// getListOut returns a new list, so mOutputsAll is replaced here rather than
				// filled.
				mOutputsAll =getListOut(mInfo.getOutData());
					mOutPutSize.setText(String.format(getResources().getString(R.string.text_output_size), mOutputsAll.size()));
					if(mOutputsAll!=null) {
						if (mOutputsAll.size() > 5) {
							mOutputsReplace.clear();
							mOutputsReplace.addAll(mOutputsAll.subList(0, 5));
							mOutputs.addAll(mOutputsReplace);
							mOutputsAll.removeAll(mOutputsReplace);
							outputAdapter.notifyDataSetChanged();
							mLoadOutput.setVisibility(View.VISIBLE);
						} else {
							mOutputsReplace = mOutputsAll;
							mOutputs.addAll(mOutputsReplace);
							mOutputsAll.clear();
							outputAdapter.notifyDataSetChanged();
							mLoadOutput.setVisibility(View.GONE);
						}
					}else{
						mLoadOutput.setVisibility(View.GONE);
					}
			}else {
				getTxOut(rawTx);
				}
		}
			// Cached inputs are appended to mInputsAll and then paged in the same way as the
			// outputs.
			if(!StringUtil.isEmpty(mInfo.getInData())){
					mInputs.clear();
					mInputsAll.addAll(getListInput(mInfo.getInData()));
					mInputSize.setText(String.format(getResources().getString(R.string.text_input_size),mInputsAll.size()));
					if(mInputsAll!=null) {
						if (mInputsAll.size() > 5) {
							mInputsReplace.clear();
							mInputsReplace.addAll(mInputsAll.subList(0, 5));
							mInputs.addAll(mInputsReplace);
							mInputsAll.removeAll(mInputsReplace);
							inputAdapter.notifyDataSetChanged();
							mLoadInput.setVisibility(View.VISIBLE);
						} else {
							mInputsReplace = mInputsAll;
							mInputs.addAll(mInputsReplace);
							mInputsAll.clear();
							inputAdapter.notifyDataSetChanged();
							mLoadInput.setVisibility(View.GONE);
						}
					}else{
						mLoadInput.setVisibility(View.GONE);
					}
			}
		mFee =mInfo.getFee();
		// The fee line keeps its layout text unless the cached fee is non-empty and is neither "0"
		// nor "0.0".
		if(!StringUtil.isEmpty(mInfo.getFee()) && !"0".equals(mInfo.getFee()) && !"0.0".equals(mInfo.getFee())) {
			String afterFee =NumberUtil.setFormate(mInfo.getFee());
			tvFee.setText(afterFee + " " + cointype.getSymbol());
		}
		// mHandler is handed to the thread, and the handler cases write into the lists, adapters
		// and views set up above, so the thread is started only after they exist.
		thread = new TxStatusThread(mInfo,mHandler,mContext);
		thread.start();
		// Each tap moves the next five pending outputs into view, so seven pending become two;
		// when five or fewer remain, all of them move and the label hides.
		mLoadOutput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mOutputsAll.size()>5) {
					mOutputsReplace.clear();
					mOutputsReplace.addAll(mOutputsAll.subList(0, 5));
					mOutputs.addAll(mOutputsReplace);
					mOutputsAll.removeAll(mOutputsReplace);
					outputAdapter.notifyDataSetChanged();
				}else{
					mOutputsReplace = mOutputsAll;
					mOutputs.addAll(mOutputsReplace);
					mOutputsAll.removeAll(mOutputsReplace);
					outputAdapter.notifyDataSetChanged();
					mLoadOutput.setVisibility(View.GONE);
				}
			}
		});
		// Same paging for inputs; the last batch also clears mInputsAll before the label hides.
		mLoadInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mInputsAll.size()>5) {
					mInputsReplace.clear();
					mInputsReplace.addAll(mInputsAll.subList(0, 5));
					mInputs.addAll(mInputsReplace);
					mInputsAll.removeAll(mInputsReplace);
					inputAdapter.notifyDataSetChanged();
				}else {
					mInputsReplace = mInputsAll;
					mInputs.addAll(mInputsReplace);
					mInputsAll.clear();
					inputAdapter.notifyDataSetChanged();
					mLoadInput.setVisibility(View.GONE);
				}
			}
		});

	}
	/**
	 * Wraps the model in a Message with code COIN_DETAIL_SUCESS and sends it to mHandler, so a
	 * caller on another thread hands it over to the main thread.
	 */
	public void getTransactionModelInfo(BicTxRecordInfo info){
		Message msg = Message.obtain();
		msg.what = BtcTxDetailsActivity.COIN_DETAIL_SUCESS;
		msg.obj = info;
		mHandler.sendMessage(msg);
	}

	/**
	 * Replaces the shown inputs only when the model has at least one; a null or empty list keeps
	 * the current entries. The pending mInputsAll entries and the load-more label are left as they
	 * are.
	 */
	private void updateInput(BicTxRecordInfo mode){
		List<BicTxRecordInfo.Inputs> list3 =mode.getInputs();
		if(list3 != null && list3.size() > 0){
			mInputs.clear();
			mInputs.addAll(list3);
		}
		if(inputAdapter != null){
			inputAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Applies the same replace-only-if-non-empty rule to both inputs and outputs, without touching
	 * the pending lists or the load-more labels.
	 */
	private void setPutsData(BicTxRecordInfo model){
		List<BicTxRecordInfo.Inputs> list3 =model.getInputs();
		if(list3 !=null&&list3.size()>0){
			mInputs.clear();
			mInputs.addAll(list3);
		}
		if(inputAdapter!=null){
			inputAdapter.notifyDataSetChanged();
		}
		List<BicTxRecordInfo.Outputs>list2 = model.getOutputs();
		if(list2 != null && list2.size() > 0){
			mOutputs.clear();
			mOutputs.addAll(list2);
		}
		if(outputAdapter != null){
			outputAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击地址
	 */
	private AddressClickListener addressListener = new AddressClickListener() {
		// Given to both adapters, so a tap on any listed address opens the address popup for that
		// address.
		@Override
		public void onAddressClick(final String address) {
			showPopUpWindow(address);
		}
	};

	/**
	 * clickAddress is set on every call and read by popListener at click time, so the single popup
	 * built on the first call always acts on the latest address. Buttons are wired only during
	 * that first build; on later calls the newly inflated view serves only as the drop-down
	 * anchor.
	 */
	private void showPopUpWindow(final String address) {
		clickAddress = address;
		View popView = LayoutInflater.from(this).inflate(R.layout.cold_tx_address_pop, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1.0f);
				}
			});
			Button btnCopy = (Button) popView.findViewById(R.id.btn_use);
			Button btnSee = (Button) popView.findViewById(R.id.btn_edit);
			Button btnAdd = (Button) popView.findViewById(R.id.btn_delete);
			Button btnTrun =(Button)popView.findViewById(R.id.btn_turn);
			Button btnCancel = (Button) popView.findViewById(R.id.btn_cancles);
			btnCopy.setText(getResources().getString(R.string.text_copy_address));
			btnSee.setText(getResources().getString(R.string.text_see_qrcode));
			btnAdd.setText(getResources().getString(R.string.text_add_address_book));
			btnAdd.setTextColor(getResources().getColor(R.color.color_text_main));
			// The extra button appears only when the coin's registered type is
			// BitcoinCashCoinType; cointype stays fixed for the activity, so setting it once is
			// enough.
			if(CoinTypeRegistry.getCoinTypeBySymbol(cointype.getSymbol()) instanceof BitcoinCashCoinType){
				btnTrun.setVisibility(View.VISIBLE);
			}else {
				btnTrun.setVisibility(View.GONE);
			}
			btnCopy.setOnClickListener(popListener);
			btnSee.setOnClickListener(popListener);
			btnAdd.setOnClickListener(popListener);
			btnCancel.setOnClickListener(popListener);
			btnTrun.setOnClickListener(popListener);
		}
		// Dims the window behind the popup; the dismiss listener set above restores full opacity.
		setBackgroundAlpha(0.5f);
		popupWindow.showAsDropDown(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private View.OnClickListener popListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_use:
					// Copying dismisses the popup only when there is an address to copy.
					if (!StringUtil.isEmpty(clickAddress)) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(clickAddress);
						Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
						popupWindow.dismiss();
					}
					break;
				case R.id.btn_edit:
					if(BicUtils.isStringNotNull(clickAddress)) {
						String content ="";
						try {
							// Re-decodes the address's UTF-8 bytes as ISO-8859-1 so that each byte
							// becomes one char in the QR content; if the conversion throws, the
							// content stays empty.
							content = new String(clickAddress.getBytes("UTF-8"),"ISO-8859-1");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						MakeQrDialog dialog = MakeQrDialog.getInstance(content, "1","ok");
						dialog.show(getSupportFragmentManager(), "tag");
					}else{
						Toast.makeText(mContext,getResources().getString(R.string.text_insert_qr_content),Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
					break;
				case R.id.btn_delete: //添加到通讯录
					// Passes the address together with both the coin symbol and the coin type
					// object to AddContactActivity.
					Intent intent = new Intent(mContext, AddContactActivity.class);
					intent.putExtra("address", clickAddress);
					intent.putExtra("type", cointype.getSymbol());
					intent.putExtra("coin_type", cointype);
					startActivity(intent);
					popupWindow.dismiss();
					break;
				case R.id.btn_turn:
					// Reachable only for BitcoinCash-type coins, because the button is hidden
					// otherwise.
					AgedAddressDialog dialog = new AgedAddressDialog(mContext);
					dialog.showAddresses(clickAddress).show();
					popupWindow.dismiss();
					break;
				case R.id.btn_cancles: //取消
					popupWindow.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles the share button, the explorer link and the hash text, all of which are registered
	 * in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
		            showSharePop();
			break;
			case R.id.chrome_tx:
				// mDetailUrl comes from CoinUtil in initData, unless a detail result has replaced
				// it since.
				Intent intent =new Intent(mContext,WebViewActivity.class);
				intent.putExtra("url", mDetailUrl);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.tv_details_hash:
				// Copies the hash only when the record has one.
				if(!StringUtil.isEmpty(mInfo.getTxHash())){
					ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(mInfo.getTxHash());{
						Toast.makeText(mContext,getResources().getString(R.string.text_copy_success_ok),Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Order matters: views are bound and mContext is set before initView uses them, and initData
	 * relies on the record and coin type that initView loads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tx_btc_details);
		ButterKnife.bind(this);
		mContext = BtcTxDetailsActivity.this;
		presenter = new ListenerHolder(this);
		MobclickAgent.onEvent(mContext, "txrecord_detail");
		initView();
		initData();
		addBackEvent();
	}


	@Override
	public void onRefresh() {

	}

	/**
	 * Posts the code GET_SPV_DETAIL_FAIL to mHandler with no payload.
	 */
	public void onFailure(String errorMessage) {
		mHandler.sendEmptyMessage(GET_SPV_DETAIL_FAIL);
	}



	/**
	 * Callback type the adapters receive to report a tapped address.
	 */
	public interface AddressClickListener {
		void onAddressClick(String address);
	}

	/**
	 * Changes the alpha of this activity's whole window; mContext is the activity itself, so the
	 * cast holds.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * Every target uses the coin symbol plus a fixed word as title, the transaction hash as text
	 * and mDetailUrl as the link. When the needed client app is missing, a toast is shown and the
	 * popup stays open.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String title =cointype.getSymbol()+getResources().getString(R.string.text_deal);
			String text =mInfo.getTxHash();
			switch (view.getId()){
				case R.id.wx_circle:
					if(!ShareUtils.isWeixinInstalled(mContext)){
						showToast(getResources().getString(R.string.noinstall_wechat));
						return;
					}
					sharePop.dismiss();
					Platform.ShareParams sp2 = new Platform.ShareParams();
					sp2.setShareType(Platform.SHARE_WEBPAGE);
					sp2.setTitle(title) ;
					// The WeChat targets carry the link with setUrl, while the QQ targets below
					// use setTitleUrl.
					sp2.setUrl(mDetailUrl);
					sp2.setText(text);
				sp2.setImageUrl("http://cdn.example/share/ic_launcher.png");
					Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
					wx.setPlatformActionListener(shareL);//设置分享事件回调
					// 执行图文分享
					wx.share(sp2);
					break;
				case R.id.wx_friend:
					if(!ShareUtils.isWeixinInstalled(mContext)){
						showToast(getResources().getString(R.string.noinstall_wechat));
						return;
					}
					sharePop.dismiss();
					Platform.ShareParams sp3 = new Platform.ShareParams();
					sp3.setShareType(Platform.SHARE_WEBPAGE);
					sp3.setTitle(title) ;
					sp3.setUrl(mDetailUrl);
					sp3.setText(text);
				sp3.setImageUrl("http://cdn.example/share/ic_launcher.png");
					Platform wxf = ShareSDK.getPlatform(Wechat.NAME);
					wxf.setPlatformActionListener(shareL);//设置分享事件回调
					// 执行图文分享
					wxf.share(sp3);
					break;
				case R.id.qq_friend:
					if(!ShareUtils.isQQClientInstalled(mContext)){
						showToast(getResources().getString(R.string.noinstall_qq));
						return;
					}
					sharePop.dismiss();
					Platform.ShareParams sp4 = new Platform.ShareParams();
					sp4.setShareType(Platform.SHARE_WEBPAGE);
				sp4.setImageUrl("http://cdn.example/share/ic_launcher.png");
					sp4.setTitleUrl(mDetailUrl); // 标题的超链接
					sp4.setTitle(title) ;
					sp4.setText(text);
					Platform qqf = ShareSDK.getPlatform(QQ.NAME);
					qqf.setPlatformActionListener(shareL);//设置分享事件回调
					// 执行图文分享
					qqf.share(sp4);
					break;
				case R.id.qq_circle:
					if(!ShareUtils.isQQClientInstalled(mContext)){
						showToast(getResources().getString(R.string.noinstall_qq));
						return;
					}
					sharePop.dismiss();
					Platform.ShareParams sp5 = new Platform.ShareParams();
					sp5.setShareType(Platform.SHARE_WEBPAGE);
				sp5.setImageUrl("http://cdn.example/share/ic_launcher.png");
					sp5.setTitleUrl(mDetailUrl); // 标题的超链接
					sp5.setTitle(title) ;
					sp5.setText(text);
					Platform qqz = ShareSDK.getPlatform(QZone.NAME);
					qqz.setPlatformActionListener(shareL);//设置分享事件回调
					// 执行图文分享
					qqz.share(sp5);
					break;
				case R.id.text_back:
					sharePop.dismiss();
					break;
			}}};

	/**
	 * 分享回调函数
	 */
	private PlatformActionListener shareL = new PlatformActionListener()
	{

		// ShareSDK result callbacks: only completion shows a toast, while errors and cancels are
		// only logged.
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2)
		{
			AppLog.e("AAA", "onError");
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
							   HashMap<String, Object> arg2)
		{
			AppLog.e("AAA", "onComplete");
			Toast.makeText(mContext,getResources().getString(R.string.text_wx_ok), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform arg0, int arg1)
		{
			AppLog.e("AAA", "onCancel");
		}
	};

	/**
	 * 分享页面
	 */
	private void showSharePop(){
		// The popup is built once from the first inflated view. Later calls wire the listeners on
		// a fresh view that is not displayed, and the popup keeps its original content, whose
		// buttons already use the same shareListener.
		View topView =LayoutInflater.from(this).inflate(R.layout.pop_sharesdk_view,null);
		TextView info_wx_circle = (TextView)topView.findViewById(R.id.wx_circle);
		TextView info_wx_friend =(TextView)topView.findViewById(R.id.wx_friend);
		TextView info_qq_friend =(TextView)topView.findViewById(R.id.qq_friend);
		TextView info_circle =(TextView)topView.findViewById(R.id.qq_circle);
		TextView info_back =(TextView)topView.findViewById(R.id.text_back);
		info_wx_circle.setOnClickListener(shareListener);
		info_wx_friend.setOnClickListener(shareListener);
		info_qq_friend.setOnClickListener(shareListener);
		info_circle.setOnClickListener(shareListener);
		info_back.setOnClickListener(shareListener);
		if(sharePop == null){
			sharePop =new PopupWindow(topView);
			sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			sharePop.setOutsideTouchable(true);
			sharePop.setBackgroundDrawable(new BitmapDrawable());
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// The 0.7 dimming is set inside the one-time build block, while the dismiss listener
			// resets alpha to 1 after every close.
			params.alpha=0.7f;
			getWindow().setAttributes(params);
			sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha=1f;
					getWindow().setAttributes(params);
				}
			});
		}
		View topViews = LayoutInflater.from(this).inflate(R.layout.activity_accept_coin, null);
		// Shown at the bottom of the screen; the separately inflated layout only fills the parent
		// view argument.
		sharePop.showAtLocation(topViews, Gravity.BOTTOM,0,0);

	}
}
