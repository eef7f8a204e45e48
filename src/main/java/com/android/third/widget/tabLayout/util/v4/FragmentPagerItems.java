package com.android.third.widget.tabLayout.util.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * The pages of a FragmentPagerItemAdapter: a title, a fragment class and its arguments each.
 */
public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator {
        private final FragmentPagerItems items;

        public Creator(Context context) {
            super(context);
            items = new FragmentPagerItems(context);
        }

        @Override
        public Creator add(@StringRes int title, Class<? extends Fragment> clazz, Bundle args) {
            items.add(FragmentPagerItem.of(items.getContext().getString(title), clazz, args == null ? new Bundle() : args));
            return this;
        }

        @Override
        public FragmentPagerItems create() {
            return items;
        }
    }
}
