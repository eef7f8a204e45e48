// Stand-in for the Amap search SDK's drive route (see RouteSearch).
package com.amap.api.services.route;

import android.os.Parcel;

public class DrivePath extends StepPath<DriveStep> {
    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        @Override
        public DrivePath createFromParcel(Parcel in) {
            return new DrivePath(in);
        }

        @Override
        public DrivePath[] newArray(int size) {
            return new DrivePath[size];
        }
    };

    public DrivePath() {
    }

    private DrivePath(Parcel in) {
        super(in, DriveStep::new);
    }
}
