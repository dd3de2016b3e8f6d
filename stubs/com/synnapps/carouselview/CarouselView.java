/*
 * Stand-in for com.synnapps:carouselview, which is not served here: it shows every page's image
 * from its ImageListener, side by side in a horizontal scroll.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CarouselView extends HorizontalScrollView {
    private final LinearLayout pages;
    private int pageCount;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        addView(pages);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setImageListener(ImageListener imageListener) {
        pages.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            imageListener.setImageForPosition(i, page);
            pages.addView(page, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
