/*
 * Shows a paged list of investigation records from a server, filtered by the user's org, an
 * optional day, a sort direction and a search text. Refresh and load-more both go through
 * loadData. It fills a reused QueryDataCallback with paging values and runs it through
 * DelegateRespTask. doInBackground builds the request from the activity's filter fields, and
 * onPostExecute writes rows into the adapter and turns load-more on or off. Search edits, the date
 * picker, the sort toggle, a matching activity result and a "doc_save" event each start a reload
 * through swipeLayout.autoRefresh or onRefresh.
 */
package com.torvitix.paicha.activity.investigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.gdlion.iot.admin.pickerview.TimePickerView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.MineActivity;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.InvestigationAdapter;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.InvestigationVo;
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

/**
 * 排查
 */
public class InvestigationActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    /**
     * tag_1：查询刷新
     */
    public static final int REFRESH_TAG = 101;

    /** 滚动刷新 */
    private ImprovedSwipeLayout swipeLayout;
    /** 开始 */
    private LinearLayout llStart;
    /** 日期 */
    private ImageView ivDate;
    /** 排序 */
    private LinearLayout llSort;
    /**
     * Up arrow of the sort control; its image is swapped on each sort toggle in onClick.
     */
    private ImageView ivShang;
    /**
     * Down arrow of the sort control; it is always lit opposite to ivShang.
     */
    private ImageView ivXia;
    /**
     * Opens MineActivity when clicked.
     */
    private TextView tvMine;
    /**
     * Opens DeleteDepartmentsActivity when clicked.
     */
    private ImageView ivDelete;

    /** 时间 */
    private TextView tv_createTime;
    /** 时间搜索选择key */
    private String createTime;
    /** 排序状态：-1 或 1 */
    private int sort = -1;
    /** 检索内容 */
    private EditText etSearch;
    /** 下拉刷新实现类 **/
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /** 适配器 */
    private InvestigationAdapter adapter;
    /** 时间控件（嵌套【控件+外框】）：复用对象 */
    private TimePickerView tpvTime;
    /** 列表数据 */
    private RecyclerView recyclerView;
    /** 查询列表数据回调 */
    private QueryDataCallback queryDataCallback;
    /** 查询列表数据Task对象 */
    private DelegateRespTask queryTask;

    /** 检索内容的改变事件的延时处理（2000毫秒） */
    private Handler mHandler = new Handler() {
        // Created with no Looper argument while the activity is being built, so it runs its
        // messages on the thread that constructs the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only REFRESH_TAG is handled; afterTextChanged is what posts it.
            if (msg.what == REFRESH_TAG) {
                removeMessages(REFRESH_TAG);
                swipeLayout.autoRefresh();
            }
        }
    };

    /**
     * supportRequestWindowFeature must come before setContentView, because window features cannot
     * be requested once content is set. initView must run before initData, which uses swipeLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation);
        initView(false);
        initData();
    }

    /**
     * Wires every view and listener, builds the date picker, and registers for events last.
     */
    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("排查");
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        llStart = findViewById(R.id.llStart);
        llStart.setOnClickListener(this);

        ivDate = findViewById(R.id.ivDate);
        ivDate.setOnClickListener(this);

        llSort = findViewById(R.id.llSort);
        llSort.setOnClickListener(this);
        ivShang = findViewById(R.id.ivShang);
        ivXia = findViewById(R.id.ivXia);

        tvMine = findViewById(R.id.tvMine);
        tvMine.setOnClickListener(this);
        ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);

        tv_createTime = findViewById(R.id.tv_createTime);
        etSearch = findViewById(R.id.etSearch);
        // Debounces the search box: each edit cancels the pending REFRESH_TAG and posts a new one
        // 2000 ms later. Typing "abc" in quick keystrokes therefore gives one reload, 2 s after
        // the "c".
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHandler.removeMessages(REFRESH_TAG);
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG, 2000);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvestigationAdapter(this);
        // The adapter is wrapped in the library's header/footer adapter, which is what
        // SwipeRefreshHelper drives.
        RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(hf);

        // This helper's swipe listener and the direct setOnRefreshListener(this) both end in
        // onRefresh, so either path reloads the first page.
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
                // Scrolling to the end asks for the next page through the shared loadData path.
                loadData(LoadDataType.LOADMORE);
            }
        });

        //------------展示时间选择器----------------
        showTimeDialog();
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, a "doc_save"
        // event posted earlier is delivered as soon as this registration happens, so it comes
        // after the list and its helper are set up.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the first load as soon as the views are ready.
     */
    private void initData() {
        swipeLayout.autoRefresh();
    }

    /** 刷新 */
    @Override
    public void onRefresh() {
        // Asks for the first page again, sized by adapter.getAllPageSize().
        loadData(LoadDataType.REFRESH);
    }

    /** 查询列表数据 */
    private void loadData(LoadDataType loadType) {
        // The callback and task are built once and then reused. When the task already exists and
        // has not finished, a new request is dropped rather than queued; a load-more made during a
        // refresh does nothing.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadType);
        // The search text is read here on the UI thread, so doInBackground uses this copy and not
        // the EditText.
        queryDataCallback.operatorUserName = etSearch.getText().toString().trim();
        // 加载更多
        if (loadType == LoadDataType.LOADMORE) {
            // Load-more asks the adapter to advance its start position and requests one page of
            // getPageSize rows.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }
        // 刷新
        else {
            // Refresh goes back to the adapter's first start position and asks for getAllPageSize
            // rows.
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Each case either opens another screen or changes a filter and reloads.
        switch (v.getId()){
            // 我的
            case R.id.tvMine:
                startActivity(new Intent(InvestigationActivity.this, MineActivity.class));
                break;
            // 选择科室
            case R.id.llStart:
                startActivity(new Intent(InvestigationActivity.this, SelectedDepartmentsActivity.class));
                break;
            // 排序
            case R.id.llSort:
                // Flips sort between -1 and 1 and lights the matching arrow. From -1 it becomes 1
                // with the down arrow lit; from 1 it becomes -1 with the up arrow lit.
                if (sort == -1) {
                    sort = 1;
                    ivShang.setImageResource(R.drawable.shang_off);
                    ivXia.setImageResource(R.drawable.xia_on);
                } else {
                    sort = -1;
                    ivShang.setImageResource(R.drawable.shang_on);
                    ivXia.setImageResource(R.drawable.xia_off);
                }
                // The new sort value only takes effect in the request this reload builds.
                swipeLayout.autoRefresh();
                break;
            // 日历
            case R.id.ivDate:
                // The same picker built in showTimeDialog is shown again each time.
                tpvTime.show();
                break;
            // 列表删除
            case R.id.iv_delete:
                startActivity(new Intent(InvestigationActivity.this, DeleteDepartmentsActivity.class));
                break;
        }
    }

    //d.时间控件（嵌套【控件+外框】）
    private void showTimeDialog() {
        // Called only from initView, when createTime is still null, so the fallback date is the
        // current time.
        Date date;
        if(createTime==null){
            date = new Date(System.currentTimeMillis());
        }else{
            try {
                date = DateUtil.sdf_DD.parse(createTime);
            } catch (Exception e) {
                date = new Date();
            }
        }
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        Calendar endDate = Calendar.getInstance();
        // Builds the reusable day picker; setDate(endDate) opens it on today. The title text "清空"
        // turns the title view into a clear button.
        tpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // A tap on the title view clears the day filter; any other confirm stores the
                // chosen day in sdf_DD format. Either way the list reloads.
                if(v.getId()==R.id.tvTitle){//清空时间
                    createTime=null;
                    tv_createTime.setText("");
                    swipeLayout.autoRefresh();
                }else{//确定时间
                    try {
                        createTime = DateUtil.sdf_DD.format(date);
                        tv_createTime.setText(createTime);
                        swipeLayout.autoRefresh();
                    }catch (Exception e){

                    }
                }
            }
        }).setTitleText("清空")
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(endDate)
                .setDecorView(null)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 is handled. The list reloads only when the result is RESULT_OK
        // and the returned intent is present and holds "extra_data".
        switch (requestCode){
            case 2001:
            {
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;
                if (data.hasExtra("extra_data")) {
                    swipeLayout.autoRefresh();
                }
            }
            break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the recorded one only shows the hint and resets the
        // timer; a press within 2 s ends the app. Presses at 0, 1500 and 4000 ms hint, exit, and
        // (in a fresh run) hint again.
        if(System.currentTimeMillis() - exitTime > 2000){
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }
        else {
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid != Process.myPid()) Process.killProcess(info.pid);
                }
                Process.killProcess(Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    /** 销毁时取消事件注册 */
    @Override
    public void onDestroy() {
        // Removing the pending debounced message keeps a delayed search reload from running after
        // the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(REFRESH_TAG);
    }

    /** 事件接收通知 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageEvent(MessageEvent event) {

        // 保存
        if ("doc_save".equals(event.tag)) {
            // Reloads with onRefresh directly instead of through swipeLayout. The sticky event is
            // not removed here, so EventBus keeps it and hands it to the next registration as
            // well.
            onRefresh();
        }
    }

    /** 查询排查列表数据回调 */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * loadDataType and the paging fields are set by loadData before each run and read back in
         * onPostExecute to pick refresh or append handling.
         */
        LoadDataType loadDataType;
        int pageStart;
        int pageSize;
        String operatorUserName;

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
            InvestigationParams param = new InvestigationParams(pageStart, pageSize);
            GdcPreferUtil preUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVo = preUtil.getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                param.setOrgId(userVo.getOrgId());
            }
            if(createTime!=null){
                param.setCreateTime(createTime);
            }
            param.setSort(sort);
            if (!TextUtils.isEmpty(operatorUserName)) {
                param.setOperatorUserName(operatorUserName);
            }
            ResData dataCommon = OkHttpUtil.getResDataCommon(InvestigationActivity.this,
                    "http://ecw.example/ecw/enforce_check_doc", param.toString());
            if (dataCommon.getCode() != ResConst.SUCCESS) {
                return dataCommon;
            }
            List investigationVoList = json4Objs(dataCommon.getData(), InvestigationVo.class);
            ResData resData = new ResData(dataCommon.getCode(), dataCommon.getMessage());
            resData.setTransSparams(investigationVoList);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the message is shown, a refresh empties the list, and load-more is turned
            // off whatever the request type.
            if (resData.getCode() != ResConst.SUCCESS) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List datas = resData.getTransSparams();
            // Rows replace the list on refresh and are appended on load-more; an empty refresh
            // clears the list.
            if (datas != null && datas.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                }
                else {
                    adapter.appendDatas(datas);
                }
            }
            else if(loadDataType == LoadDataType.REFRESH){
                adapter.clearDatas();
            }
            // Load-more stays on only when a full batch came back. With a page size of 10, 10 rows
            // turn it on and 7 rows turn it off; refresh compares against getAllPageSize instead.
            if (loadDataType == LoadDataType.REFRESH) {
                if (datas == null || adapter.getAllPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
                else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
            else {
                if (datas == null || adapter.getPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
                else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are ended whichever kind of load ran, since this callback serves
            // refresh and load-more alike.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
