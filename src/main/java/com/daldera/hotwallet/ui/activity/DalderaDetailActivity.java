/*
 * Shows the details of one stored account passed in through the intent, and lets the user delete
 * that account with its local data. onCreate inflates the layout and binds the views. It then runs
 * initView for the header sizing and title, and initData to fill the fields from the model. The
 * delete path confirms in a dialog, removes the account's rows from the local database,
 * unregisters its addresses from push and closes the screen.
 */
package com.daldera.hotwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.BarUtils;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.JpushUtil;

import java.util.List;

public class DalderaDetailActivity extends BaseActivity {

    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.right_text_two)
    TextView rightTextTwo;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvModel)
    TextView tvModel;
    @Bind(R.id.tvAccountName)
    TextView tvAccountName;
    @Bind(R.id.tvAccountId)
    TextView tvAccountId;
    @Bind(R.id.tvDeviceName)
    TextView tvDeviceName;
    @Bind(R.id.tvDeviceId)
    TextView tvDeviceId;
    @Bind(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @Bind(R.id.tvSoftwareVersion)
    TextView tvSoftwareVersion;
    @Bind(R.id.tvIntroduction)
    TextView tvIntroduction;
    @Bind(R.id.llTop)
    LinearLayout llTop;


    /**
     * Intent extra key under which callers put the Serializable DalderaMsgModel to show.
     */
    public static final String DALDERA_MSG = "daldera_msg";
    private DalderaMsgModel dalderaMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daldera_detail);
        // Binding must come after setContentView and before initView and initData, because both
        // use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // The model comes only from the DALDERA_MSG extra. Without it the screen closes at once,
        // so no field below is filled from a null model.
        dalderaMsg = (DalderaMsgModel) getIntent().getSerializableExtra(DALDERA_MSG);
        if (dalderaMsg == null) {
            finish();
            return;
        }

        tvName.setText(dalderaMsg.getWalletAccount());
        // The header shows the wallet account as the name and the wallet ID with a prefix, e.g.
        // wallet ID W1 shows as "ID:W1". The same account and ID also fill the detail rows below.
        tvModel.setText("ID:" + dalderaMsg.getWalletID());
        tvAccountName.setText(dalderaMsg.getWalletAccount());
        tvAccountId.setText(dalderaMsg.getWalletID());
        tvDeviceId.setText(dalderaMsg.getDalderaID());
        tvIntroduction.setText(dalderaMsg.getAbstractCn());
        // Model, OS, software version and logo come from the registry entry for the account's
        // batch. When the batch has no entry, those three text rows keep their layout text and the
        // default logo is shown.
        if (CoinTypeRegistry.findByBatch(dalderaMsg.getBatch()) != null) {
            tvSoftwareVersion.setText(CoinTypeRegistry.findByBatch(dalderaMsg.getBatch()).getApkVersion());
            tvDeviceName.setText(CoinTypeRegistry.findByBatch(dalderaMsg.getBatch()).getModel());
            tvDeviceVersion.setText(CoinTypeRegistry.findByBatch(dalderaMsg.getBatch()).getOs());

            ivIcon.setImageResource(CoinTypeRegistry.findByBatch(dalderaMsg.getBatch()).getLogo());
        } else {
            ivIcon.setImageResource(R.mipmap.daldera);
        }

    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        // The llTop spacer takes the status bar height so that content starts below the bar, with
        // a cap: a height of 72 is used as is, while 100 or more becomes 80.
        if (BarUtils.getStatusBarHeight() >= 100) {
            layoutParams.height = 80;
        } else {
            layoutParams.height = BarUtils.getStatusBarHeight();
        }
        llTop.setLayoutParams(layoutParams);
        // With the root not fitting system windows and the layout-fullscreen flags set, content
        // draws under the status bar. That is why llTop is sized above.
        getRootView().setFitsSystemWindows(false);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        tvTitle.setText(getResources().getString(R.string.daldera_account_info));

    }

    /**
     * Returns the status bar color to BaseActivity. It is transparent here, matching the content
     * that is drawn beneath the bar.
     */
    @Override
    protected int setStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }


    /**
     * Handles the two views whose clicks the binder forwards: the delete image and back.
     */
    @OnClick({R.id.right_img, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_img:
                DialogHelper.remindCenter(mContext, getResources().getString(R.string.text_fork_remind),
                        getResources().getString(R.string.text_sure_delete_account), new DialogHelper.onRemindSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // The addresses are read first for the push server. The account row goes
                        // next, then monitors, addresses and transaction records, all keyed by
                        // wallet ID.
                        List<AddressModel> addressList = DaoHelper.getAddressManager().getAddressesOfWallet(dalderaMsg.getWalletID());
                        DaoHelper.getDalderaMsgManager().deleteAccount(dalderaMsg);
                        DaoHelper.getMonitorManager().deleteMonitor(dalderaMsg.getWalletID());
                        DaoHelper.getAddressManager().deleteAddressWalledID(dalderaMsg.getWalletID());
                        DaoHelper.getTxRecordManager().deleteRecordByWalledID(dalderaMsg.getWalletID());
                        // Push unregistering runs only when the address query returned a list. The
                        // database deletes above run either way.
                        if(addressList!=null){
                            JpushUtil.deleteAddress(mContext,addressList);
                        }
                        // Closing after the deletes keeps the screen from showing an account that
                        // no longer exists locally.
                        finish();
                    }
                });
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
