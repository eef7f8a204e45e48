/*
 * Home dashboard that loads five sets of inspection statistics over HTTP and shows them as
 * counters, a two-series bar chart, a pie chart with a name list, and a list of active check
 * tasks. A pull to refresh, from either the swipe layout or its SwipeRefreshHelper, reaches
 * onRefresh, which starts one DelegateRespTask per data set. Each task builds its query in
 * doInBackground from the stored user's org id and fills only its own views in onPostExecute. A
 * response whose code is not ResConst.SUCCESS is dropped, so the views keep what they showed
 * before. Only the two today-count tasks end the refresh indicator in onFinish.
 */
package com.torvitix.paicha.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.adapter.NameAdapter;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.index.ActiveStateAadapter;
import com.torvitix.paicha.activity.investigation.ExerciseDetailsActivity;
import com.torvitix.paicha.activity.investigation.ReviewDetailsActivity;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.util.mpchart.MPChartHelper;
import com.torvitix.paicha.util.mpchart.MyPieChart;
import com.torvitix.paicha.vo.CheckPastWeekVo;
import com.torvitix.paicha.vo.CheckTodayVo;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.RegulationsVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.params.InvestigationParams;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the "more tasks" text and as the refresh listener for the
 * swipe layout.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated on the first onCreateView and kept, so the widgets and adapters survive when the
     * fragment's view is recreated.
     */
    private View rootView;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private TextView tvQualified, tvUnqualified, tvThisWeekFulfill, tvTotalCount,
            tvPerQualified, tvPerUnqualified, tvPerThisWeekFulfill, tvPerTotalCount, tvTaskMore;
    private ActiveStateAadapter adapter;

    private NameAdapter nameAdapter;
    private RecyclerView recyclerView, recycName;
    private ImprovedSwipeLayout swipeLayout;
    private BarChart mBarChart;
    private MyPieChart pieChart;
    /**
     * Each field holds the most recently started task of its kind; every onRefresh replaces all
     * five with new tasks.
     */
    private DelegateRespTask queryCheckTasksTask, queryTotalTask, queryOperatorTotalTask, queryCheckPastWeekTask, queryRegulationsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, widget lookup and the first load happen only once per fragment instance;
        // initView must run before initData because initData uses swipeLayout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
            initView();
            initData();
        }
        // A view can have only one parent, so a cached root still attached to an earlier container
        // is detached before being returned; otherwise adding it to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        tvTotalCount = (TextView) rootView.findViewById(R.id.tvTotalCount);
        tvQualified = (TextView) rootView.findViewById(R.id.tvQualified);
        tvUnqualified = (TextView) rootView.findViewById(R.id.tvUnqualified);
        tvThisWeekFulfill = (TextView) rootView.findViewById(R.id.tvThisWeekFulfill);
        tvPerTotalCount = (TextView) rootView.findViewById(R.id.tvPerTotalCount);
        tvPerQualified = (TextView) rootView.findViewById(R.id.tvPerQualified);
        tvPerUnqualified = (TextView) rootView.findViewById(R.id.tvPerUnqualified);
        tvPerThisWeekFulfill = (TextView) rootView.findViewById(R.id.tvPerThisWeekFulfill);
        tvTaskMore = (TextView) rootView.findViewById(R.id.tvTaskMore);
        tvTaskMore.setOnClickListener(this);
        mBarChart = (BarChart) rootView.findViewById(R.id.mBarChart);
        pieChart = (MyPieChart) rootView.findViewById(R.id.pieChart);

        // Holds the names shown beside the pie chart; getRegulations fills it in the same order as
        // the pie slices.
        recycName = (RecyclerView) rootView.findViewById(R.id.recycName);
        recycName.setLayoutManager(new LinearLayoutManager(getContext()));
        nameAdapter = new NameAdapter();
        recycName.setAdapter(nameAdapter);

        // Lists the active check tasks that getEnforceCheckTasks loads.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ActiveStateAadapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the task adapter's own data list, read through the outer
                // field rather than the callback's adapter parameter.
                EnforceCheckTaskVo enforceCheckTaskVo = IndexFragment.this.adapter.getData().get(position);
                if (enforceCheckTaskVo != null) {
                    Intent intent = null;
                    // Only taps on the ll_item child open a detail screen; clicks on any other
                    // child view are ignored.
                    if (view.getId() == R.id.ll_item) {
                        // checkType "0" opens the exercise details and "1" the review details; any
                        // other value leaves intent null and nothing starts.
                        if ("0".equals(enforceCheckTaskVo.getCheckType())) {
                            intent = new Intent(getContext(), ExerciseDetailsActivity.class);
                            intent.putExtra("extra_data", enforceCheckTaskVo);

                            // key_type becomes 2 only when operate equals 2; a null operate or any
                            // other value, such as 3, gives 1.
                            if (enforceCheckTaskVo.getOperate() != null && enforceCheckTaskVo.getOperate() == 2) {
                                intent.putExtra("key_type", 2);
                            } else {
                                intent.putExtra("key_type", 1);
                            }

                        } else if ("1".equals(enforceCheckTaskVo.getCheckType())) {
                            intent = new Intent(getContext(), ReviewDetailsActivity.class);
                            intent.putExtra("extra_data", enforceCheckTaskVo);

                            if (enforceCheckTaskVo.getOperate() != null && enforceCheckTaskVo.getOperate() == 2) {
                                intent.putExtra("key_type", 2);
                            } else {
                                intent.putExtra("key_type", 1);
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // Sets the three colours the refresh spinner cycles through.
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The helper wraps the same swipe layout, and its onfresh forwards to onRefresh, so both
        // refresh paths send the same five requests.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }

    private void initData() {
        // The first load goes through the swipe layout's autoRefresh, so no request is sent
        // directly here.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // The five requests are independent; none waits on another or uses another's result.
        getHomeCheckToday();
        getOperatorCheckToday();
        getEnforceCheckTasks();
        getCheckPastWeek();
        getRegulations();
    }

    private void getRegulations() {
        queryRegulationsTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // Uses the same two constructor arguments as the task-list query.
                InvestigationParams params = new InvestigationParams(1, 5);
                // The user is read from the stored preferences; with no stored user the request
                // goes out without an org filter.
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (userVO != null) {
                    params.setOrgId(userVO.getOrgId());
                }
                // Restricts the pie data to records whose result is "不合格", with the date type set
                // to "lastWeek".
                params.setRecordResult("不合格");
                params.setDateType("lastWeek");
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                return okHttpUtil.getResDataCommon(getContext(), "http://api.example/ecw/homes/regulations", params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                // On a failed code the pie chart and name list keep their previous contents.
                if (resData.getCode() != ResConst.SUCCESS) {
                    return;
                }
                List<RegulationsVo> regulationsVos = IndexFragment.this.json4Objs(resData.getData(), RegulationsVo.class);
                // A null or empty list also leaves both the chart and the names unchanged.
                if (regulationsVos != null && regulationsVos.size() > 0) {
                    List<String> names = new ArrayList<>();
                    List<PieEntry> datas = new ArrayList<>();
                    for (int i = 0; i < regulationsVos.size(); i++) {
                        // The slice size is the value times 100, while the label is the raw value
                        // with "%" appended; a value of 0.25 gives a slice of 25 labelled "0.25%".
                        datas.add(new PieEntry(regulationsVos.get(i).getValue() * 100, regulationsVos.get(i).getValue() + "%"));
                        names.add(regulationsVos.get(i).getName());
                    }
                    MPChartHelper.setPieChart(pieChart, datas);
                    // Names are added in the same loop as the slices, so row i of the name list
                    // matches slice i.
                    nameAdapter.replaceData(names);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        queryRegulationsTask.execute();
    }

    /**
     * 近7天合格不合格
     */
    private void getCheckPastWeek() {
        queryCheckPastWeekTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // Unlike the pie and task queries, this one uses the no-argument constructor and
                // sets only the org id.
                InvestigationParams params = new InvestigationParams();
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (userVO != null) {
                    params.setOrgId(userVO.getOrgId());
                }
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                return okHttpUtil.getResDataCommon(getContext(), "http://api.example/ecw/homes/check_pastWeek", params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != ResConst.SUCCESS) {
                    return;
                }
                // The response holds three parallel lists: dates, qualified counts and unqualified
                // counts, matched by index.
                CheckPastWeekVo checkPastWeekVo = IndexFragment.this.json4Obj(resData.getData(), CheckPastWeekVo.class);
                if (checkPastWeekVo != null) {
                    List<String> xVals = new ArrayList<>();
                    ArrayList<BarEntry> yVals1 = new ArrayList<>();
                    ArrayList<BarEntry> yVals2 = new ArrayList<>();
                    // The date list sets the number of passes; the other two lists are read at the
                    // same index.
                    for (int i = 0; i < checkPastWeekVo.getDate().size(); i++) {
                        String  date = null;
                        Integer  qualified = null,unqualified = null;
                        // A failing read, such as an index past the end of a shorter count list,
                        // is swallowed and leaves the remaining values null.
                        try {
                            date = checkPastWeekVo.getDate().get(i);
                            qualified = checkPastWeekVo.getQualified().get(i);
                            unqualified = checkPastWeekVo.getUnqualified().get(i);
                        } catch (Exception e) {
                        }
                        // A day is kept only when all three values are present. With dates d1, d2,
                        // d3 but only two qualified counts, d3 is skipped, xVals is [d1, d2] and
                        // the bars sit at x 0 and 1.
                        if (date != null && qualified != null && unqualified != null) {
                            xVals.add(date);
                            // The bar x position is the day's label index, so both data sets put a
                            // given day's two bars at the same x, under its date.
                            yVals1.add(new BarEntry(xVals.size() - 1, qualified));
                            yVals2.add(new BarEntry(xVals.size() - 1, unqualified));
                        }
                        // The data sets are rebuilt and the chart is set on every pass of the
                        // loop, each time with the days kept so far; the last pass leaves it
                        // showing every kept day. An empty date list leaves the chart untouched.
                        BarDataSet set1;
                        set1 = new BarDataSet(yVals1, "");
                        set1.setColor(Color.parseColor("#26A8FF"));
                        BarDataSet set2;
                        set2 = new BarDataSet(yVals2, "");
                        set2.setColor(Color.parseColor("#95DB9A"));
                        List<IBarDataSet> barDataSets = new ArrayList<>();
                        // set1 (qualified) is added first and set2 (unqualified) second, which
                        // fixes their order in the grouped bars.
                        barDataSets.add(set1);
                        barDataSets.add(set2);

                        MPChartHelper.setDoubleBarChart(mBarChart, xVals, barDataSets);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        queryCheckPastWeekTask.execute();
    }

    private void getEnforceCheckTasks() {
        queryCheckTasksTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // The org id is sent as checkOrgId here, not as orgId as in the other queries.
                InvestigationParams params = new InvestigationParams(1, 5);
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (userVO != null) {
                    params.setCheckOrgId(userVO.getOrgId());
                }
                // Asks for tasks with org type "0" and active state 1.
                params.setOrgType("0");
                params.setActiveState(1);
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                return okHttpUtil.getResDataCommon(getContext(), "http://api.example/ecw/enforce_check_tasks", params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != ResConst.SUCCESS) {
                    return;
                }
                List<EnforceCheckTaskVo> enforceCheckTaskVos = IndexFragment.this.json4Objs(resData.getData(), EnforceCheckTaskVo.class);
                // A null list is replaced by an empty one, so a successful response with no data
                // clears the old rows, unlike the pie chart, which keeps them.
                if (enforceCheckTaskVos != null) {
                    adapter.replaceData(enforceCheckTaskVos);
                } else {
                    adapter.replaceData(new ArrayList<EnforceCheckTaskVo>());
                }
            }

            @Override
            public void onFinish() {

            }
        });
        queryCheckTasksTask.execute();
    }

    private void getHomeCheckToday() {
        queryTotalTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // Sends only the org id, which gives the organization-wide counts on the same
                // endpoint that the operator query uses.
                InvestigationParams params = new InvestigationParams();
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (userVO != null) {
                    params.setOrgId(userVO.getOrgId());
                }
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                return okHttpUtil.getResDataCommon(getContext(), "http://api.example/ecw/homes/check_today", params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                // A failed code leaves the four organization counters as they were.
                if (resData.getCode() != ResConst.SUCCESS) {
                    return;
                }
                CheckTodayVo checkTodayVo = IndexFragment.this.json4Obj(resData.getData(), CheckTodayVo.class);
                if (checkTodayVo != null) {
                    // These views hold the organization-wide counts; getOperatorCheckToday fills the
                    // matching per-operator views.
                    tvQualified.setText(checkTodayVo.getQualified() + "");
                    // Each count is turned into text by concatenating it with an empty string.
                    tvUnqualified.setText(checkTodayVo.getUnqualified() + "");
                    tvTotalCount.setText(checkTodayVo.getTotalCount() + "");
                    tvThisWeekFulfill.setText(checkTodayVo.getThisWeekFulfill() + "");

                }
            }

            @Override
            public void onFinish() {
                // This task and the operator task both end the spinner in onFinish, so it stops
                // when the first of the two finishes; the other three tasks never touch it.
                mSwipeRefreshHelper.refreshComplete();
                mSwipeRefreshHelper.loadMoreComplete(true);

            }
        });
        queryTotalTask.execute();
    }

    // Same statistics as getHomeCheckToday, limited to the logged-in operator
    private void getOperatorCheckToday() {
        queryOperatorTotalTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                InvestigationParams params = new InvestigationParams();
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (userVO != null) {
                    params.setOrgId(userVO.getOrgId());
                    // Adds the user's id as a string to the org id; this extra field is the only
                    // difference from the organization-wide request to the same endpoint.
                    params.setOperatorUserId(userVO.getId().toString());
                }
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                return okHttpUtil.getResDataCommon(getContext(), "http://api.example/ecw/homes/check_today", params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != ResConst.SUCCESS) {
                    return;
                }
                CheckTodayVo checkTodayVo = IndexFragment.this.json4Obj(resData.getData(), CheckTodayVo.class);
                // The Per views are filled only from this operator-limited response.
                if (checkTodayVo != null) {
                    tvPerQualified.setText(checkTodayVo.getQualified() + "");
                    tvPerUnqualified.setText(checkTodayVo.getUnqualified() + "");
                    tvPerTotalCount.setText(checkTodayVo.getTotalCount() + "");
                    tvPerThisWeekFulfill.setText(checkTodayVo.getThisWeekFulfill() + "");
                }
            }

            @Override
            public void onFinish() {
                // Ends the refresh and load-more state in the same way as getHomeCheckToday.
                mSwipeRefreshHelper.refreshComplete();
                mSwipeRefreshHelper.loadMoreComplete(true);

            }
        });
        queryOperatorTotalTask.execute();
    }

    @Override
    public void onClick(View v) {
        // tvTaskMore is the only view registered with this listener, and it opens MainActivity.
        if (v.getId() == R.id.tvTaskMore) {
            startActivity(new Intent(getContext(), MainActivity.class));
        }
    }
}
