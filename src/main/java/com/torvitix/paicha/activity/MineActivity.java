/*
 * Screen with the same title as the mine tab, its content frame filled with MineFragment once.
 */
package com.torvitix.paicha.activity;

import android.os.Bundle;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.fragment.MineFragment;

/**
 * "我的" as a screen of its own: hosts MineFragment.
 */
public class MineActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initView(true);
        // Only on first creation: after a recreate the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MineFragment()).commit();
        }
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle(R.string.tab_mine);
    }
}
