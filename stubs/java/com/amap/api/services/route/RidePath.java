// Stand-in for the Amap search SDK's ride route (see RouteSearch).
package com.amap.api.services.route;

import android.os.Parcel;

public class RidePath extends StepPath<RideStep> {
    public static final Creator<RidePath> CREATOR = new Creator<RidePath>() {
        @Override
        public RidePath createFromParcel(Parcel in) {
            return new RidePath(in);
        }

        @Override
        public RidePath[] newArray(int size) {
            return new RidePath[size];
        }
    };

    public RidePath() {
    }

    private RidePath(Parcel in) {
        super(in, RideStep::new);
    }
}
