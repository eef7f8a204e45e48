/*
 * Builds the main screen's seven tabs in order: index, three ExerciseFragment tabs that differ
 * only in the type in their arguments, standard, report and mine. The pages go through
 * FragmentPagerItemAdapter into the ViewPager, which SmartTabLayout then follows, and back presses
 * are offered to the shown tab first.
 */
package com.torvitix.paicha.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.fragment.ExerciseFragment;
import com.torvitix.paicha.activity.fragment.IndexFragment;
import com.torvitix.paicha.activity.fragment.MineFragment;
import com.torvitix.paicha.activity.fragment.ReportFragment;
import com.torvitix.paicha.activity.fragment.StandardFragment;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.vo.enums.ExerciseType;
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
        // Tabs given null arguments get an empty Bundle from FragmentPagerItems.Creator.add.
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.tab_index, IndexFragment.class, null)
                .add(R.string.tab_exercise_not_started, ExerciseFragment.class, exerciseArgs(ExerciseType.NOTSTARTED))
                .add(R.string.tab_exercise_in_progress, ExerciseFragment.class, exerciseArgs(ExerciseType.INPROGRESS))
                .add(R.string.tab_exercise_received, ExerciseFragment.class, exerciseArgs(ExerciseType.RECEIVED))
                .add(R.string.tab_standard, StandardFragment.class, null)
                .add(R.string.tab_report, ReportFragment.class, null)
                .add(R.string.tab_mine, MineFragment.class, null)
                .create();
        // The limit equals the page count, 7, so every page is created up front and none is
        // destroyed when switching tabs; max keeps it at least 1.
        vpager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // The adapter must be set before setViewPager below, which reads the pager's adapter to
        // make the tabs.
        vpager.setAdapter(viewPagerAdapter);
        ((SmartTabLayout) findViewById(R.id.tabLayout)).setViewPager(vpager);
    }

    /** The arguments of the task list tab of that type. */
    private static Bundle exerciseArgs(ExerciseType type) {
        Bundle args = new Bundle();
        // The tab's type is stored as an int under Const.KEY_EXTRA_DATA.
        args.putInt(Const.KEY_EXTRA_DATA, type.getType());
        return args;
    }

    /**
     * The shown tab handles back first.
     */
    @Override
    public void onBackPressed() {
        // With no pages, the current index names no page, so back goes straight to the activity.
        if (viewPagerAdapter.getCount() > 0) {
            Fragment page = viewPagerAdapter.getPage(vpager.getCurrentItem());
            // A page that is not a BaseFragment, or whose onBackPressed returns false, lets the
            // activity handle back as usual.
            if (page instanceof BaseFragment && ((BaseFragment) page).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
