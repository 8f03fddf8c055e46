/*
 * Runs the barcode decode loop on the camera thread, one preview frame at a time. Each run asks
 * the camera manager for a frame, and the callback hands its NV21 bytes to decodeFrame. A miss
 * re-posts the activity's fetch-and-decode runnable, which pulls the next frame. A hit passes the
 * result and a thumbnail to the activity on the UI thread and posts nothing, so scanning stops
 * until the activity opens the camera again.
 */
package com.daldera.hotwallet.ui.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.Map;

class FrameDecoder implements Runnable {

    private final MultiFormatReader reader;
    /**
     * Reused for every frame; its only entry is the result-point callback, and each decode
     * replaces it.
     */
    private final Map<DecodeHintType, Object> hints;
    final ScanQrActivity activity;

    FrameDecoder(ScanQrActivity activity1) {
        activity = activity1;
        reader = new MultiFormatReader();
        hints = new EnumMap<>(DecodeHintType.class);
    }

    final void decodeFrame(byte[] nv21Data) {
        PlanarYUVLuminanceSource source = activity.cameraManager.buildLuminanceSource(nv21Data);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Candidate points are found on the camera thread, so each one is posted to the UI
            // thread before the scanner view draws it.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(final ResultPoint point) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.scannerView.addPossibleResultPoint(point);
                        }
                    });

                }
            });
            // Throws NotFoundException when no code is found in this frame; the frame then never
            // reaches the thumbnail code.
            final Result result = reader.decode(bitmap, hints);

            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            // Maps source coordinates onto the thumbnail, e.g. a 100-pixel-wide thumbnail of a
            // 400-pixel-wide source gives 0.25.
            final float scaleFactor = (float) thumbnailWidth / source.getWidth();

            final Bitmap barcode = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = source.renderThumbnail();
            barcode.setPixels(pixels, 0, thumbnailWidth, 0, 0, thumbnailWidth, thumbnailHeight);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.handleResult(result, barcode, scaleFactor);
                }
            });
        } catch (NotFoundException ignored) {
            // nothing found in this frame, request the next one
            activity.cameraHandler.post(activity.fetchAndDecodeRunnable);
        } finally {
            // Runs after a hit or a miss, so the reader holds no state from this frame when the
            // next one arrives.
            reader.reset();
        }
    }

    public void run() {
        activity.cameraManager.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] nv21Data, Camera camera) {
                decodeFrame(nv21Data);
            }
        });
    }
}
