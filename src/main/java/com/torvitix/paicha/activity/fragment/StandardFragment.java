/*
 * Shows a paged list of check tasks for the user's checking organisation, filtered by a
 * template-name search box, with pull-to-refresh and load-more. Edits to the box are debounced
 * through the handler and end in a refresh. Every load goes through loadData, which fills one
 * shared QueryDataCallback with the load type and paging window and executes a single reused
 * DelegateRespTask. The callback builds an InvestigationParams query in doInBackground, then
 * onPostExecute replaces or appends StandardAdapter rows and sets whether more pages may be
 * requested.
 */
package com.torvitix.paicha.activity.fragment;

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

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.standard.adapter.StandardAdapter;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.CheckTasksVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.enums.LoadDataType;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.List;

public class StandardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    private EditText etSearch;

    private RecyclerView recyclerView;
    private StandardAdapter adapter;
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Created on the first load and reused afterwards; an unfinished task makes loadData skip new
     * requests.
     */
    private DelegateRespTask queryTask;
    /**
     * Shared by refresh and load-more; its fields are rewritten before each execution.
     */
    private QueryDataCallback queryDataCallback;

    public static final int REFRESH_TAG = 101;
    /**
     * Receives the debounced search message, clears any duplicates still queued and triggers one
     * refresh.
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
        // The view is inflated, wired and loaded only once; later calls return the cached view
        // with its rows kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_standard, container, false);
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
        etSearch = (EditText)rootView.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending refresh and schedules a new one 2000 ms later, so
                // typing a word gives a single reload.
                mHandler.removeMessages(REFRESH_TAG);
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StandardAdapter(getContext());
        final RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(hf);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // Pull-to-refresh goes through onRefresh; reaching the footer requests the next page via
        // loadData.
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
        // The first load starts through swipeLayout, the same entry point the search debounce
        // uses.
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
        // On the first call the callback is created and no task exists; afterwards a still-running
        // task causes the new request to be ignored.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more advances the adapter's page start and fetches getPageSize rows; refresh
        // restarts from the initial start with getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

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
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            String url = "http://server.example/ecw/enforce_check_tasks";
            invParam = new InvestigationParams(pageStart, pageSize);
            // The user's org id is sent as checkOrgId; with no user, no org is sent.
            if(userVo!=null) {
                invParam.setCheckOrgId(userVo.getOrgId());
            }
            // orgType and operate are fixed values sent with every request.
            invParam.setOrgType("0");
            invParam.setOperate("0");
            String templateName = etSearch.getText().toString().trim();
            // The template-name filter is added only when the trimmed search text is non-empty.
            if(!TextUtils.isEmpty(templateName)) {
                invParam.setTemplateName(templateName);
            }
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData resVo = httpUtil.getResDataCommon(getContext(), url, invParam.toString());
            // A non-success response goes back unchanged so its message can be shown.
            if (resVo.getCode() != ResConst.SUCCESS) {
                return resVo;
            }
            // The JSON data is parsed into CheckTasksVo objects and passed on in transSparams with
            // the original code and message.
            List<CheckTasksVo> list = json4Objs(resVo.getData(), CheckTasksVo.class);
            ResData resData = new ResData(resVo.getCode(), resVo.getMessage());
            resData.setTransSparams(list);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the message is shown and load-more is disabled; rows are cleared only for
            // a refresh, so a failed load-more keeps what is already shown.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<CheckTasksVo> list = (List<CheckTasksVo>) resData.getTransSparams();
                // Rows replace the list on refresh and are appended on load-more; an empty or null
                // result clears the list only on refresh.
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
                // Load-more is enabled only when a full batch arrived. For example, with
                // getPageSize() at 10, a load-more returning 7 rows gives 10 > 7 and disables it.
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
            // Called after every load to stop the refresh spinner and end the load-more footer.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
