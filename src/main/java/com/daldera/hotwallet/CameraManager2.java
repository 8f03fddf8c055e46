/*
 * Owns one camera for CaptureActivity: openDriver opens or reuses it, turns the display to
 * portrait and picks a preview size; startPreview and stopPreview toggle preview behind a flag;
 * requestPreviewFrame hands one frame to a Handler. The methods that touch the camera or the flag
 * are synchronized on the manager, so they change under one lock.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * CaptureActivity 的相机：竖屏预览，预览帧交给 CaptureActivityHandler 解码。
 */
public class CameraManager2 {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager2(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // An open camera is reused, so a second openDriver call does not open another one.
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("no camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // Rotates only the on-screen preview; frame data stays landscape, which is why
        // CaptureActivityHandler rotates it before decoding.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = bestPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            try {
                theCamera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                // 参数不被接受时用相机默认值
            }
        }
        // Read back from the camera so the stored resolution is the one actually in use, even if
        // setParameters was refused.
        Camera.Size actual = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(actual.width, actual.height);
    }

    /**
     * 与屏幕比例最接近、面积最大的预览尺寸（横向）。
     */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Long side over short side, so the ratio is at least 1 in either orientation; Math.max(1,
        // …) avoids dividing by zero.
        float screenRatio = Math.max(dm.widthPixels, dm.heightPixels) / (float) Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            float diff = Math.abs(s.width / (float) s.height - screenRatio);
            // A size wins if its ratio is closer by more than 0.01, or within 0.01 and larger in
            // area: on a 1080×1920 screen (1.778) both 1280×720 and 1920×1080 are about 0.001 off,
            // so 1920×1080 wins, and 640×480 (1.333) loses.
            if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && s.width * s.height > best.width * best.height)) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // release() also ends preview, so the flag is reset here.
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        // The flag turns repeated start calls into no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a pending frame request from firing after
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 预览分辨率（相机的横向宽、高）。
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 下一帧预览数据作为 message（arg1=宽，arg2=高，obj=NV21 数据）发给 handler。
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // The resolution is read when the frame arrives; a null handler or resolution
                    // drops the frame.
                    Point res = cameraResolution;
                    if (handler != null && res != null) {
                        handler.obtainMessage(message, res.x, res.y, data).sendToTarget();
                    }
                }
            });
        }
    }
}
