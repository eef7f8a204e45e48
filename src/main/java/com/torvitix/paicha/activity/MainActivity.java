package com.torvitix.paicha.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.fragment.MineFragment;
import com.torvitix.paicha.activity.fragment.ReportFragment;
import com.torvitix.paicha.activity.fragment.StandardFragment;
import com.torvitix.paicha.widget.NoScrollViewPager;

/**
 * The main screen: the app's tabs.
 */
public class MainActivity extends BaseCompatActivity {
    private NoScrollViewPager vpager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView(false);
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle(R.string.app_name);
        vpager = findViewById(R.id.viewpager);
        vpager.setNoScroll(true);
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.tab_standard, StandardFragment.class, null)
                .add(R.string.tab_report, ReportFragment.class, null)
                .add(R.string.tab_mine, MineFragment.class, null)
                .create();
        vpager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        vpager.setAdapter(viewPagerAdapter);
        ((SmartTabLayout) findViewById(R.id.tabLayout)).setViewPager(vpager);
    }

    /**
     * The shown tab handles back first.
     */
    @Override
    public void onBackPressed() {
        if (viewPagerAdapter.getCount() > 0) {
            Fragment page = viewPagerAdapter.getPage(vpager.getCurrentItem());
            if (page instanceof BaseFragment && ((BaseFragment) page).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
