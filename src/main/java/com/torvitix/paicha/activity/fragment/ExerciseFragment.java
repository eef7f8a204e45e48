/*
 * Shows a paged, pull-to-refresh list of enforcement check tasks for one activity state, and
 * reloads it when the search text, date filter or sort order changes. Every reload goes through
 * loadData. loadData sets paging values taken from the adapter on the single QueryDataCallback and
 * runs the shared DelegateRespTask. In the background the callback builds request parameters from
 * the fragment's current filter fields, and on completion it replaces or extends the adapter's
 * rows. Search edits are debounced through mHandler, while the date picker and sort toggle call
 * swipeLayout.autoRefresh and EventBus events call onRefresh. Load-more is turned on only when the
 * last page came back full.
 */
package com.torvitix.paicha.activity.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.gdlion.iot.admin.pickerview.TimePickerView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.adapter.ExerciseAdapter;
import com.torvitix.paicha.activity.base.BaseFragment;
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
import com.torvitix.paicha.vo.enums.ExerciseType;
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
 * 执法任务
 */
public class ExerciseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    /**
     * Wraps swipeLayout to add load-more; its refresh callback routes to onRefresh and its
     * load-more callback to loadData(LOADMORE).
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Created on the first load and reused afterwards; loadData drops a new request while this
     * task is not finished.
     */
    private DelegateRespTask queryTask;
    /**
     * One instance whose load type, page start and page size are overwritten before each execute,
     * so they always describe the latest request.
     */
    private QueryDataCallback queryDataCallback;
    private ExerciseAdapter adapter;
    /**
     * Message code that mHandler uses for the debounced search refresh.
     */
    public static final int REFRESH_TAG = 101;
    private EditText etSearch;
    private LinearLayout llSort;
    private ImageView ivShang,ivXia ;
    private ImageView ivDate;
    /**
     * -1 sends sortType "desc"; any other value (1 after a toggle) sends "asc".
     */
    private int sort=-1;
    /**
     * Null means no date filter; otherwise a day string produced by DateUtil.sdf_DD.
     */
    private String createTime;//创建任务时间
    private TimePickerView tpvTime;
    private TextView tv_createTime;
    //0未开始 1进行中 2已接收
    private int activeState=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflation, EventBus registration and setup run only once per
        // fragment instance; EventBus throws if the same subscriber registers twice.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragemnt_exercise,container, false);
            EventBus.getDefault().register(this);
            initView();
            initData();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is handed back for reattachment.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(){
        // Maps the "extra_data" argument to the activeState code sent to the server; any type
        // other than these three leaves the default 0.
        ExerciseType type = ExerciseType.getType(getArguments().getInt("extra_data"));
        if(type== ExerciseType.NOTSTARTED){
            activeState=0;
        }else if(type== ExerciseType.INPROGRESS){
            activeState=1;
        }else if(type== ExerciseType.RECEIVED){
            activeState=2;
        }
        etSearch=(EditText)rootView.findViewById(R.id.etSearch);
        tv_createTime=(TextView)rootView.findViewById(R.id.tv_createTime);
        ivDate=(ImageView)rootView.findViewById(R.id.ivDate);
        ivDate.setOnClickListener(this);
        llSort=(LinearLayout)rootView.findViewById(R.id.llSort);
        llSort.setOnClickListener(this);
        ivShang=(ImageView)rootView.findViewById(R.id.ivShang);
        ivXia=(ImageView)rootView.findViewById(R.id.ivXia);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the pending message before rescheduling makes a burst of edits
                // produce one refresh, 2000 ms after the last edit; typing at 0, 0.5 and 1.0 s
                // refreshes once at 3.0 s.
                mHandler.removeMessages(REFRESH_TAG);
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG,2000);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives activeState and owns the paging counters that loadData reads; the
        // wrapper, not the adapter itself, is set on the RecyclerView.
        adapter = new ExerciseAdapter(getContext(),activeState);
        RecyclerAdapterWithHF hfAdapter=new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(hfAdapter);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // Pull-to-refresh and scroll-to-bottom are both funnelled into loadData with the matching
        // LoadDataType.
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
        // The picker is built once here; onClick on ivDate only shows it.
        initShowTimeDialog();
    }

    /**
     * Parses createTime back to a Date and falls back to the current time when it is null or
     * unparsable; the picker's shown date is set from endDate, which is the current time.
     */
    private void initShowTimeDialog() {
        Date date;
        if(createTime==null){
            date=new Date(System.currentTimeMillis());
        }else {
            try {
                date = DateUtil.sdf_DD.parse(createTime);
            } catch (Exception e) {
                date = new Date();
            }
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        Calendar endDate = Calendar.getInstance();
        tpvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A tap on the title ("清空") clears the date filter, while any other confirm stores
                // the chosen day; both paths then reload the list.
                if(v.getId()==R.id.tvTitle){
                    createTime=null;
                    tv_createTime.setText("");
                    swipeLayout.autoRefresh();
                }else{
                    // If formatting throws, createTime and the label keep their old values and no
                    // refresh is started.
                    try{
                        createTime=DateUtil.sdf_DD.format(date);
                        tv_createTime.setText(createTime);
                        swipeLayout.autoRefresh();
                    }catch (Exception e){}
                }
            }
        })
                .setTitleText("清空")
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * A Handler created without a Looper uses the Looper of the thread constructing the fragment,
     * so REFRESH_TAG is handled on that thread.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==REFRESH_TAG){
                // Clears any duplicate REFRESH_TAG still queued so one debounce window triggers
                // only one refresh.
                removeMessages(REFRESH_TAG);
                swipeLayout.autoRefresh();
            }
        }
    };

    /**
     * The first load goes through autoRefresh so the refresh indicator and listener path are used.
     */
    private void initData(){
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * On the first call the callback is created and nothing is checked; later calls return at once
     * if the previous task is still running, so a refresh requested during a load-more is dropped,
     * not queued.
     */
    private void loadData(LoadDataType loadDataType){
        if(queryDataCallback==null){
            queryDataCallback=new QueryDataCallback();
        }else{
            if(queryTask!=null&&!queryTask.isFinished()){
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);

        // Load-more asks the adapter to advance its page start and uses one page's size; a refresh
        // resets to the initial start and requests getAllPageSize rows.
        if(loadDataType==LoadDataType.LOADMORE){
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        // The task is bound to the single callback once, and the same instance is executed for
        // every later load.
        if(queryTask==null){
            queryTask=new DelegateRespTask(getContext(),queryDataCallback);
        }

        queryTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivDate:
                tpvTime.show();
                break;
            case R.id.llSort:
                // Toggles sort between -1 and 1, swaps which arrow icon is highlighted and reloads
                // with the new order.
                if(sort==-1){
                    sort=1;
                    ivShang.setImageResource(R.drawable.shang_off);
                    ivXia.setImageResource(R.drawable.xia_on);
                }else{
                    sort=-1;
                    ivShang.setImageResource(R.drawable.shang_on);
                    ivXia.setImageResource(R.drawable.xia_off);
                }
                swipeLayout.autoRefresh();
                break;
        }
    }

    /**
     * Inner class that reads the fragment's createTime, sort, activeState, etSearch and adapter
     * directly, so each request uses their values at the moment it runs.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData>{
        LoadDataType loadDataType ;
        int pageStart;
        int pageSize;
        public QueryDataCallback(){
        }
        public void setLoadDataType(LoadDataType loadDataType){
            this.loadDataType=loadDataType;
        }
        public void setPageStart(int pageStart){
            this.pageStart=pageStart;
        }
        public void setPageSize(int pageSize){
            this.pageSize=pageSize;
        }
        @Override
        public ResData doInBackground() {
            InvestigationParams investParams = new InvestigationParams(pageStart,pageSize);
            UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            // The organisation and user filters are added only when a stored user is available;
            // without one the query goes out without them.
            if(userVO!=null){
                investParams.setCheckOrgId(userVO.getOrgId());
                investParams.setCheckUserId(userVO.getId().toString());
            }
            if(createTime!=null){//创建时间
                investParams.setThisTime(createTime);
            }
            if(sort==-1){//排序
                investParams.setSortType("desc");
            }else{
                investParams.setSortType("asc");
            }
            investParams.setActiveState(activeState);
            String nameQ=etSearch.getText().toString().trim();
            // Blank or whitespace-only search text adds no name filter.
            if(!TextUtils.isEmpty(nameQ)){
                investParams.setName(nameQ);
            }
            investParams.setCheckType("0");

            OkHttpUtil mOkHttpUtil=new OkHttpUtil();
            String url = "http://server.example/ecw/enforce_check_tasks/list";
            ResData resData = mOkHttpUtil.getResDataCommon(getContext(),url,investParams.toString());
            // On success the JSON payload is parsed into task objects and returned in a new
            // ResData that carries only code, message and the list; on failure the response is
            // returned unchanged for onPostExecute to report.
            if(resData.getCode()==ResConst.SUCCESS){
                List<EnforceCheckTaskVo> datas = json4Objs(resData.getData(),EnforceCheckTaskVo.class);
                resData=new ResData(resData.getCode(),resData.getMessage());
                resData.setTransSparams(datas);
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            if(resData.getCode()==ResConst.SUCCESS){
                List<EnforceCheckTaskVo> datas = resData.getTransSparams();
                // A null or empty list clears the rows on a refresh but leaves them alone on
                // load-more.
                if(datas!=null&&datas.size()>0) {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(datas);
                    }else{
                        adapter.appendDatas(datas);
                    }
                }else{
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                    }
                }

                // Load-more stays enabled only if the page came back full: with getAllPageSize 10,
                // a refresh returning 10 rows enables it and 7 rows disables it; load-more pages
                // are compared with getPageSize.
                if(loadDataType==LoadDataType.REFRESH){
                    if(datas==null||adapter.getAllPageSize()>datas.size()){
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }else{
                    if(datas==null||adapter.getPageSize()>datas.size()){
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }else{
                // On any failure the server message is shown, a refresh empties the list and
                // load-more is turned off.
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onFinish() {
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }


    /**
     * Unregisters from EventBus and drops any pending debounce message so it cannot call
     * autoRefresh after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(REFRESH_TAG);
    }


    /**
     * As a sticky subscriber on the main thread, it also receives a matching event posted before
     * registration; both tags reload the list directly through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky=true)
    public void messageEvent(MessageEvent messageEvent) {
        String tag= messageEvent.tag;
        if("doc_save".equals(tag)) {
            //进行了保存操作
            onRefresh();
        }else if("new_department".equals(tag)){
            onRefresh();
        }
    }


}
