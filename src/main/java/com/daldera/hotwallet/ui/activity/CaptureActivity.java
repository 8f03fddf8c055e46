/*
 * Runs a camera barcode scan screen and hands the decoded text back to the caller through
 * setResult. onResume rebuilds the layout, checks the camera permission and calls restartCamera,
 * which opens the camera now if the preview surface exists or otherwise waits for surfaceCreated.
 * initCamera2 then creates the CaptureActivityHandler and the crop rectangle, which other classes
 * read back through the getters. handleDecode picks a path by the scantype extra: it may strip a
 * tag prefix and run the text through AesUtil.mdecrypt, then either returns it or passes
 * multi-part JSON chunks to handData. handData collects those chunks in bicUtxo across rescans,
 * and each rescan goes through startReswipe, a timer and mHandler back to restartCamera on the
 * main thread.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.google.zxing.Result;
import com.daldera.hotwallet.CameraManager2;
import com.daldera.hotwallet.BeepManager;
import com.daldera.hotwallet.CaptureActivityHandler;
import com.daldera.hotwallet.InactivityTimer;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.encrypt.AesUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the preview surface's callback so that opening the camera can wait for
 * surfaceCreated.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager2 cameraManager;
    private CaptureActivityHandler scanHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceView surfaceView = null;
    private RelativeLayout container;
    private RelativeLayout cropView;
    /**
     * Scan window in camera pixels, computed by calculateCropRect; stays null until the camera has
     * opened once.
     */
    private Rect cropRect = null;
    private ImageView scanLine;
    /**
     * True between surfaceCreated and surfaceDestroyed; it stops initCamera2 from running twice
     * for one surface and decides whether restartCamera opens the camera at once or waits for the
     * callback.
     */
    private boolean hasSurface = false;
    private Dialog premissionDialog;
    private int scanType = 0;//扫描类型，由 intent 的 scantype 传入

    Display display;
    /**
     * Screen height in pixels, read in onCreate and used only to push the next-page toast down by
     * a quarter of the screen.
     */
    private int height;
    /**
     * Holds the JSON qt value read by scan types 5 and 6 and is sent back as the qt_type extra; no
     * other branch changes it, so it stays 0 there.
     */
    private int mQtType = 0;

    private RelativeLayout rlBack;
    private Intent intent;

    private TextView tvNotice;

    /**
     * Reset to the d value of a chunk whose c is 1 whenever that value differs from what is
     * stored; later chunks are appended to it.
     */
    private String bicUtxo = "";   //已拼接的二维码数据
    /**
     * The c value handData expects next; it is set to c + 1 after each accepted chunk and shown in
     * the page prompts.
     */
    private int nextPage = 1;
    /**
     * The r value of the chunk whose c is 1; later chunks must carry the same r, or they are
     * rejected with message 81.
     */
    int firstRandom = -1;

    private String data;

    private String result;//保存扫描结果

    /**
     * Only the keep-screen-on flag, the display height and the launching intent are set here; the
     * layout is inflated by initView on every onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //保持屏幕;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        super.onCreate(savedInstanceState);
        intent = getIntent();


    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and dismisses the permission-denied dialog if one was shown.
        inactivityTimer.shutdown();
        if (premissionDialog != null) {
            premissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stopping the decode handler and nulling it makes initCamera2 build a fresh one after the
        // next resume.
        if (scanHandler != null) {
            scanHandler.quitSynchronously();
            scanHandler = null;
        }
        // cameraManager stays null when the permission was never granted, because only
        // restartCamera creates it, so this check skips the cleanup in that case.
        if (beepManager != null && cameraManager != null && inactivityTimer != null) {
            inactivityTimer.onPause();
            beepManager.close();
            cameraManager.closeDriver();//close the camera
        }
        // Without a live surface, the callback is unregistered so that a surfaceCreated arriving
        // while paused does not open the camera.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 0 is the one askCameraPermission uses. On denial, a non-cancelable dialog
        // closes the screen. On grant nothing is started here; the camera is only started through
        // restartCamera from onResume.
        switch (requestCode) {
            case 0:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    premissionDialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.text_remind))
                            .setMessage(getResources().getString(R.string.text_get_permission))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CaptureActivity.this.finish();
                                }
                            }).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // initView runs before the permission check because restartCamera and the dialogs need
        // surfaceView and inactivityTimer to exist.
        super.onResume();
        initView();
        if (!hasCameraPermission()) {
            askCameraPermission();
        } else {
            restartCamera();
        }

    }


    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void askCameraPermission() {
        if (!hasCameraPermission())
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
    }


    /**
     * Size changes are ignored; the crop rectangle is only computed when the camera opens.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next restartCamera register for surfaceCreated instead of
        // opening the camera at once.
        hasSurface = false;
    }


    /**
     * Opens the camera on the given surface, creates the decode handler once per camera session
     * and maps the on-screen crop frame to camera pixels.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late callback that arrives after the camera is already open is ignored rather than
        // opening the camera again.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // restartCamera and onPause both set scanHandler to null, so a new handler is created
            // after each restart.
            if (scanHandler == null) {
                scanHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            calculateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }


    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 计算扫描区域的位置
     */
    private void calculateCropRect() {
        // The resolution's y is used as the width and x as the height, so each camera axis lines
        // up with the container axis it is scaled against.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int location[] = new int[2];

        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // getLocationInWindow measures from the top of the window, so the status bar height is
        // subtracted to get a top offset that can be compared with the container.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        // A container width or height of zero, as before layout, would make the integer divisions
        // below throw ArithmeticException.
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Scales view pixels to camera pixels on each axis. For example, a 540 px wide container
        // with cropLeft 100 and cameraWidth 1080 gives x = 100 * 1080 / 540 = 200. Integer
        // division truncates.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        // The window is widened by 50 camera pixels on every side. With x 200 and width 680, the
        // left and right edges become 150 and 930. A negative left edge is kept as it is.
        cropRect = new Rect(x - 50, y - 50, x + width + 50, y + height + 50);

    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimension id by reflection and resolves it to
        // pixels. Any failure, such as the field being absent, is printed and returns 0, so the
        // crop top is then not shifted.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 重启摄像头
     */
    private void restartCamera() {
        // The previous camera, if any, is stopped and closed before a new CameraManager2 replaces
        // it.
        if (cameraManager != null) {
            cameraManager.stopPreview();//stop the preview
            cameraManager.closeDriver();//close the camera
        }
        cameraManager = new CameraManager2(getApplication());
        // Clearing the handler makes initCamera2 create a new one for the new camera.
        scanHandler = null;

        // With a live surface the camera opens now; otherwise surfaceCreated opens it through the
        // callback registered here.
        if (hasSurface) {
            initCamera2(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
        // Resumes the inactivity timer that onPause paused.
        inactivityTimer.onResume();
    }

    /**
     * A barcode has been decoded; handle the result according to the scan type.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();

        result = rawResult.getText();
        // scanType comes from the scantype extra read in initView. Values 1 to 6 select the
        // branches below; any other value, including the default 0, goes to the last branch.
        if (scanType == 1) {
            // Keeps everything after the first colon, so prefix:xyz becomes xyz. A text without a
            // colon stays whole, because indexOf returns -1 and the substring starts at 0.
            if (result.contains(Constant.DALDERA_TAG)) {
                result = result.substring(result.indexOf(":") + 1, result.length());
            }
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            response(result);
        } else if (scanType == 2) {
            // A plain digit string, possibly comma-separated, is rejected here, and the scanner
            // restarts after a second without a beep.
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            if (result.contains(Constant.DALDERA_TAG)) {
                result = result.substring(result.indexOf(":") + 1, result.length());
            }
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("qt")) {
                    int qt = jsonObject.getInt("qt");
                    // qt 3 returns the raw scanned text, undecrypted and with any prefix still on
                    // it. The local qt is not copied to mQtType here, so qt_type keeps its earlier
                    // value.
                    if (qt == 3) {
                        response(rawResult.getText());
                    } else {
                        if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                            handData(result);
                        } else {
                            response(result);
                        }
                    }

                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(result);
                    } else {
                        response(result);
                    }
                }
            } catch (JSONException e) {
                // If the decrypted text is not JSON, or qt is not an integer, the decrypted text
                // is returned as it is.
                e.printStackTrace();
                response(result);
            }

        } else if (scanType == 3) {
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            // Unlike the other decrypting branches, this one removes no tag prefix, so the whole
            // scanned text goes to mdecrypt.
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            response(result);
        } else if (scanType == 4) {
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            // Here the text is neither stripped nor decrypted; the raw text is parsed as JSON
            // directly.
            beepManager.playBeepAndVibrate();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                    handData(result);
                } else {
                    response(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(result);
            }

        } else if (scanType == 5) {
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            if (result.contains(Constant.DALDERA_TAG)) {
                result = result.substring(result.indexOf(":") + 1, result.length());
            }
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            AppLog.e("解密数据>>>>" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("qt")) {
                    // qt is stored in mQtType so that response reports it, but unlike types 2 and
                    // 6 it does not change the routing.
                    mQtType = jsonObject.getInt("qt");
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(result);
                    } else {
                        response(result);
                    }
                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(result);
                    } else {
                        response(result);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(result);
            }

        } else if (scanType == 6) {
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            if (result.contains(Constant.DALDERA_TAG)) {
                result = result.substring(result.indexOf(":") + 1, result.length());
            }
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("qt")) {
                    mQtType = jsonObject.getInt("qt");
                    // Only qt 3 goes on to chunk handling; any other qt returns the raw scanned
                    // text at once.
                    if (mQtType != 3) {
                        response(rawResult.getText());
                        return;
                    }
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(result);
                    } else {
                        response(result);
                    }
                } else {
                    // Without a qt field, the routing matches the default branch.
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(result);
                    } else {
                        response(result);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(result);
            }

        } else {//默认解密所有
            // Same steps as type 5 without reading qt: reject digit lists, strip the prefix,
            // decrypt, then either hand over chunks or return the text.
            if (isErrorResult(result)) {
                startReswipe();
                return;
            }
            if (result.contains(Constant.DALDERA_TAG)) {
                result = result.substring(result.indexOf(":") + 1, result.length());
            }
            beepManager.playBeepAndVibrate();
            result = AesUtil.mdecrypt(result);
            AppLog.e("解密数据>>>>" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                    handData(result);
                    AppLog.e("传递数据>>>>" + result);
                } else {
                    response(result);
                    AppLog.e("数据>>>>" + result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(result);
            }

        }
    }

    /**
     * 处理分页二维码的拼接数据
     */
    private void handData(String result) {
        // Expects integer r, c and p plus a d field. A missing or non-integer field raises
        // JSONException, which shows message 87.
        try {
            JSONObject jsonObject = new JSONObject(result);
            int r = jsonObject.getInt("r");
            int c = jsonObject.getInt("c");
            int p = jsonObject.getInt("p");
            // Example: chunks (c 1, p 3, r 7, d AB), (c 2, r 7, d CD) and (c 3, r 7, d EF) make
            // bicUtxo AB, then ABCD with nextPage 3, and then return ABCDEF. A chunk with c 2 but
            // r 9 raises message 81, and one with c 3 while nextPage is 2 raises 82.
            if (c == 1) {
                firstRandom = r;
                data = jsonObject.getString("d");
                // A c 1 chunk whose d equals the stored text counts as a repeat and shows message
                // 82. A different d starts a new sequence, even partway through an earlier one.
                if (!bicUtxo.equals(data)) {
                    bicUtxo = data;
                    // c equal to p means the sequence has only this part, so it is returned at
                    // once.
                    if (c != p) {
                        nextPage = c + 1;
                        mHandler.sendEmptyMessage(85);
                        startReswipe();
                    } else {
                        String data = bicUtxo;
                        response(data);
                    }
                } else {
                    mHandler.sendEmptyMessage(82);
                }
            } else if (c == nextPage) {
                if (firstRandom != r) {
                    //数据不正确，提示扫描数据不正确，请重新扫描
                    mHandler.sendEmptyMessage(81);
                } else {
                    // get returns d as an object, which the string concatenation turns into text.
                    bicUtxo = bicUtxo + jsonObject.get("d");
                    if (c != p) {
                        nextPage = c + 1;
                        mHandler.sendEmptyMessage(85);
                        startReswipe();
                    } else {
                        String data = bicUtxo;
                        response(data);
                        AppLog.e("拼接数据>>>>" + bicUtxo);
                    }
                }

            } else {
                // Any c that is neither 1 nor the expected page shows the dialog asking for page
                // nextPage.
                mHandler.sendEmptyMessage(82);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(87);
        }
    }

    /**
     * 处理扫描提示消息
     */
    private Handler mHandler = new Handler() {
        // Created with the field initializers while the activity is being constructed, so it
        // handles messages on the thread that built the activity. Messages posted from
        // startReswipe's timer thread therefore run restartCamera and the dialogs there.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 86://重新扫描
                    restartCamera();
                    break;
                case 82://重复扫描或页码不对
                    // The dialog and the label both name nextPage, the page that is still
                    // expected.
                    notice = getResources().getString(R.string.text_scan_num) + " " + nextPage + " " + getResources().getString(R.string.text_scan_num_page);
                    showDialog(notice);
                    setTvNotice(nextPage);
                    break;
                case 85://提示扫描下一页
                    notice = getResources().getString(R.string.text_scan_num) + " " + nextPage + " " + getResources().getString(R.string.text_scan_num_page);
                    setTvNotice(nextPage);
                    Toast toast = Toast.makeText(CaptureActivity.this, notice, Toast.LENGTH_SHORT);
                    // The toast sits at the top, pushed down by a quarter of the screen height,
                    // for example 480 px on a 1920 px display.
                    toast.setGravity(Gravity.TOP, 0, height / 4);
                    toast.show();
                    break;
                case 81://随机数不一致
                    notice = getString(R.string.capture_not_data_err);
                    showDialog(notice);
                    setTvNotice(nextPage);
                    break;
                case 87://数据解析失败
                    notice = getString(R.string.capture_not_zxing_err);
                    showDialog(notice);
                    setTvNotice(nextPage);
                    break;
            }
        }
    };

    /**
     * Holds the text that mHandler builds for the prompt it is showing.
     */
    private String notice;

    /**
     * 提示信息
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must either rescan with OK or leave the
        // screen with cancel.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.notice));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startReswipe();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CaptureActivity.this.finish();
            }
        })
                .show();

    }

    private void startReswipe() {
        // Each call makes a new Timer that, after 1000 ms, posts message 86; mHandler handles it
        // by calling restartCamera.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(86);
            }
        }, 1000);
    }


    /**
     * 传送数据
     */
    private void response(String data) {
        // The caller reads the result and qt_type extras; finish closes the scanner right after
        // the result is set.
        Intent intent = new Intent();
        intent.putExtra("result", data);
        intent.putExtra("qt_type", mQtType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 判断是否为逗号分隔的纯数字结果
     */
    private boolean isErrorResult(String data) {
        // Matches only a whole string of digit groups joined by commas, such as 12,345 or 7.
        // Strings like 12, or 1a do not match, and neither does an empty string.
        Pattern pat = Pattern.compile("\\d+(,\\d+)*");
        Matcher matcher = pat.matcher(data);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }


    private void initView() {
        // Runs on every onResume, so the layout, views, timer, beep manager and scan-line
        // animation are created again each time the screen comes back.
        setContentView(R.layout.activity_capture);
        rlBack = (RelativeLayout) findViewById(R.id.tv_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // The scan line slides from the top to 90% of its parent's height in 2 s and restarts
        // without end, since repeat count -1 means infinite.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(2000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        // Becomes 0 when the extra is absent, which selects the last branch of handleDecode.
        scanType = getIntent().getIntExtra("scantype", 0);
    }

    /**
     * 更新当前页提示
     */
    private void setTvNotice(int nextPage) {
        // The page number is turned into text and formatted into the text_swipe_current string.
        tvNotice.setText(getString(R.string.text_swipe_current, nextPage + ""));
    }

    /**
     * Null until calculateCropRect has run after the first successful camera open.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Handler scan result
     */
    public Handler getHandler() {
        // Null while the camera is closed or being restarted, because onPause and restartCamera
        // clear it.
        return scanHandler;
    }

    /**
     * Replaced by a new instance on every restartCamera; null before the first one.
     */
    public CameraManager2 getCameraManager() {
        return cameraManager;
    }
}
