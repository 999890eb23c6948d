/* Stand-in for the ArcSoft face engine (com.arcsoft.face): a licence check that always refuses; not the library. */
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private final Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }
}
