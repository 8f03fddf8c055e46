/*
 * Full-screen QR scanning screen that returns what it reads to the caller through setResult. The
 * camera is opened, driven and closed by runnables on a background HandlerThread; a new thread is
 * built on each resume and after each restart. Decoded text reaches handleResult on the UI thread,
 * which chooses a decode path by the "scantype" extra. Codes split over several pages are joined
 * in handData through shared page state (firstRandom, bicUtxo, nextPage). Prompts go through
 * mHandler, and the camera is closed and reopened between pages.
 */
package com.daldera.hotwallet.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.daldera.hotwallet.BeepManager;
import com.daldera.hotwallet.CameraManager;
import com.daldera.hotwallet.Constant;
import com.google.zxing.Result;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.daldera.hotwallet.R;
import com.google.zxing.ResultPoint;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.daldera.hotwallet.view.ScannerView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanQrActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final int BIC_MSG_SWIPE_NEXT = 82;
    public static final int BIC_MSG_RE_SWIPE = 86;
    public static final int BIC_MSG_DATA_ERR = 81;
    public static final int BIC_MSG_SWIPE_RIGHT_NEXT = 85;
    public static final int BIC_MSG_ZXING_ERR = 87;
    public static final String INTENT_EXTRA_RESULT = "result";

    /**
     * Sets the delay between one finished manual focus and the next; used only when the camera is
     * in auto or macro focus mode.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2500L;// 自动对焦间隔
    private static final Logger log = LoggerFactory.getLogger(ScanQrActivity.class);

    // 这些机型上关闭连续对焦
    private static boolean DISABLE_CONTINUOUS_AUTOFOCUS = Build.MODEL.equals("GT-I9100")
            || Build.MODEL.equals("SGH-T989")
            || Build.MODEL.equals("SGH-T989D")
            || Build.MODEL.equals("SAMSUNG-SGH-I727")
            || Build.MODEL.equals("GT-I9300") || Build.MODEL.equals("GT-N7000");

    private static final long VIBRATE_DURATION = 50L;
    private static final int DIALOG_CAMERA_PROBLEM = 0;
    /**
     * Set by surfaceCreated or a granted permission and cleared in onStop; openCamera does nothing
     * while it is false.
     */
    private boolean isSurfaceCreated = false;
    private ImageView scanLine;
    private RelativeLayout rlBack;

    /**
     * One shared decoder instance; it posts itself again after every empty frame, so only one
     * decode loop runs per camera thread.
     */
    final Runnable fetchAndDecodeRunnable = new FrameDecoder(this);
    /**
     * Replaced, together with cameraThread, in onResume and in each restart. Code that runs later
     * reads the current handler.
     */
    Handler cameraHandler;
    /**
     * Bound to the main looper; it runs the delayed reopen in startReswipe, and onPause clears it
     * so no reopen fires after a pause.
     */
    private final Handler reswipeHandler = new Handler();
    private HandlerThread cameraThread;
    ScannerView scannerView;
    private SurfaceHolder surfaceHolder;
    final CameraManager cameraManager = new CameraManager();
    private BeepManager beepManager;
    private Vibrator vibrator;
    Display display;
    private int height;

    private String notice;
    private int scanType = 0;
    private TextView tvNotice;
    private String data;
    private Dialog premissionDialog;

    /**
     * Joins the raw text of every scan-type 7 read before any tag is stripped, and goes back to
     * the caller as "rawdata".
     */
    private String rawDta = "";
    private boolean isHaveDaldera;
    private boolean isDecodeSucess;

    /**
     * The "r" value of the last first page; later pages must carry the same value to be appended.
     */
    int firstRandom = -1;
    /**
     * Page data joined so far, starting with the "d" of page one.
     */
    private String bicUtxo = "";
    private int nextPage = 1;//需要扫描第几页
    /**
     * Created on the main thread, so it runs on the main looper. handData posts messages to it so
     * prompts are shown after the current result handling ends. The dialog cases reopen the camera
     * only when the user taps OK.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg2) {
            super.handleMessage(msg2);
            switch (msg2.what) {
                case BIC_MSG_ZXING_ERR: {

                    notice = getString(R.string.capture_not_zxing_err);
                    showDialog(notice);
                    setTvNotice(nextPage);
                }
                break;
                case BIC_MSG_SWIPE_NEXT:
                    notice = getResources().getString(R.string.text_scan_num)
                            + nextPage + getResources().getString(R.string.text_scan_num_page);
                    showDialog(notice);
                    setTvNotice(nextPage);

                    break;
                case BIC_MSG_DATA_ERR: {

                    notice = getString(R.string.capture_not_data_err);
                    showDialog(notice);
                    setTvNotice(nextPage);
                }
                break;

                case BIC_MSG_SWIPE_RIGHT_NEXT:
                    notice =getResources().getString(R.string.text_scan_num)
                            + nextPage + getResources().getString(R.string.text_scan_num_page);
                    setTvNotice(nextPage);
                    Toast toast = Toast.makeText(ScanQrActivity.this, notice, Toast.LENGTH_SHORT);
                    // 设置message显示的位置
                    toast.setGravity(Gravity.TOP, 0, height / 4);
                    toast.show();

                    break;
                case BIC_MSG_RE_SWIPE:
                    startReswipe();
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * The "qt" value last read in scan types 5, 6 and 7; it goes back to the caller as "qt_type".
     */
    private int mQtType = 0;







    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the layout is created without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        setContentView(R.layout.activity_scan);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        scannerView = (ScannerView) findViewById(R.id.scan_activity_mask);
        addBackEvent();

        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        // Moves the scan line from the top of its parent down to 90% of the parent's height every
        // 2 seconds, restarting without end.
        TranslateAnimation scanplay = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        scanplay.setDuration(2000);
        scanplay.setRepeatCount(-1);
        scanplay.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(scanplay);

        tvNotice = (TextView) findViewById(R.id.tx_scan_notice);
        // Picks the branch in handleResult. 0, the default, and any value outside 1 to 7 take the
        // final else branch.
        scanType = getIntent().getIntExtra("scantype",0);

        beepManager = new BeepManager(this);

        scannerView.setShowText(getResources().getString(R.string.text_scan_remind));
    }

    /**
     * Maps the "scan_notice" extra to a prompt: 1 and 2 each set a text, and any other value
     * leaves the view unchanged.
     */
    private void initNotice(TextView view) {
        int notice = getIntent().getIntExtra("scan_notice", 0);
        switch (notice) {
            case 1:
                view.setText(getString(R.string.scan_cold_for_get_balance));
                break;
            case 2:
                view.setText(getString(R.string.scan_cold_for_broad_cast));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The focus and camera keys are consumed so the system does not act on them. Volume up
        // turns the torch on and volume down turns it off, on the camera thread.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraHandler.post(new Runnable() {
                    public void run() {
                        cameraManager.setTorch(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                    }
                });
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Drops any pending delayed reopen from startReswipe before the camera is closed, so the
        // camera is not reopened after the pause.
        reswipeHandler.removeCallbacksAndMessages(null);
        // The close runs on the camera thread after any work already queued there, and then that
        // thread quits.
        cameraHandler.post(closeRunnable);
        surfaceHolder.removeCallback(this);

        if (beepManager != null) {
            beepManager.close();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The surface goes while the screen is stopped, so after a restart surfaceCreated opens
        // the camera once it is back. A pause without a stop keeps it.
        isSurfaceCreated = false;
        super.onStop();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void askCameraPermission() {
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 0 is the request code askCameraPermission uses.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Set here so openCamera does not return early once the permission is granted.
                    isSurfaceCreated = true;
                    openCamera();
                    break;
                }
            }

            // Checked again after the loop, so a denied request shows the error and closes the
            // screen.
            if (!hasCameraPermission()) {
                showErrorToast();
            }
        }
    }

    /**
     * Both the surface and the permission are needed; it is called from onResume, surfaceCreated,
     * the permission result and the restart, and returns early until both are present.
     */
    private void openCamera() {
        if (!isSurfaceCreated || !hasCameraPermission()) {
            return;
        }
        cameraHandler.post(openRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new camera thread on every resume, because closeRunnable quits the previous one in
        // onPause.
        cameraThread = new HandlerThread("cameraThread", Process.THREAD_PRIORITY_BACKGROUND);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_activity_preview);
        surfaceHolder = surfaceView.getHolder();
        // Once the surface exists, surfaceCreated sets the flag and opens the camera. When the
        // surface is already there, the openCamera call below does it.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        if (!hasCameraPermission()) {
            askCameraPermission();
        } else {
            openCamera();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        openCamera();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int he) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Runs a manual focus, and when it finishes, posts itself again on the current camera handler
     * after AUTO_FOCUS_INTERVAL_MS. The loop ends when closeRunnable clears that handler's queue.
     */
    final class AutoFocusRunnable implements Runnable {

        private final Camera camera;

        public AutoFocusRunnable(Camera camera) {
            this.camera = camera;
        }

        public void run() {

            camera.autoFocus(new Camera.AutoFocusCallback() {
                public void onAutoFocus(boolean successed, Camera camera) {
                    // Schedule next auto focus
                    cameraHandler.postDelayed(AutoFocusRunnable.this, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }

    /**
     * Closes the camera on the old thread, then after 500 ms on the main thread builds a new
     * camera thread and reopens the camera. The new decode loop starts from openRunnable.
     */
    private void startReswipe() {
        cameraHandler.post(closeRunnable);
        // The delay leaves the old thread time to release the camera before the new thread opens
        // it.
        reswipeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraThread = new HandlerThread("cameraThread", Process.THREAD_PRIORITY_BACKGROUND);
                cameraThread.start();
                cameraHandler = new Handler(cameraThread.getLooper());

                scannerView = (ScannerView) findViewById(R.id.scan_activity_mask);
                SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_activity_preview);
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(ScanQrActivity.this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                // The surface still exists, so surfaceCreated does not fire again; this direct
                // call opens the camera, since isSurfaceCreated is still true.
                openCamera();
            }
        }, 500);

    }

    /**
     * Every successful path ends here. "ishavecoldlar", "isdecode" and "qt_type" are only changed
     * by the scan-type 5, 6 and 7 paths, so other types return false, false and 0.
     */
    private void response(String result) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_RESULT, result);
        intent.putExtra("rawdata", rawDta);
        intent.putExtra("ishavecoldlar", isHaveDaldera ? 1 : 0);
        intent.putExtra("isdecode", isDecodeSucess ? 1 : 0);
        intent.putExtra("qt_type", mQtType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * True only when the whole text is digits or comma-separated groups of digits, e.g. "12" or
     * "3,45,6", and false for "3,", ",3" or an empty string.
     */
    private boolean isErrorResult(String result) {
        Pattern pattern = Pattern.compile("\\d+(,\\d+)*");
        Matcher matcher = pattern.matcher(result);
        return matcher.matches();
    }

    public void handleResult(Result result, Bitmap barcode, float scaleFactor) {
        // Vibrates before the scan type is checked, so a read that leads to a restart still
        // vibrates.
        vibrator.vibrate(VIBRATE_DURATION);
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.scan_result_dots));
            paint.setStrokeWidth(10.0f);
            Canvas canvas = new Canvas(barcode);
            // Result points are in source coordinates, so scaling the canvas places the dots on
            // the right spots of the thumbnail.
            canvas.scale(scaleFactor, scaleFactor);
            for (ResultPoint point : points) {
                canvas.drawPoint(point.getX(), point.getY(), paint);
            }
        }
        String s = result.getText();
        // Type 1 strips the tag and returns the text without decrypting it or checking for a
        // digit-only result.
        if (scanType == 1) {

            if (s.contains(Constant.DALDERA_TAG)) {
                // Keeps only the text after the first colon, e.g. "x:abc" becomes "abc".
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            response(s);
        } else if (scanType == 2) {
            if (isErrorResult(s)) {

                startReswipe();
                return;
            }
            if (s.contains(Constant.DALDERA_TAG)) {
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            String msg = AesUtil.mdecrypt(s);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("qt")) {
                    // qt 3 returns the text as scanned, with any tag and without decryption; other
                    // qt values go on to the page check.
                    if (jsonObject.getInt("qt")==3){
                        response(result.getText());
                        return;
                    }
                    // Text with "r", "c" and "p" is one page of a multi-page code; anything else
                    // is returned whole.
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }
                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not JSON, decrypted or not, is returned as it is.
                response(msg);
            }
        } else if (scanType == 3) {
            if (isErrorResult(s)) {

                startReswipe();
                return;
            }
            beepManager.playBeepAndVibrate();
            // Type 3 decrypts the text as scanned, without removing a tag, and returns it without
            // parsing it.
            String msg = AesUtil.mdecrypt(s);
            response(msg);
        } else if (scanType == 4) {
            if (isErrorResult(s)) {
                startReswipe();
                return;
            }
            beepManager.playBeepAndVibrate();
            try {
                // Type 4 parses the scanned text directly, without decryption.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                    handData(s);
                } else {
                    response(s);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                response(s);
            }
        } else if (scanType == 5) {
            if (isErrorResult(s)) {
                startReswipe();
                return;
            }
            if (s.contains(Constant.DALDERA_TAG)) {
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            String msg = AesUtil.mdecrypt(s);
            AppLog.e("解密数据>>>>" + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("qt")) {
                    mQtType = jsonObject.getInt("qt");
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }

                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(msg);
            }
        } else if (scanType == 6) {
            if (isErrorResult(s)) {
                // Type 6 returns a digit-only result to the caller instead of restarting the scan.
                response(s);
                return;
            }
            if (s.contains(Constant.DALDERA_TAG)) {
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            String msg = AesUtil.mdecrypt(s);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("qt")) {
                    mQtType = jsonObject.getInt("qt");
                    // Only qt 3 goes on to the page check; any other qt returns the text as
                    // scanned.
                    if (mQtType != 3) {
                        response(result.getText());
                        return;
                    }
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }

                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(msg);
            }
        } else if (scanType == 7) {
            if (isErrorResult(s)) {
                startReswipe();
                return;
            }

            // Added before the tag is stripped, so "rawdata" holds each page exactly as it was
            // read.
            rawDta += s;
            if (s.contains(Constant.DALDERA_TAG)) {
                isHaveDaldera = true;
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            String msg = AesUtil.mdecrypt(s);
            // Taken as proof of decryption: the decrypted text differs from its input.
            if (!s.equals(msg)) {
                isDecodeSucess = true;
            }
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("qt")) {
                    mQtType = jsonObject.getInt("qt");
                    if (mQtType == 1 || mQtType == 2 || mQtType == 3) {
                        if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                            handData(msg);
                        } else {
                            response(msg);
                        }
                    } else {
                        // A qt outside 1 to 3 goes to showMsg, which opens another screen with the
                        // raw text and ends this one without setting a result.
                        showMsg("error code 10004");
                        return;
                    }
                } else {
                    if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                        handData(msg);
                    } else {
                        response(msg);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                response(msg);
            }
        } else {
            if (isErrorResult(s)) {
                startReswipe();
                return;
            }
            if (s.contains(Constant.DALDERA_TAG)) {
                s = s.substring(s.indexOf(":") + 1, s.length());
            }
            beepManager.playBeepAndVibrate();
            String msg = AesUtil.mdecrypt(s);
            AppLog.e("解密数据>>>>" + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("r") && jsonObject.has("c") && jsonObject.has("p")) {
                    handData(msg);
                    AppLog.e("传递数据>>>>" + msg);
                } else {
                    response(msg);
                    AppLog.e("数据>>>>" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response(msg);
            }
        }
    }

    /**
     * Joins pages in order. Page 1 sets firstRandom and the data. Each later page must equal
     * nextPage and carry the same "r", and its "d" is appended. For p=3 with d values "ab", "cd"
     * and "ef", the pages give "ab", then "abcd", then "abcdef", which is returned when c equals
     * p. A missing key shows the format-error dialog.
     */
    private void handData(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int r = jsonObject.getInt("r");
                int c = jsonObject.getInt("c");
                int p = jsonObject.getInt("p");
                if (c == 1) {
                    firstRandom = r;
                    data = jsonObject.getString("d");
                    // A page 1 whose data matches what is stored is a repeat scan, so the user is
                    // asked for nextPage instead.
                    if (!bicUtxo.equals(data)) {
                        bicUtxo = data;
                        // Page 1 of 1 returns at once; otherwise the toast asks for page 2 and the
                        // camera restarts.
                        if (c != p) {
                            nextPage = c + 1;
                            mHandler.sendEmptyMessage(BIC_MSG_SWIPE_RIGHT_NEXT);
                            startReswipe();
                        } else {
                            response(bicUtxo);
                        }
                        return;
                    } else {
                        mHandler.sendEmptyMessage(BIC_MSG_SWIPE_NEXT);
                    }
                }else{
                    // A page that is not the one expected, e.g. page 3 while page 2 is awaited,
                    // asks for nextPage again and keeps the data joined so far.
                    if (c==nextPage){
                        // A different "r" means the page belongs to another code, so the data
                        // error is shown and nothing is appended.
                        if (firstRandom!=r){
                            mHandler.sendEmptyMessage(BIC_MSG_DATA_ERR);
                        }else{
                            bicUtxo += jsonObject.get("d");
                            if (c != p) {
                                nextPage = c + 1;
                                mHandler.sendEmptyMessage(BIC_MSG_SWIPE_RIGHT_NEXT);
                                startReswipe();
                            } else {
                                response(bicUtxo);
                            }
                        }
                    }else{
                        mHandler.sendEmptyMessage(BIC_MSG_SWIPE_NEXT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(BIC_MSG_ZXING_ERR);
            }

    }

    private void showMsg(String msg) {
        Intent intent = new Intent(mContext, com.daldera.hotwallet.ui.activity.QrCodeActivity.class);
        // Passes the message followed by every raw text read in this session to the next screen.
        intent.putExtra(INTENT_EXTRA_RESULT, msg + ":\\n" + rawDta);
        startActivity(intent);
        finish();
    }

    private void showErrorToast() {
        // Posted to the UI thread because openRunnable calls it on the camera thread; the screen
        // closes after the toast.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ScanQrActivity.this, R.string.error_camera, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void setTvNotice(int index) {
        // Chinese uses a formatted string with the page number; other languages append the number
        // after a label.
        boolean zh = BaseApplicationLike.isZh();
        if (zh)
            tvNotice.setText(getString(R.string.text_swipe_current, index + ""));
        else
            tvNotice.setText(getResources().getString(R.string.text_scan_pagenum) + " " + index);
    }

    private void showDialog(String errMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so one of the two buttons must be tapped: OK restarts the camera, Cancel
        // closes the screen without setting a result.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.notice));
        builder.setMessage(errMsg);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startReswipe();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).show();
    }

    private final Runnable openRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Continuous autofocus is requested unless this model is in
                // DISABLE_CONTINUOUS_AUTOFOCUS.
                final Camera camera = cameraManager.openDriver(surfaceHolder, !DISABLE_CONTINUOUS_AUTOFOCUS);
                final Rect framingRect = cameraManager.getFramingRect();
                final Rect framingRectInPreview = cameraManager.getFramingRectInPreview();

                // Turns the preview to 270 degrees on this one manufacturer and model pair.
                if (Build.MANUFACTURER.equals("LGE") && Build.MODEL.equals("Nexus 5X")) {
                    camera.setDisplayOrientation(270);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The framing rects are computed on the camera thread, but the scanner
                        // view is drawn on the UI thread, so they are handed over here.
                        scannerView.setFramingRects(framingRect, framingRectInPreview);
                    }
                });

                boolean isAutofocusManual = false;
                String focusMode = camera.getParameters().getFocusMode();
                // Only auto and macro focus need an explicit focus call; in other modes the manual
                // focus loop is not started.
                if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
                    isAutofocusManual = true;
                }
                if (isAutofocusManual) {
                    cameraHandler.post(new AutoFocusRunnable(camera));
                }

                // Starts the frame loop; FrameDecoder keeps it going until a code is found.
                cameraHandler.post(fetchAndDecodeRunnable);
            } catch (IOException ioe) {
                log.info("problem opening camera", ioe);
                showErrorToast();
            } catch (RuntimeException re) {
                log.info("problem opening camera", re);
                showErrorToast();
            }
        }
    };

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing the surface callback first keeps surfaceCreated from reopening the camera
            // while it is closing.
            surfaceHolder.removeCallback(ScanQrActivity.this);
            cameraManager.close();
            // Clears pending focus and decode posts. The handler is then let go and its thread
            // quits, so a later open needs the new thread built in onResume or startReswipe.
            cameraHandler.removeCallbacksAndMessages(null);
            cameraThread.quit();
        }
    };
}
