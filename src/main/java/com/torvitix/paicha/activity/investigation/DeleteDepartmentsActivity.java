/*
 * Shows a paged, searchable list of departments fetched from a service and lets the user delete
 * entries. Edits to the search box schedule a delayed REFRESH_TAG message on mHandler, which calls
 * onRefresh; a pull-to-refresh also calls onRefresh, and reaching the list end calls loadData with
 * LOADMORE. loadData fills the single reused QueryDataCallback and runs queryTask, whose
 * onPostExecute replaces or appends adapter data and turns load-more on only when a full page came
 * back. Tapping a row's delete child runs deleteTask through DeleteDataCallback, and a successful
 * delete triggers a refresh.
 */
package com.torvitix.paicha.activity.investigation;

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
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.SelectedDepartmentAdapter;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.TaskOwnerVo;
import com.torvitix.paicha.vo.enums.LoadDataType;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

public class DeleteDepartmentsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private EditText etSearch;
    private LinearLayout llNext;

    private SwipeRefreshHelper mSwipeRefreshHelper;
    private SelectedDepartmentAdapter selectedDepartmentAdapter;

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    private DeleteDataCallback deleteDataCallback;
    private DelegateRespTask deleteTask;


    private RecyclerView recyclerView;
    private ImprovedSwipeLayout swipeLayout;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A queued search refresh is handled here; dropping other pending ones leaves at most
            // one refresh per burst.
            if (msg.what == REFRESH_TAG) {
                removeMessages(REFRESH_TAG);
                onRefresh();
            }

        }
    };
    /**
     * What code of the debounced search refresh, shared by the TextWatcher, the handler and
     * onDestroy.
     */
    public static final int REFRESH_TAG = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delete_departments);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("单位列表");
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入停止2秒后再刷新列表
                mHandler.removeMessages(REFRESH_TAG);
                // Removing first restarts the wait on every keystroke, so typing at 0 s and 1.5 s
                // gives one refresh at 3.5 s rather than two.
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
            }
        });
        llNext = (LinearLayout) findViewById(R.id.llNext);
        llNext.setOnClickListener(this);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        //参数依次为渐变开始的颜色,渐变中期的颜色,渐变结束的颜色(return void)
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        selectedDepartmentAdapter = new SelectedDepartmentAdapter(this);
        // The row's checkOrgId, joined with "" into a String, becomes the id in the delete URL.
        selectedDepartmentAdapter.setOnItemChildClickListener((view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                delDepartmentTask(selectedDepartmentAdapter.getDatas().get(position).getCheckOrgId() + "");
            }
        });
        RecyclerAdapterWithHF mAdapter = new RecyclerAdapterWithHF(selectedDepartmentAdapter);
        recyclerView.setAdapter(mAdapter);

        // The helper drives both gestures: pull-down routes to onRefresh and load-more routes to
        // loadData(LOADMORE), so every list load goes through loadData.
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
    }

    private void initData() {
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * The callback is created once, on the first call; on later calls, if queryTask has not
     * finished, the request is dropped so a refresh and a load-more never run at once. The search
     * text is read at call time, so a queued refresh uses whatever the box holds when it fires.
     * LOADMORE takes the next page start from the adapter with a single page size, while REFRESH
     * goes back to the adapter's initial start with getAllPageSize.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        queryDataCallback.name = etSearch.getText().toString();

        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(selectedDepartmentAdapter.pageStartIncreasing());
            queryDataCallback.setPageSize(selectedDepartmentAdapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(selectedDepartmentAdapter.getPageStartInit());
            queryDataCallback.setPageSize(selectedDepartmentAdapter.getAllPageSize());
        }
        // The task is built once around the callback and reused; each run sees the fields just set
        // on that callback.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending search refresh so it cannot call onRefresh after the activity is gone.
        mHandler.removeMessages(REFRESH_TAG);
    }

    /**
     * Same guard as loadData: a delete tap while deleteTask is running is dropped. The id is set
     * only after the guard, so a dropped tap cannot change the id of the delete in flight.
     */
    private void delDepartmentTask(String id) {
        if (deleteDataCallback == null) {
            deleteDataCallback = new DeleteDataCallback();
        } else {
            if (deleteTask != null && !deleteTask.isFinished()) {
                return;
            }
        }
        if (deleteTask == null) {
            deleteTask = new DelegateRespTask<>(mContext, deleteDataCallback);
        }
        deleteDataCallback.setDepartmentId(id);
        deleteTask.execute();
    }

    /**
     * Sends the delete in the background and, on the UI side, ignores a null result, shows the
     * server message, and on success reloads the list from its first page through onRefresh.
     */
    class DeleteDataCallback implements DelegateRespCallback<ResData> {
        String department_id ;

        public void setDepartmentId(String department_id) {
            this.department_id = department_id;
        }

        @Override
        public ResData doInBackground() {
            // For id "42" the request goes to .../departments/42; a fixed locale keeps the
            // formatting the same on every device.
            return OkHttpUtil.deleteResDataCommon(mContext, String.format(Locale.CHINA, "http://service.example/departments/%1$s", department_id));
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (resData == null) {
                return;
            }
            showSnackToast(resData.getMessage());
            if (resData.getCode() == ResConst.SUCCESS) {
                onRefresh();
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private void deleteDepartment() {

    }

    /**
     * Holds one query's parameters, copied in by loadData before each run and read by
     * doInBackground; loadDataType then tells onPostExecute whether to replace or append.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        int pageStart;
        int pageSize;
        LoadDataType loadDataType;
        String name;

        public QueryDataCallback() {
        }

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
            // A null or empty search sends no name filter, so clearing the box lists every
            // department.
            if (!TextUtils.isEmpty(name)) {
                params.setName(name);
            }
            // The org type sent is always the fixed value "5".
            params.setOrgType("5");
            return OkHttpUtil.getResDataCommon(DeleteDepartmentsActivity.this, "http://service.example/departments", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On a failed query the server message is shown; a refresh also empties the list so
            // old rows don't stay under a new search, and load-more is switched off.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<TaskOwnerVo> mList = json4Objs(resData.getData(), TaskOwnerVo.class);
            // A non-empty page replaces the list on refresh or is appended on load-more. An empty
            // page clears the list only on refresh; on load-more the rows already shown stay.
            if (mList != null && mList.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearAndAppendData(mList);
                } else {
                    selectedDepartmentAdapter.appendDatas(mList);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearDatas();
                }
            }

            if (loadDataType == LoadDataType.REFRESH) {
                //下拉刷新
                //判断返回的数据量是否达到请求的数量，如果达到，允许上拉加载
                if (mList != null && (selectedDepartmentAdapter.getAllPageSize() <= mList.size())) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                //上拉加载
                //判断当前页大小是否等于每页的数据量，如果等于，允许继续加载
                if (mList != null && (selectedDepartmentAdapter.getPageSize() <= mList.size())) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }

        }

        @Override
        public void onFinish() {
            // Runs after either outcome, so both the pull and the load-more indicators always
            // stop.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
