// Stand-in for the Amap search SDK's routes made of steps (see RouteSearch), carried in an Intent
// as a Parcelable.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

abstract class StepPath<S extends Step> extends Path implements Parcelable {
    private List<S> steps = new ArrayList<>();

    StepPath() {
    }

    StepPath(Parcel in, BiFunction<String, List<LatLonPoint>, S> newStep) {
        distance = in.readFloat();
        duration = in.readLong();
        for (int i = in.readInt(); i > 0; i--) {
            String instruction = in.readString();
            List<LatLonPoint> polyline = new ArrayList<>();
            for (int j = in.readInt(); j > 0; j--) {
                polyline.add(new LatLonPoint(in.readDouble(), in.readDouble()));
            }
            steps.add(newStep.apply(instruction, polyline));
        }
    }

    public List<S> getSteps() {
        return steps;
    }

    public void setSteps(List<S> steps) {
        this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the distance, time and steps are written, while the SDK's paths carry more, such as a
     * drive path's tolls and strategy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
        dest.writeInt(steps.size());
        for (S step : steps) {
            dest.writeString(step.getInstruction());
            dest.writeInt(step.getPolyline().size());
            for (LatLonPoint point : step.getPolyline()) {
                dest.writeDouble(point.getLatitude());
                dest.writeDouble(point.getLongitude());
            }
        }
    }
}
