/*
 * Renders a list of check-standard groups in which one row at a time is expanded, tracked by
 * selectedPosition. An expanded row of record type 4 shows two fixed yes/no blocks read from the
 * first two entries of its list. Any other expanded row builds a nested
 * InvestigationOrderItemAdapter over the group's list and handles that adapter's child clicks
 * here. Those handlers change the shared CheckStandardVo objects in place and post EventBus
 * MessageEvents ("temporary_save", "data_change", "up_images", "send_voice") for the host to act
 * on. The remark dialog writes back through itemAdapter, which is replaced each time such a row is
 * bound.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.torvitix.paicha.R;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.HeadCheckStandardVo;
import com.torvitix.paicha.widget.popup.CustomInvestionPopupView;
import com.torvitix.paicha.widget.qmui.QMAutoEditDialogBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 调查表适配器
 */
public class InvestigationOrderAdapter extends BaseQuickAdapter<HeadCheckStandardVo, BaseViewHolder> {

    private Context context;

    /**
     * -1 means no row is expanded, because adapter positions start at 0.
     */
    private int selectedPosition = -1;

    //单个检查标准的适配器
    private InvestigationOrderItemAdapter itemAdapter;
    /**
     * Handed to every criterion popup so the host is told when that popup is shown or dismissed.
     */
    private XPopupCallback xPopupCallback;
    /**
     * Kept as a field because the confirm action must read the edit text of the dialog that
     * showEditQMUIDialog built; each call replaces it.
     */
    private QMAutoEditDialogBuilder editDialogBuilder;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row so that the old selected row collapses and the new one expands; -1
     * collapses all rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * The context is reused for nested layout managers, nested adapters, popups and the remark
     * dialog.
     */
    public InvestigationOrderAdapter(Context context, XPopupCallback xPopupCallback) {
        super(R.layout.adapter_investigation_order);
        this.context = context;
        this.xPopupCallback = xPopupCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadCheckStandardVo item) {

        helper.setText(R.id.tvMajorName, item.getMajorName());
        // Both sides of the count come from the size of the same list, so a group of 5 items shows
        // "5/5".
        helper.setText(R.id.tvCount, item.getCheckStandardVos().size() + "/" + item.getCheckStandardVos().size());

        // The holder's current adapter position is compared with the stored index to choose
        // expanded or collapsed binding.
        if (selectedPosition == helper.getAdapterPosition()) {
            //展开
            helper.setImageResource(R.id.image, R.drawable.ic_baseline_expand_less);
            // Type 4 needs at least two entries: index 0 drives the first yes/no pair and index 1
            // drives the "penlin" pair, and a shorter list throws IndexOutOfBoundsException.
            if (item.getRecordType() != null && item.getRecordType() == 4) {
                helper.setGone(R.id.ll_content, false);
                helper.setGone(R.id.ll_monitor, true);
                CheckStandardVo checkStandardVo = item.getCheckStandardVos().get(0);
                // Any non-null result other than "否" counts as yes and reveals the suggestion
                // text; a null result counts as no.
                if (checkStandardVo.getRecordResult() != null && !checkStandardVo.getRecordResult().equals("否")) {
                    helper.setImageResource(R.id.iv_yes, R.drawable.ic_check_box_black_20dp);
                    helper.setImageResource(R.id.iv_no, R.drawable.ic_check_box_outline_blank_black_20dp);
                    helper.setVisible(R.id.tv_rectificationSuggestion, true);
                } else {
                    helper.setImageResource(R.id.iv_yes, R.drawable.ic_check_box_outline_blank_black_20dp);
                    helper.setImageResource(R.id.iv_no, R.drawable.ic_check_box_black_20dp);
                    helper.setVisible(R.id.tv_rectificationSuggestion, false);
                }
                // An empty suggestion is set as "" so that a recycled view does not keep the text
                // of an earlier row.
                if (TextUtils.isEmpty(checkStandardVo.getRectificationSuggestion())) {
                    helper.setText(R.id.tv_rectificationSuggestion, "");
                } else {
                    helper.setText(R.id.tv_rectificationSuggestion, checkStandardVo.getRectificationSuggestion());
                }
                // The same variable is reused for the second entry, which drives the "penlin"
                // views.
                checkStandardVo = item.getCheckStandardVos().get(1);
                if (checkStandardVo.getRecordResult() != null && !checkStandardVo.getRecordResult().equals("否")) {
                    helper.setImageResource(R.id.iv_penlin_yes, R.drawable.ic_check_box_black_20dp);
                    helper.setImageResource(R.id.iv_penlin_no, R.drawable.ic_check_box_outline_blank_black_20dp);
                    helper.setVisible(R.id.tv_penlin_rectificationSuggestion, true);
                } else {
                    helper.setImageResource(R.id.iv_penlin_yes, R.drawable.ic_check_box_outline_blank_black_20dp);
                    helper.setImageResource(R.id.iv_penlin_no, R.drawable.ic_check_box_black_20dp);
                    helper.setVisible(R.id.tv_penlin_rectificationSuggestion, false);
                }
                if (TextUtils.isEmpty(checkStandardVo.getRectificationSuggestion())) {
                    helper.setText(R.id.tv_penlin_rectificationSuggestion, "");
                } else {
                    helper.setText(R.id.tv_penlin_rectificationSuggestion, checkStandardVo.getRectificationSuggestion());
                }
            } else {
                helper.setGone(R.id.ll_content, true);
                helper.setGone(R.id.ll_monitor, false);
                // A new layout manager and a new nested adapter are created on every bind of the
                // expanded row, and the nested adapter wraps the group's own list.
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                // Overwrites the shared field, so later dialog and click handlers work on the
                // nested adapter that was bound last.
                itemAdapter = new InvestigationOrderItemAdapter(item.getCheckStandardVos(), context);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Read once before the branches; the setters below go through getData()
                        // again but reach the same object.
                        CheckStandardVo checkStandardVo = itemAdapter.getData().get(position);
                        if (view.getId() == R.id.ivCriterion) {
                            // Shows the criterion text in a popup anchored to the tapped icon,
                            // with no dimmed background.
                            XPopup.get(context)
                                    .asCustom(new CustomInvestionPopupView(context, itemAdapter.getData().get(position).getCriterion()))
                                    .atView(view)
                                    .setPopupCallback(xPopupCallback)
                                    .hasShadowBg(false)
                                    .show();
                        } else if (view.getId() == R.id.tvQualified) {
                            // Choosing pass or not-involved clears the problem description, while
                            // choosing fail keeps it, because the nested row shows the description
                            // only in the fail state.
                            itemAdapter.getData().get(position).setRecordResult("合格");
                            itemAdapter.getData().get(position).setProblemDescription(null);
                            itemAdapter.notifyDataSetChanged();
                            // Only items with input flag "0", which also show a deduction score in
                            // the nested row, post "data_change"; every result change posts
                            // "temporary_save".
                            if ("0".equals(checkStandardVo.getInputFlag())) {
                                EventBus.getDefault().post(new MessageEvent("data_change"));
                            }
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.tvUnQualified) {
                            itemAdapter.getData().get(position).setRecordResult("不合格");
                            itemAdapter.notifyDataSetChanged();
                            if ("0".equals(checkStandardVo.getInputFlag())) {
                                EventBus.getDefault().post(new MessageEvent("data_change"));
                            }
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.tvNotInvolved) {
                            itemAdapter.getData().get(position).setRecordResult("不涉及");
                            itemAdapter.getData().get(position).setProblemDescription(null);
                            itemAdapter.notifyDataSetChanged();
                            if ("0".equals(checkStandardVo.getInputFlag())) {
                                EventBus.getDefault().post(new MessageEvent("data_change"));
                            }
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.rl_image3) {
                            // The add tile posts "up_images" with "groupPosition,itemPosition",
                            // for example "2,0", when no path is stored or when the stored paths
                            // do not number exactly three.
                            String filePath = checkStandardVo.getFilePath();
                            if (filePath != null) {
                                String[] arrs = filePath.split(",");
                                if (arrs == null || arrs.length != 3) {
                                    EventBus.getDefault().post(new MessageEvent("up_images", helper.getAdapterPosition() + "," + position));
                                }
                            } else {
                                EventBus.getDefault().post(new MessageEvent("up_images", helper.getAdapterPosition() + "," + position));
                            }
                        } else if (view.getId() == R.id.iv_delete1) {//删除
                            // Removing the first photo keeps the rest in order: "a,b,c" becomes
                            // "b,c", "a,b" becomes "b" and "a" becomes null.
                            String[] arrs = checkStandardVo.getFilePath().split(",");
                            String newPath = arrs.length == 1 ? null : arrs.length == 2 ? arrs[1] : arrs[1] + "," + arrs[2];
                            itemAdapter.getData().get(position).setFilePath(newPath);
                            itemAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.iv_delete2) {//删除
                            // The second tile shows arrs[0] when one path is stored and arrs[1]
                            // otherwise, so the removal depends on the count: "a" becomes null,
                            // "a,b" becomes "a" and "a,b,c" becomes "a,c".
                            String[] arrs = checkStandardVo.getFilePath().split(",");
                            if (arrs.length == 1) {
                                itemAdapter.getData().get(position).setFilePath(null);
                            } else if (arrs.length == 2) {
                                itemAdapter.getData().get(position).setFilePath(arrs[0]);
                            } else if (arrs.length == 3) {
                                String newPath = arrs[0] + "," + arrs[2];
                                itemAdapter.getData().get(position).setFilePath(newPath);
                            }
                            itemAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.iv_delete3) {//删除
                            // The third delete icon is shown only when three paths are stored, so
                            // dropping the last one turns "a,b,c" into "a,b".
                            String[] arrs = checkStandardVo.getFilePath().split(",");
                            String newPath = arrs[0] + "," + arrs[1];
                            itemAdapter.getData().get(position).setFilePath(newPath);
                            itemAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        } else if (view.getId() == R.id.ll_problem_description) {//问题说明
                            showEditQMUIDialog(position);
                        } else if (view.getId() == R.id.iv_voice) {//语音
                            // Uses the same "groupPosition,itemPosition" payload format as
                            // "up_images".
                            EventBus.getDefault().post(new MessageEvent("send_voice", helper.getAdapterPosition() + "," + position));
                        }
                    }
                });
            }
        } else {
            //收起
            helper.setImageResource(R.id.image, R.drawable.ic_baseline_expand_more);
            // Collapsed rows hide both body layouts, whatever their record type.
            helper.setGone(R.id.ll_content, false);
            helper.setGone(R.id.ll_monitor, false);
        }

        // Types 2, 3 and 4 hide the count and the score. Types 3 and 4 show ll_kongge without the
        // head marker, and type 2 shows the plain marker. Any other type, including null, shows
        // the weight score ("0 分" when empty) and a marker that turns red when any item failed.
        if (item.getRecordType() != null && (item.getRecordType() == 2 || item.getRecordType() == 3 || item.getRecordType() == 4)) {//是否是项目
            helper.setGone(R.id.tvCount, false);
            helper.setGone(R.id.tvTotalScore, false);
            if (item.getRecordType() == 3) {//空格项目
                helper.setGone(R.id.ll_kongge, true);
                helper.setVisible(R.id.image_head, false);
                helper.setGone(R.id.view, false);
                // For types 2 and 3 this right arrow replaces the expand or collapse icon set
                // above; type 4 keeps the expand or collapse icon.
                helper.setImageResource(R.id.image, R.drawable.ic_baseline_keyboard_arrow_right);
            } else if (item.getRecordType() == 4) {//空格项目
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
            helper.setText(R.id.tvTotalScore, !TextUtils.isEmpty(item.getWeightScore()) ? item.getWeightScore() + " 分" : "0 分");
            helper.setGone(R.id.tvCount, true);
            helper.setGone(R.id.ll_kongge, false);
            helper.setVisible(R.id.image_head, true);
            helper.setGone(R.id.view, true);
            //判断这个项目有没有带叹号
            if (isHasNo(item.getCheckStandardVos())) {
                helper.setImageResource(R.id.image_head, R.drawable.red_biaozhu);
            } else {
                helper.setImageResource(R.id.image_head, R.drawable.biaozhu);
            }
        }
        // These ids are registered on every bind, and their clicks go to the listener the owner
        // sets on this adapter, not to the nested one.
        helper.addOnClickListener(R.id.ll_head)
                .addOnClickListener(R.id.ll_yes)
                .addOnClickListener(R.id.ll_no)
                .addOnClickListener(R.id.tv_rectificationSuggestion)
                .addOnClickListener(R.id.ll_penlin_yes)
                .addOnClickListener(R.id.ll_penlin_no)
                .addOnClickListener(R.id.tv_penlin_rectificationSuggestion);
    }

    /**
     * 检查是否是带叹号的
     *
     * @param checkStandardVos
     * @return
     */
    private boolean isHasNo(List<CheckStandardVo> checkStandardVos) {
        // Returns true at the first item whose result is exactly "不合格"; an empty list gives false.
        for (int i = 0; i < checkStandardVos.size(); i++) {
            if (checkStandardVos.get(i).getRecordResult() != null && checkStandardVos.get(i).getRecordResult().equals("不合格")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化编辑对话框
     *
     * @param position
     */
    private void showEditQMUIDialog(final int position) {
        // The dialog opens prefilled with the current problem description of the item at this
        // position in the nested adapter.
        editDialogBuilder = (QMAutoEditDialogBuilder) new QMAutoEditDialogBuilder(context, itemAdapter.getData().get(position).getProblemDescription())
                .setTitle("备注")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        // The text is trimmed, so input of only spaces stores an empty string
                        // rather than null.
                        String content = editDialogBuilder.getEditText().getText().toString().trim();
                        itemAdapter.getData().get(position).setProblemDescription(content);
                        itemAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent("temporary_save"));
                        dialog.dismiss();
                    }
                });
        editDialogBuilder.show();
        // Called after show() so that the keyboard opens for the dialog's edit field.
        QMUIKeyboardHelper.showKeyboard(editDialogBuilder.getEditText(), true);
    }
}
