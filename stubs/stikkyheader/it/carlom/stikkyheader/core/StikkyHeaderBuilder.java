package it.carlom.stikkyheader.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StikkyHeader library's StikkyHeaderBuilder: build() puts an empty list header
 * of the header's height at the top of the list and, as the list scrolls, moves the header up
 * with it until only its minimum height shows, fades the views to blur in and the views to hide
 * out, and runs the animator.
 */
public class StikkyHeaderBuilder {

    private final ListView listView;
    private View header;
    private int minHeight;
    private int maxHeight = -1;
    private int maxScrolledDisappears = -1;
    private int listHeaderHeight = -1;
    private HeaderStikkyAnimator animator;
    private final List<View> viewsToBlur = new ArrayList<View>();
    private final List<View> viewsToHide = new ArrayList<View>();

    private StikkyHeaderBuilder(ListView listView) {
        this.listView = listView;
    }

    public static StikkyHeaderBuilder stickTo(ListView listView) {
        return new StikkyHeaderBuilder(listView);
    }

    public StikkyHeaderBuilder setHeader(int headerId, ViewGroup root) {
        header = root.findViewById(headerId);
        return this;
    }

    public StikkyHeaderBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public StikkyHeaderBuilder minHeightHeaderDim(int dimenRes) {
        minHeight = resources().getDimensionPixelSize(dimenRes);
        return this;
    }

    public StikkyHeaderBuilder maxHeightHeaderDim(int dimenRes) {
        maxHeight = resources().getDimensionPixelSize(dimenRes);
        return this;
    }

    /** The scroll distance over which the views to hide fade out. */
    public StikkyHeaderBuilder maxScrolledDisapearsDim(int dimenRes) {
        maxScrolledDisappears = resources().getDimensionPixelSize(dimenRes);
        return this;
    }

    /** Height in pixels of the list's empty top header; the header's maximum height otherwise. */
    public StikkyHeaderBuilder setListHeaderHeight(int height) {
        listHeaderHeight = height;
        return this;
    }

    public StikkyHeaderBuilder addViewToBlur(View view) {
        viewsToBlur.add(view);
        return this;
    }

    public StikkyHeaderBuilder addViewToHide(View view) {
        viewsToHide.add(view);
        return this;
    }

    public StikkyHeaderBuilder animator(HeaderStikkyAnimator animator) {
        this.animator = animator;
        return this;
    }

    public void build() {
        final int headerHeight = maxHeight >= 0 ? maxHeight : header.getLayoutParams().height;
        View spacer = new View(listView.getContext());
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(listHeaderHeight >= 0 ? listHeaderHeight : headerHeight, 0)));
        listView.addHeaderView(spacer, null, false);
        for (View view : viewsToBlur) {
            view.setAlpha(0f);
        }
        if (animator != null) {
            animator.setHeader(header);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int range = Math.max(headerHeight - minHeight, 0);
                int scrolled = range;
                if (firstVisibleItem == 0 && view.getChildCount() > 0) {
                    scrolled = Math.min(-view.getChildAt(0).getTop(), range);
                }
                header.setTranslationY(-scrolled);
                for (View blur : viewsToBlur) {
                    blur.setAlpha(range == 0 ? 0f : (float) scrolled / range);
                }
                int hideRange = maxScrolledDisappears > 0 ? maxScrolledDisappears : range;
                for (View hide : viewsToHide) {
                    hide.setAlpha(hideRange == 0 ? 1f : Math.max(0f, 1f - (float) scrolled / hideRange));
                }
                if (animator != null) {
                    animator.onScroll(scrolled);
                }
            }
        });
    }

    private Resources resources() {
        return listView.getResources();
    }
}
