/*
 * Shows the signed-in account's details from stored preferences, and lets the user change the
 * avatar, open a nickname editor or log out. An avatar change runs as a chain of activity results:
 * a popup picks camera or gallery, asking runtime permissions first on API 23 and up. The picked
 * bitmap is saved to external storage, sent to the crop action, saved again and uploaded. Network
 * callbacks post Messages to the inner Handler, which updates preferences, the activity result and
 * the image view. initView must run before initData, because initView loads mToken and initData
 * checks it.
 */
package com.daldera.hotwallet.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.user_account_user_id)
    TextView userAccountUserId;
    @Bind(R.id.user_account_user_id_layout)
    RelativeLayout userAccountUserIdLayout;
    @Bind(R.id.user_account_user_name)
    TextView userAccountUserName;
    @Bind(R.id.user_account_user_name_layout)
    RelativeLayout userAccountUserNameLayout;
    @Bind(R.id.user_account_user_phone)
    TextView userAccountUserPhone;
    @Bind(R.id.user_account_user_email)
    TextView userAccountUserEmail;
    @Bind(R.id.user_account_back_login)
    TextView userAccountBackLogin;
    @Bind(R.id.user_account_hean_sculpture)
    ImageView mIv_head;
    @Bind(R.id.user_account_hean_sculpture_layout)
    RelativeLayout mRl_head;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * A new PopupWindow is built on each showpop call. open_camera, open_galley and the cancel
     * button all dismiss it, so they rely on showpop having run first.
     */
    private PopupWindow pop;
    // 用户提交类别
    private static final int CAMERA = 1; // 照相
    private static final int PICTURE = 2; // 相册中获取
    private static final int UPDATE_NAME = 3; // 修改昵称
    /**
     * LOGINOUT and UPDATE_NAME also serve as Handler message codes. The handler acts only on
     * LOGINOUT and GETIMG_SUCCESS, so an UPDATE_NAME message reaches the default case and does
     * nothing.
     */
    private static final int LOGINOUT = 4; // 退出登录成功
    private static final int CROP_REQUEST_CODE = 5; // 图片剪切完成时
    /**
     * This is a Handler message code only and never a request code. Its value differs from 1
     * through 5, so the handler's switch can tell it apart from LOGINOUT.
     */
    private static final int GETIMG_SUCCESS = 0x1111; // 上传成功
    private Context mContext;
    /**
     * Read once in initView from preferences. A non-empty value gates the display in initData and
     * is sent with the avatar upload.
     */
    private String mToken;
    /**
     * initView sets these two fields according to FengShenVersionUtils.getJapanTag(), and
     * initGlide reads them. The handler declares its own fields with the same names, so showHead
     * uses head_logo in both cases.
     */
    int imaError;
    int imPlaceholder;
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there even when a message is sent from upload's worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // 上传成功后刷新头像时使用的默认图片
        int imPlaceholder = R.mipmap.head_logo;
        int imaError = R.mipmap.head_logo;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGINOUT: // 退出登录
                    // Writes an empty string to every stored account key, the token included, so
                    // later reads of these keys with an empty default see no account. RESULT_OK
                    // then reports the logout to the caller before finishing.
                    SpfHelper.setParam(mContext, "daldera_account_token",
                            "");
                    SpfHelper.setParam(mContext, "daldera_account_uid", "");
                    SpfHelper.setParam(mContext, "daldera_account_nickname","");
                    SpfHelper.setParam(mContext, "daldera_account_phone", "");
                    SpfHelper.setParam(mContext, "head", "");
                    SpfHelper.setParam(mContext, "daldera_account_email", "");
                    setResult(RESULT_OK);
                    finish();
                    break;

                case GETIMG_SUCCESS: // 上传成功
                    try {
                        // A reply that is not JSON, or that lacks an integer "code", throws
                        // JSONException here. That exception is only logged, so the user sees no
                        // toast.
                        JSONObject json = new JSONObject((String) msg.obj);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_upload_sucess),
                                    Toast.LENGTH_SHORT).show();
                            // 保存头像值
                            String img = (String) json.get("body");
                            SpfHelper.setParam(mContext, "head", img);

                            // The new path travels back under "img". setResult only sets what the
                            // activity returns once it finishes; it does not close the screen.
                            Intent intent = new Intent();
                            intent.putExtra("img", img);
                            setResult(RESULT_OK, intent);

                            // 显示新头像
                            showHead(json);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.text_network_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Loads the "body" value into mIv_head with Glide. The source is cached on disk, the image
        // is decoded to fit within 720 by 1280 and center-cropped, and no fade animation is
        // played.
        private void showHead(JSONObject jObject) throws JSONException {
            /*******
             * 此处就可以获取到头像路径 所有需要头像的指定到这个路径就可以了
             *******/
            Object img = jObject.get("body");
            Glide.with(UserAccountActivity.this).load(img).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).override(720, 1280).centerCrop().dontAnimate()
                    .placeholder(imPlaceholder) // 加载的时候显示的图片
                    .error(imaError) // 请求失败时显示的图片
                    .into(mIv_head);
        }
    };

    /**
     * setContentView must come before ButterKnife.bind so the views exist to be bound. initView
     * must come before initData because it fills mToken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        ButterKnife.bind(this);
        this.mContext = this;
        initView();
        initData();
    }

    // 初始化数据
    private void initData() {
        // Every read defaults to an empty string, so the String casts still hold when a key has
        // never been written.
        String uid = (String) SpfHelper.getParam(mContext, "daldera_account_uid", "");
        String name = (String) SpfHelper.getParam(mContext, "daldera_account_nickname","");
        String phone = (String) SpfHelper.getParam(mContext, "daldera_account_phone", "");
        String head = (String) SpfHelper.getParam(mContext, "head", "");
        String email = (String) SpfHelper.getParam(mContext, "daldera_account_email", "");
        // With an empty token nothing below runs, and the text views keep whatever the layout
        // gives them.
        if (!StringUtil.isEmpty(mToken)) {
            userAccountUserId.setText(uid);
            initGlide(head);
            // The phone is shown only if NumberUtil.isMobileNO accepts it. Email and name are
            // shown only when they are non-empty.
            if (NumberUtil.isMobileNO(phone)) {
                userAccountUserPhone.setText(phone);
            }
            if (!StringUtil.isEmpty(email))
                userAccountUserEmail.setText(email);
            if (!StringUtil.isEmpty(name))
                userAccountUserName.setText(name);
        }
    }

    /**
     * Uses the same Glide chain as showHead, but takes the placeholder and error images from the
     * activity's fields, which depend on getJapanTag.
     */
    private void initGlide(String head) {
        Glide.with(this).load(head).asBitmap().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(720, 1280).centerCrop().dontAnimate()
                .placeholder(imPlaceholder) // 加载的时候显示的图片
                .error(imaError) // 请求失败时显示的图片
                .into(mIv_head);
    }

    // 初始化页面控件
    private void initView() {
        // When getJapanTag() returns true, the phone row is removed from the layout rather than
        // hidden, so it takes no space.
        if (FengShenVersionUtils.getJapanTag()) {
            rlPhone.setVisibility(View.GONE);
        }


        tvTitle.setText(getResources().getString(R.string.text_user_account));
        userAccountUserNameLayout.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        mRl_head.setOnClickListener(this);
        userAccountBackLogin.setOnClickListener(this);


        // The token is read here and not in initData, which is why initData must run after this
        // method.
        mToken = ((String) SpfHelper.getParam(mContext, "daldera_account_token", ""));
        String head = (String) SpfHelper.getParam(mContext, "head", "");
        initGlide(head);

        // In the getJapanTag branch the view gets the head_logo_jp image at once, and later
        // initGlide loads use it as placeholder and error image.
        if (FengShenVersionUtils.getJapanTag()) {
            mIv_head.setImageResource(R.mipmap.head_logo_jp);
            imaError = R.mipmap.head_logo_jp;
            imPlaceholder = R.mipmap.head_logo_jp;
        }else {
            imaError = R.mipmap.head_logo;
            imPlaceholder = R.mipmap.head_logo;
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves both the activity's own views and the popup's buttons, because
        // showpop registers this activity on the popup views as well.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.user_account_hean_sculpture_layout:
                // 修改头像
                showpop();
                break;
            case R.id.user_account_user_name_layout:
                // 修改昵称
                Intent re = new Intent(this, UserNameEditor.class);
                startActivityForResult(re, UPDATE_NAME);
                break;
            case R.id.user_account_back_login:
                loginOut();
                break;
            case R.id.user_pop_photograph:
                // On API 23 and up, a missing camera permission triggers a request for camera and
                // both storage permissions with code 1. onRequestPermissionsResult then opens the
                // camera if the first result, the camera one, is granted.
                if (VERSION.SDK_INT >= 23) {
                    int checkRes = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (checkRes != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {
                        open_camera();
                    }
                } else {
                    open_camera();
                }

                break;
            case R.id.user_pop_photo_picture:
                // The gallery path checks only write storage and requests with code 2. The cast of
                // mContext to BaseActivity holds because onCreate sets mContext to this.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int checkRes = ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkRes != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((BaseActivity) mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                2);
                    } else {
                        open_galley();
                    }
                } else {
                    open_galley();
                }
                break;
            case R.id.user_pop_back:
                // 弹窗取消
                pop.dismiss();
                break;
        }

    }

    // 退出登录
    private void loginOut() {
        // Posts the stored token. Any success reply that parses as JSON sends LOGINOUT, and its
        // fields are not inspected. A reply that does not parse throws JSONException and is only
        // logged. A failure sends UPDATE_NAME, which the handler ignores, so the user stays signed
        // in.
        String url = "https://www.wallet.example/app/user/logout";
        HttpClient.post(url, "", ((String) SpfHelper.getParam(mContext, "daldera_account_token", "")), new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String content) {
                handler.sendEmptyMessage(UPDATE_NAME);
            }

            @Override
            public void onSuccess(String url, final String content) {
                try {
                    // 校验返回内容是否为 JSON
                    new JSONObject(content);
                    if (!StringUtil.isEmpty(content)) {
                        // 发送获取到的值
                        Message msg = handler.obtainMessage();
                        msg.obj = content;
                        msg.what = LOGINOUT;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(UPDATE_NAME);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }));
    }

    // 打开摄像头，拍照获取图片
    private void open_camera() {
        // Because no output file is given, the camera returns only a small bitmap in the "data"
        // extra, which the CAMERA case in onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
        // Dismissing the popup fires its dismiss listener, which restores the window's full alpha.
        pop.dismiss();
    }

    // 打开相册，获取图片
    private void open_galley() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICTURE);
        pop.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 弹出PopupWindow选择头像
    private void showpop() {
        // A fresh popup view is inflated on each call, and its three buttons report to this
        // activity's onClick.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_photo_view, null);
        TextView pop_photograph = (TextView) popView.findViewById(R.id.user_pop_photograph);
        TextView pop_photo_picture = (TextView) popView.findViewById(R.id.user_pop_photo_picture);
        TextView pop_back = (TextView) popView.findViewById(R.id.user_pop_back);

        pop_photograph.setOnClickListener(this);
        pop_photo_picture.setOnClickListener(this);
        pop_back.setOnClickListener(this);

        pop = new PopupWindow(popView);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        // With outside touch enabled, a background drawable lets a tap outside the popup dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // activity_user_account 为父控件的XML
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_user_account, null);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.7 alpha while the popup shows. The dismiss listener below
        // puts it back to 1.0.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 设置popupWindow消失监听，并恢复Alpha值
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 照片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data end here. Every case below therefore already
        // has RESULT_OK and non-null data, and their own checks repeat these conditions.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case CAMERA:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            // The camera thumbnail is written to the avatar file, and that file's
                            // Uri becomes the input of the crop step.
                            Uri uri = saveBitmap(photo);
                            // 截图
                            startImageZoom(uri);
                        }
                    }
                }
                break;
            case PICTURE:
                if (resultCode == RESULT_OK) {
                    // convertUri returns null when the stream cannot be opened or decoded, and
                    // that null goes straight to startImageZoom.
                    Uri imgPath = convertUri(data.getData());
                    // 截图
                    startImageZoom(imgPath);
                }
                break;
            case UPDATE_NAME:
                if (resultCode == RESULT_OK && requestCode == 3) {
                    // UserNameEditor returns the new nickname under the "edit" extra. It is shown
                    // here only and is not written to preferences.
                    String name = data.getStringExtra("edit");
                    userAccountUserName.setText(name);
                }
                break;
            case CROP_REQUEST_CODE: // 图片剪切完成
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // Because the crop was requested with return-data, the cropped bitmap arrives
                    // in the "data" extra. It is saved to the same file as before, and that file's
                    // path is uploaded.
                    Bitmap photo = extras == null ? null : extras.getParcelable("data");
                    if (photo != null) {
                        Uri uri = saveBitmap(photo);
                        String path = uri.getPath();
                        // 上传
                        upload(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 上传照片
    private void upload(String imagePath) {
        // Sends the cropped file with mToken. A failure shows a toast and nothing else. A success
        // hands the raw reply to the handler, which parses it and checks the reply code.
        String url = "https://www.wallet.example/app/user/uploadHeadPortrait";
        File file = new File(imagePath);
        HttpClient.uploadFile(url, file, mToken, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String content) {
                Toast.makeText(UserAccountActivity.this, getResources().getString(R.string.text_upload_fail),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String url, final String content) {
                // The thread only posts a Message. All parsing and UI work happens in
                // handleMessage on the handler's thread.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = GETIMG_SUCCESS;
                        msg.obj = content;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        }));
    }

    // 裁剪图片
    private void startImageZoom(Uri uri) {
        // Asks for a square crop, since aspect 1:1 and output 200 by 200. return-data makes the
        // result come back as a bitmap in extras, which the CROP_REQUEST_CODE case reads.
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputX", 200);
        i.putExtra("outputY", 200);
        i.putExtra("return-data", true);
        startActivityForResult(i, CROP_REQUEST_CODE);
    }

    // 保存图片
    private Uri saveBitmap(Bitmap bm) {
        // The bitmap is always written under one fixed file name, so each call overwrites the
        // previous image.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/avater");
        if (tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + "avater.png");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 85.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            // On an I/O error the exception is only logged, and the same file Uri is still
            // returned. Callers therefore always get a non-null Uri even when nothing was written.
            return Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(img);
    }

    // 将所选图片另存为本地文件，并返回该文件的 Uri
    private Uri convertUri(Uri uri) {
        Uri convertUri = null;
        InputStream is;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                return null;
            }
            convertUri = saveBitmap(bitmap);
            if (convertUri != null){
                return convertUri;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "ACTION_IMAGE_CAPTURE Denied", Toast.LENGTH_SHORT).show();
            } else {
                open_camera();
            }
        } else if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                open_galley();
            } else {
                Toast.makeText(this, "ACTION_PICK Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
