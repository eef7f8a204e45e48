/*
 * Shows the check-standard groups of one template in a list where one group can be open at a time.
 * onCreate builds the views, then initData reads the template id and title from the intent and
 * starts a refresh. onRefresh calls loadData, which runs a DelegateRespTask. Its QueryDataCallback
 * fetches the template, replaces the adapter data on success and ends the refresh state in
 * onFinish. The adapter's selected position is the shared state that a header click toggles.
 */
package com.torvitix.paicha.activity.standard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.standard.adapter.StandardDetailAdapter;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.CheckTemplatesVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class StandardDetailActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private LinearLayoutManager linearLayoutManager;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private StandardDetailAdapter adapter;
    private TextView tv_name;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires for window
        // features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_standard_detail);
        // initView must run before initData, because initData writes to tv_name and calls
        // swipeLayout, both found in initView.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("排查标准");

        tv_name = (TextView) findViewById(R.id.tv_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StandardDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CheckTemplatesVo.AssortEnforceCheckItmesBean itmesBean = StandardDetailActivity.this.adapter.getData().get(position);
                if (itmesBean==null){
                    return;
                }

                switch (view.getId()){
                    case R.id.ll_head:
                        // Clicking the open group's header closes it by setting -1, so at most one
                        // group is open. Clicking any other header opens that group and scrolls it
                        // to the top. For example, tapping row 2 twice opens it and then closes
                        // it.
                        if (StandardDetailActivity.this.adapter.getSelectedPosition()==position){
                            StandardDetailActivity.this.adapter.setSelectedPosition(-1);
                        }else {
                            StandardDetailActivity.this.adapter.setSelectedPosition(position);
                            linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                }
            }
        });


        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The helper wraps the same swipe layout and routes its own refresh callback to onRefresh,
        // so both paths end in loadData.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }


    /**
     * templateId stays null when the intent lacks key_task_id; String.format then puts the text
     * "null" into the request path.
     */
    private String templateId;
    private void initData(){
        Intent intent = getIntent();
        if (intent.hasExtra("key_task_id")) {
            templateId = intent.getStringExtra("key_task_id");
        }

        if (intent.hasExtra("key_title")) {
            String title = intent.getStringExtra("key_title");
            tv_name.setText(title);
        }

        // Nothing else here starts the first load, so the initial fetch relies on this refresh
        // reaching onRefresh.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;
    /**
     * The callback is created on the first call. On later calls, a task that exists and has not
     * finished makes this return, so a second pull does not start an overlapping fetch. The same
     * task object is executed again on each later refresh.
     */
    private void loadData(){
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(StandardDetailActivity.this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {

            OkHttpUtil okHttpUtil = new OkHttpUtil();
            // The template id fills the last path segment.
            ResData resData = okHttpUtil.getResDataCommon(StandardDetailActivity.this, String.format(Locale.CHINA,"http://api.example/ecw/enforce_check_templates/%1$s", templateId));
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On a non-success code the message is shown and the list keeps its current rows.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                return;
            }

            // If parsing yields null or no item list, the rows are replaced with an empty list, so
            // groups from an earlier load are cleared.
            CheckTemplatesVo checkTemplatesVo = json4Obj(resData.getData(), CheckTemplatesVo.class);
            if (checkTemplatesVo!=null&&checkTemplatesVo.getAssortEnforceCheckItmes()!=null){
                adapter.replaceData(checkTemplatesVo.getAssortEnforceCheckItmes());
            }else {
                adapter.replaceData(new ArrayList());
            }
        }

        @Override
        public void onFinish() {
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }

    }
}
