/*
 * Home wallet screen: a list of locally stored transaction records under a grid-menu header, plus
 * three top buttons, one of which opens a QR scanner. A scan result comes back through
 * onActivityResult, which copies the scan extras into fields; resultInfoParse then reads them. If
 * the text is a JSON object it is sent to a broadcast or balance screen. Otherwise
 * scanAddressResult treats it as a scheme:address?query URI and hands it to parseAddress. Cases
 * that match nothing fall back to onAddressTypeNone or dealUnkown, which imports cold-wallet
 * addresses into the local database. The record list is shared between lifecycle refreshes and a
 * background sync thread that reports back through handler.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.core.util.GenericUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldera.hotwallet.R;
import org.bitcoinj.core.Base58;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinAddressFactory;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.ChoiceCoinDialog;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.MonitorAddModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.TxRecordSyncThread;
import com.daldera.hotwallet.TxListAdapter;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.model.HomeMenu;
import com.daldera.hotwallet.ui.activity.AddAddressActivity;
import com.daldera.hotwallet.ui.activity.BCHAddressConversionActivitry;
import com.daldera.hotwallet.ui.activity.BackupActivity;
import com.daldera.hotwallet.ui.activity.BalanceActivity;
import com.daldera.hotwallet.ui.activity.BroadNemActivity;
import com.daldera.hotwallet.ui.activity.BroadRippleActivity;
import com.daldera.hotwallet.ui.activity.BroadcastEthTxActivity;
import com.daldera.hotwallet.ui.activity.BroadcastTxActivity;
import com.daldera.hotwallet.ui.activity.BtcTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.ColdWalletActivity;
import com.daldera.hotwallet.ui.activity.EosMapActivity;
import com.daldera.hotwallet.ui.activity.EthBalanceActivity;
import com.daldera.hotwallet.ui.activity.EthTokenListActivity;
import com.daldera.hotwallet.ui.activity.EthTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.FingerprintLockActivity;
import com.daldera.hotwallet.ui.activity.GesturesLockActivity;
import com.daldera.hotwallet.ui.activity.LoginActivity;
import com.daldera.hotwallet.ui.activity.MakeQrActivity;
import com.daldera.hotwallet.ui.activity.NemBalanceActivity;
import com.daldera.hotwallet.ui.activity.NemTxDetailActivity;
import com.daldera.hotwallet.ui.activity.QrCodeActivity;
import com.daldera.hotwallet.ui.activity.RecommendFeeListActivity;
import com.daldera.hotwallet.ui.activity.RippleBalanceActivity;
import com.daldera.hotwallet.ui.activity.RippleTxDetailActivity;
import com.daldera.hotwallet.ui.activity.ScanQrActivity;
import com.daldera.hotwallet.ui.activity.SetGesturesLockActivity;
import com.daldera.hotwallet.ui.activity.TokenBalanceListActivity;
import com.daldera.hotwallet.ui.activity.TxRecordListActivity;
import com.daldera.hotwallet.ui.activity.WalletSettingsActivity;
import com.daldera.hotwallet.ui.adapter.HomeMenuAdapter;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BarUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.FingerprintManagerUtil;
import com.daldera.hotwallet.utils.JpushUtil;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SizeUtils;
import com.daldera.hotwallet.utils.SortUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.ToastUtils;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.daldera.hotwallet.view.DividerLine;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * Acts as the click listener for the three top buttons, and as the listener ChoiceCoinDialog calls
 * when a scanned address fits several coin types.
 */
public class HomeWalletFragment extends Fragment implements OnClickListener,
	ChoiceCoinDialog.CoinChoiceListener{

	/**
	 * 地址扫描返回码
	 */
	private static final int REQUEST_ADDRESS_SCAN = 1;
	
	private Context mContext;
	private View mView;
	private ListView mList;
	private TextView mNodata;

	/**
	 * Backing list for the transaction adapter. It is cleared and refilled from the database in
	 * both onResume and setUserVisibleHint.
	 */
	private List<TxRecordModel> data = new ArrayList<TxRecordModel>();
	/**
	 * Shared by onAddressTypeSelected, showMsg and toWallet; each overwrites it just before
	 * starting an activity.
	 */
	private Intent mIntent = null;
	
	private TxListAdapter mAdapter;
	
	private TextView tvSys;
	
	private TextView tvColdWallet;
	private TextView tvCreateQr;

	/**
	 * 是否有冷钱包数据
	 */
	boolean isHaveDaldera = false;

	/**
	 * 是否已解码
	 */
	boolean isDecod = false;

	/**
	 * 原始串
	 */
	String rawData = "";

	/**
	 * 冷钱包数据类型
	 */
	private int mQtType = 0;
	
	/**
	 * 扫描结果
	 */
	private String mScanResult;
	/**
	 * token 
	 */
	private String mToken;
	
	private ProgressDialog pd;

	public HomeWalletFragment() {
		super();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
	  mView = inflater.inflate(R.layout.fragment_wallet, null);
	  // mContext must be set before initView, which uses it for the layout manager, the menu
	  // clicks and the intents.
	  mContext = getContext();
	  initView();
    return mView;
  }
  
  private void initView(){
    mNodata = (TextView) mView.findViewById(R.id.nodata_remind);
    mList = (ListView) mView.findViewById(R.id.tx_record_list);
    tvSys = mView.findViewById(R.id.tv_sys);
    tvColdWallet = mView.findViewById(R.id.tv_cold_wallet);
    tvCreateQr = mView.findViewById(R.id.tv_create_qr);
    tvSys.setOnClickListener(this);
    tvColdWallet.setOnClickListener(this);
    tvCreateQr.setOnClickListener(this);
    LinearLayout ll = mView.findViewById(R.id.llTop);
    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams(); //取控件当前的布局参数
    // The top spacer matches the status bar height but is capped: a reported 63 px stays 63, while
    // 120 px (anything at or above 100) becomes 80.
    int statusBarHeight = BarUtils.getStatusBarHeight();
    if (statusBarHeight>=100) {
      linearParams.height = 80;
    }else {
      linearParams.height = BarUtils.getStatusBarHeight();
    }
    ll.setLayoutParams(linearParams);
    
    View header = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_home_header, null);
    RecyclerView headMenu = header.findViewById(R.id.headMenu);
    // Four columns with the eight menu entries below gives two rows of four.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
    headMenu.setLayoutManager(gridLayoutManager);
    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    DividerLine dividerLine = new DividerLine(1);
    dividerLine.setSize(4);
    dividerLine.setColor(Color.parseColor("#eef2fb"));
    headMenu.addItemDecoration(dividerLine);
    List<HomeMenu> mentList = new ArrayList<>();
    
    mentList.add(new HomeMenu(getString(R.string.home_best_fee),R.mipmap.home_menu_sxf));
    mentList.add(new HomeMenu(getString(R.string.text_make_qr),R.mipmap.home_menu_qrcode));
    mentList.add(new HomeMenu(getString(R.string.text_monitor),R.mipmap.home_menu_cantact));
    mentList.add(new HomeMenu(getString(R.string.home_eos),R.mipmap.home_menu_eos));
    mentList.add(new HomeMenu(getString(R.string.text_transaction_records),R.mipmap.home_menu_txrecord));
    mentList.add(new HomeMenu(getString(R.string.text_up_data),R.mipmap.home_menu_upback));
    mentList.add(new HomeMenu(getString(R.string.text_bch_addr_turn),R.mipmap.home_menu_address_transition));
    mentList.add(new HomeMenu(getString(R.string.wallet_settings),R.mipmap.home_menu_setting));
    HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(mentList);
    headMenu.setAdapter(homeMenuAdapter);
    // The header is added here in initView, before onResume first calls setAdapter on the list, so
    // header and records share one scrolling ListView.
    mList.addHeaderView(header);
    homeMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The token is re-read on every tap, so a login that happened after this fragment was
        // created is seen by case 5.
        mToken = (String) SpfHelper.getParam(mContext,"daldera_account_token","");
        HomeMenu homeMenu = (HomeMenu) baseQuickAdapter.getItem(position);
        // Positions index mentList directly: 0 fee list, 1 QR maker, 2 add address, 3 EOS map, 4
        // records, 5 backup, 6 address conversion, 7 settings.
        switch (position){
          case 0:
            startActivity(new Intent(mContext,RecommendFeeListActivity.class));
            break;
          case 1:
            startActivity(new Intent(mContext,MakeQrActivity.class));
            break;
          case 2:
            startActivity(new Intent(mContext, AddAddressActivity.class));
            break;
          case 3:
            // Once the "eos_map_finished" flag is stored, the map screen is no longer opened; a
            // notice dialog with an empty confirm callback is shown instead.
            boolean eosMapFinish = SpfHelper.getBoolean(BaseApplicationLike.getAppContext(), "eos_map_finished");
            if (!eosMapFinish){
              startActivity(new Intent(mContext, EosMapActivity.class));
            }else {
              String title = getResources().getString(R.string.notice);
              String msg = getResources().getString(R.string.eos_map_finished);
              DialogHelper.userFeedBackDialog(mContext, title, msg, new DialogHelper.onRemindSureClickListener() {
                @Override
                public void onSureClick() {

                }
              });
            }
            break;
            case 4:
              startActivity(new Intent(mContext,TxRecordListActivity.class));
              break;
          case 5:
            // Backup needs a stored account token; without one the login screen opens instead.
            if (!TextUtils.isEmpty(mToken)){
              startActivity(new Intent(mContext,BackupActivity.class));
            }else {
              startActivity(new Intent(mContext,LoginActivity.class));
            }
            break;
          case 6:
            startActivity(new Intent(mContext,BCHAddressConversionActivitry.class));
            break;
          case 7:
            startActivity(new Intent(mContext, WalletSettingsActivity.class));
            break;
        }
      }
    });
    RelativeLayout.LayoutParams noDataParams = (RelativeLayout.LayoutParams) mNodata.getLayoutParams();
    noDataParams.topMargin = header.getHeight()/2;
    // The top padding equals the header's measured height, so the no-data text sits below the menu
    // grid rather than behind it.
    mNodata.setPadding(0,SizeUtils.getMeasuredHeight(header),0,0);
  }

  @Override
  public void onResume(){
    super.onResume();

    data.clear();
    // Records are reloaded on every resume, so changes made on other screens show up when the user
    // returns.
    List<TxRecordModel> tsList = DaoHelper.getTxRecordManager().getTxRecordOrderbyTime(0,30);
    if (tsList != null){
      data.addAll(tsList);
    }
    // The empty check runs before sorting; sorting does not change whether the list is empty.
    setNodataRemind(data);
    data = SortUtil.sortList(data);
    // The adapter is created once with the list. Later resumes only notify it that the data
    // changed.
    if (mAdapter == null){
      mAdapter = new TxListAdapter(mContext, data);
      mList.setAdapter(mAdapter);
    }else{
      mAdapter.notifyDataSetChanged();
    }

    // The listener is replaced on each resume. The list has a header view, so getAdapter() returns
    // the header-wrapping adapter and getItem(position) is resolved through it.
    mList.setOnItemClickListener(new OnItemClickListener() {

      Intent intent;
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TxRecordModel model = (TxRecordModel) adapterView.getAdapter().getItem(position);
        CoinType2 type = null;
        // A record with isToken equal to 2 is treated as the CoinRegistry type. Any other record
        // is looked up by its coin id, and that type picks one of the four detail screens.
        if (model.getIsToken() == 2){
          type = CoinRegistry.getInstance();
        }else{
          type = CoinTypeRegistry.getCoinType(model.getCoinID());
        }
        if (CoinUtil.isEther(type)) {
          intent = new Intent(mContext, EthTxDetailsActivity.class);
          intent.putExtra("bic_record", model);
        }else if (type instanceof NemCoin){
          intent = new Intent(mContext, NemTxDetailActivity.class);
          intent.putExtra("bic_record", model);
        }else if (type instanceof RippleCoin){
        	intent = new Intent(mContext, RippleTxDetailActivity.class);
          intent.putExtra("bic_record", model);
        }else{
          intent = new Intent(mContext, BtcTxDetailsActivity.class);
          intent.putExtra("bic_record", model);
        }
        // The detail screen is launched through AccountLockManagerUtil rather than startActivity
        // directly.
        AccountLockManagerUtil.getInstance().toWallet(intent);
      }
    });
  }

  /**
   * 刷新操作
   */
  @Override
  public void setUserVisibleHint(boolean isUserVis){
    // This runs on tab visibility changes and can run before onCreateView, which is why
    // setNodataRemind and the adapter update both check for null views or adapter.
    super.setUserVisibleHint(isUserVis);
    if (isUserVis){
      data.clear();
      List<TxRecordModel> tsList = DaoHelper.getTxRecordManager().getTxRecordOrderbyTime(0,30);
      if (data != null && tsList != null) {
        data.addAll(tsList);
      }
      setNodataRemind(data);

      data = SortUtil.sortList(data);
      // Each time the tab becomes visible, a new sync thread starts with the current list and
      // handler. Updated results arrive later as message 17.
      TxRecordSyncThread txThread = new TxRecordSyncThread(data,handler,getActivity());
      txThread.start();

      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    }

  }


  /**
   * 数据加载状态提醒
   * @param data
   */
  private void setNodataRemind(List<TxRecordModel> data){
	  // mNodata is null until initView runs, and setUserVisibleHint may call this earlier.
	  if (mNodata == null) {
		  return;
	  }
	  if (data == null || data.size() <= 0) {
		  mNodata.setVisibility(View.VISIBLE);
	  }else{
		  mNodata.setVisibility(View.GONE);
	  }
  }
  
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler(){
  @Override
  public void handleMessage(Message msg){
      super.handleMessage(msg);
      switch (msg.what){
	      case 17:
	          if (mAdapter == null || mAdapter == null){
	              return;
	          }
	          // Message 17 must carry a List<TxRecordModel> in obj; the cast is unchecked, and the
	          // list replaces the adapter's data.
	          mAdapter.setData((List<TxRecordModel>)msg.obj);
	          break;
      }
    }
 };

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// No result intent, for example when the scanner closes without a result, means nothing to
		// parse.
		if (data == null) {
			return;
		}
		
		switch (requestCode) {
		case REQUEST_ADDRESS_SCAN:			
			// All scan extras are copied into fields first, because resultInfoParse,
			// scanAddressResult, parseAddress, onAddressTypeNone, dealUnkown and showMsg all read
			// these fields rather than parameters.
			mScanResult = data.getStringExtra("result");
			mQtType = data.getIntExtra("qt_type", 0);
			rawData = data.getStringExtra("rawdata");
			// Both flags arrive as 0/1 ints; only exactly 1 counts as true. They later select the
			// error code in dealUnkown.
			this.isHaveDaldera = data.getIntExtra("ishavecoldlar", 0) == 1;
			this.isDecod = data.getIntExtra("isdecode", 0) == 1;
		
		resultInfoParse();
			break;
		}
	}

	@Override
	public void onAddressTypeSelected(CoinAddress address) {
		// 设置默认的地址
		BaseApplicationLike.sp.saveAddress(address.toString());
 
		// The type is looked up again by symbol so the registry's instance is passed on. A
		// CoinRegistry match goes to EthBalanceActivity or TokenBalanceListActivity depending on
		// the stored preference. A TokenCoinType match goes to EthBalanceActivity. Everything else
		// goes to BalanceActivity.
		CoinType2 cType = CoinTypeRegistry.getCoinTypeBySymbol(address.getCoinType().getSymbol());
		boolean useTokenBalance = BaseApplicationLike.sp.isEthBalancePreferred();
		if (CoinRegistry.getInstance().matches(cType)) {
			if (Boolean.valueOf(useTokenBalance)) {
				mIntent = new Intent(mContext, EthBalanceActivity.class);
			} 
			else {
				mIntent = new Intent(mContext, TokenBalanceListActivity.class);
			}
			mIntent.putExtra("address", address.toString());
			mIntent.putExtra("type", cType);
			startActivity(mIntent);
		} else {
			if (cType.matches(TokenCoinType.getInstance())) {
				mIntent = new Intent(mContext, EthBalanceActivity.class);
				mIntent.putExtra("address", address.toString());
				mIntent.putExtra("type", cType);
				startActivity(mIntent);
			} 
			else {
				mIntent = new Intent(mContext, BalanceActivity.class);
				mIntent.putExtra("address", address.toString());
				mIntent.putExtra("type", cType);
				startActivity(mIntent);
			}
		}
	}
	
	/**
	 * Same as the single-argument form, but it always opens EthBalanceActivity and adds the
	 * token's contract address.
	 */
	public void onAddressTypeSelected(CoinAddress address, EthTokenModel model) {
		// 设置默认的地址
		BaseApplicationLike.sp.saveAddress(address.toString());
 
		CoinType2 cType = CoinTypeRegistry.getCoinTypeBySymbol(address.getCoinType().getSymbol());
		
		Intent intent = new Intent(mContext, EthBalanceActivity.class);
		intent.putExtra("contract_address", model.getContractAddress());
		intent.putExtra("address", address.toString());
		intent.putExtra("type", cType);
		startActivity(intent);
	}

	public void onAddressTypeNone() {
		// Keeps the text between the last ':' and the last '?' (or the end). For example
		// "coin:XE12ABC?x=1" gives "XE12ABC".
		String uri = mScanResult.substring(mScanResult.lastIndexOf(":") + 1,
				mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
		if (uri != null && uri.startsWith("XE")) {
			try {
				// Drops the "XE" prefix and the two characters after it, then reads the rest as
				// base 36. "ABC" is 13368, hex "3438", which is left-padded with zeros to 40
				// digits and prefixed with "0x".
				uri = uri.substring(4);
				BigInteger b = new BigInteger(uri, 36);
				uri = b.toString(16);
				while (uri.length() < 40)
					uri = '0' + uri;
				uri = "0x" + uri;
			}catch (Exception e){
				dealUnkown();
				return;
			}
			// More than 42 characters means the base-36 value did not fit in 40 hex digits, so it
			// is not accepted as an address.
			if (uri.length() > 42){
				dealUnkown();
			}else{
				parseAddress(uri,null);
			}
			return;
		}
		// Text that does not start with "XE" is handed to the cold-wallet import path.
		dealUnkown();
	}

	private void parseAddress(String address,CoinType2 type){
		try {
			// One matching type opens its balance screen directly. With several matches, the type
			// from the URI schema breaks the tie when supplied; otherwise the user picks in
			// ChoiceCoinDialog, whose answer comes back to onAddressTypeSelected.
			List<CoinType2> possibleTypes = GenericUtils.getPossibleTypes(address);
			if (possibleTypes.size() == 1) {
				onAddressTypeSelected(possibleTypes.get(0).createAddress(address));
			} else if(possibleTypes.size() > 1){
				if (type != null){
					onAddressTypeSelected(type.createAddress(address));
					return;
				}
				ChoiceCoinDialog dialog = ChoiceCoinDialog.getInstance(address,0);
				dialog.setListener(HomeWalletFragment.this);
				dialog.show(getFragmentManager(), "address");
			} else if (CoinUtil.isRippleAddress(address)) {
				Intent intent = new Intent(mContext, RippleBalanceActivity.class);
				intent.putExtra("address", address);
				intent.putExtra("type", RippleCoin.getInstance());
				startActivity(intent);
			} else if (CoinUtil.isNemAddress(address)) {
				Intent intent = new Intent(mContext, NemBalanceActivity.class);
				intent.putExtra("address", address);
				intent.putExtra("type", NemCoin.getInstance());
				startActivity(intent);
			} else {
				dealUnkown();
			}
		}catch (Exception e){
			// If type detection threw, the Ripple and NEM checks are retried. After that, the
			// whole scan text (not just the stripped address) is tried as a Bitcoin Cash address
			// to convert.
			if (CoinUtil.isRippleAddress(address)) {
				Intent intent = new Intent(mContext, RippleBalanceActivity.class);
				intent.putExtra("address", address);
				intent.putExtra("type", RippleCoin.getInstance());
				startActivity(intent);
			} else if (CoinUtil.isNemAddress(address)) {
				Intent intent = new Intent(mContext, NemBalanceActivity.class);
				intent.putExtra("address", address);
				intent.putExtra("type", NemCoin.getInstance());
				startActivity(intent);
			} else{
				String convertedAddr = BitcoinCashAddressFormatter.convertAddress(mScanResult);
				// An empty conversion means the text is not a convertible BCH address, so the XE
				// form is tried next.
				if(StringUtil.isEmpty(convertedAddr)) {
					onAddressTypeNone();
					return;
				}
				Intent intent = new Intent(mContext, BalanceActivity.class);
				intent.putExtra("address", convertedAddr);
				// The converted address is shown as the address, and the text as scanned is passed
				// alongside under "bch_newadd".
				intent.putExtra("bch_newadd", mScanResult);// 新的格式
				intent.putExtra("type", BitcoinCashCoinType.getInstance());
				startActivity(intent);
			}
		}
	}
	/**
	 * 解析扫描结果
	 */
	private void resultInfoParse(){
		AppLog.e("扫描地址");
			try {
				// Text that is not a JSON object throws JSONException and goes to the URI path in
				// the catch below.
				final JSONObject object = new JSONObject(mScanResult);
				// An object with "d", "t" and "z" is treated as a transaction to broadcast. The
				// coin type from "t" picks the Ether, Ripple, NEM or default broadcast screen, and
				// the raw text is passed on under two keys.
				if (object.has("d") && object.has("t")
						&& object.has("z")) {
					String tType = object.getString("t");
					CoinType2 type = CoinTypeRegistry.getCoinType(tType);
					if (CoinUtil.isEther(type)) {
						Intent intent = new Intent(mContext, BroadcastEthTxActivity.class);
						intent.putExtra("result", mScanResult);
						intent.putExtra("type", CoinTypeRegistry.getCoinType(tType));
						intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
						startActivity(intent);
					} else if (CoinUtil.isRipple(type)) {
						Intent intent = new Intent(mContext, BroadRippleActivity.class);
						intent.putExtra("result", mScanResult);
						intent.putExtra("type", CoinTypeRegistry.getCoinType(tType));
						intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
						startActivity(intent);
					}else if (CoinUtil.isNem(type)) {
						Intent intent = new Intent(mContext, BroadNemActivity.class);
						intent.putExtra("result", mScanResult);
						intent.putExtra("type", CoinTypeRegistry.getCoinType(tType));
						intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
						startActivity(intent);
					}else {
						Intent intent = new Intent(mContext, BroadcastTxActivity.class);
						intent.putExtra("result", mScanResult);
						intent.putExtra("type", CoinTypeRegistry.getCoinType(tType));
						intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
						startActivity(intent);
					}
				} else if (!object.isNull("a") && !object.has("ca")
						&& !object.has("lb") && !object.has("pl")) {
					String t = object.getString("t");
					String address = object.getString("a");
					CoinType2 type = CoinTypeRegistry.getCoinType(t);
					
					// The scanned address becomes the saved default before any screen opens.
					BaseApplicationLike.sp.saveAddress(address.toString());
					if (CoinUtil.isEther(type)) {
						Intent intent = new Intent(mContext, EthBalanceActivity.class);
						// For Ether types, a non-null "d" is passed on as the token contract
						// address.
						if (!object.isNull("d")) {
							intent.putExtra("contract_address", object.getString("d"));
						}
						intent.putExtra("address", address);
						intent.putExtra("type", type);
						intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
						startActivity(intent);
					} else if (CoinUtil.isRipple(type)) {
						Intent intent = new Intent(mContext, RippleBalanceActivity.class);
						intent.putExtra("address", address);
						intent.putExtra("type", type);
						intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
						startActivity(intent);
					} else if (CoinUtil.isNem(type)) {
						Intent intent = new Intent(mContext, NemBalanceActivity.class);
						intent.putExtra("address", address);
						intent.putExtra("type", type);
						intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, BalanceActivity.class);
						// For the default type, an optional "v" is passed on as "version".
						if (object.has("v")) {
							intent.putExtra("version", object.getString("v"));
						}
						intent.putExtra("address", address);
						intent.putExtra("type", type);
						intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
						startActivity(intent);
					}
				} else {
					// JSON that is neither form is treated as a cold-wallet import.
					dealUnkown();
				}
			} catch (JSONException e) {
				scanAddressResult();
			}

		}

	private void scanAddressResult(){
		try {
			// The schema is everything before the last ':', lowercased. For "coin:ADDR?amount=2"
			// the schema is "coin" and the address is "ADDR". Without any ':' the schema is empty
			// and the whole text up to '?' is the address.
			String schema = mScanResult.substring(0,
					mScanResult.lastIndexOf(":") >= 0 ? mScanResult
							.lastIndexOf(":") : 0).toLowerCase();
			CoinType2 type = CoinTypeRegistry.getCoinTypeBySchema(schema);
			String address =  mScanResult.substring(mScanResult.lastIndexOf(":") + 1,
					mScanResult.lastIndexOf("?") < 0 ? mScanResult.length() : mScanResult.lastIndexOf("?"));
			parseAddress(address,type);
		} catch (Exception e) {
			// Any exception while splitting or resolving sends the text to the import path.
			dealUnkown();
		}
	}
	
	/**
	 * Handles a scan that is neither a broadcast nor a balance request, as a cold-wallet address
	 * import. With mQtType 3 the text is a JSON object with wallet metadata plus a "d" array.
	 * Otherwise it is a JSON array of {id, address}. Any failure in the first form shows error
	 * code 10003; a parse failure in the second shows 10001, 10002, 30001 or 30002, depending on
	 * isHaveDaldera, mQtType and isDecod.
	 */
	private void dealUnkown(){
		String result = mScanResult;
		DalderaMsgModel msg = new DalderaMsgModel();
		AddressModel addressModel = new AddressModel();
		AddressModel model;

		if (mQtType == 3) {
			try {
				List<AddressModel> UploadData = new ArrayList<AddressModel>();
				JSONObject jobj = new JSONObject(result);
				// Wallet metadata comes from keys "j", "l", "vn", "i", "v" and "k". It is stored
				// with check state 0 before any address is processed.
				msg.setWalletAccount(jobj.getString("j"));
				msg.setDalderaID(jobj
						.getString("l"));
				msg.setVersionName(jobj.getString("vn"));
				msg.setWalletID(jobj
						.getString("i"));
				msg.setVersionBuild(jobj
						.getString("v"));
				msg.setCheckState(0);
				msg.setBatch(jobj.getInt("k"));
				DaoHelper.getDalderaMsgManager().insertDalderaMsg(msg);
				List<MonitorAddModel> lists = new ArrayList<MonitorAddModel>();
				JSONArray arr = new JSONArray(jobj.getString("d"));
				int rowsAffected = 0;
				for (int i = 0; i < arr.length(); i++) {
					MonitorAddModel model2 = new MonitorAddModel();
					JSONObject object = arr.getJSONObject(i);
					// Each entry gives a public key or address in "d", a coin id in "t" and an
					// address count in "num". A monitor row is stored for every entry, HD or not.
					String pubkey = object.getString("d");
					String type = object.getString("t");
					int number = object.getInt("num");
					CoinType2 cType = CoinTypeRegistry.getCoinType(type);
					model2.setCoinID(type);
					model2.setPubkey(pubkey);
					model2.setWalletID(msg.getWalletID());
					lists.add(model2);
					DaoHelper.getMonitorManager().insertMonitor(model2);
					if (CoinTypeRegistry.isHdCoin(cType)) {
						//找最后一个0
						int lastEchar = pubkey.lastIndexOf("0") < 0 ? 0:pubkey.lastIndexOf("0");
						String code = pubkey.substring(0, lastEchar);
						String key = pubkey.substring(pubkey.lastIndexOf("0") + 1,
								pubkey.length());
						byte[] chainCode = Base58.decode(code);
						DeterministicKey cKey = 
								HDKeyDerivation.createMasterPubKeyFromBytes(Base58.decode(key),
										chainCode);
						// Derives num child keys at indices 0 to num-1 from the master public key.
						// For num 3 that gives indices 0, 1, 2, stored with numbers 1, 2, 3.
						for (int j = 0; j < number; j++) {
							CoinAddress address = CoinAddressFactory
									.fromDeterministicKey(cType, HDKeyDerivation.deriveChildKey(cKey, j));
							model = new AddressModel();
							model.setWalletID(msg.getWalletID());
							model.setCoinID(type);
							model.setPushState(1);//未上传
							model.setStatus("0");

							model.setCheckState(1);// 未检查
							model.setAddress(address.toString());
							UploadData.add(model);
							model.setNumber(j + 1);
							// Only addresses not already stored count toward the toast total.
							// insertAddress is still called for existing ones, and every derived
							// address is added to the upload list.
							if (!DaoHelper.getAddressManager().isAddressExist(model.getCoinID(), model.getAddress())) {
								rowsAffected ++;
							}
							DaoHelper.getAddressManager().insertAddress(model);
						}
					} else {
						model = new AddressModel();
						model.setWalletID(msg.getWalletID());
						model.setCoinID(type);
						model.setPushState(1);
						model.setStatus("0");
						model.setCheckState(1);// 未检查
						// For non-HD coins the "d" value is used as the address itself.
						model.setAddress(pubkey);
						UploadData.add(model);
						if (!DaoHelper.getAddressManager().isAddressExist(model.getCoinID(), model.getAddress())) {
							rowsAffected ++;
						}
						DaoHelper.getAddressManager().insertAddress(model);
					}
				}
				// Upload, toast and navigation to the cold wallet screen happen only after every
				// entry succeeds. Any exception in this form jumps to error code 10003 instead.
				JpushUtil.uploadAddress(mContext, UploadData);
				importRemind(rowsAffected);
				AccountLockManagerUtil.getInstance().accoutToWallet(ColdWalletActivity.class);
			} catch (Exception e) {
				showMsg("error code 10003");
			}
		} else {
			List<AddressModel> UploadData = new ArrayList<AddressModel>();
			try {
				// The other form is a JSON array of {"id", "address"} objects, all stored under
				// the wallet id "default_id".
				JSONArray jArray = new JSONArray(result);
				if (jArray != null) {
					DalderaMsgModel msg2 = new DalderaMsgModel();
					msg2.setWalletID("default_id");// 默认id
					// A DalderaMsgModel row with id "default_id" is inserted on every import of
					// this form.
					DaoHelper.getDalderaMsgManager().insertDalderaMsg(msg2);
					int rowsAffected = 0;
					for (int i = 0; i < jArray.length(); i++) {

						JSONObject jobj = jArray.getJSONObject(i);
						String id = jobj.getString("id");
						String address = jobj.getString("address");
						CoinType2 type = CoinTypeRegistry.getCoinType(id);

						model = new AddressModel();
						model.setCoinID(id);
						model.setAddress(address);
						model.setWalletID("default_id");// 默认id;
						model.setPushState(1);
						model.setStatus("0");
						model.setNumber(0);
						model.setCheckState(1);// 未检查
						// Ripple and NEM entries are read but never stored or uploaded.
						if (type instanceof RippleCoin) {
							// 不导入
						}else if (type instanceof NemCoin) {
							// 不导入
						} else if (type instanceof CoinRegistry
								|| type instanceof TokenCoinType) {


							// An Ether or token address is stored only if no Ether address exists
							// yet for that coin id under "default_id" and this exact address is
							// new. This keeps one such address per coin id.
							if (!DaoHelper.getAddressManager().isEtherExist(id,
									"default_id")
									&& !DaoHelper.getAddressManager().isAddressExist(model.getCoinID(), model.getAddress())) {
								UploadData.add(model);
								DaoHelper.getAddressManager().insertAddress(model);
								rowsAffected ++;
							}
						} else {
							// For any other coin, an address is stored and uploaded only when it
							// is not already present.
							if (!DaoHelper.getAddressManager().isAddressExist(model.getCoinID(), model.getAddress())) {
								DaoHelper.getAddressManager().insertAddress(model);
								UploadData.add(model);
								rowsAffected ++;
							}
						}
					}
					JpushUtil.uploadAddress(mContext, UploadData);
					importRemind(rowsAffected);
					AccountLockManagerUtil.getInstance().accoutToWallet(ColdWalletActivity.class);
				}else {
					if (isHaveDaldera) {
						if (mQtType == 2) {
							showMsg("error code 10002");
						} else {
							showMsg("error code 10001");
						}
					}else{
						if(isDecod){
							showMsg("error code 30002");
						}else{
							showMsg("error code 30001");
						}
					}
				}
			} catch (JSONException e) {
				// Only JSONException is caught in this form. With cold-wallet data, mQtType 2
				// gives 10002 and any other mQtType gives 10001. Without it, a decoded scan gives
				// 30002 and an undecoded one gives 30001.
				if (isHaveDaldera) {
					if (mQtType == 2) {
						showMsg("error code 10002");

					} else {
						showMsg("error code 10001");
					}
				}else{
					if(isDecod){
						showMsg("error code 30002");
					}else{
						showMsg("error code 30001");
					}
				}
			}
		}
	}
	/**
	 * 导入地址提示
	 * @param rowsAffected
	 */
	@SuppressLint("StringFormatInvalid")
	private void importRemind(int rowsAffected){
		// The count is prepended to the text unless the device is Chinese or the app language
		// setting is 4; in those cases the text is a format pattern. For 5 imports: "5" + text,
		// versus String.format(text, 5).
		if (!BaseApplicationLike.isZh() && 4 != LanguageUtil.getAppLanguage()) {
			Toast.makeText(mContext, rowsAffected+getResources().getString(R.string.text_import_address_sucess_remind), Toast.LENGTH_SHORT).show();
		}else{
			String remind = getResources().getString(R.string.text_import_address_sucess_remind);
			Toast.makeText(mContext, String.format(remind, rowsAffected), Toast.LENGTH_SHORT).show();
		}
	}

	private void showMsg(String msg) {
		mIntent = new Intent(mContext, QrCodeActivity.class);
		// The message and the raw scan text are joined by ":" and the two characters backslash and
		// n (not a newline), then shown on the QR code screen.
		mIntent.putExtra("result", msg + ":\\n" + rawData);
		startActivity(mIntent);
	}
	/**
	 * With the account lock on, the target and a lock screen are started together. The lock screen
	 * comes last, so it sits on top and the target appears after unlocking. Fingerprint is used
	 * when enabled (tag 1); otherwise the gesture screen is used (tag 17), which is the set-up
	 * screen if no gesture answer is saved yet. With the lock off, the target opens directly.
	 */
	private void toWallet(Class<?> clazz){
		mIntent = new Intent(mContext, clazz);
		if (AccountLockManagerUtil.getInstance().isOpenAccountLock()){
			if (FingerprintManagerUtil.getInstance().isOpenFingerprint())
			{
				Intent intent = new Intent(mContext, FingerprintLockActivity.class);
				intent.putExtra("FINGERPRINT_STATE_TAG",1);
				getActivity().startActivities(new Intent[]{mIntent,intent});
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("GESTURES_STATE_TAG", 17);
				Intent[] intents = null;
				if (!AccountLockManagerUtil.getInstance().isSetGesturesLocAnswer()){
					intent.setClass(mContext, SetGesturesLockActivity.class);
					intents = new Intent[]{mIntent,intent};
					ToastUtils.showShortSafe(getResources().getString(R.string.text_no_set_gesture));
				}else {
					intent.setClass(mContext, GesturesLockActivity.class);
					intents = new Intent[]{mIntent,intent};
					ToastUtils.showShortSafe(getResources().getString(R.string.text_auth_gesture));
				}
				getActivity().startActivities(intents);
			}
		}else {
			startActivity(mIntent);
		}
	}
 @Override
 public void onClick(View view) {
	 switch (view.getId()){
		 case R.id.tv_sys:
		   // Opens the cold wallet screen through the account lock manager rather than directly.
		   AccountLockManagerUtil.getInstance().accoutToWallet(ColdWalletActivity.class);
       break;
		 case R.id.tv_cold_wallet:
			   // The view tv_cold_wallet opens the scanner with scantype 7 and scan_notice 1. The
			   // result returns to onActivityResult under REQUEST_ADDRESS_SCAN, and an analytics
			   // event is recorded.
			   Intent intent = new Intent(getActivity(), ScanQrActivity.class);
	       intent.putExtra("scantype", 7);
	       intent.putExtra("scan_notice", 1);
	       startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
	       MobclickAgent.onEvent(mContext, "wallet_scan");
	       break;
		 case R.id.tv_create_qr:
		   // The view tv_create_qr opens the token list screen.
		   startActivity(new Intent(mContext, EthTokenListActivity.class));
       break;
	 }
	}
}
