/*
 * Concrete AsyncListAdapter for bus routes: it supplies a RouteHolder, binds four TextViews from
 * the row layout, and copies a BusRouteData record's id, name, distance and time into them, while
 * loading, retry and empty rows come from the base class. Only the ListView constructor is
 * provided.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.BusRouteData;
import com.lordanix.pet.util.RetryCallback;

public class BusRouteAdapter extends AsyncListAdapter<BusRouteData, BusRouteAdapter.RouteHolder> {

    public BusRouteAdapter(Context context, ListView listView, int layoutResource, RetryCallback retryCallback) {
        super(context, listView, layoutResource, retryCallback);
        // The base constructor has already stored context; this sets the same value again.
        this.context = context;
    }

    @Override
    public RouteHolder getViewHolder() {
        return new RouteHolder();
    }

    @Override
    public void bindView(RouteHolder viewHolder, View convertView) {
        // Called once per newly inflated data row; these ids must exist in the layoutResource
        // passed to the constructor.
        viewHolder.routeId = (TextView) convertView.findViewById(R.id.routeId);
        viewHolder.routeName = (TextView) convertView.findViewById(R.id.routeName);
        viewHolder.routeDistance = (TextView) convertView.findViewById(R.id.routeDistance);
        viewHolder.routeTime = (TextView) convertView.findViewById(R.id.routeTime);
    }

    @Override
    public void setViewContent(RouteHolder viewHolder, BusRouteData record) {
        // Reads the record's fields directly rather than through getters.
        viewHolder.routeId.setText(record.routeId);
        viewHolder.routeName.setText(record.routeName);
        viewHolder.routeDistance.setText(record.routeDistance);
        viewHolder.routeTime.setText(record.routeTime);

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class RouteHolder {
        
        TextView routeId;
        TextView routeName;
        TextView routeDistance;
        TextView routeTime;

    }

}
