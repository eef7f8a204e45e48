/*
 * Conflict popup shown when a unit has already been checked. initData turns the standards in docVo
 * into grouped header rows for PopupDocDetailsAdapter, and the buttons report the user's choice to
 * the DocFuGaiListener as a code string. Loading runs from initPopupContent, after the layout is
 * attached, so the adapter exists before data arrives. With no standards, only confirm and cancel
 * are offered; with standards, a save button appears as well.
 */
package com.torvitix.paicha.widget.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.listener.DocFuGaiListener;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.EnforceCheckDocVo;
import com.torvitix.paicha.vo.HeadCheckStandardVo;
import com.torvitix.paicha.widget.popup.adapter.PopupDocDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocDetailsPopupView extends CenterPopupView implements View.OnClickListener {
    private EnforceCheckDocVo docVo;
    private DocFuGaiListener fuGaiListener;

    private TextView tv_cancel, tv_confirm, tv_title, tv_save;
    private RecyclerView recyclerView;
    private PopupDocDetailsAdapter detailsAdapter;


    public DocDetailsPopupView(@NonNull Context context, EnforceCheckDocVo docVo, DocFuGaiListener fuGaiListener) {
        super(context);
        this.docVo = docVo;
        this.fuGaiListener = fuGaiListener;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsAdapter = new PopupDocDetailsAdapter(getContext());
        recyclerView.setAdapter(detailsAdapter);

        initData();
    }

    private void initData() {
        // A missing docVo, a null list and an empty list all take this branch, which asks only
        // whether to overwrite, hides tv_save and leaves the adapter empty.
        if (docVo == null || docVo.getEnforceCheckStandardVOList() == null || docVo.getEnforceCheckStandardVOList().size() == 0) {
            tv_title.setText("当前单位已经排查，是否选择覆盖？");
            tv_save.setVisibility(View.GONE);
        } else {
            tv_title.setText("当前单位已经排查，且与您的操作有冲突，是否选择保留？或者覆盖 ？");
            tv_save.setVisibility(View.VISIBLE);


            List<CheckStandardVo> listCheckStandar = docVo.getEnforceCheckStandardVOList();

            CheckStandardVo remarkLocation = null, smokefire = null, smoke = null, sprayleak = null;
            List<CheckStandardVo> judgeDate = new ArrayList<>();
            if (listCheckStandar != null) {
                // Type 1 items are collected for grouping. For types 2 to 5, only the last item of
                // each type is kept, because later ones overwrite earlier ones; any other type is
                // dropped.
                for (int i = 0; i < listCheckStandar.size(); i++) {
                    CheckStandardVo checkStandardVo = listCheckStandar.get(i);
                    int recordType = checkStandardVo.getRecordType();

                    if (recordType == 1) {
                        judgeDate.add(checkStandardVo);
                    } else if (recordType == 2) {
                        remarkLocation = checkStandardVo;
                    } else if (recordType == 3) {
                        smokefire = checkStandardVo;

                    } else if (recordType == 4) {
                        smoke = checkStandardVo;

                    } else if (recordType == 5) {
                        sprayleak = checkStandardVo;

                    }

                }
            }

            //按大项ID分组
            Map<String, List<CheckStandardVo>> hashMap = new HashMap<>();
            // Groups by the string form of the major term id, e.g. type 1 items with ids 7, 9, 7
            // give "7" → [first, third] and "9" → [second].
            for (int i = 0; i < judgeDate.size(); i++) {
                CheckStandardVo checkStandardVo = judgeDate.get(i);
                if (hashMap.get("" + checkStandardVo.getScreenMajorTermId()) == null) {
                    List<CheckStandardVo> checkStandardVos = new ArrayList<>();
                    checkStandardVos.add(checkStandardVo);
                    hashMap.put("" + checkStandardVo.getScreenMajorTermId(), checkStandardVos);
                } else {
                    List<CheckStandardVo> vos = hashMap.get("" + checkStandardVo.getScreenMajorTermId());
                    vos.add(checkStandardVo);
                    hashMap.put("" + checkStandardVo.getScreenMajorTermId(), vos);
                }

            }


            List<HeadCheckStandardVo> listHead = new ArrayList<>();

            Iterator<String> iterator = hashMap.keySet().iterator();

            // One header per group, taking weight score, major name and id from the group's first
            // item. HashMap order is not fixed, so headers may come out in a different order from
            // the input.
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<CheckStandardVo> vos = hashMap.get(key);
                HeadCheckStandardVo headCheckStandardVo = new HeadCheckStandardVo();
                if (vos.size() > 0) {
                    headCheckStandardVo.setWeightScore(vos.get(0).getWeightScore());
                    headCheckStandardVo.setMajorName(vos.get(0).getMajorName());
                    headCheckStandardVo.setRecordType(1);
                    headCheckStandardVo.setScreenMajorTermId(vos.get(0).getScreenMajorTermId());
                    headCheckStandardVo.setCheckStandardVos(vos);
                }
                listHead.add(headCheckStandardVo);
            }

            //定位问题录入
            if (remarkLocation == null) {
                remarkLocation = new CheckStandardVo();
                remarkLocation.setRecordType(2);
                remarkLocation.setMajorName("问题录入");
            }

            //选择
            if (smokefire == null) {
                smokefire = new CheckStandardVo();
                smokefire.setRecordType(3);
                smokefire.setMajorName("问题录入");
            }

            //烟感
            if (smoke == null) {
                smoke = new CheckStandardVo();
                smoke.setRecordType(4);
                smoke.setMajorName("问题录入");
            }

            //喷淋
            if (sprayleak == null) {
                sprayleak = new CheckStandardVo();
                sprayleak.setRecordType(5);
                sprayleak.setMajorName("问题录入");
            }

            judgeDate.add(remarkLocation);
            judgeDate.add(smokefire);
            judgeDate.add(smoke);


            HeadCheckStandardVo headCheckStandardVo = new HeadCheckStandardVo();

            List<CheckStandardVo> deviceVos = new ArrayList<>();


            // smoke and sprayleak, whether real or placeholder, are relabeled as the two device
            // entries; when one came from docVo's list, that item is changed in place.
            smoke.setRecordType(4);
            smoke.setMajorName("是否拥有智能监测设备");
            smoke.setProblemDescription("是否拥有智能监测设备");
            smoke.setCriterion("无线烟感");
            deviceVos.add(smoke);

            sprayleak.setRecordType(5);
            sprayleak.setMajorName("是否拥有智能监测设备");
            sprayleak.setProblemDescription("是否拥有智能监测设备");
            sprayleak.setCriterion("简易喷淋");
            deviceVos.add(sprayleak);


            headCheckStandardVo.setMajorName("是否拥有智能监测设备");
            headCheckStandardVo.setRecordType(4);
            headCheckStandardVo.setCheckStandardVos(deviceVos);


            // The device header goes after all type 1 headers, so it is always the last row; in
            // the 7/9 example the adapter receives three headers.
            listHead.add(headCheckStandardVo);
            detailsAdapter.replaceData(listHead);
        }


    }


    @Override
    public void onClick(View v) {
        // Cancel closes without notifying anyone; confirm sends "1" and save sends "2". With no
        // listener set, confirm and save do nothing and the popup stays open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (fuGaiListener != null) {
                    fuGaiListener.fugai("1");
                    dismiss();
                }

                break;
            case R.id.tv_save:
                if (fuGaiListener != null) {
                    fuGaiListener.fugai("2");
                    dismiss();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout._xpopup_center_doc_details;
    }

}
