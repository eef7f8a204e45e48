/*
 * Edits the rectification suggestion of a CheckStandardVo passed in "extra_data" and returns the
 * object as the activity result with RESULT_OK when the save menu item is chosen.
 */
package com.torvitix.paicha.activity.investigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.vo.CheckStandardVo;

public class RectificationOpinionsActivity extends BaseCompatActivity{

    private EditText edRectificationSuggestion;

    /**
     * Starts as an empty object, so save still has something to fill when the intent carries no
     * extra_data; a supplied object replaces it.
     */
    private CheckStandardVo standardVo = new CheckStandardVo(); //检查标准vo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rectification_opinions);
        initView(true);
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("整改意见");
        edRectificationSuggestion = findViewById(R.id.edRectificationSuggestion);

        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            standardVo = (CheckStandardVo) intent.getSerializableExtra("extra_data");
        }

        if (standardVo != null) {
            edRectificationSuggestion.setText(standardVo.getRectificationSuggestion());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        Intent intent = new Intent();
        // Only this field is overwritten; every other field of the received object goes back to
        // the caller unchanged.
        standardVo.setRectificationSuggestion(edRectificationSuggestion.getText().toString());
        intent.putExtra("extra_data", standardVo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
