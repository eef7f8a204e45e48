// Stand-in for the Amap search SDK's walk route (see RouteSearch).
package com.amap.api.services.route;

import android.os.Parcel;

public class WalkPath extends StepPath<WalkStep> {
    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        @Override
        public WalkPath createFromParcel(Parcel in) {
            return new WalkPath(in);
        }

        @Override
        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };

    public WalkPath() {
    }

    private WalkPath(Parcel in) {
        super(in, WalkStep::new);
    }
}
