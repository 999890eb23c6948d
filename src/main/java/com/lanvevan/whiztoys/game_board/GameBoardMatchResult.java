/*
 * Parcelable holder for a match game's elapsed time and step count, with a derived accuracy and a
 * minutes-and-seconds time string.
 */
package com.lanvevan.whiztoys.game_board;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class GameBoardMatchResult implements Parcelable {
    private static final ClassLoader CL = GameBoardMatchResult.class.getClassLoader();

    // constructor
    GameBoardMatchResult() {
        time = 0;
        step = 0;
    }

    // attribute
    private long time;
    private int step;


    // parcel function
    private GameBoardMatchResult(Parcel in) {
        // Values are read in the order writeToParcel wrote them, time first and then step; the two
        // must stay in step.
        time = (Long) in.readValue(CL);
        step = (Integer) in.readValue(CL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(time);
        dest.writeValue(step);
    }

    public static final Parcelable.Creator<GameBoardMatchResult> CREATOR = new Parcelable.Creator<GameBoardMatchResult>() {

        @Override
        public GameBoardMatchResult createFromParcel(Parcel source) {
            return new GameBoardMatchResult(source);
        }

        @Override
        public GameBoardMatchResult[] newArray(int size) {
            return new GameBoardMatchResult[size];
        }
    };

    // getter & setter
    public long getTime() { return time;}
    public void setTime(long time) { this.time = time; }

    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }

    public float getAccuracy(int cardAmount) {
        // Pairs divided by steps: 12 cards and 8 steps give 6 / 8 = 0.75. Because this is float
        // division, step 0 gives Infinity, or NaN when cardAmount is also 0.
        return cardAmount / 2.0f / step;
    }

    public String getFormattedTime() {
        String output;
        // Times under 60 seconds show only seconds, so 45 gives 45秒; 125 gives 2分05秒, with seconds
        // padded to two digits.
        if (time / 60 == 0)
            output = String.format(Locale.getDefault(),"%d秒", time);
        else
            output = String.format(Locale.getDefault(), "%d分%02d秒", time / 60, time % 60);
        return output;
    }
}
