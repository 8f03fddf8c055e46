/*
 * Opens the camera through CameraManager under Robolectric and paints a QR code made by QrCodeUtil
 * into a white NV21 preview frame, at the framing rectangle. ZXing must decode the luminance
 * source that CameraManager builds from that frame back to the original text.
 */
package com.daldera.hotwallet;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 相机是设备：把 QrCodeUtil 生成的二维码画进一帧 NV21 预览数据的取景框里，CameraManager 裁剪后解码。
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanFrameTest {

    @Test
    public void decodesTheQrInsideTheFramingRect() throws Exception {
        String text = "daldera:{\"t\":\"1\",\"a\":\"1BoatSLRHtKNngkdXEeobR76b53LETtpyT\"}";
        CameraManager cm = new CameraManager();
        Camera camera = cm.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder(), true);
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect frame = cm.getFramingRectInPreview();

        // NV21 holds width×height luma bytes followed by half as many chroma bytes, hence 3/2.
        // Every byte starts at 0xFF, so the area around the code is white.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        Bitmap qr = QrCodeUtil.createQrBitmap(text);
        // The largest whole scale that fits the QR bitmap inside the frame's smaller side; each QR
        // pixel becomes a scale×scale block.
        int scale = Math.min(frame.width(), frame.height()) / qr.getWidth();
        for (int y = 0; y < qr.getHeight() * scale; y++) {
            for (int x = 0; x < qr.getWidth() * scale; x++) {
                boolean dark = qr.getPixel(x / scale, y / scale) == Color.BLACK;
                // Writes only the luma plane, row by row from the frame's top-left corner; dark QR
                // pixels become 0.
                nv21[(frame.top + y) * size.width + frame.left + x] = dark ? 0 : (byte) 0xFF;
            }
        }
        String decoded = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(cm.buildLuminanceSource(nv21)))).getText();
        assertEquals(text, decoded);
        cm.close();
    }
}
