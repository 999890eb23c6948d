/*
 * Holds the timings and steps of one tug run, carries them across a Parcel, and derives a cached
 * TugAnalysis of orientation changes. tugAnalysis() scans steps in two passes, one per direction,
 * and keeps its result until clear() zeroes the times, empties the list and drops the cache. Only
 * the four times and the step list are parceled, so the cache is rebuilt after unparceling.
 */
package com.lanvevan.whiztoys.game_carpet.model.data

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

data class TugResult(
    var totalTime: Long = 0,
    var forwardTime: Long = 0,

    var turnAroundTime: Long = 0,
    var backwardTime: Long = 0,
    var steps: ArrayList<TugStep> = arrayListOf()
): Parcelable {
    private var time=0L
    fun getTime():Long{
        // Integer division truncates, e.g. a totalTime of 2500 gives 2.
        return totalTime/1000
    }
    private var analysis: TugAnalysis? = null

    /**
     * Reads the values in the same order writeToParcel writes them; changing one side without the
     * other assigns values to the wrong fields.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(CL) as Long,
        parcel.readValue(CL) as Long,
        parcel.readValue(CL) as Long,
        parcel.readValue(CL) as Long,
        parcel.readValue(CL) as ArrayList<TugStep>
    )

    // Keeps the steps of the given direction at which the orientation changes; the result is cached
    fun tugAnalysis(): TugAnalysis {
        // Computed once; later changes to steps do not change it until clear().
        if (analysis != null) return analysis!!

        // Shared by the filter lambda, so a step is kept only when its orientation differs from
        // the last kept one: Forward orientations Left, Left, Right keep the first Left and the
        // Right.
        var lastOrientation: TugStep.Orientation = TugStep.Orientation.Unknown
        val forwardTurnAround = steps.filterIndexed { index, step ->
            if (step.orientation == TugStep.Orientation.Unknown) return@filterIndexed false
            if (step.type != TugStep.Type.Forward) return@filterIndexed false
            if (index == 0 || step.orientation != lastOrientation) {
                lastOrientation = step.orientation
                return@filterIndexed true
            }
            return@filterIndexed false
        }
        // Reset so the backward pass does not compare against the last forward orientation.
        lastOrientation = TugStep.Orientation.Unknown
        val backwardTurnAround = steps.filterIndexed { index, step ->
            if (step.orientation == TugStep.Orientation.Unknown) return@filterIndexed false
            if (step.type != TugStep.Type.Backward) return@filterIndexed false
            if (index == 0 || step.orientation != lastOrientation) {
                lastOrientation = step.orientation
                return@filterIndexed true
            }
            return@filterIndexed false
        }
        analysis = TugAnalysis(totalTime, forwardTurnAround, backwardTurnAround)
        return analysis!!
    }

    fun clear(){
        totalTime=0
        forwardTime=0
        turnAroundTime=0
        backwardTime=0
        // Empties the list in place, so any other holder of the same list sees it empty too.
        steps.clear()
        analysis = null
        Log.d("after clear: "," totalTime = $totalTime   \n        forwardTime = $forwardTime\n        turnAroundTime = $turnAroundTime\n        backwardTime = $backwardTime\n        steps.clear()")
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeValue(totalTime)
        dest?.writeValue(forwardTime)
        dest?.writeValue(turnAroundTime)
        dest?.writeValue(backwardTime)
        dest?.writeValue(steps)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TugResult> {
        private val CL = TugResult::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): TugResult {
            return TugResult(parcel)
        }

        override fun newArray(size: Int): Array<TugResult?> {
            return arrayOfNulls(size)
        }
    }

}
