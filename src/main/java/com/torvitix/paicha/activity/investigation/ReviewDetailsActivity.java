/*
 * Shows the units of one review task under three tabs (to check, checked, unassigned), each
 * fetched from the task_owner service with its own check flag. Once the map has loaded, all three
 * tabs are requested so every tab label gets its count, but only the response for selectedType
 * fills the map markers and the ranking list. Tapping a tab recolours the tabs and reloads that
 * tab. Tapping a row opens a check form, an edit screen or a report page, chosen by the tab, the
 * tapped view and activeState. A "doc_save" or "new_department" event reloads every tab, and the
 * EventBus registration made in onCreate is dropped in onDestroy.
 */
package com.torvitix.paicha.activity.investigation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.ReviewCompanyRankingAdapter;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.TaskOwnerVo;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.params.ExerciseDepartmentsParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复查详情: the units of a review task (extra_data, key_type = activeState) in the tabs of the task
 * map, the selected tab's units on the map and in the ranking list.
 */
public class ReviewDetailsActivity extends BaseCompatActivity implements View.OnClickListener, AMap.OnMapLoadedListener {
    //查看类型 0:待排查 1：已排查 2：无指派
    private static final String[] FLAGS = {"assign_no", "yes", "community_no"};
    /**
     * Tab labels, indexed like FLAGS and tabs; load appends the server's total count to them.
     */
    private static final String[] NAMES = {"待排查", "已排查", "无指派"};
    /**
     * Marker icon per tab index, picked in show by selectedType.
     */
    private static final int[] ICONS = {R.drawable.daipaicha_523, R.drawable.yipaicha_523, R.drawable.zanwu_523};

    /**
     * Index is the tab type, fixed by the order of the ids array in onCreate.
     */
    private final TextView[] tabs = new TextView[3];
    private AMap aMap;
    private ReviewCompanyRankingAdapter rankingAdapter;
    /**
     * Read from the intent and used by every request and by open, so it must be present for those
     * to work.
     */
    private EnforceCheckTaskVo taskVo;
    /**
     * Only the value 1 lets a row tap on the unchecked or unassigned tab open the check form.
     */
    private int activeState = 0;
    /**
     * Starts at 2, so the unassigned tab's response is the one shown first; onClick compares
     * against it to skip reloading a tab that is already selected.
     */
    private int selectedType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);
        initView(true);
        setTitle("复查");
        taskVo = (EnforceCheckTaskVo) getIntent().getSerializableExtra("extra_data");
        // A missing extra keeps the field's default of 0.
        activeState = getIntent().getIntExtra("key_type", activeState);
        // The order here defines the type index: 0 to check, 1 checked, 2 unassigned.
        int[] ids = {R.id.tv_daipaicha, R.id.tv_yipaicha, R.id.tv_principal};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(this);
        }
        aMap = ((TextureMapView) findViewById(R.id.map)).getMap();
        // Loading waits for the map to be ready so that show can place markers.
        aMap.setOnMapLoadedListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankingAdapter = new ReviewCompanyRankingAdapter();
        recyclerView.setAdapter(rankingAdapter);
        // The tapped child's view id is passed on so that open can tell a row tap from an image
        // tap.
        rankingAdapter.setOnItemChildClickListener((adapter, view, position) -> open(rankingAdapter.getData().get(position), view.getId()));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onMapLoaded() {
        // Sends three requests that may finish in any order; each sets its own tab's count, and
        // only the selected type's response redraws the map and list.
        for (int type = 0; type < FLAGS.length; type++) {
            load(type);
        }
    }

    @Override
    public void onClick(View view) {
        for (int type = 0; type < tabs.length; type++) {
            // Every tab is recoloured, the clicked one blue and the others dark grey.
            tabs[type].setTextColor(tabs[type] == view ? 0xFF4A90E2 : 0xFF303133);
            // Clicking the tab that is already selected only recolours; no request is sent.
            if (tabs[type] == view && selectedType != type) {
                selectedType = type;
                load(type);
            }
        }
    }

    /** A unit to check opens the check form; a checked one its document, today's to edit, an older one as the report. */
    private void open(TaskOwnerVo vo, int viewId) {
        Intent intent;
        // A tap on the unit row, outside the checked tab and with activeState 1, opens
        // InvestigationDepartmentsActivity with the task id, the task, the unit's check org id and
        // its appeal state as the archive type.
        if (selectedType != 1 && viewId == R.id.ll_one_company && activeState == 1) {
            intent = new Intent(this, InvestigationDepartmentsActivity.class).putExtra("key_task_id", "" + taskVo.getId())
                    .putExtra("extra_data", taskVo).putExtra("org_id", "" + vo.getCheckOrgId())
                    .putExtra("extra_archivestype", "" + vo.getAppealState());
        } else if (selectedType != 1 || viewId != R.id.image) {
            return;
        } else if (DateUtil.getCurrDate(vo.getDocCreateTime()).equals(DateUtil.getCurrDate())) {
            intent = new Intent(this, InvestigationOrderActivity.class).putExtra("key_task_id", "" + taskVo.getId())
                    .putExtra("extra_data_id", "" + vo.getDocId());
        } else {
            // An older document opens as a report in WebviewActivity, with an iframe HTML string
            // passed as key_url.
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            // An area id equal to 2287 selects checkReport.rpx; any other value, or a null area
            // id, selects qingyuanSanxiao.rpx.
            String rpx = userVo.getAreaId() != null && userVo.getAreaId() == 2287L ? "checkReport.rpx" : "qingyuanSanxiao.rpx";
            intent = new Intent(this, WebviewActivity.class).putExtra("key_type", true).putExtra("key_title", "复查")
                    .putExtra("key_url", "<iframe id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=" + rpx
                            + "&ecdId=" + Uri.encode(vo.getDocId()) + "&orgId=" + userVo.getOrgId() + "&industryCategory="
                            + Uri.encode(String.valueOf(vo.getIndustryCategory())) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>");
        }
        startActivity(intent);
    }

    /** The units of the tab (its count on the tab); shown when the tab is the selected one. */
    private void load(final int type) {
        // The request runs in doInBackground and the result is applied in onPostExecute; the type
        // is captured so the response updates the tab that asked.
        new DelegateRespTask<ResData>(this, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                ExerciseDepartmentsParams params = new ExerciseDepartmentsParams();
                UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                params.setRelationOrgId(userVo.getOrgId());
                // The stored user must have a non-null id here, since toString is called on it.
                params.setCheckUserId(userVo.getId().toString());
                params.setId("" + taskVo.getId());
                // The check flag alone decides which tab's units the server returns.
                params.setCheckFlag(FLAGS[type]);
                return OkHttpUtil.getResDataCommon(ReviewDetailsActivity.this, "http://service.example/ecw/enforce_check_tasks/task_owner", params.toString());
            }

            @Override
            public void onPostExecute(ResData data) {
                // On failure the server message is shown and the tab label keeps its previous
                // text.
                if (data.getCode() != ResConst.SUCCESS) {
                    showSnackToast(data.getMessage());
                    return;
                }
                // For example, a total count of 5 on tab 0 gives "待排查(5)".
                tabs[type].setText(NAMES[type] + "(" + data.getTotalCount() + ")");
                // If the user switches tabs before a response arrives, that response only updates
                // the count, because selectedType no longer matches.
                if (type == selectedType) {
                    List<TaskOwnerVo> units = json4Objs(data.getData(), TaskOwnerVo.class);
                    // A null list is turned into an empty one, so the map is still cleared and the
                    // list emptied.
                    show(units == null ? new ArrayList<>() : units);
                }
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }

    private void show(List<TaskOwnerVo> units) {
        // Removes the markers of the previously shown tab.
        aMap.clear();
        Marker first = null;
        for (TaskOwnerVo vo : units) {
            // Position is "longitude,latitude": for "113.2,23.1", LatLng gets 23.1 then 113.2. A
            // blank position gives an empty array, and that unit gets no marker.
            String[] lngLat = StringUtils.isNotBlank(vo.getPosition()) ? vo.getPosition().split(",") : new String[0];
            // Only exactly two parts make a marker, and the literal "0,0" is skipped.
            if (lngLat.length == 2 && !"0,0".equals(vo.getPosition())) {
                Marker marker = aMap.addMarker(new MarkerOptions().title(vo.getOrgName())
                        .position(new LatLng(Double.valueOf(lngLat[1]), Double.valueOf(lngLat[0])))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), ICONS[selectedType]))));
                // Each marker carries its unit object.
                marker.setObject(vo);
                // Keeps the first unit that got a marker, as the one to focus on.
                first = first == null ? marker : first;
            }
        }
        if (first != null) {
            first.showInfoWindow();
            // Centres on that marker at zoom 14 with no tilt or bearing; when no unit has a
            // position, the camera stays where it was.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(first.getPosition(), 14, 0, 0)));
        }
        // The adapter gets mode 1 for the checked tab and 0 for both other tabs.
        rankingAdapter.setSelectedType(selectedType == 1 ? 1 : 0);
        // The list shows every unit, including those left off the map.
        rankingAdapter.replaceData(units);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        // Both tags reload all three tabs through onMapLoaded.
        if ("doc_save".equals(event.tag) || "new_department".equals(event.tag)) {
            onMapLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
