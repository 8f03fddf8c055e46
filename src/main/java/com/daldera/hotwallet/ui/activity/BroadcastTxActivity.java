/*
 * Shows a signed transaction passed in by intent, lets the user check output addresses by scanning
 * them, and broadcasts it. onCreate copies speech files, decodes the hex into outputs and an input
 * list, then fills two output lists and, if enabled, reads the outputs aloud on a looper thread.
 * The send button compares the fee with a size-based recommendation, looking up input values first
 * when no fee was given, and may ask for confirmation. Results travel through two handlers:
 * mHandler for the fee lookup, TxMessageHandler for broadcast, saving and speech state. A
 * successful broadcast stores two records and opens the record list.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.talravia.core.util.BitAddressUtils;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.AdapterRegistry;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.WalletTransaction;
import com.daldera.hotwallet.model.BicUtxoInfo;
import com.daldera.hotwallet.PairResultListener;
import com.daldera.hotwallet.WalletServerClient;
import com.daldera.hotwallet.StringCallback;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.WeakHandler;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.daldera.hotwallet.view.ListViewNoScroll;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;

/**
 * Implements the speech listener so the synthesizer's callbacks land here, where they post
 * messages that switch the send buttons.
 */
public class BroadcastTxActivity extends BaseActivity
    implements View.OnClickListener, SpeechSynthesizerListener {

  private TextView tvTitle;
  private TextView tvHash;
  private ListViewNoScroll lvOutputs;
  private ListViewNoScroll lvChange;
  private TextView mCopyTx;
  private TextView mColdTxFee;
  private LinearLayout changeLay;
  private Button btnSendBroadcastTx;
  private Button btnNoSendTx;
  private LinearLayout mTxIdLay;
  private TextView mFeeData;    //显示交易大小

  /**
   * Raw JSON string from the intent's "result" extra; saveStaInfo parses it again for the "i" and
   * "n" keys.
   */
  private String result;
  /**
   * Static, so it is shared by every instance of this activity and is set again by each initTrans.
   */
  private static CoinType2 cointype;
  /**
   * Hex of the signed transaction from the "d" key; it is broadcast as is, copied to the clipboard
   * and measured for the fee checks.
   */
  private String data;
  /**
   * Transaction id shown in the header and stored in both records; for SpecialCoinType it is
   * computed over the full hex, not over the stripped bytes that build tx.
   */
  private String hash;
  private String coiname;
  private WalletTransaction tx;
  private String mRawTx;
  /**
   * Outputs of tx in transaction order; the last one is change when hasChangeZero is set.
   */
  private List<TransactionOutput> listOutput = new ArrayList<TransactionOutput>();
  private List<TransactionInput> listInput = new ArrayList<>();
  /**
   * True when the "z" key is nonzero; the last output is then treated as change, so it is hidden
   * from the main list, left out of totals and spoken separately.
   */
  private boolean hasChangeZero = false;
  private WalletServerClient client;
  /**
   * Receives broadcast results, save failures and speech state; its messages come from network and
   * speech callbacks.
   */
  private TxMessageHandler handler = new TxMessageHandler(this);
  /**
   * Data-source selector passed to WalletServerClient: 0 at first, switched to 1 by broadcastTx
   * before the retry in broadcastTx2.
   */
  private int datefrom = 0;
  /**
   * Fee from the "fe" key; zero means none was given, and onClick must then work the fee out from
   * the inputs' values.
   */
  private double mColdFee;
  private Context mContext;
  TxRecordModel model;
  private String mInAddress;
  /**
   * Sum of all output values in the smallest unit, change included; computed once in initTrans.
   */
  private long outValue = 0;
  /**
   * Sum of the matched input values, rebuilt from zero on each successful lookup.
   */
  private long inValue = 0;
  private double mRealFee = 0;
  private double mRecommendFee = 0;

  /**
   * Handles only the fee-lookup results posted by getInputValue and getTxFee; it first closes the
   * progress dialog that onClick opened.
   */
  private Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      dismiss();
      switch (msg.what) {
        case MSG_GET_INPUT_VALUE_SUCESS:  //获取输出方的钱包余额
          // Needs a nonzero output total; with outValue at zero the fee can't be judged, and the
          // fallback prompt is shown instead.
          if (mInputList != null && outValue != 0) {
            inValue = 0;
            for (int i = 0; i < mInputList.size(); i++) {
              inValue = inValue + mInputList.get(i).getValue();
            }
            // Example: inputs worth 150000 against outputs of 100000 give 50000, which divided by
            // 100,000,000 is 0.0005, then rounded to seven decimals.
            double fee = inValue - outValue;
            DecimalFormat df = new DecimalFormat("0.0000000");
            mRealFee = Double.parseDouble(df.format((float) fee / 100000000));
            // The recommended fee is the transaction size in KB times the per-KB rate; percent is
            // the ratio of the actual fee to it.
            double size = NumberUtil.getStringKb(data);
            mRecommendFee = NumberUtil.mul(size, Constant.BTC_FEE_PERKB);
            double percent = NumberUtil.div(mRealFee, mRecommendFee);
            // A ratio of zero or less, from inputs summing to no more than the outputs, goes to
            // the fallback prompt.
            if (percent > 0) {
              // Bands are checked in order: at or above the high limit warns high, between the
              // forbid and low limits warns low, at or below forbid blocks; a ratio matching none
              // of them broadcasts without a dialog.
              if (percent >= Constant.BTC_FEE_HIGHVALUE) {
                feeRemind(FEE_HIGH_REMIND, mRecommendFee + "");
              } else if (percent < Constant.BTC_FEE_LOWVALUE
                  && percent > Constant.BTC_FEE_FORBIDVALUE) {
                feeRemind(FEE_LOW_REMIND, mRecommendFee + "");
              } else if (percent <= Constant.BTC_FEE_FORBIDVALUE) {
                feeRemind(FEE_FORBID_REMIND, mRecommendFee + "");
              } else {
                sendTx();
              }
            } else {
              calFeeFailRemind();
            }
          } else {
            calFeeFailRemind();
          }
          break;
        case MSG_GET_INPUT_VALUE_FAIL:
          calFeeFailRemind();
          break;
      }
    }
  };

  //手续费计算失败提示
  private void calFeeFailRemind() {
    // Suggests a fee of size times the per-KB rate, raised to a floor of 0.0002; e.g. a computed
    // 0.00012 is shown as 0.0002. Confirming broadcasts anyway, and cancelling only closes the
    // dialog.
    double fee = NumberUtil.mul(NumberUtil.getStringKb(data), Constant.BTC_FEE_PERKB);
    //手续费不低于最低限额
    if (fee < 0.0002) {
      fee = 0.0002;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
        .setTitle(getResources().getString(R.string.notice))
        .setMessage(getResources().getString(R.string.text_fee_remind1) +
            NumberUtil.setFormate(fee + "") + "BTC," + getResources()
            .getString(R.string.text_fee_remind2));
    builder.setPositiveButton(getResources().getString(R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            MobclickAgent.onEvent(mContext, "broadtx_btn");
            sendTx();
          }
        });
    builder.setNegativeButton(getResources().getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    builder.create().show();
  }

  /**
   * Looks up the UTXOs of one address and copies each returned value onto the matching entry of
   * mInputList, then posts success so mHandler can judge the fee; malformed JSON or a failed
   * request posts failure.
   */
  private void getInputValue(String inAddress) {
    // Reuses an existing client, so its data source stays whatever datefrom was when that client
    // was built.
    if (client == null) {
      client = new WalletServerClient(cointype, datefrom);
    }
    client.getAddressUtxos(inAddress, new PairResultListener() {
      @Override public void onSuccess(final String resultCode, String result) {
        if (mInputList == null) {
          return;
        }
        try {
          JSONObject jsonObject = new JSONObject(result);
          JSONArray jsonArray = jsonObject.getJSONArray("result");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject inputData = jsonArray.getJSONObject(i);
            String tx_hash = inputData.getString("tx_hash");
            long value = inputData.getLong("value");
            int tx_pos = inputData.getInt("tx_pos");
            for (int j = 0; j < mInputList.size(); j++) {
              // Matching uses tx_hash and tx_pos, so each input receives the value of the output
              // it spends. Inputs with no match keep whatever value the bean already had.
              if (tx_hash.equals(mInputList.get(j).getTx_hash())
                  && tx_pos == mInputList.get(j).getTx_pos()) {
                mInputList.get(j).setValue(value);
              }
            }
          }
          // Posted even when no entry matched; the fee check then sees those inputs with the
          // values they already had.
          mHandler.sendEmptyMessage(MSG_GET_INPUT_VALUE_SUCESS);
        } catch (JSONException e) {
          e.printStackTrace();
          mHandler.sendEmptyMessage(MSG_GET_INPUT_VALUE_FAIL);
        }
      }

      @Override public void onFailure(String resultCode) {
        mHandler.sendEmptyMessage(MSG_GET_INPUT_VALUE_FAIL);
      }
    });
  }

  /**
   * Skipped once the activity is finishing, so no dialog is attached to a closing window; its only
   * button closes the progress dialog.
   */
  private void showFailRemind(Activity ac, String str) {
    if (!isFinishing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(ac).setTitle(
          ac.getResources().getString(R.string.broad_tx_fail)).setMessage(str);
      builder.setPositiveButton(ac.getResources().getString(R.string.text_sure),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dismiss();
            }
          });
      builder.create().show();
    }
  }

  /**
   * Builds a usage-statistics row for this broadcast from the intent JSON and stores it; any
   * failure, unparsable JSON included, posts MSG_SAVE_FAILURE instead of throwing.
   */
  private void saveStaInfo(String value) {
    try {
      JSONObject jsonObj = new JSONObject(result);
      UserBehaveModel UBModel = new UserBehaveModel();
      UBModel.setUserID(
          SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
      UBModel.setTxid(hash);
      UBModel.setSymbol(cointype.getSymbol());
      // Time is stored as whole seconds in a string.
      long curTime = System.currentTimeMillis() / 1000;
      UBModel.setTime(curTime + "");

      UBModel.setAddress(mInAddress);
      UBModel.setStatistics(Constant.USER_STATICTIS_BROAD);
      UBModel.setValue(value);
      UBModel.setCoinID(cointype.getCoinID());
      // Key "i" feeds both this row and, through walletID, the transaction record; "n" is stored
      // as the wallet account.
      walletID = jsonObj.optString("i");
      UBModel.setWalletID(jsonObj.optString("i"));
      UBModel.setWalletAccount(jsonObj.optString("n"));
      DaoHelper.getUserBehaveManager().insertObject(UBModel);
    } catch (Exception e) {
      handler.sendEmptyMessage(MSG_SAVE_FAILURE);
    }
  }

  //保存交易记录
  private void saveTransactionRecord(WalletTransaction transaction) {
    try {
      model = new TxRecordModel();
      model.setCoinType(transaction.getCoinType());
      model.setRawTx(mRawTx);
      model.setTxHash(hash);
      model.setCoinName(transaction.getCoinType().getName());
      model.setCoinSymbol(transaction.getCoinType().getSymbol());
      model.setBlockTime(System.currentTimeMillis() / 1000);
      model.setTxInblock(0);
      // The fee column holds the cold fee from the intent, so it is zero when none was given, even
      // after a fee was computed from the inputs.
      model.setFee(NumberUtil.setFormate(mColdFee + ""));
      model.setTxAddress(mInAddress);
      // mOutAdd0 is filled by the output list adapter when it renders row 0, so it holds a value
      // only once that row has been drawn.
      model.setReciveAddress(mOutAdd0);
      model.setIsToken(0);
      model.setCoinID(cointype.getCoinID());
      model.setTxKey(hash + mInAddress);
      model.setTxSource(1);
      double total = 0;
      if (listOutput != null && listOutput.size() > 0) {
        // Outputs are read from their text form: the third space-separated token is the amount and
        // the sixth the address, the same parsing that speechTx and the adapter use.
        String firstAddress = listOutput.get(0).toString().toString().split(" ")[5];
        int sameAddressCount = 0;
        for (int i = 0; i < listOutput.size(); i++) {
          String[] split = listOutput.get(i).toString().toString().split(" ");
          String amount = split[2];
          String address = split[5];
          double money = Double.parseDouble(amount);
          // With change present the last output is left out; e.g. outputs of 0.3 and 0.2 plus
          // change of 0.1 give a total of 0.5.
          if (hasChangeZero) {
            //找零输出不计入金额
            if (i < listOutput.size() - 1) {
              total = total + money;
            }
          } else {
            total = total + money;
          }
          // Counts the outputs that pay the first output's address, the first one included.
          if (address.equals(firstAddress)) {
            sameAddressCount++;
          }
        }
        //所有输出都是同一地址时记为类型2
        if (listOutput.size() == sameAddressCount && sameAddressCount != 1) {
          // A single output gets type 0 because sameAddressCount is then 1; three outputs to one
          // address give type 2.
          model.setTxType(2);
        } else {
          model.setTxType(0);
        }
      }
      // The stored value is the total scaled by deadValue; e.g. 0.5 becomes 5000 for a BcxChain
      // coin.
      double deadValue = deadValue(total);
      saveStaInfo(deadValue + "");
      // saveStaInfo sets walletID from the scan's "i"
      model.setWalletID(walletID);
      model.setValue("" + deadValue);
      DaoHelper.getTxRecordManager().insertRecord(model);
    } catch (Exception e) {
      handler.sendEmptyMessage(MSG_SAVE_FAILURE);
    }
  }

  /**
   * Message codes for TxMessageHandler; the MSG_GET_INPUT_VALUE_* codes below go to mHandler
   * instead.
   */
  public static final int MSG_BROADCAST_TX_SUCC = 17;
  public static final int MSG_BROADCAST_TX_FAILURE = 18;
  public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BROADCAST";
  public static final int MSG_THIRD_BROADCAST_TX = 21;
  public static final int MSG_SAVE_FAILURE = 22;
  /**
   * Written by saveStaInfo and read by saveTransactionRecord, which therefore calls saveStaInfo
   * first.
   */
  String walletID;

  // 语音提示
  private static final String SAMPLE_DIR_NAME = "daldera_baidu_TTS";
  /**
   * Asset names that initialEnv copies into mSampleDirPath; the English files are read from the
   * assets' english folder.
   */
  private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
  private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
  private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
  private static final String LICENSE_FILE_NAME = "temp_license";
  private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
  private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
  private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
  /**
   * Read from the app settings in initView; it decides whether the outputs are spoken and whether
   * the send button starts hidden.
   */
  private boolean isSpeech;

  public static final int MSG_SPEECH_START = 34;
  public static final int MSG_SPEECH_STOP = 35;
  public static final int MSG_SPEECH_ERROR = 36;
  public static final int MSG_GET_INPUT_VALUE_SUCESS = 37; //获取输出地址钱包的余额成功
  public static final int MSG_GET_INPUT_VALUE_FAIL = 38; //获取输出地址钱包的余额失败

  private String mSampleDirPath;
  private SpeechSynthesizer mSpeechSynthesizer;
  private volatile Looper speechLooper; // the speech thread's, quit at destroy
  /**
   * One entry per transaction input, holding the spent outpoint's hash and index; getInputValue
   * fills in the values. onCreate creates the list before initTrans adds to it.
   */
  private List<BicUtxoInfo.UtxoBean> mInputList;
  /**
   * Last address rendered by the output adapter; overwritten on every row drawn in mode 1.
   */
  private String mOutAddress;
  private String mOutAdd0; //第一个输出的地址

  private static final int REQUEST_ADDRESS_SCAN = 1;
  /**
   * Address of the row whose check button was tapped; onActivityResult compares the scan result
   * with it.
   */
  private String selectAddress;
  private ProgressDialog progressDialog;
  /**
   * Dialog kinds for feeRemind; its button handler tests the literal values 1 and 2, so these
   * numbers must stay as they are.
   */
  private int FEE_HIGH_REMIND = 1;
  private int FEE_LOW_REMIND = 2;
  private int FEE_FORBID_REMIND = 3;

  /**
   * Binds the views and fills them from the state initTrans built, so it must run after initTrans;
   * it also starts speech when speech is enabled.
   */
  private void initView() {
    mCopyTx = (TextView) findViewById(R.id.text_copy_tx);
    mColdTxFee = ((TextView) findViewById(R.id.cold_tx_fee));
    mFeeData = ((TextView) findViewById(R.id.tx_data));
    changeLay = (LinearLayout) findViewById(R.id.change_lay);
    btnNoSendTx = (Button) findViewById(R.id.btn_nosend);
    mTxIdLay = (LinearLayout) findViewById(R.id.txid_lay);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    tvHash = (TextView) findViewById(R.id.tv_hash);

    lvOutputs = (ListViewNoScroll) findViewById(R.id.lv_outputs);
    lvChange = (ListViewNoScroll) findViewById(R.id.lv_change);
    btnSendBroadcastTx = (Button) findViewById(R.id.btn_send_broadcast_tx);
    btnSendBroadcastTx.setOnClickListener(this);

    tvTitle.setText(getResources().getString(R.string.text_broadtx_detail));
    mTxIdLay.setVisibility(View.VISIBLE);
    tvHash.setText(hash + "");
    // Both lists read listOutput: type 1 shows every output except the change, and type 2 shows
    // only the change row.
    lvOutputs.setAdapter(new OutputListAdapter(1));
    lvChange.setAdapter(new OutputListAdapter(2));
    isSpeech = BaseApplicationLike.sp.isSpeechEnabled();
    // With speech on, the send button stays hidden until a speech callback or the stop message
    // brings it back.
    if (isSpeech) {
      btnSendBroadcastTx.setVisibility(View.GONE);
      btnNoSendTx.setVisibility(View.VISIBLE);
    } else {
      btnSendBroadcastTx.setVisibility(View.VISIBLE);
      btnNoSendTx.setVisibility(View.GONE);
    }
    if (hasChangeZero) {
      changeLay.setVisibility(View.VISIBLE);
    } else {
      changeLay.setVisibility(View.GONE);
    }
    // Speech runs on its own thread with a looper, which keeps synthesizer setup off the main
    // thread; the looper is kept so onDestroy can quit it.
    if (isSpeech) {
      Runnable speechRunnable = new Runnable() {
        @Override public void run() {
          speechTx();
        }
      };
      new Thread(new Runnable() {
        @Override public void run() {
          Looper.prepare();
          speechLooper = Looper.myLooper();
          // This Handler binds to the new thread's looper because it is created after
          // Looper.prepare, so speechTx runs on that thread once the loop starts.
          new Handler().post(speechRunnable);
          Looper.loop();
        }
      }).start();
    }
    // Shows the raw cold fee value with no formatting.
    mColdTxFee.setText(
        getResources().getString(R.string.text_cold_poundage) + mColdFee);
    mCopyTx.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ClipboardManager cmb =
            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the raw transaction hex, not the hash.
        cmb.setText(data);
      }
    });
  }

  /**
   * Row holder kept in the row's tag so that getView skips the view lookups on recycled rows.
   */
  class OutputViewHolder {
    TextView tvOutput;
    TextView tvCoinType;
    TextView tvAmount;
    Button checkAddress;
    RelativeLayout itemLay;
    TextView tvChangeZero;
  }

  /**
   * Handles the scan started by a row's check button: takes the address out of the scanned text
   * and shows whether it matches the chosen output.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_ADDRESS_SCAN && resultCode == RESULT_OK) {
      String code = data.getStringExtra("result");
      try {
        // The address is the text after the last ':' up to the last '?', or to the end; e.g.
        // "scheme:ADDR?amount=1" yields "ADDR", and text with no ':' is taken from its start.
        int first = code.lastIndexOf(":");
        int second;
        if (code.lastIndexOf("?") < 0) {
          second = code.length();
        } else {
          second = code.lastIndexOf("?");
        }
        String add = code.substring(first + 1, second);
        if (selectAddress.equals(add)) {
          //扫描结果和核对的地址是否相等
          DialogHelper.checkAddress(mContext, true,
              getResources().getString(R.string.text_check_sucess),
              new DialogHelper.onCheckClickListener() {
                @Override public void onCheckClick(String address) {
                  dismiss();
                }
              });
        } else if (selectAddress.equals(BitcoinCashAddressFormatter.convertAddress(add))) {

          DialogHelper.checkAddress(mContext, true,
              getResources().getString(R.string.text_check_sucess),
              new DialogHelper.onCheckClickListener() {
                @Override public void onCheckClick(String address) {
                  dismiss();
                }
              });
        } else {
          DialogHelper.checkAddress(mContext, false,
              getResources().getString(R.string.text_check_fail),
              new DialogHelper.onCheckClickListener() {
                @Override public void onCheckClick(String address) {
                  dismiss();
                }
              });
        }
      } catch (Exception e) {
        // Any error while parsing or comparing, such as no address having been selected, shows the
        // failure dialog.
        DialogHelper.checkAddress(mContext, false,
            getResources().getString(R.string.text_check_fail),
            new DialogHelper.onCheckClickListener() {
              @Override public void onCheckClick(String address) {
                dismiss();
              }
            });
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Closes the progress dialog if one was ever created; dismissing an already closed dialog has no
   * effect.
   */
  private void dismiss() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  //辅助广播
  private void sendTx() {
    // Without a network only the notice is shown; otherwise the broadcast starts through
    // MSG_THIRD_BROADCAST_TX, which opens the progress dialog before calling broadcastTx.
    if (!BicUtils.hasNetwork(this)) {
      showNetWorkNotice(this);
      return;
    }
    handler.sendEmptyMessage(MSG_THIRD_BROADCAST_TX);
  }

  /**
   * Shows the warning for remindType with the recommended fee; the high and low warnings let the
   * user broadcast anyway, while OK on the forbid warning only closes the progress dialog.
   */
  private void feeRemind(final int remindType, String fee) {
    String feeMessage;
    if (remindType == FEE_HIGH_REMIND) {
      feeMessage =
          getString(R.string.text_fee_high_remind, NumberUtil.setFormate(fee));
    } else if (remindType == FEE_LOW_REMIND) {
      feeMessage =
          getString(R.string.text_fee_low_remind, NumberUtil.setFormate(fee));
    } else {
      feeMessage =
          getString(R.string.text_fee_forbid_remind,
              NumberUtil.setFormate(fee));
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
        .setTitle(getResources().getString(R.string.notice))
        .setMessage(feeMessage);
    builder.setPositiveButton(getResources().getString(R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (remindType == 1 || remindType == 2) {
              MobclickAgent.onEvent(mContext, "broadtx_btn");
              sendTx();
            } else {
              dismiss();
            }
          }
        });
    builder.setNegativeButton(getResources().getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    builder.create().show();
  }

  /**
   * Static and routed through WeakHandler, which hands the owner activity to dispatch along with
   * each message.
   */
  static class TxMessageHandler extends WeakHandler {
    public TxMessageHandler(BroadcastTxActivity owner) {
      super(owner);
    }

    protected void dispatch(BroadcastTxActivity activity, Message msg) {
      switch (msg.what) {
        // The server reply is JSON: with a "status" key only the value "success" counts; without
        // one, "result" must be non-empty and must not contain "rejected".
        case MSG_BROADCAST_TX_SUCC:
          activity.dismiss();
          String arg1 = (String) msg.obj;

          try {
            JSONObject jsonObj = new JSONObject(arg1);
            if (jsonObj.has("status")) {
              if (jsonObj.get("status").equals("success")) {
                // Records are saved before the intent is built so that activity.model is already
                // filled when it is put into the intent.
                activity.saveTransactionRecord(activity.tx);
                ShowUtils.showShort(activity,
                    activity.getResources().getString(R.string.text_broad_sucess));
                Intent intent =
                    new Intent(activity, TxRecordListActivity.class);
                intent.putExtra("initType", 1);
                intent.putExtra("record_model", activity.model);
                activity.startActivity(intent);
                activity.finish();
              } else {
                activity.showFailRemind(activity,
                    activity.getResources().getString(R.string.broad_coin_fail));
              }
            } else {
              // A reply with neither key throws here; the exception is only printed and no dialog
              // appears, the progress dialog having been closed already.
              String result = jsonObj.getString("result");
              if (StringUtil.isEmpty(result) || result.contains("rejected")) {
                activity.showFailRemind(activity,
                    activity.getResources().getString(R.string.broad_coin_fail));
              } else {
                activity.saveTransactionRecord(activity.tx);
                ShowUtils.showShort(activity,
                    activity.getResources().getString(R.string.text_broad_sucess));
                Intent intent =
                    new Intent(activity, TxRecordListActivity.class);
                intent.putExtra("initType", 1);
                intent.putExtra("record_model", activity.model);
                activity.startActivity(intent);
                activity.finish();
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }

          break;
        case MSG_BROADCAST_TX_FAILURE:
          activity.dismiss();
          Toast.makeText(activity,
              activity.getResources().getString(R.string.text_network_error),
              Toast.LENGTH_SHORT).show();
          break;

        // Sent by sendTx; the cancelable progress dialog stays until a broadcast result message
        // closes it or the user cancels it.
        case MSG_THIRD_BROADCAST_TX:

          activity.progressDialog = new ProgressDialog(activity);
          activity.progressDialog.setMessage(
              activity.getResources().getString(R.string.text_broading));
          activity.progressDialog.setCancelable(true);
          activity.progressDialog.show();
          activity.broadcastTx(activity.data);

          break;
        case MSG_SAVE_FAILURE:
          ShowUtils.showShort(activity,
              activity.getResources().getString(R.string.text_broad_tx_save_fail));
          break;
        // The send button is hidden while speaking; stop and error bring it back, and error also
        // shows a toast.
        case MSG_SPEECH_START:
          activity.btnSendBroadcastTx.setVisibility(View.GONE);
          activity.btnNoSendTx.setVisibility(View.VISIBLE);

          break;
        case MSG_SPEECH_STOP:
          activity.btnSendBroadcastTx.setVisibility(View.VISIBLE);
          activity.btnNoSendTx.setVisibility(View.GONE);

          break;
        case MSG_SPEECH_ERROR:
          activity.btnSendBroadcastTx.setVisibility(View.VISIBLE);
          activity.btnNoSendTx.setVisibility(View.GONE);
          Toast.makeText(activity, activity.getString(R.string.text_voice_err), Toast.LENGTH_SHORT)
              .show();
          break;
      }
    }

    /**
     * Casts the owner back to the activity; dispatch does all the handling.
     */
    @Override protected void weakHandleMessage(Object owner, Message msg) {
      dispatch((BroadcastTxActivity) owner, msg);
    }
  }

  /**
   * Sends the hex through the current client and turns the reply code into a handler message.
   */
  private void broadcastTx(String data) {
    if (client == null) {
      client = new WalletServerClient(cointype, datefrom);
    }

    client.broadcast(data, new PairResultListener() {
      @Override public void onSuccess(String resultCode, String result) {
        Message msg = handler.obtainMessage();
        switch (resultCode) {
          // Code "0000" passes the server reply on as MSG_BROADCAST_TX_SUCC; "1001" and "1002"
          // drop this client and retry once on data source 1.
          case "0000":
            msg.what = MSG_BROADCAST_TX_SUCC;
            msg.obj = result;
            break;
          case "1001":
          case "1002":
            //切换数据源重新广播
            client.disconnect();
            datefrom = 1;
            broadcastTx2(data);
            break;
          default:
            break;
        }
        // In the retry and default cases msg keeps what 0, which TxMessageHandler has no case for,
        // so in a retry only the retry's own message has an effect.
        handler.sendMessage(msg);
      }

      // A failed request posts nothing, which leaves the progress dialog open until it is
      // cancelled.
      @Override public void onFailure(String resultCode) {
      }
    });
  }

  /**
   * A single retry with a fresh client on the current datefrom; here "1001" and "1002" end as
   * MSG_BROADCAST_TX_FAILURE with a network error toast, and nothing is retried again.
   */
  private void broadcastTx2(String data) {
    client = new WalletServerClient(cointype, datefrom);
    client.broadcast(data, new PairResultListener() {
      @Override public void onSuccess(String resultCode, String result) {
        Message msg = handler.obtainMessage();
        switch (resultCode) {
          case "0000":
            msg.what = MSG_BROADCAST_TX_SUCC;
            msg.obj = result;
            break;
          case "1001":
          case "1002":
            msg.what = MSG_BROADCAST_TX_FAILURE;
            break;
          default:
            break;
        }
        handler.sendMessage(msg);
      }

      @Override public void onFailure(String resultCode) {
      }
    });
  }

  /**
   * Scales a parsed amount for display and storage: BcxChain times 10000, SpecialCoinType times
   * 10, all other types unchanged; e.g. 0.25 becomes 2500 or 2.5.
   */
  private double deadValue(double value) {
    if (cointype instanceof BcxChain) {
      value = NumberUtil.mul(value, 10000.0);
    } else if (cointype instanceof SpecialCoinType) {
      value = NumberUtil.mul(value, 10.0);
    }
    return value;
  }

  /**
   * Reads the intent: "fe" is the cold fee, "z" the change flag and "d" the transaction hex; from
   * these it builds tx, hash, the outputs and the input list. Any failure finishes the activity,
   * but coiname is still set and onCreate goes on to initView.
   */
  private void initTrans() {
    try {
      result = getIntent().getStringExtra("result");
      cointype =
          (CoinType2) getIntent().getSerializableExtra("type");
      JSONObject jsonObj = new JSONObject(result);
      if (jsonObj.has("fe")) {
        mColdFee = jsonObj.getDouble("fe");
      }
      if (jsonObj.has("z")) {
        int zero = jsonObj.getInt("z");
        if (zero == 0) {
          hasChangeZero = false;
        } else {
          hasChangeZero = true;
        }
      }
      data = jsonObj.getString("d");
      mRawTx = data;
      // Input address derived from the hex by BitAddressUtils; onClick may replace it before a fee
      // lookup.
      mInAddress = BitAddressUtils.getInputAddress(cointype, data).toString();

      if (cointype instanceof SpecialCoinType) {
        // Removes the 64 characters at indexes 8 to 71 wherever that text occurs, then parses the
        // rest; the hash still covers the full hex, double SHA-256 hashed and byte-reversed.
        String stripped = data.replace(data.substring(8, 72), "");
        byte[] rawEx = Utils.HEX.decode(stripped);
        tx = new WalletTransaction(cointype, rawEx);
        hash = Utils.HEX.encode(Utils.reverseBytes(
            Sha256Hash.createDouble(Utils.HEX.decode(data)).getBytes()));
      } else {
        byte[] rawTx = Utils.HEX.decode(data);
        tx = new WalletTransaction(cointype, rawTx);
        hash = tx.getHash().toString();
      }
      listOutput = tx.getOutputs();
      listInput = tx.getInputs();
      // outValue includes the change output, so the computed fee is the inputs minus every output.
      if (listOutput != null) {
        for (int i = 0; i < listOutput.size(); i++) {
          outValue = outValue + listOutput.get(i).getValue().value;
        }
      }
      if (listInput != null) {
        for (int i = 0; i < listInput.size(); i++) {
          // Only the hash and index are known here; the value comes later from the UTXO lookup.
          BicUtxoInfo.UtxoBean inputBean = new BicUtxoInfo.UtxoBean();
          inputBean.setTx_hash(listInput.get(i).getOutpoint().getHash().toString());
          inputBean.setTx_pos(Integer.parseInt(listInput.get(i).getOutpoint().getIndex() + ""));
          mInputList.add(inputBean);
        }
      }
    } catch (Exception e) {
      finish();
    }
    coiname = CoinUtil.getTxlistCoinName(cointype);
  }

  /**
   * Prepares the offline speech files under external storage, copying each one only if it is
   * absent so later runs reuse it; onCreate calls this whether or not speech is enabled.
   */
  private void initialEnv() {
    if (mSampleDirPath == null) {
      String sdcardPath = Environment.getExternalStorageDirectory().toString();
      mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
    }

    makeDir(mSampleDirPath);

    // 离线合成TTS使用的模型
    // 中文
    copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME,
        mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
    copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME,
        mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
    copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
    copyFromAssetsToSdcard(false, LICENSE_FILE_NAME,
        mSampleDirPath + "/" + LICENSE_FILE_NAME);
    // 英文
    copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME,
        mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
    copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME,
        mSampleDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
    copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME,
        mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
  }

  private void makeDir(String dirPath) {
    File file = new File(dirPath);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * 将资源文件拷贝到SD卡中使用
   *
   * @param isCover 是否覆盖已存在的目标文件
   */
  private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
    // With isCover false an existing file is left as it is, and every call in this class passes
    // false.
    File file = new File(dest);
    if (isCover || (!isCover && !file.exists())) {
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        is = getResources().getAssets().open(source);
        String path = dest;
        fos = new FileOutputStream(path);
        byte[] buffer = new byte[1024];
        int size = 0;
        // read returns -1 at the end of the stream; a zero-length read writes nothing and loops
        // again.
        while ((size = is.read(buffer, 0, 1024)) >= 0) {
          fos.write(buffer, 0, size);
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  //合成语音
  private void speechTx() {
    // Builds one spoken string covering every output and hands it to initialTts; runs on the
    // speech thread started by initView.
    String text = "";
    String newaddress = "";
    String figure = "";
    String change = "";
    double money;
    // In Chinese the phrase pieces are filled in; in English only change is set, and figure and
    // newaddress stay empty.
    if (BaseApplicationLike.isZh()) {
      newaddress = "地址转";
      figure = "向尾数为";
      change = "找零";
    } else {
      change = "Change";
    }
    try {
      for (int i = 0; i < listOutput.size(); i++) {
        String wordo = listOutput.get(i).toString().toString();
        String[] splito = wordo.split(" ");
        String amount = splito[2];
        money = Double.parseDouble(amount);
        String mon = deadValue(money) + "";

        String address = splito[5];
        // Takes the last four characters of the address, spaced apart so each is read on its own;
        // e.g. an address ending 7xQ2 gives " 7 x Q 2". An address shorter than four characters
        // throws, and nothing is spoken.
        String fiveone = address.substring(address.length() - 4, address.length() - 3);
        String fivetwo = address.substring(address.length() - 3, address.length() - 2);
        String fivethree = address.substring(address.length() - 2, address.length() - 1);
        String fivefour = address.substring(address.length() - 1, address.length() + 0);
        String ufive = " "
            + fiveone
            + " "
            + fivetwo
            + " "
            + fivethree
            + " "
            + fivefour;
        // With change, the last output is spoken as the change amount and the others in the
        // current language; without change every output uses the Chinese word order, which in
        // English leaves only the characters, the amount and the coin name.
        if (hasChangeZero) {
          if (i == listOutput.size() - 1) {
            String woao = listOutput.get(listOutput.size() - 1).toString().toString();
            String[] splitao = woao.split(" ");
            String amo = splitao[2];
            double monpoe = Double.parseDouble(amo);
            String change1 = deadValue(monpoe) + "";
            text += change + change1 + coiname;
          } else if (BaseApplicationLike.isZh()) {
            text += figure
                + ufive
                + newaddress
                + NumberUtil.setFormate(mon)
                + coiname;
          } else {
            text += "Send"
                + NumberUtil.setFormate(mon)
                + coiname
                + "to the address ending with"
                + ufive;
          }
        } else {
          text += figure + ufive + newaddress + NumberUtil.setFormate(mon) + coiname;
        }
      }
      // An exception anywhere above skips speaking entirely.
      initialTts(text);
    } catch (Exception e) {
      // 出错则不播报
    }
  }

  /**
   * Configures the shared synthesizer instance and speaks str; its callbacks reach this activity
   * through SpeechSynthesizerListener.
   */
  private void initialTts(String str) {
    if (FengShenVersionUtils.getJapanTag()) {
      // This runs on the speech thread; the views change on the main thread.
      handler.sendEmptyMessage(MSG_SPEECH_STOP);
      return;
    }

    // The model path set below points at the file initialEnv copied, so initialEnv must have run
    // first.
    mSpeechSynthesizer = SpeechSynthesizer.getInstance();
    mSpeechSynthesizer.setContext(this);
    mSpeechSynthesizer.setSpeechSynthesizerListener(this);
    // 音量 0-9
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
    // 声学模型文件路径 (离线引擎使用)
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
        mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
    // 设置appId，appKey.secretKey
    mSpeechSynthesizer.setApiKey(Constant.APP_KEY, Constant.APP_SECRET);
    mSpeechSynthesizer.setAppId(Constant.APP_ID);
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
        SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);

    // initTts follows all the parameters and keys set above, and speak comes after it.
    mSpeechSynthesizer.initTts(TtsMode.MIX);
    mSpeechSynthesizer.speak(str);
  }

  /**
   * Releases the synthesizer when speech was on, so reading stops as the screen closes; onDestroy
   * releases it again.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    try {
      if (isSpeech) {
        if (mSpeechSynthesizer != null) {
          mSpeechSynthesizer.release();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes the dialog, drops the server connection and, with speech on, releases the synthesizer
   * and quits the speech looper so that its thread ends.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    dismiss();
    try {
      if (client != null) {
        client.disconnect();
      }
      if (isSpeech) {
        if (mSpeechSynthesizer != null) {
          mSpeechSynthesizer.release();
        }
        if (speechLooper != null) {
          speechLooper.quit();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The callbacks only post messages; TxMessageHandler changes the buttons.
   */
  @Override public void onSynthesizeStart(String s) {
    handler.sendEmptyMessage(MSG_SPEECH_START);

    Log.v("onSynthesizeStart", "_____");
  }

  @Override public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    Log.v("onSynthesizeDataArrived", "_____");
  }

  @Override public void onSynthesizeFinish(String s) {
    Log.v("onSynthesizeFinish", "_____");
  }

  @Override public void onSpeechStart(String s) {
    Log.v("onSpeechStart", "_____");
  }

  @Override public void onSpeechProgressChanged(String s, int i) {
    Log.v("onSpeechProgressChanged", "_____");
  }

  /**
   * Speech has finished, so the send button is shown again.
   */
  @Override public void onSpeechFinish(String s) {
    handler.sendEmptyMessage(MSG_SPEECH_STOP);
    Log.v("onSpeechFinish", "_____");
  }

  @Override public void onError(String s, SpeechError speechError) {
    handler.sendEmptyMessage(MSG_SPEECH_ERROR);
    Log.v("speech_onError", "_____");
  }

  /**
   * Renders listOutput in one of two modes; rows that don't belong to the mode are hidden rather
   * than removed, so both lists report the full count.
   */
  class OutputListAdapter extends BaseAdapter {
    private int type;

    public OutputListAdapter(int type) {
      this.type = type;
    }

    @Override public int getCount() {
      return listOutput.size();
    }

    @Override public Object getItem(int position) {
      return listOutput.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      OutputViewHolder holder;
      if (convertView == null) {
        convertView = LayoutInflater.from(BroadcastTxActivity.this)
            .inflate(R.layout.item_output, null);
        holder = new OutputViewHolder();
        holder.checkAddress = (Button) convertView.findViewById(R.id.check_address);
        holder.itemLay = (RelativeLayout) convertView.findViewById(R.id.item_lay);

        holder.tvOutput = (TextView) convertView.findViewById(R.id.tv_output);
        holder.tvCoinType = (TextView) convertView.findViewById(R.id.tv_coin_type);
        holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        holder.tvChangeZero = (TextView) convertView.findViewById(R.id.tv_changezero);
        convertView.setTag(holder);
      } else {
        holder = (OutputViewHolder) convertView.getTag();
      }
      if (type == 1) {
        holder.checkAddress.setVisibility(View.VISIBLE);
        try {
          // In mode 1 the last row is hidden when it is the change.
          if (position + 1 == listOutput.size() && hasChangeZero) {
            holder.itemLay.setVisibility(View.GONE);
          } else {
            holder.itemLay.setVisibility(View.VISIBLE);
          }
          String word = listOutput.get(position).toString().toString();
          String[] split = word.split(" ");
          String amount = split[2];
          Double money = Double.parseDouble(amount);
          if (!StringUtil.isEmpty(amount)) {
            // PPC amounts are multiplied by 100 instead of going through deadValue.
            if (cointype.getSymbol().equals("PPC")) {
              money = NumberUtil.mul(money, 100.0);
              String deadMoney = NumberUtil.setFormate(money + "");
              holder.tvAmount.setText(deadMoney);
            } else {
              String deadMoney = NumberUtil.setFormate(deadValue(money) + "");
              holder.tvAmount.setText(deadMoney);
            }
          }
          holder.tvCoinType.setText(cointype.getSymbol() + "");
          holder.tvOutput.setText(split[5]);
          // Side effect: records the rendered address, and for row 0 also mOutAdd0, which
          // saveTransactionRecord stores as the receiving address.
          mOutAddress = split[5];
          if (position == 0) {
            mOutAdd0 = mOutAddress;
          }
        } catch (Exception e) {
        }
      } else {
        try {
          // In mode 2 only the change row is visible.
          if (position + 1 == listOutput.size() && hasChangeZero) {
            holder.itemLay.setVisibility(View.VISIBLE);
          } else {
            holder.itemLay.setVisibility(View.GONE);
          }

          String word = listOutput.get(position).toString().toString();
          String[] split = word.split(" ");
          String amount = split[2];
          Double money = Double.parseDouble(amount);
          if (!StringUtil.isEmpty(amount)) {
            if (cointype.getSymbol().equals("PPC")) {
              money = NumberUtil.mul(money, 100.0);
              String deadMoney = NumberUtil.setFormate(money + "");
              holder.tvAmount.setText(deadMoney);
            } else {
              String deadMoney = NumberUtil.setFormate(deadValue(money) + "");
              holder.tvAmount.setText(deadMoney);
            }
          }
          holder.tvCoinType.setText(cointype.getSymbol() + "");
          holder.tvOutput.setText(split[5]);
        } catch (Exception e) {
        }
      }
      final String[] word = listOutput.get(position).toString().toString().split(" ");
      holder.checkAddress.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          selectAddress = word[5];
          Intent intent = new Intent(mContext, CaptureActivity.class);
          intent.putExtra("scantype", 1);
          startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
        }
      });

      return convertView;
    }
  }

  /**
   * Send button: coin types that the AdapterRegistry adapter accepts get a fee check, and all
   * others broadcast straight away.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_send_broadcast_tx:
        Utils.HEX.decode(data);
        if (cointype.accepts(AdapterRegistry.getAdapter())) {
          // Shows the transaction size in KB, which NumberUtil.getStringKb computes from the hex.
          double size = NumberUtil.getStringKb(data);
          mFeeData.setText(
              getResources().getString(R.string.text_tx_size) + size + " KB");

          // With no cold fee, the fee is worked out asynchronously from the input values and
          // mHandler carries the flow on; it also closes the progress dialog opened below.
          if (mColdFee == 0) {
            if (hasChangeZero) {
              // With change present, the change output's address is the one whose UTXOs are looked
              // up.
              mInAddress = listOutput.get(listOutput.size() - 1)
                  .toString()
                  .toString()
                  .split(" ")[5];
              getInputValue(mInAddress);
            } else {
              // Without change, the server names the input address from the input outpoints.
              getTxFee(mInputList);
            }
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(
                getResources().getString(R.string.text_fee_calulate));
            progressDialog.show();
            return;
          }

          // With a cold fee, the same ratio bands as in mHandler apply, using the given fee
          // instead of inputs minus outputs; e.g. 0.0004 against a recommended 0.0002 gives a
          // ratio of 2.
          mRealFee = mColdFee;
          double size2 = NumberUtil.getStringKb(data);
          mFeeData.setText(size2 + " KB");
          mRecommendFee = NumberUtil.mul(size, Constant.BTC_FEE_PERKB);
          double percent = NumberUtil.div(mRealFee, mRecommendFee);
          if (percent > 0) {
            if (percent >= Constant.BTC_FEE_HIGHVALUE) {
              feeRemind(FEE_HIGH_REMIND, mRecommendFee + "");
            } else if (percent < Constant.BTC_FEE_LOWVALUE
                && percent > Constant.BTC_FEE_FORBIDVALUE) {
              feeRemind(FEE_LOW_REMIND, mRecommendFee + "");
            } else if (percent <= Constant.BTC_FEE_FORBIDVALUE) {
              feeRemind(FEE_FORBID_REMIND, mRecommendFee + "");
            } else {
              sendTx();
            }
          } else {
            calFeeFailRemind();
          }
        } else {

          MobclickAgent.onEvent(mContext, "broadtx_btn");
          sendTx();
        }

        break;
    }
  }

  /**
   * Order matters: mInputList must exist before initTrans adds to it, and initTrans must fill the
   * state before initView reads it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_broadcast_tx);
    mContext = this;
    mInputList = new ArrayList<>();
    MobclickAgent.onEvent(mContext, "broadtx_activity");
    initialEnv();
    initTrans();
    initView();
    addBackEvent();
  }

  //手动查询手续费
  private void getTxFee(List<BicUtxoInfo.UtxoBean> inputList) {
    // Always starts from a fresh client and disconnects any old one; the server names the input
    // address, which then drives getInputValue, and onDone posts the failure message.
    if (client == null) {
      client = new WalletServerClient(cointype, datefrom);
    } else {
      client.disconnect();
      client = new WalletServerClient(cointype, datefrom);
    }
    client.fetchInputAddress(inputList, new StringCallback() {
      @Override public void onStringResult(String address) {
        mInAddress = address;
        getInputValue(mInAddress);
      }

      @Override public void onDone() {
        mHandler.sendEmptyMessage(MSG_GET_INPUT_VALUE_FAIL);
      }
    });
  }
}
