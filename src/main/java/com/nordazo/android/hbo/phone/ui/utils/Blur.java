/*
 * Builds a blurred copy of a view for a backdrop. render draws the source at one eighth size into
 * a bitmap, then runs a horizontal box blur followed by a vertical one. It sets the result on the
 * target ImageView. setAlpha only animates a view's opacity.
 */
package com.nordazo.android.hbo.phone.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Blurred backdrop of the side menu: render draws a view into a small bitmap, box-blurs it and
 * shows it in an ImageView; setAlpha fades a view.
 */
public class Blur {

    /**
     * Each side is divided by 8, so a 1080x1920 view becomes a 135x240 bitmap, 64 times fewer
     * pixels to blur.
     */
    private static final int DOWN_SCALE = 8;
    /**
     * Window of 2*4+1 = 9 pixels per pass.
     */
    private static final int RADIUS = 4;

    public static void render(Context context, View source, ImageView target) {
        // A view that has not been laid out has no size to draw, and the target is left unchanged.
        if (source.getWidth() == 0 || source.getHeight() == 0) {
            return;
        }
        // Without the floor of 1, a view narrower than 8 pixels would give width 0, which
        // createBitmap rejects.
        int width = Math.max(1, source.getWidth() / DOWN_SCALE);
        int height = Math.max(1, source.getHeight() / DOWN_SCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the full view draw into the small bitmap.
        canvas.scale((float) width / source.getWidth(), (float) height / source.getHeight());
        source.draw(canvas);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The 9-pixel row pass followed by the 9-pixel column pass equals one 9x9 box average.
        pixels = boxBlur(boxBlur(pixels, width, height, true), width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        target.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    public static void setAlpha(View view, float alpha, long duration) {
        // Animates from the view's current alpha to the given one over duration milliseconds.
        view.animate().alpha(alpha).setDuration(duration).start();
    }

    /**
     * One pass of a box blur, along rows or along columns: each channel becomes the mean of the
     * pixels within RADIUS.
     */
    private static int[] boxBlur(int[] in, int width, int height, boolean horizontal) {
        // A separate output array keeps each pass reading only unblurred input values.
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Near edges fewer neighbours count. n is never 0 because k = 0 always lies
                    // inside.
                    if (xx < 0 || xx >= width || yy < 0 || yy >= height) {
                        continue;
                    }
                    int p = in[yy * width + xx];
                    // The unsigned shift keeps alpha from 0 to 255 instead of going negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates: alphas 255 and 0 over n = 2 give 127.
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
