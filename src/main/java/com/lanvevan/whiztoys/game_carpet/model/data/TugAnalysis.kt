/*
 * Derives timed-walk metrics from the step records of an outward and a return leg: phase
 * durations, a step count, average step length per foot, and cadence. Step times are in
 * milliseconds and are divided by 1000 to give seconds. Each metric is a getter that is recomputed
 * from the two lists on every read. A rise in y of more than 100 between consecutive steps is
 * treated as a gap rather than a normal step.
 */
package com.lanvevan.whiztoys.game_carpet.model.data

data class TugAnalysis(
    val totalTime: Long,
    val forwardSteps: List<TugStep>,
    val backwardSteps: List<TugStep>
) {
    /**
     * Time of the first forward step, in seconds. An empty list throws, and the catch turns that
     * into 0.
     */
    val standTime: Float
        get() = try {
            forwardSteps[0].time / 1000f
        } catch (e: Exception) {
            0f
        }


    /**
     * Gap between the last forward step and the first backward step; e.g. 5200 ms and 6800 ms give
     * 1.6 s.
     */
    val turnAroundTime: Float
        get() = try {
            (backwardSteps[0].time - forwardSteps.last().time) / 1000f
        } catch (e: Exception) {
            0f
        }

    /**
     * Total time minus standing and turning time; e.g. 12 s − 1.5 s − 1.6 s = 8.9 s.
     */
    val walkingTime: Float
        get() = try {
            totalTime / 1000f - standTime - turnAroundTime
        } catch (e: Exception) {
            0f
        }

    /**
     * Time from the last backward step to the end of the recording.
     */
    val sitTime: Float
        get() = try {
            (totalTime - backwardSteps.last().time) / 1000f
        } catch (e: Exception) {
            0f
        }


    /**
     * Starts from the number of recorded steps and adds one for each consecutive pair within a
     * list whose y rises by more than 100; e.g. y values 0, 60, 220 give 3 + 1 = 4.
     */
    val totalStepsCount: Int
        get() {
            var count = forwardSteps.size + backwardSteps.size
            forwardSteps.forEachIndexed { index, tugStep ->
                val hasNextStep = index < forwardSteps.size - 1
                if (hasNextStep) {
                    val yDiff = forwardSteps[index + 1].locationY - forwardSteps[index].locationY
                    if (yDiff > 100) count++
                }
            }

            backwardSteps.forEachIndexed { index, tugStep ->
                val hasNextStep = index < backwardSteps.size - 1
                if (hasNextStep) {
                    val yDiff = backwardSteps[index + 1].locationY - backwardSteps[index].locationY
                    if (yDiff > 100) count++
                }
            }

            return count

        }

    val leftStepLen: Float
        get() = calStepLen(TugStep.Orientation.Left)
    val rightStepLen: Float
        get() = calStepLen(TugStep.Orientation.Right)


    val stepFreq: Float
        get() = calStepFreq()


    /**
     * Averages the y difference between each step of this foot and the step just before it, which
     * may be either foot. The first step of each list and any rise over 100 are skipped.
     */
    private fun calStepLen(orientation: TugStep.Orientation): Float {
        var dis = 0f
        var count = 0
        forwardSteps.forEachIndexed { index, tugStep ->
            if (tugStep.orientation == orientation) {
                if (index == 0) {
                    //nothing
                } else {
                    val yDiff = tugStep.locationY - forwardSteps[index - 1].locationY
                    if (yDiff > 100) {
                        //nothing

                    } else {
                        dis += yDiff
                        count++
                    }
                }
            }
        }

        backwardSteps.forEachIndexed { index, tugStep ->
            if (tugStep.orientation == orientation) {

                if (index == 0) {
                    //nothing
                } else {
                    val yDiff = tugStep.locationY - backwardSteps[index - 1].locationY
                    if (yDiff > 100) {
                        //nothing
                    } else {
                        dis += yDiff
                        count++
                    }
                }
            }
        }
        // With no qualifying steps this is a float 0/0, which gives NaN rather than throwing.
        return dis / count
    }

    /**
     * Uses the same pairs as the step length, for both feet, and sums their time gaps in
     * milliseconds.
     */
    private fun calStepFreq(): Float {
        var totalTime = 0f
        var count = 0
        forwardSteps.forEachIndexed { index, tugStep ->
            if (index == 0) {
                //nothing
            } else {
                val yDiff = tugStep.locationY - forwardSteps[index - 1].locationY
                if (yDiff > 100) {
                    //nothing

                } else {
                    totalTime += (tugStep.time - forwardSteps[index - 1].time)
                    count++
                }
            }
        }

        backwardSteps.forEachIndexed { index, tugStep ->
            if (index == 0) {
                //nothing
            } else {
                val yDiff = tugStep.locationY - backwardSteps[index - 1].locationY
                if (yDiff > 100) {
                    //nothing
                } else {
                    totalTime += (tugStep.time - backwardSteps[index - 1].time)
                    count++
                }
            }
        }
        // Steps per minute; e.g. 10 pairs over 5000 ms give 10 / 5 * 60 = 120.
        return count / (totalTime / 1000) * 60
    }


}
