/* Stand-in for the ArcSoft face engine (com.arcsoft.face): a licence check that always refuses; not the library. */
package com.arcsoft.face;

import android.content.Context;

import java.util.List;

/**
 * No licence can be checked here, so activation and init always fail, and every other call
 * answers that the engine is not initialised.
 */
public class FaceEngine {
    static final int MERR_BAD_STATE = 5;
    static final int MERR_ASF_ACTIVATION_FAIL = 90113;
    static final int MERR_ASF_NOT_ACTIVATED = 90115;

    public int active(Context context, String appId, String sdkKey) {
        return MERR_ASF_ACTIVATION_FAIL;
    }

    public int init(Context context, long detectMode, int detectFaceOrientPriority, int detectFaceScaleVal,
            int detectFaceMaxNum, int combinedMask) {
        return MERR_ASF_NOT_ACTIVATED;
    }

    public int unInit() {
        return MERR_BAD_STATE;
    }

    public int getVersion(VersionInfo versionInfo) {
        return MERR_BAD_STATE;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return MERR_BAD_STATE;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        return MERR_BAD_STATE;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        return MERR_BAD_STATE;
    }
}
