/*
 * Shows a searchable, paged list of organisations for an enforcement check task, with row actions
 * to edit, delete or appeal. Pull-to-refresh, resume, the search box, a successful delete and a
 * "new_department" event all go through onRefresh into loadData. loadData reuses one
 * QueryDataCallback and one queryTask, and drops a request while the previous one is still
 * running. The callback's background step builds the query from the stored user, the optional task
 * and the search text. Its post step fills or extends the adapter and switches load-more on or
 * off. Deletes use a second callback and task pair with the same guard.
 */
package com.torvitix.paicha.activity.investigation;

import android.content.Intent;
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

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.SelectedDepartmentAdapter;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.listener.RecyOnItemChildClickListener;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.TaskOwnerVo;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.enums.LoadDataType;
import com.torvitix.paicha.vo.params.ExerciseDepartmentsParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for swipe refreshes directly and through SwipeRefreshHelper, which also supplies
 * load-more.
 */
public class SelectedDepartmentsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImprovedSwipeLayout swipeLayout;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private SelectedDepartmentAdapter selectedDepartmentAdapter;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * The delete task and its callback are created lazily and then reused, so at most one delete
     * request runs at a time.
     */
    private DelegateRespTask deleteTask;
    private DeleteDataCallback deleteDataCallback;

    private LinearLayout llNext;
    /**
     * Optional task read from the "extra_data" intent extra. When it is present, its id narrows
     * the query to that task.
     */
    private EnforceCheckTaskVo taskVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selected_departments);
        // initView must run before initData, because initData calls autoRefresh on the swipe
        // layout that initView looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("单位列表");
        // Registration is undone in onDestroy. It is a sticky subscription, so an event posted
        // before this screen opened can still reach messageEvent.
        EventBus.getDefault().register(this);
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
                //搜索关键字改变取消之前的查找
                mHandler.removeMessages(REFRESH_TAG);
                //延迟两秒后重新查找
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
            }
        });
        llNext = (LinearLayout) findViewById(R.id.llNext);
        llNext.setOnClickListener(this);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,
                R.color.green);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectedDepartmentAdapter = new SelectedDepartmentAdapter(this);
        // The adapter is wrapped in RecyclerAdapterWithHF before it is set on the list; the
        // helper's load-more depends on that wrapper.
        RecyclerAdapterWithHF mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(selectedDepartmentAdapter);
        recyclerView.setAdapter(mRecyclerAdapterWithHF);

        selectedDepartmentAdapter.setOnItemChildClickListener(new RecyOnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Position indexes the adapter's own data list. A null entry ignores the click.
                TaskOwnerVo item = selectedDepartmentAdapter.getDatas().get(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.tv_edit) {
                    //编辑
                    Intent intent = new Intent(SelectedDepartmentsActivity.this, AddDepartmentActivity.class);
                    // The org id is sent as a string built from getCheckOrgId() by concatenation.
                    intent.putExtra("org_id", item.getCheckOrgId() + "");
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_delete) {
                    //删除
                    delDepartmentTask(item.getCheckOrgId() + "");
                } else if (view.getId() == R.id.tv_appeal) {
                    Intent intent = new Intent(SelectedDepartmentsActivity.this, AppealActivity.class);
                    // The whole row object is passed to AppealActivity under the "dep" key.
                    intent.putExtra("dep", item);
                    startActivity(intent);
                }
            }
        });
        // The helper wraps the same swipeLayout, and its refresh callback goes to the same
        // onRefresh as a direct swipe.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        //设置刷新与加载更多监听
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page, while refresh reloads from the first page.
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            taskVo = (EnforceCheckTaskVo) intent.getSerializableExtra("extra_data");
        }
        // The first load also uses the task id when one came with the intent, because taskVo is
        // set just above.
        swipeLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen returns to the foreground. If another query
        // is still running, this request is dropped in loadData.
        swipeLayout.autoRefresh();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_TAG) {
                // Removes any duplicate queued refresh so one search change causes one query.
                removeMessages(REFRESH_TAG);
                onRefresh();
            }
        }
    };

    public static final int REFRESH_TAG = 101;

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Every call updates the shared callback's type, page and filter fields before execute. While
     * a task runs, an early return keeps those fields unchanged for the response still in flight.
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
        queryDataCallback.orgName = etSearch.getText().toString().trim();
        if (loadDataType == LoadDataType.LOADMORE) {
            // For load-more, pageStartIncreasing() supplies the start and getPageSize() supplies
            // the page size.
            queryDataCallback.setPageStart(selectedDepartmentAdapter.pageStartIncreasing());
            queryDataCallback.setPageSize(selectedDepartmentAdapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(selectedDepartmentAdapter.getPageStartInit());
            // For refresh, the start is reset to getPageStartInit(), and getAllPageSize() is used
            // as the size.
            queryDataCallback.setPageSize(selectedDepartmentAdapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask(SelectedDepartmentsActivity.this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The same guard as loadData: a delete requested while another is still running is ignored.
     */
    private void delDepartmentTask(String id) {
        if (null == deleteDataCallback) {
            deleteDataCallback = new DeleteDataCallback();
        } else {
            if (null != deleteTask && !deleteTask.isFinished())
                return;
        }
        if (null == deleteTask) {
            deleteTask = new DelegateRespTask(mContext, deleteDataCallback);
        }
        // The id is set after the running check, so an ignored request cannot change the id of the
        // delete in flight.
        deleteDataCallback.setDepartmentId(id);
        deleteTask.execute();
    }

    class DeleteDataCallback implements DelegateRespCallback<ResData> {
        String department_id;

        public DeleteDataCallback() {
        }

        public void setDepartmentId(String id) {
            this.department_id = id;
        }

        @Override
        public ResData doInBackground() {
            // The id is placed into the request path with String.format.
            return OkHttpUtil.deleteResDataCommon(mContext, String.format(Locale.CHINA, "http://server.example/ecw/departments/delete_owner/%1$s", department_id));
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A null response returns quietly. Otherwise the server message is shown whether the
            // delete worked or not.
            if (resData == null) {
                return;
            }
            showSnackToast(resData.getMessage());
            if (resData.getCode() == ResConst.SUCCESS) {
                // The list is reloaded only when the code equals ResConst.SUCCESS.
                onRefresh();
            }
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending debounced search so no query starts after the screen is destroyed.
        mHandler.removeMessages(REFRESH_TAG);
    }

    /**
     * "new_department" reloads the list, "doc_save" closes the screen, and any other tag is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        if ("new_department".equals(messageEvent.tag)) {
            onRefresh();
        } else if ("doc_save".equals(messageEvent.tag)) {
            finish();
        }
    }

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    class QueryDataCallback implements DelegateRespCallback<ResData> {
        private LoadDataType loadDataType;
        private int pageStart;
        private int pageSize;
        private String orgName;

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
            // Starts from the page values that loadData copied into this callback.
            ExerciseDepartmentsParams params = new ExerciseDepartmentsParams(pageStart, pageSize);
            UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            // The organisation and user ids are only added when the stored user and its org id are
            // both non-null.
            if (null != userVO && null != userVO.getOrgId()) {
                params.setRelationOrgId(userVO.getOrgId());
                params.setCheckUserId(userVO.getId().toString());
            }
            if (taskVo != null) {
                params.setId(taskVo.getId() + "");
            }
            // The search box is read when the request starts, so the filter is the text at that
            // moment. Blank or whitespace-only text sends no name filter.
            if (!TextUtils.isEmpty(orgName)) {
                params.setOrgName(orgName);
            }
            return OkHttpUtil.getResDataCommon(SelectedDepartmentsActivity.this, "http://server.example/ecw/enforce_check_tasks/task_owner", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On a failed response, a refresh clears the list while a failed load-more keeps the
            // rows already shown. Load-more is switched off in both cases.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            // The data is parsed with json4Objs. An empty or null result clears the list on
            // refresh, and leaves it as it is on load-more.
            List<TaskOwnerVo> datas = json4Objs(resData.getData(), TaskOwnerVo.class);
            if (datas != null && datas.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearAndAppendData(datas);
                } else {
                    selectedDepartmentAdapter.appendDatas(datas);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    selectedDepartmentAdapter.clearDatas();
                }
            }
            // Load-more stays on only when the page came back full. With a page size of 10, 10
            // rows enable it and 7 rows disable it.
            if (loadDataType == LoadDataType.REFRESH) {
                if (datas != null && selectedDepartmentAdapter.getAllPageSize() <= datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                // Load-more pages are compared with getPageSize(), while refreshes are compared
                // with getAllPageSize().
                if (datas != null && selectedDepartmentAdapter.getPageSize() <= datas.size()) {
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
}
