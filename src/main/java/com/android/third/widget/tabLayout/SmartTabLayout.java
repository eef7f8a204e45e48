/*
 * Subclass of the library SmartTabLayout that only passes context and attributes up, so layouts
 * can name it from this package.
 */
package com.android.third.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip for a ViewPager.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
