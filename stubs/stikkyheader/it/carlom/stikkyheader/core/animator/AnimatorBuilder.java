package it.carlom.stikkyheader.core.animator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StikkyHeader library's AnimatorBuilder: the vertical parallax views move down
 * by half of what the header moves up, so they scroll at half speed.
 */
public class AnimatorBuilder {

    private final List<View> parallaxViews = new ArrayList<View>();

    public static AnimatorBuilder create() {
        return new AnimatorBuilder();
    }

    public AnimatorBuilder applyVerticalParallax(View view) {
        parallaxViews.add(view);
        return this;
    }

    void animate(int scrolled) {
        for (View view : parallaxViews) {
            view.setTranslationY(scrolled / 2f);
        }
    }
}
