/*
 * Shows a pull-to-refresh, paged list of review check tasks and reloads it when the search text,
 * date filter or sort order changes. Each reload goes through loadData, which fills the one shared
 * QueryDataCallback and runs the one shared DelegateRespTask. The task's doInBackground builds the
 * query from activity fields (createTime, sort, activeState, taskVo) and the search text captured
 * in loadData. onPostExecute then replaces or appends adapter rows and turns load-more on or off.
 * Typing is debounced through mHandler, and sticky EventBus events with the tags "doc_save" or
 * "new_department" also trigger a refresh.
 */
package com.torvitix.paicha.activity.investigation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.gdlion.iot.admin.pickerview.TimePickerView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.adapter.RevieweAdapter;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.enums.LoadDataType;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pull-to-refresh container; autoRefresh on it is the common entry point for every filter
     * change.
     */
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private RecyclerView recyclerView;
    private RevieweAdapter adapter;
    /**
     * Created on the first loadData call and reused afterwards, so its fields always hold the
     * parameters of the latest request.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * Created once and executed again for each later load; loadData checks isFinished before
     * starting it again.
     */
    private DelegateRespTask queryTask;

    private EditText etSearch;
    private TextView tv_createTime;
    private ImageView ivDate;

    /**
     * Date filter formatted with DateUtil.sdf_DD; null means no date filter is sent.
     */
    private String createTime; //选择的时间

    public static final int REFRESH_TAG = 101;
    private TimePickerView tpvTime;

    private LinearLayout llSort;
    private int sort = -1; // 1正序(升序) -1逆序(降序)，单选默认降序
    private ImageView ivShang,ivXia;
    /**
     * Filter sent as activeState and passed to the adapter; read from the "key_type" extra,
     * otherwise 0.
     */
    private int activeState = 0;
    private String referenceId;
    /**
     * Task from the "extra_data" extra; when present, its id is sent as referenceId.
     */
    private EnforceCheckTaskVo taskVo;

    /**
     * Carries only the debounced search refresh; REFRESH_TAG messages are posted by the search
     * TextWatcher.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REFRESH_TAG) {
                // Drops any duplicate pending refresh, so a single autoRefresh runs per burst.
                removeMessages(REFRESH_TAG);
                swipeLayout.autoRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // initView must run before initData, because initData uses swipeLayout, which initView
        // assigns.
        initView(true);

        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);

        setTitle("复查");
        Intent intent = getIntent();
        // Extras are read before the adapter is built, because the adapter receives activeState in
        // its constructor.
        if (intent.hasExtra("key_type")){
            activeState = intent.getIntExtra("key_type",activeState);
        }
        if (intent.hasExtra("extra_data")){
            taskVo = (EnforceCheckTaskVo) intent.getSerializableExtra("extra_data");
        }

        etSearch = (EditText) findViewById(R.id.etSearch);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        ivDate = (ImageView) findViewById(R.id.ivDate);
        ivDate.setOnClickListener(this);
        llSort = (LinearLayout) findViewById(R.id.llSort);
        llSort.setOnClickListener(this);
        ivShang = (ImageView) findViewById(R.id.ivShang);
        ivXia = (ImageView) findViewById(R.id.ivXia);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending refresh and schedules a new one 2000 ms
                // later, so typing "abc" quickly gives one request, 2 s after the last key.
                mHandler.removeMessages(REFRESH_TAG);
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RevieweAdapter(this,activeState);
        // Wraps the list adapter so the load-more helper can add its header or footer rows.
        RecyclerAdapterWithHF mRecyclerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mRecyclerAdapter);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // A refresh started through the helper takes the same path as a pull on the layout.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {
                onRefresh();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });

        initShowTimeDialog();
        // 粘性事件在注册时即送达，须在列表初始化之后注册
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the year-month-day picker once; its title button, labelled "清空", acts as a clear
     * action.
     */
    private void initShowTimeDialog() {

        Date date = null;
        if (createTime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            try {
                date = DateUtil.sdf_DD.parse(createTime);
            } catch (Exception e) {
                date = new Date();
            }
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        Calendar startDate = Calendar.getInstance();

        //时间选择器
        tpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Tapping the title view clears the date filter; any other confirm stores the
                // picked day and reloads.
                if (v.getId() == R.id.tvTitle) {
                    createTime = null;
                    tv_createTime.setText("");
                    swipeLayout.autoRefresh();
                } else {
                    try {
                        createTime = DateUtil.sdf_DD.format(date);
                        tv_createTime.setText(createTime);
                        swipeLayout.autoRefresh();
                    } catch (Exception e) {
                    }

                }
            }
        })
                .setTitleText("清空")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(startDate)
                .setDecorView(null)
                .build();
    }

    /**
     * The first load is started by the swipe layout's auto refresh rather than by calling loadData
     * directly.
     */
    private void initData() {
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Starts a refresh or a load-more; a request made while the previous task is still running is
     * dropped, not queued.
     */
    private void loadData(LoadDataType loadDataType) {

        if (queryDataCallback == null){
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }

        queryDataCallback.setLoadDataType(loadDataType);
        // The search text is captured here, when the request is made, and doInBackground uses this
        // copy.
        queryDataCallback.search = etSearch.getText().toString().trim();
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more asks the adapter for the next page start and uses the normal page size; a
            // refresh resets the start and requests the adapter's all-page size.
            int page = adapter.pageStartIncreasing();
            queryDataCallback.setPageStart(page);
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Parameters and callbacks for one list request; the fields are set by loadData just before
     * each execute.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        LoadDataType loadDataType;
        int pageStart;
        int pageSize;
        String search;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ResData doInBackground() {
            InvestigationParams params = new InvestigationParams(pageStart, pageSize);
            // Without a stored user, no organization or user filter is sent.
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (userVo != null) {
                params.setCheckOrgId(userVo.getOrgId());
                params.setCheckUserId(userVo.getId().toString());
            }
            if (createTime != null) {
                params.setThisTime(createTime);
            }
            // sort == -1 maps to "desc"; any other value, 1 in practice, maps to "asc".
            if (sort == -1){
                params.setSortType("desc");
            } else {
                params.setSortType("asc");
            }
            params.setActiveState(activeState);
            if (!TextUtils.isEmpty(search)) {
                params.setName(search);
            }
            if (taskVo != null && taskVo.getId() != null) {
                params.setReferenceId(String.valueOf(taskVo.getId()));
            }
            params.setOperate("0"); // 0为复查
            params.setCheckType("1");
            ResData resData = OkHttpUtil.getResDataCommon(ReviewActivity.this, "http://ecw.example/ecw/enforce_check_tasks/list", params.toString());

            /**
             * 处理中间结果，得到组装数结果
             */
            if (resData.getCode() == ResConst.SUCCESS) {
                // On success the raw data is parsed into EnforceCheckTaskVo items and returned in
                // a new ResData through transSparams; a failure response is returned unchanged.
                List taskVos = ReviewActivity.this.json4Objs(resData.getData(), EnforceCheckTaskVo.class);
                ResData res = new ResData(resData.getCode(), resData.getMessage());
                res.setTransSparams(taskVos);

                return res;
            }

            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure a refresh empties the list, a load-more keeps the rows already shown, and
            // load-more is disabled in both cases.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            List datas = resData.getTransSparams();
            if (datas != null && datas.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // An empty refresh result clears old rows; an empty load-more result changes
                // nothing.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
            }

            // Load-more stays on only when a full page came back: for example, with a page size of
            // 10, getting 10 rows enables it and getting 7 disables it. A null list disables it.
            if (loadDataType == LoadDataType.REFRESH) {
                if (datas != null && adapter.getAllPageSize() <= datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (datas != null && adapter.getPageSize() <= datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);

                }
            }
        }

        @Override
        public void onFinish() {
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDate:
                tpvTime.show();
                break;
            case R.id.llSort:
                // Toggles between -1 and 1, swaps the two arrow icons to match, then reloads with
                // the new order.
                if (sort == -1) {
                    sort = 1;
                    ivShang.setImageResource(R.drawable.shang_off);
                    ivXia.setImageResource(R.drawable.xia_on);
                } else {
                    sort = -1;
                    ivShang.setImageResource(R.drawable.shang_on);
                    ivXia.setImageResource(R.drawable.xia_off);
                }
                swipeLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any pending debounced refresh so autoRefresh is not called on a destroyed
        // activity.
        mHandler.removeMessages(REFRESH_TAG);
    }

    /**
     * Sticky events that were posted before registration are delivered on the main thread when
     * register runs in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        if ("doc_save".equals(event.tag)) {
            // Calls onRefresh directly, so the reload goes through loadData without the swipe
            // layout's autoRefresh.
            this.onRefresh();
        } else if ("new_department".equals(event.tag)) {
            this.onRefresh();
        }
    }
}
