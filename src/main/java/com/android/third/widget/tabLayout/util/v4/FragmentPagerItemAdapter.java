package com.android.third.widget.tabLayout.util.v4;

import android.support.v4.app.FragmentManager;

/**
 * Pager adapter that makes each page's fragment from FragmentPagerItems.
 */
public class FragmentPagerItemAdapter extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter {

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
