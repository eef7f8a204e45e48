/*
 * Speaks navigation texts with the platform's TextToSpeech. One controller is kept per application
 * context; init makes the engine only when SpeechUtility.getUtility() returns an instance, and
 * onInit sets Chinese once the engine reports success. Each navigation text is queued behind those
 * already playing. destroy shuts the engine down and clears it, so a later init makes a new one.
 * Every other navigation callback does nothing.
 */
package com.torvitix.paicha.util.map.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.SpeechUtility;

import java.util.Locale;

/**
 * Speaks the navigation texts (a navigation listener) through the speech service that the
 * application starts; nothing is spoken when it was not started.
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
    /**
     * Shared instance, replaced when asked for with a different application context.
     */
    private static TTSController instance;
    private final Context context;
    private TextToSpeech tts;

    private TTSController(Context context) {
        this.context = context;
    }

    public static TTSController getInstance(Context context) {
        // Compares by identity the application context, not the passed one, so every activity of
        // one app gets the same controller.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        // Does nothing when an engine already exists, so repeated calls make only one; with no
        // speech utility tts stays null and every speak, stop and destroy call is skipped.
        if (tts == null && SpeechUtility.getUtility() != null) {
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // On any other status the engine keeps its default language.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
        }
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void destroy() {
        if (tts != null) {
            tts.shutdown();
            // Nulling tts lets init create a fresh engine and keeps later texts silent until then.
            tts = null;
        }
    }

    @Override
    public void onGetNavigationText(String text) {
        if (tts != null) {
            // QUEUE_ADD plays texts in arrival order instead of cutting off the one being spoken;
            // the text also serves as its utterance id.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    /**
     * Typed texts are spoken the same way, the type ignored.
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        onGetNavigationText(text);
    }

    /**
     * This and every callback below are left empty; only the text callbacks act.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }
}
