/*
 * Binds one header row per HeadCheckStandardVo in a popup list, choosing the body from the row's
 * record type. Type 4 rows fill two fixed yes/no rows in ll_monitor from the first two standards.
 * Every other type nests a RecyclerView driven by PopupDocDetailsChildAdapter over the same
 * standards. A second check on the record type sets the count, total score, spacer, head marker
 * and divider, and isHasNo picks the marker drawable for types other than 2, 3 and 4. Each branch
 * sets both states of every view it toggles, because recycled holders otherwise keep the previous
 * item's state.
 */
package com.torvitix.paicha.widget.popup.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.HeadCheckStandardVo;

import java.util.List;

/**
 * The constructor gives the base class only the item layout, so rows must be supplied through the
 * base adapter's data methods after construction.
 */
public class PopupDocDetailsAdapter extends BaseQuickAdapter<HeadCheckStandardVo, BaseViewHolder> {
    /**
     * Kept to build the nested list's LinearLayoutManager and PopupDocDetailsChildAdapter.
     */
    private Context context;

    public PopupDocDetailsAdapter(Context context) {
        super(R.layout.adapter_investigation_order);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadCheckStandardVo item) {
        helper.setText(R.id.tvMajorName, item.getMajorName());
        // Both sides of the count come from the same list size, so a row with 5 standards shows
        // "5/5"; the record-type checks below decide whether tvCount is shown.
        helper.setText(R.id.tvCount, item.getCheckStandardVos().size() + "/" + item.getCheckStandardVos().size());
        // Default arrow drawable: types 2 and 3 replace it below, while type 4 and all other types
        // keep it.
        helper.setImageResource(R.id.image, R.drawable.ic_baseline_expand_less);

        // Record type 4 shows the first two standards as yes/no rows instead of a child list
        if (item.getRecordType() != null && item.getRecordType() == 4) {
            // ll_content and ll_monitor always get opposite flags here and in the else branch, so
            // each row shows only one of the two bodies.
            helper.setGone(R.id.ll_content, false);
            helper.setGone(R.id.ll_monitor, true);

            // Type 4 expects at least two standards, with get(0) feeding the first yes/no pair and
            // get(1) the penlin pair; a shorter list throws IndexOutOfBoundsException.
            CheckStandardVo checkStandardVo1 = item.getCheckStandardVos().get(0);
            // Any non-null result other than "否" checks the yes box and shows the suggestion; a
            // null result takes the else branch, the same as "否".
            if (checkStandardVo1.getRecordResult() != null && !checkStandardVo1.getRecordResult().equals("否")) {
                helper.setImageResource(R.id.iv_yes, R.drawable.ic_check_box_black_20dp);
                helper.setImageResource(R.id.iv_no, R.drawable.ic_check_box_outline_blank_black_20dp);
                helper.setVisible(R.id.tv_rectificationSuggestion, true);
            } else {
                helper.setImageResource(R.id.iv_yes, R.drawable.ic_check_box_outline_blank_black_20dp);
                helper.setImageResource(R.id.iv_no, R.drawable.ic_check_box_black_20dp);
                helper.setVisible(R.id.tv_rectificationSuggestion, false);
            }

            // Null or empty suggestions clear the text, so a recycled view does not keep the
            // previous row's suggestion.
            if (TextUtils.isEmpty(checkStandardVo1.getRectificationSuggestion())) {
                helper.setText(R.id.tv_rectificationSuggestion, "");
            } else {
                helper.setText(R.id.tv_rectificationSuggestion, checkStandardVo1.getRectificationSuggestion());
            }

            CheckStandardVo checkStandardVo2 = item.getCheckStandardVos().get(1);
            // Same rule as the first standard, applied to the penlin views.
            if (checkStandardVo2.getRecordResult() != null && !checkStandardVo2.getRecordResult().equals("否")) {
                helper.setImageResource(R.id.iv_penlin_yes, R.drawable.ic_check_box_black_20dp);
                helper.setImageResource(R.id.iv_penlin_no, R.drawable.ic_check_box_outline_blank_black_20dp);
                helper.setVisible(R.id.tv_penlin_rectificationSuggestion, true);
            } else {
                helper.setImageResource(R.id.iv_penlin_yes, R.drawable.ic_check_box_outline_blank_black_20dp);
                helper.setImageResource(R.id.iv_penlin_no, R.drawable.ic_check_box_black_20dp);
                helper.setVisible(R.id.tv_penlin_rectificationSuggestion, false);
            }
            if (TextUtils.isEmpty(checkStandardVo2.getRectificationSuggestion())) {
                helper.setText(R.id.tv_penlin_rectificationSuggestion, "");
            } else {
                helper.setText(R.id.tv_penlin_rectificationSuggestion, checkStandardVo2.getRectificationSuggestion());
            }


        } else {
            helper.setGone(R.id.ll_content, true);
            helper.setGone(R.id.ll_monitor, false);

            // A fresh LinearLayoutManager and child adapter are built on every bind, so the nested
            // list always shows the standards of the item now bound.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            PopupDocDetailsChildAdapter adapter = new PopupDocDetailsChildAdapter(item.getCheckStandardVos(), context);
            recyclerView.setAdapter(adapter);
        }

        // Types 2, 3 and 4 give tvCount and tvTotalScore the same false flag. Types 3 and 4 share
        // one set of ll_kongge, image_head and view flags, and type 2 takes the opposite set plus
        // the biaozhu marker.
        if (item.getRecordType() != null && (item.getRecordType() == 2 || item.getRecordType() == 3 || item.getRecordType() == 4)) {
            helper.setGone(R.id.tvCount, false);
            helper.setGone(R.id.tvTotalScore, false);
            if (item.getRecordType() == 3) {
                helper.setGone(R.id.ll_kongge, true);
                helper.setVisible(R.id.image_head, false);
                helper.setGone(R.id.view, false);
                helper.setImageResource(R.id.image, R.drawable.ic_baseline_keyboard_arrow_right);
            } else if (item.getRecordType() == 4) {
                helper.setGone(R.id.ll_kongge, true);
                helper.setVisible(R.id.image_head, false);
                helper.setGone(R.id.view, false);
            } else {
                helper.setGone(R.id.ll_kongge, false);
                helper.setVisible(R.id.image_head, true);
                helper.setImageResource(R.id.image_head, R.drawable.biaozhu);
                helper.setGone(R.id.view, true);
                helper.setImageResource(R.id.image, R.drawable.ic_baseline_keyboard_arrow_right);
            }

        } else {
            helper.setGone(R.id.tvTotalScore, true);
            // A null or empty weight score shows "0 分"; a score of "12" shows "12 分".
            helper.setText(R.id.tvTotalScore, !TextUtils.isEmpty(item.getWeightScore()) ? item.getWeightScore() + " 分" : "0 分");
            helper.setGone(R.id.tvCount, true);
            helper.setGone(R.id.ll_kongge, false);
            helper.setVisible(R.id.image_head, true);
            helper.setGone(R.id.view, true);
            // The marker switches to red_biaozhu when isHasNo finds a failing standard, and to
            // biaozhu otherwise.
            if (isHasNo(item.getCheckStandardVos())) {
                helper.setImageResource(R.id.image_head, R.drawable.red_biaozhu);
            } else {
                helper.setImageResource(R.id.image_head, R.drawable.biaozhu);
            }
        }
    }

    /**
     * Scans the standards in order and stops at the first result equal to "不合格". Null results are
     * skipped, an empty list returns false, and the list itself must not be null.
     */
    private boolean isHasNo(List<CheckStandardVo> checkStandardVos) {
        boolean isHasNo = false;
        for (int i = 0; i < checkStandardVos.size(); i++) {
            if (checkStandardVos.get(i).getRecordResult() != null && checkStandardVos.get(i).getRecordResult().equals("不合格")) {
                isHasNo = true;
                break;
            }
        }
        return isHasNo;
    }
}
