/*
 * Lists the routes of one bus route search, one row each, titled 方案1, 方案2 and so on, with the
 * route's time and distance formatted by AMapUtil. The list is taken from the search result as
 * given, and row views are reused when the ListView hands one back.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.torvitix.paicha.R;
import com.torvitix.paicha.util.map.AMapUtil;

import java.util.List;

/**
 * The bus routes of a search, one row each: its number, time and length.
 */
public class BusResultListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BusPath> paths;

    public BusResultListAdapter(Context context, BusRouteResult result) {
        this.context = context;
        // The adapter reads this list directly and never copies or changes it.
        this.paths = result.getPaths();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public BusPath getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled rather than inflated again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listitem_bus_path, parent, false);
        BusPath path = getItem(position);
        ((TextView) view.findViewById(R.id.tvBusTitle)).setText("方案" + (position + 1));
        ((TextView) view.findViewById(R.id.tvBusInfo)).setText(AMapUtil.getFriendlyTime((int) path.getDuration())
                + " | " + AMapUtil.getFriendlyLength((int) path.getDistance()));
        return view;
    }
}
