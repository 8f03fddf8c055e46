/*
 * Drives decoding across two threads: this handler runs on the main looper, while a dedicated
 * HandlerThread receives each preview frame from CameraManager2, decodes it and posts success or
 * failure back here. The running flag ends the loop: after a success or quitSynchronously no
 * further frames are requested and late results are ignored.
 */
package com.daldera.hotwallet;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.daldera.hotwallet.ui.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * CaptureActivity 的扫码循环：取一帧预览 → 在解码线程里旋转成竖屏、按 getCropRect 裁剪并解码 →
 * 成功时在主线程调用 handleDecode，失败时取下一帧。
 */
public class CaptureActivityHandler extends Handler {
    /** 条形码 */
    public static final int BARCODE_MODE = 0x100;
    /** 二维码 */
    public static final int QRCODE_MODE = 0x200;
    /** 全部 */
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * Codes 1 and 2 go to the decode thread; 3 and 4 come back to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_QUIT = 2;
    private static final int MSG_SUCCEEDED = 3;
    private static final int MSG_FAILED = 4;

    private final CaptureActivity activity;
    private final CameraManager2 cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Hints are set once in the constructor and reused for every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager2 cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        List<BarcodeFormat> formats = new ArrayList<>();
        // decodeMode is a bit mask: BARCODE_MODE adds three one-dimensional formats, QRCODE_MODE
        // adds QR, and ALL_MODE (0x300) adds all four.
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.UPC_A);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Frames arrive with arg1 as width and arg2 as height, as CameraManager2 sends them;
        // MSG_QUIT stops this thread's looper.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        // Preview must be running before the first frame request, because CameraManager2 ignores
        // requests otherwise.
        cameraManager.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            // Frames go straight to the decode thread, not to this handler.
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * 解码一帧横向的 NV21 预览数据（width×height）。
     */
    private void decode(byte[] data, int width, int height) {
        // 竖屏显示，先顺时针旋转 90 度
        byte[] rotated = new byte[width * height];
        // Only the width×height luminance bytes are rotated; the chroma after them is dropped.
        // Pixel (x, y) lands at row x, column height-1-y of a height-wide image: with width 4 and
        // height 2, pixel (0,0) goes to index 1, the top-right corner.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After rotation the image is height wide and width tall.
        int w = height, h = width;
        Rect crop = activity.getCropRect();
        // The crop is copied so intersect does not alter the activity's rect; a null crop means
        // the whole image.
        Rect area = crop == null ? new Rect(0, 0, w, h) : new Rect(crop);
        // intersect clips the crop to the image; if they do not overlap at all, the whole image is
        // used.
        if (!area.intersect(0, 0, w, h)) {
            area.set(0, 0, w, h);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                    area.left, area.top, area.width(), area.height(), false);
            // decodeWithState keeps the hints set in the constructor instead of setting them per
            // call.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
            // 这一帧没有码
        } finally {
            // Clears per-decode state so the next frame starts fresh.
            reader.reset();
        }
        if (result != null) {
            // Posted to this handler, so handleDecode runs on the main thread.
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops results that arrive after the loop ended, including a success that races
        // quitSynchronously.
        if (!running) {
            return;
        }
        if (msg.what == MSG_SUCCEEDED) {
            // Cleared before handleDecode so no further frame is requested, and the decode looper
            // is told to quit first.
            running = false;
            decodeHandler.obtainMessage(MSG_QUIT).sendToTarget();
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == MSG_FAILED) {
            // A failed frame only asks for the next one, so the loop continues until success or
            // quit.
            requestFrame();
        }
    }

    /**
     * 停止预览和解码线程，等解码线程结束后返回。
     */
    public void quitSynchronously() {
        // Cleared first so a failure handled meanwhile does not request another frame.
        running = false;
        cameraManager.stopPreview();
        decodeHandler.obtainMessage(MSG_QUIT).sendToTarget();
        try {
            // Waits at most 500 ms; an interrupt ends the wait early and is ignored.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Results already posted are removed so handleDecode is not called after quitting.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
