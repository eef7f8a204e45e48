/*
 * Shows a searchable, paged list of inspection reports that reloads on pull-down, when a date is
 * picked or cleared, or two seconds after either search box stops changing, and appends rows when
 * load-more fires. Every trigger ends in loadData, which fills one shared QueryDataCallback with
 * the load type and paging window and then runs the single DelegateRespTask built around it. The
 * callback's doInBackground turns the current filters (user org, createTime, both search boxes)
 * into an InvestigationParams request. Its onPostExecute replaces or appends adapter rows and
 * decides whether load-more stays enabled. The root view is built once and reused when the view is
 * recreated.
 */
package com.torvitix.paicha.activity.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.gdlion.iot.admin.pickerview.TimePickerView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.investigation.InvestigationDepartmentsActivity;
import com.torvitix.paicha.activity.standard.adapter.ReportAdapter;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.SharedInfo;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.InvestigationVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.enums.LoadDataType;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View rootView;

    private EditText etOrgName;
    private EditText etUserName;

    private TextView off_line;         //离线录入
    private ImageView ivDate;

    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Created lazily on the first load and reused by every later one; while it has not finished,
     * loadData ignores new requests.
     */
    private DelegateRespTask queryTask;
    /**
     * One callback serves both refresh and load-more; its fields are overwritten before each run,
     * so they describe only the latest request.
     */
    private QueryDataCallback queryDataCallback;

    private TimePickerView tpvTime;
    /**
     * Date filter as text in DateUtil.sdf_DD's format, or null for no date filter; the picker sets
     * or clears it, and each query reads it.
     */
    private String createTime;

    public static final int REFRESH_TAG = 101;
    /**
     * Turns a debounced search message into a refresh; queued duplicates are dropped first so a
     * burst of edits gives one reload.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_TAG) {
                this.removeMessages(REFRESH_TAG);
                swipeLayout.autoRefresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view wiring and the first automatic load happen only on the first call; later
        // calls return the same view with its rows and filters intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_report, container, false);
            initView();
            initData();
        }

        //缓存的rootView需要判断是否已经添加parent, 如果有则从parent删除，防止发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        etOrgName = (EditText)rootView.findViewById(R.id.etOrgName);
        etUserName = (EditText)rootView.findViewById(R.id.etUserName);

        // Both search boxes share the same debounce, so editing either one restarts the wait
        // before a refresh.
        etOrgName.addTextChangedListener(new SearchTextChangedListener());
        etUserName.addTextChangedListener(new SearchTextChangedListener());
        ivDate = (ImageView) rootView.findViewById(R.id.ivDate);
        ivDate.setOnClickListener(this);

        off_line = (TextView)rootView.findViewById(R.id.off_line);         //离线录入按钮
        off_line.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReportAdapter(getContext());
        // The RecyclerView gets the header/footer wrapper, while row changes still go through
        // adapter.
        final RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(hf);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The helper's refresh callback goes into onRefresh, the same path as a direct pull, and
        // its load-more callback asks for the next page.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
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
    }

    /**
     * Builds the date picker once per view, showing only year, month and day columns; the picker
     * opens on the current date held in selectedDate, and an unparsable createTime falls back to
     * now.
     */
    private void initShowTimeDialog() {
        Date date ;
        if (createTime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            try {
                date = DateUtil.sdf_DD.parse(createTime);
            } catch (Exception e) {
                date = new Date();
            }
        }
        Calendar.getInstance().setTime(date);
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        //时间选择器
        tpvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Tapping the title, labelled as clearing, drops the date filter; any other
                // selection stores the chosen day. Both reload the list from the first page.
                if (v.getId() == R.id.tvTitle) {
                    createTime = null;
                    swipeLayout.autoRefresh();
                } else {
                    try {
                        createTime = DateUtil.sdf_DD.format(date);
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
                .setDate(selectedDate)
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerview将会添加到这个ViewGroup中
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDate:
                tpvTime.show();
                break;
            case R.id.off_line:
                //打开离线录入界面
                EnforceCheckTaskVo enforceCheckTaskVo = SharedInfo.getInstance().getEntity(EnforceCheckTaskVo.class);
                // Offline entry opens only when SharedInfo holds an EnforceCheckTaskVo; otherwise
                // a snack message reports that no offline report is waiting.
                if(enforceCheckTaskVo != null){
                    Intent intent = new Intent(getContext(), InvestigationDepartmentsActivity.class);
                    intent.putExtra("key_type", "off_line");
                    getContext().startActivity(intent);
                }
                else
                    showSnackToast("暂无离线报告待提交。");
                break;
        }
    }

    private void initData() {
        // Starts the first load through swipeLayout, the same entry point the handler and date
        // picker use.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 此函数是为获取新数据可以异步调用
     */
    private void loadData(final LoadDataType loadDataType) {
        // A new request is dropped while the previous task is still running; on the first call no
        // task exists yet, so the check is skipped.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more asks the adapter to advance its page start and fetches getPageSize rows;
        // refresh resets to the initial start and fetches getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is built once around the shared callback and then executed again for each load.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Holds the request state and handles the result for both load types: doInBackground builds
     * and sends the query, onPostExecute updates the list, and onFinish stops both spinners.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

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
            InvestigationParams invParam =  null;
            // The signed-in user's org id, when present, scopes the reports; with no user, the
            // request carries no org filter.
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            String url = "http://server.example/ecw/enforce_check_doc";
            invParam = new InvestigationParams(pageStart, pageSize);
            if(userVo!=null) {
                invParam.setOrgId(userVo.getOrgId());
            }
            // Each optional filter is added only when it is set, so blank boxes and a cleared date
            // put no constraint on the query.
            if (createTime != null) {
                invParam.setCreateTime(createTime);
            }
            String orgName = etOrgName.getText().toString().trim();      //单位
            if(!TextUtils.isEmpty(orgName)) {
                invParam.setOwnerOrgName(orgName);
            }
            String userName = etUserName.getText().toString().trim();   //姓名
            if(!TextUtils.isEmpty(userName)) {
                invParam.setOperatorUserName(userName);
            }
            OkHttpUtil httpUtil = new OkHttpUtil();
            // On a non-success code the response is returned as is, so onPostExecute can show its
            // message.
            ResData resVo = httpUtil.getResDataCommon(getContext(), url, invParam.toString());
            if (resVo.getCode() != ResConst.SUCCESS) {
                return resVo;
            }
            // On success the JSON data is parsed into InvestigationVo objects and carried in
            // transSparams with the original code and message.
            List<InvestigationVo> list = json4Objs(resVo.getData(), InvestigationVo.class);
            ResData resData = new ResData(resVo.getCode(), resVo.getMessage());
            resData.setTransSparams(list);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A failure shows the message and disables load-more. It empties the list only on
            // refresh, so a failed load-more keeps the existing rows.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<InvestigationVo> list = (List<InvestigationVo>) resData.getTransSparams();
                // A null or empty result clears the list on refresh and changes nothing on
                // load-more.
                if (list != null && list.size() > 0) {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(list);
                    } else {
                        adapter.appendDatas(list);
                    }
                } else {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                    }
                }
                // Load-more stays on only when a full batch came back. For example, if
                // getAllPageSize() returns 20, a refresh with 12 rows gives 20 > 12 and turns
                // load-more off, while 20 rows keeps it on. Load-more pages compare against
                // getPageSize() the same way.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (list == null || adapter.getAllPageSize() > list.size()) {// 已经全部加载完毕
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if (list == null || adapter.getPageSize() > list.size()) {// 已经全部加载完毕
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after either kind of load, whatever the result, to stop the pull spinner and
            // end the load-more footer.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    class SearchTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending message first restarts the 2000 ms wait, so only the last edit
            // in a burst triggers a refresh.
            mHandler.removeMessages(REFRESH_TAG);
            mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
        }
    }
}
