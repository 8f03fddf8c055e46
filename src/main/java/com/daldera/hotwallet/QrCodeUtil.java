/*
 * Encodes text as a QR bitmap with ZXing and shows it in an ImageView. setQrCode does the work,
 * and showQrCode and setQrImage call it unchanged. createQrBitmap builds the bitmap at its natural
 * size, and setQrCode wraps it in a drawable with filtering turned off.
 */
package com.daldera.hotwallet;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码并放进 ImageView。每个模块一个像素，显示时放大且不做平滑，保持清晰。
 */
public class QrCodeUtil {

    public static void setQrCode(ImageView imageView, Resources res, String content) {
        BitmapDrawable drawable = new BitmapDrawable(res, createQrBitmap(content));
        drawable.setFilterBitmap(false);
        imageView.setImageDrawable(drawable);
    }

    public static void showQrCode(ImageView imageView, Resources res, String content) {
        setQrCode(imageView, res, content);
    }

    public static void setQrImage(ImageView imageView, Resources res, String content) {
        setQrCode(imageView, res, content);
    }

    static Bitmap createQrBitmap(String content) {
        // UTF-8 lets non-ASCII text encode, level M sets the error correction, and margin 1 leaves
        // a one-module quiet zone on each side.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Asking for 0 by 0 makes ZXing return its smallest matrix, one cell per module: a
            // 21-module code with margin 1 comes back as 23 by 23.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            // Rethrown unchecked so callers need not handle WriterException.
            throw new IllegalArgumentException(e);
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order with stride w, which matches the setPixels call below.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
