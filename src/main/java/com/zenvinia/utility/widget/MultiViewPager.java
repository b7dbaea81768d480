package com.zenvinia.utility.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the promotion dialog, one promoted app per page.
 */
public class MultiViewPager extends ViewPager {
    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
