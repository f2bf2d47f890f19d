package it.carlom.stikkyheader.core.animator;

import android.view.View;

/**
 * Stand-in for the StikkyHeader library's HeaderStikkyAnimator: subclasses give the
 * AnimatorBuilder for the header; StikkyHeaderBuilder hands it the header and each scroll offset.
 */
public abstract class HeaderStikkyAnimator {

    private View header;
    private AnimatorBuilder animatorBuilder;

    public abstract AnimatorBuilder getAnimatorBuilder();

    public View getHeader() {
        return header;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    /** Applies the animations for the header moved up by scrolled pixels. */
    public void onScroll(int scrolled) {
        if (animatorBuilder == null) {
            animatorBuilder = getAnimatorBuilder();
        }
        animatorBuilder.animate(scrolled);
    }
}
