/*
 * Opens the back camera for ScanQrActivity, picks the largest preview size and a focus mode, then
 * derives a square framing rectangle on the surface and the same rectangle scaled into
 * preview-frame pixels. openDriver must run first, since getFramingRect, getFramingRectInPreview
 * and buildLuminanceSource read what it sets. Frames are requested one at a time, and each frame's
 * bytes are cropped to the preview rectangle for decoding.
 */
package com.daldera.hotwallet;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * ScanQrActivity 的相机：打开相机、计算取景框（屏幕上和预览帧里各一个），按取景框裁剪预览帧用于解码。
 */
public class CameraManager {
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private Camera camera;
    private Camera.Size cameraResolution;
    private Rect frame;
    private Rect framePreview;

    /**
     * 打开后置相机并开始预览，返回相机。
     */
    public Camera openDriver(SurfaceHolder holder, boolean continuousAutoFocus) throws IOException {
        Rect surface = holder.getSurfaceFrame();
        // A missing surface frame leaves 0×0, which later falls back to the preview size.
        int width = surface != null ? surface.width() : 0, height = surface != null ? surface.height() : 0;
        // Camera.open() opens the first back-facing camera and returns null when there is none.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Keeps the size with the largest pixel area; on equal area the earlier one stays.
                Camera.Size best = sizes.get(0);
                for (Camera.Size s : sizes) {
                    if (s.width * s.height > best.width * best.height) {
                        best = s;
                    }
                }
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                // Continuous-picture focus only when requested and supported, else auto focus if
                // supported, else the mode is left unchanged.
                String mode = continuousAutoFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                        : focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) ? Camera.Parameters.FOCUS_MODE_AUTO : null;
                if (mode != null) {
                    parameters.setFocusMode(mode);
                }
            }
            // A rejected parameter set throws; the catch keeps the camera's defaults.
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // 参数不被接受时用相机默认值
        }
        // Read back after setting, so the real preview size is used even when setParameters
        // failed.
        cameraResolution = camera.getParameters().getPreviewSize();
        if (width <= 0 || height <= 0) {
            width = cameraResolution.width;
            height = cameraResolution.height;
        }
        // Three fifths of the shorter edge, clamped to 240–720, then capped at the shorter edge:
        // 1080×1920 gives 648 with left 216 and top 636; 200×300 gives 240, capped to 200.
        int side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, Math.min(width, height) * 3 / 5));
        side = Math.min(side, Math.min(width, height));
        int left = (width - side) / 2, top = (height - side) / 2;
        frame = new Rect(left, top, left + side, top + side);
        // Each edge is scaled by preview size over surface size with integer division and no
        // rotation; with a 1920×1080 preview the 1080×1920 example gives left 384, top 357, right
        // 1536, bottom 722.
        framePreview = new Rect(
                frame.left * cameraResolution.width / width,
                frame.top * cameraResolution.height / height,
                frame.right * cameraResolution.width / width,
                frame.bottom * cameraResolution.height / height);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return camera;
    }

    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Rect getFramingRect() {
        return frame;
    }

    public Rect getFramingRectInPreview() {
        return framePreview;
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // The flash mode changes only if the camera lists it; unsupported modes and rejected
            // parameters are ignored.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // One-shot: the callback fires for a single frame, so each further frame needs another
            // request.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * 预览帧（NV21）中取景框的部分。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        // Only the luminance plane is read, cropped to framePreview; cameraResolution and
        // framePreview must already be set by openDriver.
        return new PlanarYUVLuminanceSource(data, cameraResolution.width, cameraResolution.height,
                framePreview.left, framePreview.top, framePreview.width(), framePreview.height(), false);
    }
}
