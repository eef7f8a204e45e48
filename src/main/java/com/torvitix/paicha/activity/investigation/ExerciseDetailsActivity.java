/*
 * Shows one inspection task on an AMap map and in a bottom-sheet list, split into three tabs
 * (pending, inspected, unassigned) whose units come from the same task_owner endpoint with a
 * different check flag. Loading the map, switching tabs and receiving a "doc_save" or
 * "new_department" event each start QueryDataCallback requests. Each request refreshes its tab's
 * count label, but only one flagged to show the map, and still matching selectedType, redraws the
 * markers and the ranking list. A search box runs SeachDataCallback for the current tab, and
 * choosing a result centres the map on that unit. Info windows and list rows lead to the order
 * editor, a read-only report page, the unit list or navigation, depending on activeState,
 * selectedType and whether the unit's document was created today.
 */
package com.torvitix.paicha.activity.investigation;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.CompanyRankingAdapter;
import com.torvitix.paicha.activity.investigation.adapter.SearchDataAdapter;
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
import com.torvitix.paicha.widget.dialog.KnowlDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排查活动详情
 */
public class ExerciseDetailsActivity extends BaseCompatActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * that carry this code.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * The map view must be forwarded the activity lifecycle calls (create, resume, pause, save,
     * destroy), as the overrides below do; aMap is its map controller, fetched once in onCreate.
     */
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * 需要进行检测的权限数组
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Cleared when a permission request comes back with a denial, so onResume stops asking again
     * for the rest of this activity's life.
     */
    private boolean isNeedCheck = true;
    private UiSettings mUiSettings;

    private ImageView ivWen1,ivWen2,ivWen3;
    private TextView tv_company_count;
    private ImageView iv_showmore,iv_add,iv_ranking,iv_baogao;
    private LinearLayout ll_one_company,ll_baogao;
    private RelativeLayout rl_more_company;
    private RecyclerView recyclerView;
    private CompanyRankingAdapter rankingAdapter;

    /**
     * Task passed in the "extra_data" extra; it stays null if the extra is absent, and several
     * click paths read its id.
     */
    private EnforceCheckTaskVo taskVo;
    private TextView tv_principal,tv_daipaicha,tv_yipaicha;

    private ArrayAdapter<String> aAdapter;

    private boolean isShowMore = false;

    //查看类型 0:待排查 1：已排查 2：无指派
    private int selectedType = 2;
    /**
     * Taken from the "key_type" extra in initData. 0 hides both info-window actions, 2 allows only
     * the report action and hides the add button, and 1 is required before a list row or the
     * single-company row opens the unit list.
     */
    private int activeState = 0;
    private TextView tv_one_name,tv_sort;

    /**
     * datas holds the list last drawn for the selected tab, replaced only by a map-showing query,
     * and its first entry backs the single-company row and the report button; seachDatas holds the
     * latest search results, which doSearchQuery falls back to.
     */
    private List<TaskOwnerVo> datas = null,seachDatas = null;

    private MarkerOptions markerOption;
    /**
     * Most recently added marker; addMarkersToMap overwrites it and its callers read it straight
     * after the call.
     */
    private Marker marker;

    /**
     * seachTask is created on the first search and executed again for later ones; its isFinished
     * state keeps searches from overlapping.
     */
    private DelegateRespTask queryTask,seachTask;

    private CoordinatorLayout llContentBottomSheet;
    /**
     * Controls the bottom sheet wrapped by llContentBottomSheet; set in initBottomSheet.
     */
    private BottomSheetBehavior mBehavior;

    private KnowlDialog dialog;
    private LinearLayout ll_paicha_title;
    private QueryDataCallback queryDataCallback;
    private SeachDataCallback seachDataCallback;
    private AutoCompleteTextView searchText;
    /**
     * Message code for mHandler; a message with this code runs a search on the box's current text.
     */
    public static final int SEACH_TAG = 101;

    private ProgressBar loading_progress;
    private CardView card_search;
    private RecyclerView recycler_search;
    private SearchDataAdapter searchDataAdapter;

    /**
     * Built during construction on the main thread, so handleMessage runs there. On SEACH_TAG it
     * first drops any further queued SEACH_TAG messages, so a burst of them collapses into one
     * search of the trimmed text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEACH_TAG) {
                removeMessages(SEACH_TAG);
                searchCompany(searchText.getText().toString().trim());
            }
        }
    };

    /**
     * initView runs before the map is fetched, and initData runs last, after every view exists.
     * mapView.onCreate gets the saved state before getMap is called, and the listeners attached
     * here make onMapLoaded start the first data load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exercise_details);
        initView(false);

        mapView = (TextureMapView) findViewById(R.id.map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
            aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
            aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        }

        // Shows the map's scale bar.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true);
        initData();
    }

    /**
     * Binds views and click handlers and registers this activity with EventBus. Because the
     * subscriber is sticky, a sticky MessageEvent that was already posted is delivered at this
     * point. Ends by applying the default tab's title-row visibility.
     */
    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("排查");
        EventBus.getDefault().register(this);
        tv_principal = (TextView) findViewById(R.id.tv_principal);tv_principal.setOnClickListener(this);
        tv_daipaicha = (TextView) findViewById(R.id.tv_daipaicha);tv_daipaicha.setOnClickListener(this);
        tv_yipaicha = (TextView) findViewById(R.id.tv_yipaicha);tv_yipaicha.setOnClickListener(this);
        tv_company_count = (TextView) findViewById(R.id.tv_company_count);
        iv_showmore = (ImageView) findViewById(R.id.iv_showmore);iv_showmore.setOnClickListener(this);
        iv_add = (ImageView) findViewById(R.id.iv_add);iv_add.setOnClickListener(this);
        ll_one_company = (LinearLayout) findViewById(R.id.ll_one_company);ll_one_company.setOnClickListener(this);
        ll_paicha_title = (LinearLayout) findViewById(R.id.ll_paicha_title);
        tv_one_name = (TextView) findViewById(R.id.tv_one_name);
        rl_more_company = (RelativeLayout) findViewById(R.id.rl_more_company);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivWen1 = (ImageView) findViewById(R.id.ivWen1);
        ivWen2 = (ImageView) findViewById(R.id.ivWen2);
        ivWen3 = (ImageView) findViewById(R.id.ivWen3);
        ivWen1.setOnClickListener(this);
        ivWen2.setOnClickListener(this);
        ivWen3.setOnClickListener(this);

        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        card_search = (CardView) findViewById(R.id.card_search);
        recycler_search = (RecyclerView) findViewById(R.id.recycler_search);
        recycler_search.setLayoutManager(new LinearLayoutManager(this));
        searchDataAdapter = new SearchDataAdapter();
        recycler_search.setAdapter(searchDataAdapter);
        // Picking a search result hides the result card and locates that unit by its name on the
        // map.
        searchDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskOwnerVo taskOwnerVo = searchDataAdapter.getData().get(position);
                if (taskOwnerVo == null) {
                    return;
                }
                if (view.getId() == (R.id.ll_item)) {
                    card_search.setVisibility(View.GONE);
                    doSearchQuery(taskOwnerVo.getOrgName());

                }
            }
        });
        searchText = (AutoCompleteTextView) findViewById(R.id.etSearch);
        // Each edit either clears the results or searches again.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text hides and empties the result card; any other text starts a search
                // with the untrimmed text, which searchCompany skips while a previous search is
                // still running.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    card_search.setVisibility(View.GONE);
                    searchDataAdapter.replaceData(new ArrayList<>());
                } else {
                    searchCompany(editable.toString());
                }
            }
        });

        iv_ranking = (ImageView) findViewById(R.id.iv_ranking);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        ll_baogao = (LinearLayout) findViewById(R.id.ll_baogao);
        iv_baogao = (ImageView) findViewById(R.id.iv_baogao);
        iv_baogao.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankingAdapter = new CompanyRankingAdapter();
        recyclerView.setAdapter(rankingAdapter);
        // Row taps are handled per child view: the image opens the unit's document only in the
        // inspected tab, and the row opens the unit list only in active state 1 outside the
        // inspected tab.
        rankingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskOwnerVo taskOwnerVo = rankingAdapter.getData().get(position);
                if (taskOwnerVo == null) {
                    return;
                }
                if (view.getId() == (R.id.image)) {
                    if (selectedType == 1) {
                        // A document whose creation date formats the same as today's opens in the
                        // order editor; older ones open as a read-only report.
                        String currDate = DateUtil.getCurrDate(taskOwnerVo.getDocCreateTime());
                        if (currDate.equals(DateUtil.getCurrDate())) {
                            //排查单正在修改中，允许修改进入修改界面
                            Intent intent = new Intent(ExerciseDetailsActivity.this, InvestigationOrderActivity.class);
                            intent.putExtra("extra_data_id", ""+taskOwnerVo.getDocId());
                            startActivity(intent);
                        }
                        else {
                            //排查单已配置完成，只允许查看，进入查看界面
                            Intent intent = new Intent(ExerciseDetailsActivity.this, WebviewActivity.class);
                            intent.putExtra("key_type",true);
                            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                            // The org id stays empty when no user or org id is stored, so the
                            // report query then carries an empty orgId.
                            String orgId = "";
                            if (userVo != null && userVo.getOrgId() != null) {
                                orgId = userVo.getOrgId()+"";
                            }
                            String iframe = null;
                            // The report template depends on whether the stored user's area id
                            // equals the value tested here; every query value is percent-encoded
                            // by queryValue before it goes into the iframe's src.
                            if (userVo != null && userVo.getAreaId() != null && userVo.getAreaId().longValue() == 2287L) {
                                iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=checkReport.rpx&ecdId=" + queryValue(taskOwnerVo.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(taskOwnerVo.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                            }else {
                                iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=qingyuanSanxiao.rpx&ecdId=" + queryValue(taskOwnerVo.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(taskOwnerVo.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                            }

                            // WebviewActivity receives a whole HTML iframe snippet rather than a
                            // plain address, together with key_type set to true and a title.
                            intent.putExtra("key_url",iframe);
                            intent.putExtra("key_title", "排查");
                            startActivity(intent);
                        }

                    }
                }
                else if (view.getId() == (R.id.ll_one_company)) {
                    if (activeState == 1) {
                        if (selectedType != 1) {
                            // Passes the task, its id, the unit's check org id and its appeal
                            // state, all ids as strings.
                            Intent intent = new Intent(ExerciseDetailsActivity.this, InvestigationDepartmentsActivity.class);
                            intent.putExtra("key_task_id",""+taskVo.getId());
                            intent.putExtra("extra_data",taskVo);
                            intent.putExtra("org_id",""+taskOwnerVo.getCheckOrgId());
                            intent.putExtra("extra_archivestype",""+taskOwnerVo.getAppealState());
                            startActivity(intent);
                        }
                    }

                }
            }
        });

        // The sheet container must be found before initBottomSheet, which builds its behaviour
        // from it.
        llContentBottomSheet = (CoordinatorLayout) findViewById(R.id.ll_content_bottom_sheet);
        initBottomSheet();

        setCompanyMore();
    }

    /**
     * Keeps the show-more arrow in step with the sheet: expanded shows the "expand more" icon,
     * collapsed the "expand less" icon, and other states such as dragging leave it unchanged. When
     * the sheet container loses focus, the sheet is collapsed.
     */
    private void initBottomSheet() {
        // 获取BottomSheetBehavior
        mBehavior = BottomSheetBehavior.from(llContentBottomSheet);
        // 设置BottomSheetCallback 在回调中监听状态
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onStateChanged(@NonNull View bottomSheet,
                                       int newState) {
                switch (newState){
                    case BottomSheetBehavior.STATE_EXPANDED:
                        iv_showmore.setImageResource(R.drawable.ic_baseline_expand_more);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        iv_showmore.setImageResource(R.drawable.ic_baseline_expand_less);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        llContentBottomSheet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }
        });

    }

    /**
     * Locates a unit by name in two steps. First it looks among markers currently on screen, where
     * the first whose title contains orgName wins. Otherwise it looks among the last search
     * results, where the name must match exactly, and adds a new marker for that unit. Either way
     * the info window opens and the camera moves; a unit without usable coordinates, or not found
     * at all, only gets a toast.
     */
    private void doSearchQuery(String orgName) {
        //地图定位到搜索的位置
        Marker matched = null;

        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
            for (int i = 0; i < mapScreenMarkers.size(); i++) {
                Marker marker = mapScreenMarkers.get(i);
                // Containment, not equality: searching "Depot" matches a marker titled "North
                // Depot".
                if (marker.getTitle() != null && marker.getTitle().contains(orgName)) {
                    matched = marker;
                    break;
                }else {
                    matched = null;
                }
            }
        }

        if (matched != null) {
            matched.showInfoWindow();
            LatLng latLng = matched.getPosition();
            changeCamera(latLng);
        } else {
            TaskOwnerVo vo = null;
            if (seachDatas != null) {
                for (int i = 0; i < seachDatas.size(); i++) {
                    TaskOwnerVo taskOwnerVo = seachDatas.get(i);
                    if (taskOwnerVo.getOrgName().equals(orgName)) {
                        vo = taskOwnerVo;
                        break;
                    }
                }
            }

            if (vo != null) {
                String position = vo.getPosition();
                // A blank position leaves split empty, so the length check below rejects it as
                // having no coordinates.
                String[] split = new String[0];
                if (StringUtils.isNotBlank(position)) {
                    if (position.equals("0,0")) {
                        showSnackToast("单位无坐标，地图无法定位。");
                        return;
                    }
                    // Positions are stored longitude first: "113.25,23.13" gives lng 113.25 and
                    // lat 23.13, while LatLng takes latitude first.
                    split = position.split(",");
                }

                // Also catches forms the "0,0" test misses, such as a single value, or "0,0,5",
                // whose first two parts are both "0".
                if ((split.length < 2) || (split[0].equals("0") && split[1].equals("0"))){
                    showSnackToast("单位无坐标，地图无法定位。");
                    return;
                }
                double lng = Double.valueOf(split[0]);
                double lat = Double.valueOf(split[1]);
                LatLng latLng = new LatLng(lat, lng);
                // The marker gets the icon of the current tab, and addMarkersToMap leaves it in
                // the marker field that the next lines read.
                addMarkersToMap(latLng, vo.getOrgName(), "",vo,0);// 往地图上添加marker
                if (marker != null) {
                    marker.showInfoWindow();
                    LatLng markerLatlng = marker.getPosition();
                    changeCamera(markerLatlng);
                }
            } else {
                showSnackToast("单位无坐标，地图无法定位。");
            }
        }
    }

    /**
     * The title row above the list is shown only in the inspected tab.
     */
    private void setCompanyMore() {
        if (selectedType == 0) {
            ll_paicha_title.setVisibility(View.GONE);
        }else if(selectedType == 1) {
            ll_paicha_title.setVisibility(View.VISIBLE);
        }else if(selectedType == 2) {
            ll_paicha_title.setVisibility(View.GONE);
        }
    }

    /**
     * Once the map is ready, requests all three tabs so each count label is refreshed, but only
     * the selected tab's request may draw markers and the list. The three requests run
     * independently and may finish in any order.
     */
    @Override
    public void onMapLoaded() {
        if (selectedType == 0) {
            getExerciseDepartments("assign_no",true);
            getExerciseDepartments("yes",false);
            getExerciseDepartments("community_no",false);
        }
        else if (selectedType == 1) {
            getExerciseDepartments("assign_no",false);
            getExerciseDepartments("yes",true);
            getExerciseDepartments("community_no",false);
        }
        else if (selectedType == 2) {
            getExerciseDepartments("assign_no",false);
            getExerciseDepartments("yes",false);
            getExerciseDepartments("community_no",true);
        }
    }

    /**
     * Reads the task and the active state from the intent; without "key_type", activeState stays
     * 0. The three labels start from the task's own counts and are overwritten when the queries
     * return.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            taskVo = (EnforceCheckTaskVo) intent.getSerializableExtra("extra_data");
        }
        if (intent.hasExtra("key_type")) {
            activeState = intent.getIntExtra("key_type", activeState);
        }
        if (activeState == 2) {
            iv_add.setVisibility(View.GONE);
        }else {
            iv_add.setVisibility(View.VISIBLE);
        }
        if (taskVo != null) {
            tv_daipaicha.setText("待排查(" + taskVo.getToBeCheckCount()+")");
            tv_yipaicha.setText("已排查(" + taskVo.getCompletedCount()+")");
            tv_principal.setText("无指派(" + taskVo.getCommunityUndoneCount()+")");
        }

    }

    /**
     * The progress bar is shown on every call, even when the call returns early because the
     * previous search is still running; SeachDataCallback.onFinish then hides it and searches
     * again if the text changed meanwhile. The first call only creates the callback, so it never
     * returns early.
     */
    private void searchCompany(String value){
        loading_progress.setVisibility(View.VISIBLE);
        if (seachDataCallback == null) {
            seachDataCallback = new SeachDataCallback();
        } else if (seachTask != null && !seachTask.isFinished()) {
            return;
        }
        // The callback keeps the value, so doInBackground sends it and onFinish can compare it
        // with text typed since.
        seachDataCallback.setValue(value);
        if (seachTask == null) {
            seachTask = new DelegateRespTask<ResData>(this, seachDataCallback);
        }
        seachTask.execute();
    }

    /**
     * Each call gets its own callback and task, so several queries may be in flight at once. type
     * is the server's check flag ("assign_no", "yes" or "community_no"), and isShowMap says
     * whether the result may redraw the map and the list.
     */
    private void getExerciseDepartments(String type,boolean isShowMap) {
        QueryDataCallback callback = new QueryDataCallback();
        callback.setCheckType(type);
        callback.setShowMap(isShowMap);
        new DelegateRespTask<ResData>(this,callback).execute();
    }

    /**
     * A tap on the tab that is already selected does nothing; any other tab is switched to,
     * recoloured and reloaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                //下单排查，进入添加单位界面
                if (taskVo != null) {
                    Intent intent = new Intent(this, AddDepartmentActivity.class);
                    intent.putExtra("extra_data",taskVo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_daipaicha:
                //待排查切换
                if (selectedType != 0) {
                    selectedType = 0;
                    setTypeViewData();
                    setCompanyMore();
                }
                break;
            case R.id.tv_yipaicha:
                //已排查切换
                if (selectedType != 1) {
                    selectedType = 1;
                    setTypeViewData();
                    setCompanyMore();
                }
                break;
            case R.id.tv_principal:
                //无指派切换
                if (selectedType != 2) {
                    selectedType = 2;
                    setTypeViewData();
                    setCompanyMore();
                }
                break;
            case R.id.iv_baogao:
                //前往排查报告界面,查看排查报告
                if (datas != null && datas.size() > 0) {
                    TaskOwnerVo taskOwnerVo = datas.get(0);
                    String currDate = DateUtil.getCurrDate(taskOwnerVo.getDocCreateTime());
                    if (currDate.equals(DateUtil.getCurrDate())) {
                        Intent intent = new Intent(ExerciseDetailsActivity.this, InvestigationOrderActivity.class);
                        intent.putExtra("key_task_id", ""+taskVo.getId());
                        intent.putExtra("extra_data_id", ""+taskOwnerVo.getDocId());
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(ExerciseDetailsActivity.this, WebviewActivity.class);
                        intent.putExtra("key_type",true);
                        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                        String orgId = "";
                        if (userVo != null && userVo.getOrgId() != null) {
                            orgId = userVo.getOrgId()+"";
                        }
                        String iframe = null;
                        if (userVo != null && userVo.getAreaId() != null && userVo.getAreaId().longValue() == 2287L) {
                            iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=checkReport.rpx&ecdId=" + queryValue(taskOwnerVo.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(taskOwnerVo.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                        }else {
                            iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=qingyuanSanxiao.rpx&ecdId=" + queryValue(taskOwnerVo.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(taskOwnerVo.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                        }

                        intent.putExtra("key_url",iframe);
                        intent.putExtra("key_title", "排查");
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ivWen1:
                // Each help icon collapses the sheet before showing its explanation dialog; dialog
                // keeps only the latest one.
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dialog = new KnowlDialog(this);
                dialog.setDialogTitle("无指派");
                dialog.setDialogMessage("当前活动下单位未指派排查负责人");
                dialog.show();
                break;
            case R.id.ivWen2:
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dialog =new KnowlDialog(this);
                dialog.setDialogTitle("待排查");
                dialog.setDialogMessage("当前活动下该账号未完成排查的单位");
                dialog.show();
                break;
            case R.id.ivWen3:
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dialog =new KnowlDialog(this);
                dialog.setDialogTitle("已排查");
                dialog.setDialogMessage("当前活动下该账号已完成排查的单位");
                dialog.show();
                break;
            case R.id.ll_one_company:
                // The single-company row opens the unit list for the first unit, and only in
                // active state 1 outside the inspected tab.
                if (datas != null && datas.size() > 0) {
                    TaskOwnerVo vo = datas.get(0);
                    if (activeState == 1 && vo != null) {
                        if (selectedType != 1) {
                            Intent intent = new Intent(this, InvestigationDepartmentsActivity.class);
                            intent.putExtra("key_task_id", ""+taskVo.getId());
                            intent.putExtra("extra_data", taskVo);
                            intent.putExtra("org_id", "" + vo.getCheckOrgId());
                            intent.putExtra("extra_archivestype", "" + vo.getAppealState());
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the selected tab label in blue and greys the other two, then requests only the
     * selected tab's units with map drawing on; the other tabs' counts are not refreshed here.
     */
    private void setTypeViewData() {
        if (selectedType == 0) {
            tv_daipaicha.setTextColor(Color.parseColor("#4A90E2"));
            tv_yipaicha.setTextColor(Color.parseColor("#303133"));
            tv_principal.setTextColor(Color.parseColor("#303133"));
        }
        else if (selectedType == 1) {
            tv_daipaicha.setTextColor(Color.parseColor("#303133"));
            tv_principal.setTextColor(Color.parseColor("#303133"));
            tv_yipaicha.setTextColor(Color.parseColor("#4A90E2"));
        }
        else if (selectedType == 2) {
            tv_daipaicha.setTextColor(Color.parseColor("#303133"));
            tv_yipaicha.setTextColor(Color.parseColor("#303133"));
            tv_principal.setTextColor(Color.parseColor("#4A90E2"));
        }
        if (selectedType == 0) {
            getExerciseDepartments("assign_no",true);
        }
        else if (selectedType == 1) {
            getExerciseDepartments("yes",true);
        }
        else if (selectedType == 2) {
            getExerciseDepartments("community_no",true);
        }

    }

    /**
     * Destroys the map view and unregisters from EventBus, pairing with the register in initView,
     * before the base class teardown.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Inflates a fresh info-window layout each time a marker's window is shown and fills it
     * through render.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.pop_index_marker,
                null);
        render(marker, view);
        return view;
    }

    /**
     * Inflates view_info_contents and returns it without filling anything in.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.view_info_contents, null);
        return view;
    }

    /**
     * Opens the tapped marker's info window and returns false, which leaves the map's own click
     * handling for the marker in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            marker.showInfoWindow();
            marker.getObject();
        }

        return false;
    }

    /**
     * Fills one info window from the marker's title and from the TaskOwnerVo that addMarkersToMap
     * stored as the marker's object. It wires three actions: navigation, starting an inspection
     * and viewing the report.
     */
    public void render(final Marker marker, View view) {
        TextView titleUi = (TextView) view.findViewById(R.id.tv_name);
        titleUi.setText(marker.getTitle());
        TextView daohanView = (TextView) view.findViewById(R.id.tv_daohan);
        final TaskOwnerVo project = (TaskOwnerVo) marker.getObject();
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(project.getAddress());
        daohanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng = marker.getPosition();
                // A marker at exactly 0,0 counts as having no coordinates; the navigation screen
                // gets them as "longitude,latitude", e.g. "113.25,23.13", along with the marker
                // title.
                if (latLng.longitude == 0 && latLng.latitude == 0) {
                    showSnackToast("单位无坐标，不用进入导航页面");
                    return;
                }
                String navLonlat = latLng.longitude+","+latLng.latitude;
                Intent intent = new Intent(ExerciseDetailsActivity.this, InstallPositionActivity.class);
                intent.putExtra("extra_datas",navLonlat);
                intent.putExtra("extra_navtype",marker.getTitle());
                startActivity(intent);
            }
        });

        LinearLayout ll_paicha = (LinearLayout) view.findViewById(R.id.ll_paicha);
        LinearLayout ll_baogao = (LinearLayout) view.findViewById(R.id.ll_baogao);
        // Active state 0 shows neither action. State 2 shows only the report, outside the
        // inspected tab and only for units with a document id. Any other state shows the inspect
        // action in the pending and unassigned tabs, and the report in the inspected tab when a
        // document id exists.
        if (activeState == 0) {
            ll_paicha.setVisibility(View.GONE);
            ll_baogao.setVisibility(View.GONE);
        }
        else if (activeState == 2) {
            ll_paicha.setVisibility(View.GONE);
            if (selectedType == 1) {
                ll_baogao.setVisibility(View.GONE);
            }
            else {
                if (project.getDocId() != null) {
                    ll_baogao.setVisibility(View.VISIBLE);
                }
                else {
                    ll_baogao.setVisibility(View.GONE);
                }
            }

        }
        else {
            if (selectedType == 0 || selectedType == 2) {
                ll_paicha.setVisibility(View.VISIBLE);
                ll_baogao.setVisibility(View.GONE);
            }
            else {
                ll_paicha.setVisibility(View.GONE);
                if (project.getDocId() != null) {
                    ll_baogao.setVisibility(View.VISIBLE);
                }
                else {
                    ll_baogao.setVisibility(View.GONE);
                }
            }

        }

        // Opens the unit list for this task with the unit's appeal state and check org id.
        ll_paicha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseDetailsActivity.this, InvestigationDepartmentsActivity.class);
                intent.putExtra("key_task_id", ""+taskVo.getId());
                intent.putExtra("extra_data", taskVo);
                intent.putExtra("extra_archivestype", "" + project.getAppealState());
                if (project != null) {
                    intent.putExtra("org_id", "" + project.getCheckOrgId());
                }
                startActivity(intent);
            }
        });
        // Always opens the read-only report, whatever the document's date; for the area tested
        // here the query also carries match=8.
        ll_baogao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseDetailsActivity.this, WebviewActivity.class);
                intent.putExtra("key_type",true);
                UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                String orgId = "";
                if (userVo != null && userVo.getOrgId() != null) {
                    orgId = userVo.getOrgId()+"";
                }
                String iframe = null;
                if (userVo != null && userVo.getAreaId() != null && userVo.getAreaId().longValue() == 2287L) {
                    iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=checkReport.rpx&match=8&ecdId=" + queryValue(project.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(project.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                }else {
                    iframe = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=qingyuanSanxiao.rpx&ecdId=" + queryValue(project.getDocId()) + "&orgId=" + queryValue(orgId)+"&industryCategory=" + queryValue(project.getIndustryCategory()) + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                }

                intent.putExtra("key_url",iframe);
                intent.putExtra("key_title", "排查");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Percent-encodes a value for the report query: null becomes the text "null", and "a b"
     * becomes "a%20b".
     */
    private static String queryValue(Object value) {
        return Uri.encode(String.valueOf(value));
    }
    /**
     * Overload that adds a marker with no unit attached.
     */
    private void addMarkersToMap(LatLng latLng, String title, String content,int type) {
        addMarkersToMap(latLng, title, content,null,type);
    }
    /**
     * The icon follows the currently selected tab, not the unit: pending, inspected or unassigned.
     * The marker is draggable and pops in through growInto. The unit stored as its object is what
     * render reads back, and the new marker is also left in the marker field for the caller.
     */
    private void addMarkersToMap(LatLng latLng, String title, String content,TaskOwnerVo place,int type) {
        BitmapDescriptor icon= null;
        if (selectedType == 0) {
            icon = BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.daipaicha_523));
        } else if(selectedType == 1){
            icon = BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.yipaicha_523));
        } else if(selectedType == 2){
            icon = BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.zanwu_523));
        }
        markerOption = new MarkerOptions().icon(icon)
                .position(latLng).title(title).draggable(true).autoOverturnInfoWindow(true);
        marker = aMap.addMarker(markerOption);
        marker.setObject(place);
        growInto(marker);
        marker.getOptions().infoWindowEnable(true);
        marker.setClickable(true);
    }

    /**
     * Moves the view without animation to the point, at zoom 5, tilt 30 and bearing 30.
     */
    private void changeCamera(LatLng latlng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latlng, 5, 30, 30));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 为marker添加放大动画
     */
    private void growInto(Marker marker) {
        // Scales both axes linearly from 0 to full size over 1000 ms, starting at once.
        Animation animation = new ScaleAnimation(0, 1, 0, 1);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        marker.setAnimation(animation);
        marker.startAnimation();
    }


    /**
     * Permission checks run on each resume while isNeedCheck is true, so returning from the
     * settings screen checks again. Any error in checking is printed and ignored, so the map view
     * still resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            /**
             * 检测权限
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
                if (isNeedCheck) {
                    checkPermissions(needPermissions);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Forwards the pause to the map view after the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Lets the map view store its state in the same bundle that onCreate later passes to
     * mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 6.0以上动态申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions(String... permissions) {

        // Returns early when the device or the app's target SDK is below 6.0, since runtime
        // requests do not apply then. requestPermissions is looked up and called by reflection
        // with PERMISSON_REQUESTCODE; any failure is printed and no request is made.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return;
            }

            // A null list, returned when findDeniedPermissions fails, is handled like an empty
            // one, and nothing is requested.
            List<String> needRequestPermissionList = findDeniedPermissions(permissions);

            if (null != needRequestPermissionList
                    && needRequestPermissionList.size() > 0) {
                try {
                    String[] array = needRequestPermissionList.toArray(new String[0]);
                    Method method = getClass().getMethod("requestPermissions",
                            new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed when it is not granted, or when the system says a rationale
        // should be shown. Both checks go through reflection; on any error the method returns null
        // instead of a list.
        try {
            List<String> needRequestPermissionList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return needRequestPermissionList;
            }
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return needRequestPermissionList;
            }
            for (String perm : permissions) {
                if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                        || shouldShowMyRequestPermissionRationale(perm)) {
                    needRequestPermissionList.add(perm);
                }
            }
            return needRequestPermissionList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls checkSelfPermission by reflection. On failure it returns -1, the same value as
     * PackageManager.PERMISSION_DENIED, so the permission counts as missing.
     */
    private int checkMySelfPermission(String perm) {
        try {
            Method method = getClass().getMethod("checkSelfPermission",
                    new Class[]{String.class});
            Integer permissionInt = (Integer) method.invoke(this, perm);
            return permissionInt;
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Calls shouldShowRequestPermissionRationale by reflection and returns false on any failure.
     */
    private boolean shouldShowMyRequestPermissionRationale(String perm) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale",
                    new Class[]{String.class});
            Boolean show = (Boolean) method.invoke(this, perm);
            return show;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // True only if every result is granted. An empty array, which Android delivers when a
        // request is interrupted, also yields true, so no dialog follows.
        try {

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Any denial for this request code shows the settings dialog and turns off further checks in
     * onResume.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (requestCode == PERMISSON_REQUESTCODE) {
                    if (!verifyPermissions(grantResults)) {
                        showMissingPermissionDialog();
                        isNeedCheck = false;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be dismissed by back or an outside tap: "cancel" finishes this
        // activity, and "settings" opens the app's system settings page while this activity stays
        // open.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ExerciseDetailsActivity.this);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限");

            // 拒绝, 退出应用
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                ExerciseDetailsActivity.this.finish();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });

            builder.setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                startAppSettings();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });

            builder.setCancelable(false);

            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        // Targets this app's own details page through a "package:" URI built from the package
        // name.
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKey(View view){
        InputMethodManager im = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The company menu item opens the selected-units screen for this task; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_company) {
            Intent intent = new Intent(this, SelectedDepartmentsActivity.class);
            intent.putExtra("extra_data",taskVo);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread and, being sticky, also receives the last such event posted before
     * registration. A saved document or a new unit reloads all three tabs, with only the selected
     * tab drawing the map, as onMapLoaded does.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        if("doc_save".equals(messageEvent.tag) || "new_department".equals(messageEvent.tag)) {
            if (selectedType == 0) {
                getExerciseDepartments("assign_no",true);
                getExerciseDepartments("yes",false);
                getExerciseDepartments("community_no",false);
            }
            else if (selectedType == 1) {
                getExerciseDepartments("assign_no",false);
                getExerciseDepartments("yes",true);
                getExerciseDepartments("community_no",false);
            }
            else if (selectedType == 2) {
                getExerciseDepartments("assign_no",false);
                getExerciseDepartments("yes",false);
                getExerciseDepartments("community_no",true);
            }
        }
    }

    /**
     * Supplies the menu resource holding the company item that onOptionsItemSelected handles.
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_company;
    }

    /**
     * One request for one tab: doInBackground builds and sends the query, and its ResData goes to
     * onPostExecute, which updates the views. checkType and isShowMap must be set before the task
     * runs.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        private String checkType;
        private boolean isShowMap;

        public QueryDataCallback() {
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public boolean isShowMap() {
            return isShowMap;
        }

        public void setShowMap(boolean showMap) {
            isShowMap = showMap;
        }

        /**
         * The user's org and id are sent only when a user with an org id is stored, and the task
         * id only when taskVo is present; checkFlag selects the tab.
         */
        @Override
        public ResData doInBackground() {
            String url = "http://service.example/ecw/enforce_check_tasks/task_owner";
            ExerciseDepartmentsParams params = new ExerciseDepartmentsParams();
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                params.setRelationOrgId(userVo.getOrgId());
                params.setCheckUserId(userVo.getId().toString());
            }
            if (taskVo != null) {
                params.setId(""+taskVo.getId());
            }
            params.setCheckFlag(checkType);

            // The query goes out as the params' string form through OkHttpUtil's common call, with
            // this activity as context.
            return OkHttpUtil.getResDataCommon(ExerciseDetailsActivity.this,url,params.toString());
        }

        @Override
        public void onPostExecute(ResData data) {
            // On a failed response only the server message is shown; counts, list and map keep
            // their current contents.
            if (data.getCode() != ResConst.SUCCESS) {
                showSnackToast(data.getMessage());
            }
            else {
                // The label uses the server's total count, not the size of the returned list; a
                // null parse result shows 0.
                List<TaskOwnerVo> taskOwnerVos = json4Objs(data.getData(), TaskOwnerVo.class);
                if (checkType.equals("assign_no")) {
                    if (taskOwnerVos == null) {
                        tv_daipaicha.setText("待排查(0)");
                    }
                    else {
                        tv_daipaicha.setText("待排查(" + data.getTotalCount()+")");
                    }
                }
                else if (checkType.equals("yes")) {
                    if (taskOwnerVos == null) {
                        tv_yipaicha.setText("已排查(0)");
                    }
                    else {
                        tv_yipaicha.setText("已排查(" + data.getTotalCount()+")");
                    }
                }
                else if (checkType.equals("community_no")) {
                    if (taskOwnerVos == null) {
                        tv_principal.setText("无指派(0)");
                    }
                    else {
                        tv_principal.setText("无指派(" + data.getTotalCount()+")");
                    }
                }

                // 已切换到其他类型时，迟到的结果不再替换列表和标记
                if (!isShowMap || selectedType != Arrays.asList("assign_no", "yes", "community_no").indexOf(checkType)) {
                    return;
                }

                datas = taskOwnerVos;
                // Clearing removes every marker, including one a search added, before the new set
                // is drawn.
                aMap.clear();
                Marker first = null;
                if (datas != null && datas.size() > 0) {
                    // The count is the number of units returned, including those skipped below for
                    // lacking coordinates.
                    tv_company_count.setText("单位："+datas.size());
                    for (int i = 0; i < datas.size(); i++) {
                        TaskOwnerVo taskOwnerVo = datas.get(i);
                        String position = taskOwnerVo.getPosition();
                        // Units with a blank, "0,0", single-value or zero position get no marker;
                        // the rest are parsed longitude first.
                        String[] split = new String[0];
                        if (StringUtils.isNotBlank(position)) {
                            if (position.equals("0,0")) {
                                continue;
                            }
                            split = position.split(",");
                        } else{
                            continue;
                        }

                        if ((split.length < 2) || (split[0].equals("0") && split[1].equals("0"))){
                            continue;
                        }
                        double lng = Double.valueOf(split[0]);
                        double lat = Double.valueOf(split[1]);
                        LatLng latLng = new LatLng(lat, lng);
                        addMarkersToMap(latLng, taskOwnerVo.getOrgName(), "",taskOwnerVo,0);// 往地图上添加marker
                        // Remembers the first marker added, which the camera falls back to below.
                        first = first == null ? marker : first;
                    }

                    // The single-company row and the report button describe the first unit of the
                    // list, whether or not it got a marker.
                    String orgName = datas.get(0).getOrgName();
                    if (!TextUtils.isEmpty(orgName)) {
                        tv_one_name.setText(orgName.trim());
                    }else {
                        tv_one_name.setText("");
                    }

                    if (selectedType == 0 || selectedType == 2) {
                        tv_sort.setVisibility(View.GONE);
                        tv_sort.setText("");
                        ll_baogao.setVisibility(View.GONE);
                    }else {
                        // Only the inspected tab shows the score and the report button, whose icon
                        // is edit for a document created today and view otherwise, matching what
                        // iv_baogao opens.
                        tv_sort.setVisibility(View.VISIBLE);
                        ll_baogao.setVisibility(View.VISIBLE);
                        tv_sort.setText(datas.get(0).getScore());
                        String currDate = DateUtil.getCurrDate(datas.get(0).getDocCreateTime());
                        if (currDate.equals(DateUtil.getCurrDate())) {
                            iv_baogao.setImageResource(R.drawable.bianji_531);
                        }else {
                            iv_baogao.setImageResource(R.drawable.chakan_523);
                        }
                    }

                    rankingAdapter.setSelectedType(selectedType);
                    rankingAdapter.replaceData(datas);

                }
                else {
                    // An empty result clears the list and the summary row and shows a toast; the
                    // map was already cleared above.
                    tv_company_count.setText("单位："+0);
                    tv_one_name.setText("");
                    tv_sort.setVisibility(View.GONE);
                    ll_baogao.setVisibility(View.GONE);
                    rankingAdapter.setSelectedType(selectedType);
                    rankingAdapter.replaceData(new ArrayList<>());
                    showSnackToast("没有单位数据");
                }

                // Focus goes to the first marker the map reports as on screen: its info window
                // opens and the camera moves there.
                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                // 单位都不在当前视野内时，移到第一个单位
                if ((mapScreenMarkers == null || mapScreenMarkers.isEmpty()) && first != null) {
                    mapScreenMarkers = Collections.singletonList(first);
                }
                if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
                    mapScreenMarkers.get(0).showInfoWindow();
                    LatLng latLng =mapScreenMarkers.get(0).getPosition();
                    changeCamera(latLng);
                }
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Search request for the current tab: the same endpoint and parameters as QueryDataCallback,
     * plus the typed name. One instance is reused for every search, with value updated before each
     * run.
     */
    class SeachDataCallback implements DelegateRespCallback<ResData> {

        private String value;

        public SeachDataCallback() {
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public ResData doInBackground() {
            String url = "http://service.example/ecw/enforce_check_tasks/task_owner";
            ExerciseDepartmentsParams params = new ExerciseDepartmentsParams();
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                params.setRelationOrgId(userVo.getOrgId());
                params.setCheckUserId(userVo.getId().toString());
            }
            if (taskVo != null) {
                params.setId(""+taskVo.getId());
            }

            // The tab is read when the request is built, so switching tabs while typing searches
            // the new tab.
            if (selectedType == 0) {
                params.setCheckFlag("assign_no");
            }
            else if (selectedType == 1) {
                params.setCheckFlag("yes");
            }
            else if (selectedType == 2) {
                params.setCheckFlag("community_no");
            }

            params.setOrgName(value);

            return OkHttpUtil.getResDataCommon(ExerciseDetailsActivity.this,url,params.toString());
        }

        @Override
        public void onPostExecute(ResData data) {
            // A failed response leaves the card and the stored results as they were.
            if (data.getCode() != ResConst.SUCCESS) {
                showSnackToast(data.getMessage());
            }
            else {
                List<TaskOwnerVo> taskOwnerVos = json4Objs(data.getData(), TaskOwnerVo.class);
                // 保存搜索结果，供选中后在地图上定位
                seachDatas = taskOwnerVos;
                // Results fill the card under the box; no results hides it and empties the
                // adapter.
                if (taskOwnerVos != null && taskOwnerVos.size() > 0) {
                    card_search.setVisibility(View.VISIBLE);
                    searchDataAdapter.replaceData(taskOwnerVos);
                }else {
                    card_search.setVisibility(View.GONE);
                    searchDataAdapter.replaceData(new ArrayList<>());
                }
            }
        }

        @Override
        public void onFinish() {
            loading_progress.setVisibility(View.INVISIBLE);
            // 查询期间输入的新内容在此补查
            String text = searchText.getText().toString();
            // Example: while "ab" is being searched, the user types "abc"; that call returned
            // early, so here "abc" differs from "ab" and is searched now. Blank text is never
            // searched from here.
            if (!TextUtils.isEmpty(text.trim()) && !text.equals(value)) {
                searchCompany(text);
            }
        }
    }

}
