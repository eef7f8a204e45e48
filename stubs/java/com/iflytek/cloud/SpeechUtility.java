// Stand-in for the iFlytek speech SDK's entry point (a vendor download, not served). The app's
// speech goes through Android's TextToSpeech; this only marks the service as started.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
