package com.mivorio.dev337735.app648869;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The content screen's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    /** The hint that the pages can be swiped; dropped once the user changes page. */
    CharSequence swipeHint;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
