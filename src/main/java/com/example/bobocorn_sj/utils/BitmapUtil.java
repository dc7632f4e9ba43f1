package com.example.bobocorn_sj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /**
     * Scales the picture to at most 800 pixels a side and lowers the JPEG quality until it takes
     * at most 100 KB.
     */
    public static Bitmap comp(Bitmap image) {
        float scale = Math.min(1f, 800f / Math.max(image.getWidth(), image.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
