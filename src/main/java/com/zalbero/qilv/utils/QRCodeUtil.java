package com.zalbero.qilv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code bitmaps (encoded with ZXing).
 */
public class QRCodeUtil {

    /**
     * A width x height QR code of content, black on white, with the logo drawn in its middle at a
     * fifth of the width. The code uses the highest error correction, so it still reads with the
     * logo over it. Returns null if content cannot be encoded.
     */
    public static Bitmap createQRBitmap(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Without this hint ZXing encodes as ISO-8859-1, which cannot hold non-Latin text.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone one module wide instead of ZXing's default four, so more of the bitmap is
        // taken up by the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing scales the matrix to width x height, so matrix.get covers every pixel the loop
            // reads.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // Holds one int per pixel: a 500x500 code needs 250,000 ints (1 MB) before the bitmap
        // makes its own copy.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int logoWidth = width / 5;
            // Keeps the logo's aspect ratio. For example, a 200x100 logo in a code 500 wide is
            // drawn at 100x50.
            int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            // A null source rect draws the whole logo, scaled into the target rect.
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
