package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the BlurDialogFragment library's BlurDialogEngine: on resume it draws the
 * activity's window, shrinks it by the down-scale factor, box-blurs it with the blur radius in
 * plain Java (no RenderScript) and lays the result over the activity, behind the dialog; dismiss
 * and destroy remove it. Without the action bar flag the blur starts below the action bar.
 */
public class BlurDialogEngine {

    private static final String TAG = "BlurDialogEngine";

    private final Activity activity;
    private ImageView overlay;
    private boolean blurActionBar;
    private boolean debug;
    private int blurRadius = 8;
    private float downScaleFactor = 4f;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    public void setBlurActionBar(boolean blurActionBar) {
        this.blurActionBar = blurActionBar;
    }

    /** The stand-in always blurs in plain Java, so the choice changes nothing. */
    public void setUseRenderScript(boolean useRenderScript) {
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setDownScaleFactor(float factor) {
        downScaleFactor = factor;
    }

    /** Blurs the window behind the dialog, once; a retained dialog keeps its overlay. */
    public void onResume(boolean retainedInstance) {
        if (overlay != null || activity == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int top = 0;
        if (!blurActionBar && activity.getActionBar() != null) {
            top = activity.getActionBar().getHeight();
        }
        int width = (int) (decor.getWidth() / downScaleFactor);
        int height = (int) ((decor.getHeight() - top) / downScaleFactor);
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
        canvas.translate(0, -top);
        decor.draw(canvas);
        boxBlur(small, Math.max(1, (int) (blurRadius / downScaleFactor)));

        overlay = new ImageView(activity);
        overlay.setScaleType(ImageView.ScaleType.FIT_XY);
        overlay.setImageBitmap(small);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        decor.addView(overlay, params);
        if (debug) {
            Log.d(TAG, "blur " + width + "x" + height + " in " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public void onDismiss() {
        removeOverlay();
    }

    public void onDestroy() {
        removeOverlay();
    }

    private void removeOverlay() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    /** Two passes (rows, then columns) of a moving-average blur over the given radius. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each of the lines (count, line start step lineStep) over 2*radius+1 pixels along step. */
    private static void blurLines(int[] pixels, int length, int count, int step, int lineStep, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
