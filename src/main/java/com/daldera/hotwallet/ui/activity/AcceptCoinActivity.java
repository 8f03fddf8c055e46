/*
 * Shows one receiving address of one wallet's coin as text and as a QR code. The user can copy it,
 * share the QR image to WeChat or QQ, open the wallet's address list to pick another address, or
 * convert a Bitcoin Cash address. initView reads the coin and address models from the intent,
 * loads the wallet record and address list through DaoHelper, and binds the views; initData then
 * draws the address and remark. The current address model is shared state: onActivityResult
 * replaces it with the address-list pick, and onResume re-queries it from the database, each time
 * redrawing the text and QR code. Sharing first saves the QR view as a white-backed JPEG on
 * external storage.
 */
package com.daldera.hotwallet.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.ShareUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import com.daldera.hotwallet.CoinType2;

public class AcceptCoinActivity extends ColdBaseActivity {
    private TextView mTv_remark;
    private TextView mTv_address;
    private TextView mTv_share;
    private TextView mTv_copy;
    private ImageView mIv_sddress;
    private ImageView mRightImage;
    private LinearLayout mToAddlist;
    private PopupWindow pop;
    private Button import_cold;
    private LinearLayout copy_share, no_text;
    private LinearLayout mRemindLay;
    private LinearLayout cardview;
    private RelativeLayout right_img_lay;
    private ImageView ivConvert;
    private LinearLayout rlConvert;
    private TextView mAddressRemind;
    private TextView mAddressConfrim;
    private ImageView mWalletLogo;
    private TextView mWalletName;
    private TextView mAddressSize;

    /**
     * The address currently drawn as text and QR code; the tv_copy case overwrites it with
     * whatever text is shown.
     */
    private String mAddress;

    private CoinMessageModel mMsgModel;
    private String mRemark;
    private CoinType2 mCointype;

    /**
     * Request code for the address list opened from to_address_list; onActivityResult matches it
     * to take the chosen address.
     */
    public static final int REQUEST_ADDRESS_LIST = 17;
    private AddressModel mAddressModel;
    /**
     * All addresses of this coin in this wallet; only its size is shown, and onResume refreshes
     * it.
     */
    private List<AddressModel> mListData;
    private DalderaMsgModel mDalderaMsg;
    private Context mContext;
    private String mSymbol;
    private RelativeLayout back;

    /**
     * Relies on initView having already set mAddressModel and the views. Draws the remark and,
     * only when the address is non-empty, the address text and its QR code.
     */
    @Override
    protected void initData() {
        mAddress = mAddressModel.getAddress();
        mRemark = mAddressModel.getRemark();
        setRemark(mRemark);

        if (!StringUtil.isEmpty(mAddress)) {
            mTv_address.setText(mAddress);
            QrCodeUtil.showQrCode(mIv_sddress, getResources(),
                    mAddress);
        }
    }

    @Override
    protected void initListener() {
        mRightImage.setOnClickListener(this);
        mTv_copy.setOnClickListener(this);
        mTv_share.setOnClickListener(this);
        import_cold.setOnClickListener(this);
        right_img_lay.setOnClickListener(this);
        mAddressConfrim.setOnClickListener(this);
        mToAddlist.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_coin;
    }

    /**
     * Reads the Serializable extras "coinmsg" and "address". The address model supplies the wallet
     * and coin ids for the wallet record and address list lookups, so both extras must be present.
     */
    @Override
    protected void initView() {
        mContext = AcceptCoinActivity.this;
        ActivityStack.addActivity(this);
        MobclickAgent.onEvent(mContext, "coin_receive");
        // Asks for storage permission up front because the share actions write the QR image to
        // external storage.
        verifyStoragePermissions(this);
        mMsgModel = (CoinMessageModel) getIntent().getSerializableExtra("coinmsg");
        mAddressModel = (AddressModel) getIntent().getSerializableExtra("address");
        mDalderaMsg = DaoHelper.getDalderaMsgManager().getAccount(mAddressModel.getWalletID());
        mListData = DaoHelper.getAddressManager().getAddress(
                mAddressModel.getCoinID(), mAddressModel.getWalletID());

        mSymbol = mMsgModel.getCoinSymbol();
        // A TYPE_COIN entry takes the registry's default coin type, and any other entry is looked
        // up by its coin id. onResume refreshes only while this value is non-null.
        if (mMsgModel.getIsCoin() == CoinUtils.TYPE_COIN) {
            mCointype = CoinRegistry.getDefaultCoinType();
        } else {
            mCointype = CoinUtils.getCoinTypeById(mMsgModel
                    .getCoinID());
        }

        back = (RelativeLayout) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.text_txtype_get)
                + "-" + mSymbol);
        mRightImage = (ImageView) findViewById(R.id.right_img);
        mRightImage.setBackgroundDrawable(getResources().getDrawable(
                R.mipmap.address_manager));
        mTv_copy = (TextView) findViewById(R.id.tv_copy);
        mTv_share = (TextView) findViewById(R.id.tv_share);
        mTv_remark = (TextView) findViewById(R.id.mark_message);
        mTv_address = (TextView) findViewById(R.id.address);
        mIv_sddress = (ImageView) findViewById(R.id.img_address);
        import_cold = (Button) findViewById(R.id.import_cold);
        copy_share = (LinearLayout) findViewById(R.id.copy_share);
        no_text = (LinearLayout) findViewById(R.id.no_text);
        cardview = (LinearLayout) findViewById(R.id.cardview);
        ivConvert = (ImageView) findViewById(R.id.iv_convert);
        rlConvert = (LinearLayout) findViewById(R.id.rl_convert);
        right_img_lay = (RelativeLayout) findViewById(R.id.right_img_lay);
        mToAddlist = (LinearLayout) findViewById(R.id.to_address_list);
        // The header's right button area is hidden, so the address list is reached through
        // to_address_list.
        right_img_lay.setVisibility(View.GONE);
        mRemindLay = (LinearLayout) findViewById(R.id.remind_lay);
        mAddressRemind = (TextView) findViewById(R.id.address_remind);
        mAddressConfrim = (TextView) findViewById(R.id.address_confrim);
        mWalletLogo = (ImageView) findViewById(R.id.walle_logo);
        mWalletName = (TextView) findViewById(R.id.wallet_namae);
        mAddressSize = (TextView) findViewById(R.id.address_num);

        // A wallet whose batch maps to no known wallet falls back to the default logo.
        if (CoinUtils.getWalletOfBatch(mDalderaMsg.getBatch()) != null) {
            mWalletLogo.setImageResource(CoinUtils.getWalletOfBatch(mDalderaMsg.getBatch()).getLogo());
        } else {
            mWalletLogo.setImageResource(R.mipmap.daldera);
        }
        // The wallet with id "default_id" shows the localized default account name instead of its
        // stored account name.
        if (mDalderaMsg.getWalletID().equals("default_id")) {
            mWalletName.setText(getResources().getString(R.string.default_account_name));
        } else {
            mWalletName.setText(mDalderaMsg.getWalletAccount());
        }

        // Builds the count line from three parts. With 3 addresses of BTC, the count resource is
        // formatted with "3", then "BTC" and the type suffix are appended.
        mAddressSize.setText(getString(R.string.text_total_size_address, mListData.size() + "") +
                mMsgModel.getCoinSymbol() + getResources().getString(R.string.text_total_address_type));

        mAddressRemind.setText(getString(R.string.text_accept_remind,
                mMsgModel.getCoinSymbol()));
        // Only Bitcoin Cash coins show the convert icon and get a listener on rl_convert, so the
        // rl_convert case in processClick is reached only for them.
        if (mMsgModel.getCoinType() instanceof BitcoinCashCoinType) {
            ivConvert.setVisibility(View.VISIBLE);
            rlConvert.setOnClickListener(this);
        }
        if (FengShenVersionUtils.getJapanTag()) {
            mTv_share.setVisibility(View.GONE);
        } else {
            mTv_share.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the address list replaces the address model. The remark and QR
        // code below are redrawn for every result, so a cancelled pick just redraws the current
        // address.
        if (requestCode == REQUEST_ADDRESS_LIST
                && resultCode == Activity.RESULT_OK) {
            mAddressModel = (AddressModel) data.getSerializableExtra("arg_coin_message");
            // The new address is taken only while mMsgModel is set; otherwise mAddress keeps its
            // previous value while the remark comes from the new model.
            if (mMsgModel != null) {
                mAddress = mAddressModel.getAddress();
            }
        }
        mRemark = mAddressModel.getRemark();
        setRemark(mRemark);

        if (!StringUtil.isEmpty(mAddress)) {
            mTv_address.setText(mAddress);
            QrCodeUtil.showQrCode(mIv_sddress, getResources(),
                    mAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, re-reads this wallet's address for the coin and the
        // address count. A null query result keeps the current address and its drawing.
        if (mCointype != null) {
            AddressModel queried = DaoHelper
                    .getAddressManager()
                    .queryAddress(mAddressModel.getWalletID(),
                            mAddressModel.getCoinID());
            mListData = DaoHelper.getAddressManager().getAddress(
                    mAddressModel.getCoinID(), mAddressModel.getWalletID());
            mAddressSize.setText(getString(R.string.text_total_size_address, mListData.size() + "") +
                    mMsgModel.getCoinSymbol() + getResources().getString(R.string.text_total_address_type));

            if (queried != null) {
                mAddressModel = queried;
                mAddress = mAddressModel.getAddress();
                mRemark = mAddressModel.getRemark();
                setRemark(mRemark);
                if (!StringUtil.isEmpty(mAddress)) {
                    mTv_address.setText(mAddress);
                    QrCodeUtil.showQrCode(mIv_sddress, getResources(),
                            mAddress);
                }
            }
        }

    }

    /**
     * Shows the remark, or the localized no-comment text when the remark is empty.
     */
    private void setRemark(String mark) {
        if (!StringUtil.isEmpty(mark)) {
            mTv_remark.setText(mark);
        } else {
            String none = getResources().getString(R.string.text_address_no_comment_title);
            mTv_remark.setText(none);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                // Copies whatever the address view shows, so after a Bitcoin Cash conversion the
                // converted form is copied, and mAddress is overwritten with it.
                mAddress = mTv_address.getText().toString()
                        .trim();
                if (!StringUtil.isEmpty(mAddress)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mAddress);
                    Toast.makeText(
                            mContext,
                            getResources().getString(R.string.text_copy_success_ok),
                            Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.tv_share:
                showPop();
                break;
            // Confirming the reminder replaces the reminder panel with the address card.
            case R.id.address_confrim:
                cardview.setVisibility(View.VISIBLE);
                mRemindLay.setVisibility(View.GONE);
                break;
            case R.id.import_cold:
                Intent intent = new Intent(this,ImportAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.to_address_list:
                Intent intent3 = new Intent(mContext, ColdAddressListActivity.class);
                intent3.putExtra("coinmsg", mMsgModel);
                intent3.putExtra("address", mAddressModel);
                // The chosen address comes back to onActivityResult in the extra arg_coin_message.
                startActivityForResult(intent3, REQUEST_ADDRESS_LIST);
                break;
            case R.id.rl_convert:
                // Converts the displayed address. A non-empty result replaces both the QR code and
                // the text; an empty result leaves them unchanged and shows a toast asking for a
                // BCH address.
                String convert = mTv_address.getText().toString().trim();
                String legacyAddress = BitcoinCashAddressFormatter.convertAddress(convert);
                if (!TextUtils.isEmpty(legacyAddress)) {
                    QrCodeUtil.showQrCode(mIv_sddress,getResources(),legacyAddress);
                    mTv_address.setText(legacyAddress);
                } else {
                    Toast.makeText(this, R.string.text_please_scan_bch_address, Toast.LENGTH_SHORT).show();
                }
                break;
            // The four share cases are clicks from the popup built in showPop, so pop is set by
            // then. Each case checks that the client app is installed, dismisses the popup, saves
            // the QR view as a JPEG and passes on its path.
            case R.id.wx_circle:
                if (!ShareUtils.isWeixinInstalled(this)) {
                    showToast(getResources().getString(R.string.noinstall_wechat));
                } else {
                    pop.dismiss();
                    Platform.ShareParams sp1 = new Platform.ShareParams();
                    sp1.setShareType(Platform.SHARE_IMAGE);
                    sp1.setTitle(getResources().getString(R.string.app_name));
                    sp1.setText(mTv_address.getText().toString());
                    final String path = saveBitmap(mIv_sddress);
                    sp1.setImagePath(path);
                    Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    // Only Moments sharing registers a listener: completion shows a toast, while
                    // errors and cancellations are only logged.
                    wxMoments.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            AppLog.e("AAA", "onComplete");
                            Toast.makeText(mContext, getResources().getString(R.string.text_wx_ok), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            AppLog.e("AAA", "onError");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            AppLog.e("AAA", "onCancel");
                        }
                    });
                    wxMoments.share(sp1);
                }
                break;
            case R.id.wx_friend:

                if (!ShareUtils.isWeixinInstalled(this)) {
                    showToast(getResources().getString(R.string.noinstall_wechat));
                } else {
                    pop.dismiss();
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setTitle(getResources().getString(R.string.app_name));
                    sp.setText(mTv_address.getText().toString());
                    String path3 = saveBitmap(mIv_sddress);
                    sp.setImagePath(path3);
                    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    weixin.share(sp);
                }
                break;
            case R.id.qq_friend:
                if (!ShareUtils.isQQClientInstalled(this)) {
                    showToast(getResources().getString(R.string.noinstall_qq));
                } else {
                    pop.dismiss();
                    // QQ and QZone go through OnekeyShare, which opens its own sharing UI for the
                    // chosen platform with the saved image.
                    OnekeyShare oks = new OnekeyShare();
                    String path1 = saveBitmap(mIv_sddress);
                    oks.setImagePath(path1);
                    oks.setPlatform(QQ.NAME);
                    oks.show(mContext);
                }

                break;
            case R.id.qq_circle:
                if (!ShareUtils.isQQClientInstalled(this)) {
                    showToast(getResources().getString(R.string.noinstall_qq));
                } else {
                    pop.dismiss();
                    OnekeyShare oks2 = new OnekeyShare();
                    String path2 = saveBitmap(mIv_sddress);
                    oks2.setImagePath(path2);
                    oks2.setPlatform(QZone.NAME);
                    oks2.show(mContext);
                }
                break;
            case R.id.text_back:
                pop.dismiss();
                break;
        }
    }

    /**
     * Returns a new opaque ARGB_8888 bitmap with every pixel flattened onto white, or null for a
     * null input. Pixels are stored row by row, so index y*width+x matches the layout createBitmap
     * expects.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int INT = width * height;
        //建立一个INT型的缓存区，用于保存像素点的颜色值
        int px[] = new int[INT];
        int index = 0;
        //取出每个像素点的值，然后进行颜色转换操作，最后再放回对应的像素点
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                int mixtureColor = getMixtureWhite(color);
                px[index++] = (mixtureColor);
            }
        }
        return Bitmap.createBitmap(px, width, height,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Removes alpha by blending each color channel with white, since Color.rgb builds a fully
     * opaque color.
     */
    private static int getMixtureWhite(int color) {
        int alpha = android.graphics.Color.alpha(color);
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        r = getSingleMixtureWhite(r, alpha);
        g = getSingleMixtureWhite(g, alpha);
        b = getSingleMixtureWhite(b, alpha);
        return android.graphics.Color.rgb(r, g, b);
    }

    /**
     * Blends one channel with white as channel*alpha/255 + 255 - alpha. Channel 0 at alpha 128
     * gives 0 + 127 = 127; alpha 255 keeps the channel, and alpha 0 gives 255. The value is capped
     * at 255.
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        int newcolor = (color * alpha) / 255 + 255 - alpha;
        if (newcolor > 255) {
            return 255;
        } else {
            return newcolor;
        }
    }

    /**
     * Turns the view's drawing cache into a white-backed bitmap and writes it through saveImage,
     * returning the file's path. JPEG keeps no alpha, so transparent areas are blended to white
     * first.
     */
    public static String saveBitmap(ImageView imageView) {
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        bitmap = changeColor(bitmap);
        File file = saveImage(bitmap);
        String path = file.getPath();
        if (path != null) {
            return path;
        }
        return null;
    }

    /**
     * 保存bitmap到本地
     *
     * @param bm Bitmap
     * @return 保存的图片文件
     */
    public static File saveImage(Bitmap bm) {
        // Creates only the single "daldera" folder at the storage root, since mkdir does not
        // create parents.
        File dirs = new File(Environment.getExternalStorageDirectory(), "daldera");
        if (!dirs.exists()) {
            dirs.mkdir();
        }

        // Names the file by the current time in milliseconds, so a save in a later millisecond
        // adds a new file rather than overwriting an earlier one.
        File file = new File(dirs, System.currentTimeMillis() + ".jpg");//将要保存图片的路径
        // Write errors are only printed, and the File is returned either way, so a caller can get
        // a path whose file was not fully written.
        try {
            FileOutputStream bos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Builds a new popup on every call and routes its five buttons to processClick. The field pop
     * is replaced each time, so the share cases dismiss the latest popup.
     */
    private void showPop() {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.pop_sharesdk_view, null);
        TextView wx_circle = (TextView) popupView.findViewById(R.id.wx_circle);
        TextView wx_friend = (TextView) popupView.findViewById(R.id.wx_friend);
        TextView qq_friend = (TextView) popupView.findViewById(R.id.qq_friend);
        TextView qq_circle = (TextView) popupView.findViewById(R.id.qq_circle);
        TextView text_back = (TextView) popupView.findViewById(R.id.text_back);
        wx_circle.setOnClickListener(this);
        wx_friend.setOnClickListener(this);
        qq_friend.setOnClickListener(this);
        qq_circle.setOnClickListener(this);
        text_back.setOnClickListener(this);
        pop = new PopupWindow(popupView);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        View parent = LayoutInflater.from(this).inflate(
                R.layout.activity_accept_coin, null);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 70% while the popup shows; the dismiss listener restores
        // full opacity however the popup closes, including the dismiss calls in processClick.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Read and write storage are requested together, under request code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            // Only write permission is checked; if it is missing, both permissions are requested.
            // Any exception is printed rather than thrown.
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
