/*
 * Stamps a copy of a picture with the app label and the current minute, shows it in the given
 * ImageView and returns it as JPEG bytes at quality 90.
 */
package com.example.bobocorn_sj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyBitMapUtil {
    /**
     * Draws the app name and the time in the lower left corner, shows the result in imageView and
     * returns it as JPEG bytes.
     */
    public static byte[] resultBitmap(Bitmap bitmap, ImageView imageView, Context context) {
        // A mutable copy is needed because Canvas only draws into a mutable bitmap, and it leaves
        // the caller's bitmap unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text height follows the picture width, with 12 as the floor: 800 pixels wide gives 40,
        // and 200 wide gives 12.
        paint.setTextSize(Math.max(12, result.getWidth() / 20f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String mark = context.getString(context.getApplicationInfo().labelRes) + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The baseline sits half a text height in from the left and up from the bottom; with size
        // 40 that is x=20 and y=height-20.
        new Canvas(result).drawText(mark, paint.getTextSize() / 2, result.getHeight() - paint.getTextSize() / 2, paint);
        imageView.setImageBitmap(result);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
