/*
 * Robolectric test that starts the app through TestServer and waits for the privacy dialog
 * fragment, then accepts it by clicking its button. It prints the toolbar title and the distinct
 * carousel titles it finds, and saves a PNG of the whole window. NATIVE graphics mode is required
 * for draw and compress to produce real pixels.
 */
package com.nordazo.android.hbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.hbo.phone.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/** The start command (README): the stand-in server, then the app as the launcher opens it; prints the screen and saves it as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // get blocks until the launched MainActivity is available.
        MainActivity main = TestServer.startApp().get();
        // The first start of an install shows the privacy notice over home: accepted, as a user does.
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        // The same tag that waitFor polled for is used here, so the fragment is already present.
        Dialog privacy = ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog();
        System.out.println("popup: " + ((TextView) privacy.findViewById(R.id.textPrivacyTitle)).getText() + ", accepted");
        privacy.findViewById(R.id.privacyAcceptButton).performClick();
        // Running the queued main-thread work lets the dismissal and home screen updates finish
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        // A LinkedHashSet keeps titles in the order found and drops repeats, so a title shown
        // twice is printed once.
        Set<String> names = new LinkedHashSet<>();
        texts(screen.findViewById(R.id.carousel), names);
        System.out.println("screen: " + main.getClass().getSimpleName() + ", toolbar title: \""
                + ((TextView) main.findViewById(R.id.toolbar_title)).getText() + "\", home carousel: " + names);
        // The bitmap matches the decor view's laid-out size, so the capture covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails. The target directory must
        // already exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Depth-first walk: a view with id textTitle adds its text and is not searched further. Other
     * groups recurse into every child.
     */
    private static void texts(View view, Set<String> names) {
        if (view.getId() == R.id.textTitle) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
