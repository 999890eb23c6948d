/*
 * Holds the outcome of one TUG test: an overall time, the time and step counts for the forward,
 * turn-around and backward parts, and left and right stand times. Callers fill it through setters
 * and through add methods that count steps or accumulate time. Getters read the values back and
 * derive totals. It moves between components as a Parcelable, writing each field as a boxed value
 * and reading them back in the same order.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCarpetTestTUGResult implements Parcelable {

    /**
     * Passed to readValue when an instance is rebuilt from a Parcel.
     */
    private final static ClassLoader CL = GameCarpetTestTUGResult.class.getClassLoader();

    /**
     * All fields start at zero, so an unfilled result parcels and reads back as zeros.
     */
    private long time = 0;

    private long forwardTime = 0;
    private int forwardLeftStep = 0;
    private int forwardRightStep = 0;

    private long turnAroundTime = 0;
    private int turnAroundStep = 0;

    private long backwardTime = 0;
    private int backwardLeftStep = 0;
    private int backwardRightStep = 0;

    private long leftStandTime = 0;
    private long rightStandTime = 0;


    public GameCarpetTestTUGResult() {   }


    public void setTime(long time) {
        this.time = time;
    }

    public void setLeftStandTime(long leftStandTime) {
        this.leftStandTime = leftStandTime;
    }

    public void setRightStandTime(long rightStandTime) {
        this.rightStandTime = rightStandTime;
    }

    /**
     * Adds to the running forward time, so repeated calls accumulate: 2 then 3 gives 5. The int
     * argument widens to the long field.
     */
    public void addForwardTime(int second) {
        this.forwardTime += second;
    }

    /**
     * Each call counts one step; there is no method that removes a step.
     */
    public void addForwardLeftStep() {
        this.forwardLeftStep++;
    }

    public void addForwardRightStep() {
        this.forwardRightStep++;
    }

    public void addBackwardTime(int second) {
        this.backwardTime += second;
    }

    public void addBackwardLeftStep() {
        this.backwardLeftStep++;
    }

    public void addBackwardRightStep() {
        this.backwardRightStep++;
    }

    public void addTurnAroundTime(int second) {
        this.turnAroundTime += second;
    }

    public void addTurnAroundStep() {
        this.turnAroundStep++;
    }


    public long getTime() {
        return time;
    }

    public long getForwardTime() {
        return forwardTime;
    }

    public int getForwardLeftStep() {
        return forwardLeftStep;
    }

    public int getForwardRightStep() {
        return forwardRightStep;
    }

    public int getForwardTotalStep() {
        return forwardLeftStep + forwardRightStep;
    }

    public long getTurnAroundTime() {
        return turnAroundTime;
    }

    public int getTurnAroundStep() {
        return turnAroundStep;
    }

    public long getBackwardTime() {
        return backwardTime;
    }

    public int getBackwardLeftStep() {
        return backwardLeftStep;
    }

    public int getBackwardRightStep() {
        return backwardRightStep;
    }

    public int getBackwardTotalStep() {
        return backwardLeftStep + backwardRightStep;
    }

    /**
     * Turn-around steps are not split by foot, so they appear in neither side total.
     */
    public int getLeftTotalStep() {
        return backwardLeftStep + forwardLeftStep;
    }

    public int getRightTotalStep() {
        return backwardRightStep + forwardRightStep;
    }

    /**
     * Counts every step: forward 3 left + 4 right, backward 2 + 2, and 3 turning steps give 7 + 4
     * + 3 = 14.
     */
    public int getTotalStep() {
        return getForwardTotalStep() + getBackwardTotalStep() + turnAroundStep;
    }

    public long getLeftStandTime() {
        return leftStandTime;
    }

    public long getRightStandTime() {
        return rightStandTime;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each primitive together with a type tag. The constructor below must
        // read the values in exactly this order.
        dest.writeValue(time);

        dest.writeValue(forwardTime);
        dest.writeValue(forwardLeftStep);
        dest.writeValue(forwardRightStep);

        dest.writeValue(turnAroundTime);
        dest.writeValue(turnAroundStep);

        dest.writeValue(backwardTime);
        dest.writeValue(backwardLeftStep);
        dest.writeValue(backwardRightStep);

        dest.writeValue(leftStandTime);
        dest.writeValue(rightStandTime);
    }



    private GameCarpetTestTUGResult(Parcel in) {
        // Each readValue returns a boxed Long or Integer that the cast unboxes. Reading out of
        // order would cast the wrong box type and throw ClassCastException.
        this.time = (long) in.readValue(CL);

        this.forwardTime = (long) in.readValue(CL);
        this.forwardLeftStep = (int) in.readValue(CL);
        this.forwardRightStep = (int) in.readValue(CL);

        this.turnAroundTime = (long) in.readValue(CL);
        this.turnAroundStep = (int) in.readValue(CL);

        this.backwardTime = (long) in.readValue(CL);
        this.backwardLeftStep = (int) in.readValue(CL);
        this.backwardRightStep = (int) in.readValue(CL);

        this.leftStandTime = (long) in.readValue(CL);
        this.rightStandTime = (long) in.readValue(CL);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GameCarpetTestTUGResult> CREATOR =
            new Parcelable.Creator<GameCarpetTestTUGResult>() {
                public GameCarpetTestTUGResult createFromParcel(Parcel source) {
                    return new GameCarpetTestTUGResult(source);
                }

                public GameCarpetTestTUGResult[] newArray(int size) {
                    return new GameCarpetTestTUGResult[size];
                }
            };
}
