/* Stand-in for the ArcSoft face engine (com.arcsoft.face): a licence check that always refuses; not the library. */
package com.arcsoft.face;

public class FaceSimilar {
    private float score;

    public float getScore() {
        return score;
    }
}
