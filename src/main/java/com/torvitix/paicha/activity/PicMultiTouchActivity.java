/*
 * Loads the ThumbVo's URL into the ImageView with Glide and feeds every touch on it to a
 * ScaleGestureDetector, whose onScale multiplies a Matrix kept across pinches.
 */
package com.torvitix.paicha.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.vo.ThumbVo;

/**
 * A picture (extra_data: ThumbVo, an http URL or a local path) on the whole screen; two fingers
 * zoom it.
 */
public class PicMultiTouchActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_multi_touch);
        hideNavigationBar();
        final ImageView image = findViewById(R.id.image);
        // The extra is required: without it vo is null and getUrl throws.
        ThumbVo vo = (ThumbVo) getIntent().getSerializableExtra(Const.KEY_EXTRA_DATA);
        Glide.with(this).load(vo.getUrl()).into(image);
        final Matrix matrix = new Matrix();
        final ScaleGestureDetector detector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // from the fitted picture to a free matrix at the first pinch
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Copies the matrix that the fitted scale type produced, so switching to
                    // MATRIX leaves the picture where it was shown.
                    matrix.set(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Factors multiply per event around the fingers' midpoint: 1.1 then 1.1 leaves
                // 1.21 times the start size, and there is no lower or upper bound.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
        // Only scaling is handled; one-finger moves do not pan the picture.
        image.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
