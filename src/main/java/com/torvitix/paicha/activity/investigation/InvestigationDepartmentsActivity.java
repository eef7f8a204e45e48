package com.torvitix.paicha.activity.investigation;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.lxj.xpopup.XPopup;
import com.torvitix.paicha.database.TemporarySaveDao;
import com.torvitix.paicha.database.vo.TemporarySaveVo;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.SharedInfo;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.CheckDocParams;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.EnforceCheckDocVo;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.popup.DocDetailsPopupView;

/**
 * 排查 of one unit of a task: a new document in the check form. Opened from the task map
 * (extra_data = the task, org_id = the unit), or with key_type "off_line" for the offline report
 * that SharedInfo keeps. The form is kept as a draft per unit and comes back when the unit opens
 * again. Saved without a network it becomes the offline report; when the unit already has a
 * document of today in the task, DocDetailsPopupView shows it to overwrite ("1") or keep ("2").
 */
public class InvestigationDepartmentsActivity extends InvestigationOrderActivity {
    private EnforceCheckTaskVo taskVo;
    private boolean offLine;

    @Override
    protected void loadData() {
        offLine = "off_line".equals(getIntent().getStringExtra(Const.KEY_TYPE));
        if (offLine) {
            taskVo = SharedInfo.getInstance().getEntity(EnforceCheckTaskVo.class);
            doc = SharedInfo.getInstance().getEntity(CheckDocParams.class);
        } else {
            taskVo = (EnforceCheckTaskVo) getIntent().getSerializableExtra(Const.KEY_EXTRA_DATA);
            UserVO user = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            doc = new CheckDocParams();
            doc.setTaskId(String.valueOf(taskVo.getId()));
            doc.setOwnerOrgId(Long.valueOf(getIntent().getStringExtra("org_id")));
            doc.setOrgId(user.getOrgId());
            doc.setOperatorUserId(user.getId());
        }
        setTitle(taskVo.getName());
        TemporarySaveVo draft = dao().getTemporarySave(unit());
        if (draft != null) {
            showStandards(JSON.parseArray(draft.getContent(), CheckStandardVo.class));
        } else if (offLine) {
            showStandards(doc.getEnforceCheckStandardVOList());
        } else {
            final InvestigationParams params = new InvestigationParams();
            params.setTaskId(doc.getTaskId());
            params.setOwnerOrgId(doc.getOwnerOrgId());
            run(Const.LOADING, new Request() {
                @Override
                public ResData doInBackground() {
                    return OkHttpUtil.getResDataCommon(mContext, Urls.ENFORCE_CHECK_STANDARD, params.toString());
                }

                @Override
                void onOk(ResData data) {
                    showStandards(json4Objs(data.getData(), CheckStandardVo.class));
                }
            });
        }
    }

    private static TemporarySaveDao dao() {
        return BFactoryHelper.getBFactory().getBean(TemporarySaveDao.class);
    }

    private String unit() {
        return String.valueOf(doc.getOwnerOrgId());
    }

    @Override
    protected void saveDraft() {
        dao().insertOrUpdate(unit(), JSON.toJSONString(standards()));
    }

    /**
     * Without a network the document waits in SharedInfo for 离线录入; else today's document of the
     * unit in the task, if there is one, is shown first.
     */
    @Override
    protected void save() {
        fillDoc();
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            saveDraft();
            SharedInfo.getInstance().putEntity(taskVo);
            SharedInfo.getInstance().putEntity(doc);
            showSnackToast("网络不可用，已存为离线报告，可在报告中离线录入后提交");
            finish();
            return;
        }
        final InvestigationParams params = new InvestigationParams();
        params.setOrgId(doc.getOrgId());
        params.setTaskId(doc.getTaskId());
        params.setOwnerOrgId(doc.getOwnerOrgId());
        params.setCreateTime(DateUtil.getCurrDate());
        run(Const.COMMITING, new Request() {
            private EnforceCheckDocVo earlier;

            @Override
            public ResData doInBackground() {
                ResData today = OkHttpUtil.getResDataCommon(mContext, Urls.ENFORCE_CHECK_DOC, params.toString());
                if (today.getCode() != ResConst.SUCCESS || today.getTotalCount() == 0) {
                    return today.getCode() != ResConst.SUCCESS ? today : send();
                }
                ResData data = OkHttpUtil.getResDataCommon(mContext, String.format(Urls.ENFORCE_CHECK_DOC_INFO,
                        JSON.parseArray(today.getData()).getJSONObject(0).get("id")));
                earlier = json4Obj(data.getData(), EnforceCheckDocVo.class);
                return data;
            }

            @Override
            void onOk(ResData data) {
                if (earlier == null) {
                    onSaved();
                } else {
                    showEarlier(earlier);
                }
            }
        });
    }

    private void showEarlier(final EnforceCheckDocVo earlier) {
        final Long earlierId = earlier.getId();
        XPopup.get(this).asCustom(new DocDetailsPopupView(this, earlier, type -> {
            if ("1".equals(type)) {
                doc.setId(earlierId);
                super.save();
            } else {
                discard();
                showSnackToast("已保留原排查单");
                finish();
            }
        })).show();
    }

    @Override
    protected void onSaved() {
        discard();
        super.onSaved();
    }

    /**
     * The draft goes, and the offline report when this was it.
     */
    private void discard() {
        dao().delete(unit());
        if (offLine) {
            SharedInfo.getInstance().removeEntity(EnforceCheckTaskVo.class);
            SharedInfo.getInstance().removeEntity(CheckDocParams.class);
        }
    }
}
