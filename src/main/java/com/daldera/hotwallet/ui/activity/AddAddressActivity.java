/*
 * Lists saved contact addresses and lets the user either pick one to return to the caller or open
 * its details, depending on the "choicetype" extra. Contacts are read from the local database
 * through DaoHelper and filtered into mContactInfos, which ContactListAdapter displays. They are
 * reloaded on every onResume, which also switches the empty-state views. A restore action asks
 * BackupService to fetch contacts using the stored account token. The service's EventBackup events
 * reach backupStatus on the main thread through EventBus, which registers in onCreate and
 * unregisters in onDestroy.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.ContactListAdapter;
import com.daldera.hotwallet.CoinType2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.SwipeManager;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.EventBackup;
import com.daldera.hotwallet.service.BackupService;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AddAddressActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Selection mode shows only contacts of the caller's coin, and a tap returns the chosen
	 * address as the activity result.
	 */
	public static final int TYPE_SELECT_ADDRESS = 0;
	/**
	 * Query mode shows every contact, and a tap opens its details. It is also the mode used when
	 * the caller passes no "choicetype".
	 */
	public static final int TYPE_QUERY_ADDRESS = 1;
	List<ContactEntity> mChangeList;
	private static final int MSG_UPDATE_CONTACT = 1;
	private ListView mLvContacts;
	private RelativeLayout mRlNoContactListView;
	private List<ContactEntity> mContactInfos;
	private Intent mIntent = null;
	private Context mContext;
	private ContactListAdapter mAdapter;
	private RelativeLayout right_img_lay;
	public static final String SELECT_ADDRESS = "select_address";
	private TextView back_server;
	private TextView button_add_address;
	private CoinType2 mCoinType;
	private int mSelectType;
	private ProgressDialog pd;
	List<ContactEntity> mGetList;
	List<ContactEntity> mCurrentList;
	String mToken;

	public static final int UPLOAD_SUCESS = 17;
	public static final int UPLOAD_FAIL = 18;
	public static final int GET_SUCESS = 19;
	public static final int GET_FAIL = 20;
	public static final int GET_LOGIN = 1;
	public static final int SET_LOGIN = 2;

	/**
	 * Closes the single progress dialog shared by the restore and upload requests. pd is null only
	 * before initView has run.
	 */
	private void dissmiss() {
		if (pd != null) {
			pd.dismiss();
		}

	}

	/**
	 * Runs on the main thread so it can touch the dialog and views. Type 3 only closes the dialog.
	 * Type 4 reports how fetching contacts went; on success it calls onResume directly, so
	 * initData rereads the database and the empty-state views are updated. Type 1028 opens
	 * LoginActivity. Any other type is ignored and leaves the dialog showing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void backupStatus(EventBackup msgEvent) {
		switch (msgEvent.getType()) {
		case 3:
			dissmiss();
			break;
		case 4:
			if (msgEvent.isStatus()) {
				showToast(getResources().getString(R.string.text_getcontact_sucess));
				onResume();
			} else {
				showToast(getResources().getString(R.string.text_getcontact_fail));
			}
			dissmiss();
			break;
		case 1028:
			startActivity(new Intent(mContext, LoginActivity.class));
			dissmiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Refills mContactInfos in place instead of replacing it, because the adapter holds that same
	 * list object; a new list would leave the adapter showing the old one. The loop walks the
	 * query result from last to first, so rows A, B, C are listed as C, B, A.
	 */
	private void initData() {
		mContactInfos.clear();
		mChangeList.clear();
		List<ContactEntity> all_data = DaoHelper.getContractModelManager()
				.QueryAll(ContactEntity.class);
		List<ContactEntity> finallist = new ArrayList<ContactEntity>();
		if (all_data != null)
			for (int i = all_data.size() - 1; i >= 0; i--) {
				if (mSelectType == TYPE_SELECT_ADDRESS) {
					// In selection mode mCoinType must be set, since every row's symbol is
					// compared against its symbol.
					if (all_data.get(i).getCoinSymbol()
							.equals(mCoinType.getSymbol())) {
						finallist.add(all_data.get(i));
					}
				} else {
					finallist.add(all_data.get(i));
				}
			}
		if (finallist != null && finallist.size() > 0) {
			mContactInfos.addAll(finallist);
		}
		// mAdapter is created in initView, which runs before the first initData, so this refresh
		// reaches the list.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// When the user starts a touch scroll, the item currently tracked by SwipeManager is
		// closed.
		mLvContacts.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					SwipeManager.getInstance().closeCurrent();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Must run before initData, because it creates the lists and the adapter and reads the mode
	 * and coin extras that initData uses.
	 */
	private void initView() {
		ActivityStack.addActivity(this);
		button_add_address = (TextView) findViewById(R.id.button_add_address);
		button_add_address.setOnClickListener(this);
		back_server = (TextView) findViewById(R.id.button_back_server);
		back_server.setOnClickListener(this);
		// A single dialog instance is reused for both the upload and the restore messages.
		pd = new ProgressDialog(this);
		mToken = (String) SpfHelper.getParam(mContext,
				"daldera_account_token", "");
		mCurrentList = DaoHelper.getContractModelManager().QueryAll(
				ContactEntity.class);
		mGetList = new ArrayList<ContactEntity>();
		mChangeList = new ArrayList<ContactEntity>();
		mContactInfos = new ArrayList<ContactEntity>();
		mRlNoContactListView = (RelativeLayout) findViewById(R.id.rl_no_contact_list);
		mLvContacts = (ListView) findViewById(R.id.lv_contact_list);

		((RelativeLayout) findViewById(R.id.back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.title))
				.setText(getResources().getString(R.string.text_monitor));
		mSelectType = getIntent().getIntExtra("choicetype", TYPE_QUERY_ADDRESS);
		mCoinType = (CoinType2) getIntent().getSerializableExtra("cointype");
		right_img_lay = (RelativeLayout) findViewById(R.id.right_img_lay);
		right_img_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, AddContactActivity.class));
			}
		});
		// The header's right icon is set to wrap its content and show the add_scan image. Tapping
		// its container opens AddContactActivity, the same as the add button.
		ImageView right = (ImageView) findViewById(R.id.right_img);
		LayoutParams lp = right.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		right.setBackgroundResource(R.mipmap.add_scan);
		if (mContactInfos != null) {
			mAdapter = new ContactListAdapter(mContext, mContactInfos);
			mLvContacts.setAdapter(mAdapter);
		}
		mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mContactInfos directly, which works because the adapter is
				// built on that same list. setResult(-1) is RESULT_OK, and the address travels
				// under the SELECT_ADDRESS key.
				if (mSelectType == TYPE_SELECT_ADDRESS) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra(SELECT_ADDRESS,
							mContactInfos.get(position).getAddress());
					setResult(-1, resultIntent);
					finish();
				} else {
					Bundle bundle = new Bundle();
					// The detail screen receives the whole contact under the key "ADDRE_INFO "
					// including its trailing space, so the receiving side must use the identical
					// key.
					bundle.putSerializable("ADDRE_INFO ",
							(Serializable) mContactInfos.get(position));
					gotoActivity(AddressDetailsActivity.class, false, bundle);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add_address:
			startActivity(new Intent(mContext, AddContactActivity.class));
			break;
		case R.id.button_back_server:
			// On confirmation, all contacts are reread into mCurrentList and the saved account
			// token is read. A non-empty token starts the restore; an empty one sends the user to
			// LoginActivity instead.
			DialogHelper.securityCenterDialog(mContext, getResources()
					.getString(R.string.notice), getResources().getString(
					R.string.text_back_server),
					new DialogHelper.setUpListener() {

						@Override
						public void onSuccessClick() {
							mCurrentList = DaoHelper.getContractModelManager()
									.QueryAll(ContactEntity.class);
							String token = (String) SpfHelper.getParam(
									mContext,
									"daldera_account_token",
									"");
							if (!StringUtil.isEmpty(token)) {
								recoveryAddress(token);
							} else {
								LoginActivity.jumpLoginActivity(AddAddressActivity.this);
							}
						}
					});
			break;
		default:
			break;
		}
	}

	private void backupAddress(String token) {
		pd.setMessage(getResources().getString(R.string.text_uping_data));
		pd.show();
		Intent intent = new Intent(getApplicationContext(),
				BackupService.class);
		intent.setAction("action_backup_address");
		intent.putExtra("user_token", token);
		intent.putExtra("show_callback", true);
		startService(intent);
	}

	/**
	 * Shows the loading dialog first, then starts BackupService with the restore action and the
	 * token. The dialog stays up until backupStatus receives an event of type 3, 4 or 1028.
	 */
	private void recoveryAddress(String token) {
		pd.setMessage(getResources().getString(R.string.text_loading_data));
		pd.show();
		Intent intent = new Intent(getApplicationContext(),
				BackupService.class);
		intent.setAction("action_recovery_address");
		intent.putExtra("user_token", token);
		intent.putExtra("show_callback", true);
		startService(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		ButterKnife.bind(this);
		mContext = this;
		// Registration comes before initView. Because the matching unregister is in onDestroy,
		// events keep arriving while the activity is paused.
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(mContext, "address_book");
		initView();
		initData();
		addBackEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database each time the screen comes back to the front, so contacts
		// added in AddContactActivity appear without further wiring.
		initData();
		// An empty list shows the empty-state panel and the add button. back_server is set GONE in
		// both branches.
		if (mContactInfos == null || mContactInfos.size() <= 0) {
			mRlNoContactListView.setVisibility(View.VISIBLE);
			button_add_address.setVisibility(View.VISIBLE);
			back_server.setVisibility(View.GONE);
		} else {
			mRlNoContactListView.setVisibility(View.GONE);
			button_add_address.setVisibility(View.GONE);
			back_server.setVisibility(View.GONE);
		}
	}
}
