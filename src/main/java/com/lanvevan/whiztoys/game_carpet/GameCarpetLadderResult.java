/*
 * Holds the outcome of one carpet ladder run (a total time, per-leg times, wrong-step counts and a
 * step count) and carries it between components as a Parcelable. Game code fills it through the
 * add and set methods. Readers get either raw numbers or localized text, where times under a
 * minute show as seconds and longer ones as minutes plus seconds. Accuracy is derived from the two
 * wrong counts, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;

import java.util.Locale;

public class GameCarpetLadderResult implements Parcelable
{
    /**
     * Class loader passed to readValue when the object is rebuilt from a Parcel; every value
     * stored here is a boxed primitive.
     */
    private static final ClassLoader CL = GameCarpetLadderResult.class.getClassLoader();
    /**
     * Total time is set whole by setTime, not summed from the two leg times, so the three values
     * need not agree.
     */
    private long time = 0;
    private long forwardTime = 0;
    private int forwardWrong = 0;
    private long backwardTime = 0;
    private int backwardWrong = 0;
    private int allStep = 0;

    public GameCarpetLadderResult() {}

    public void setTime(long time)
    {
        this.time = time;
    }

    /**
     * Accumulates rather than replaces, so several calls build up the leg total; the int argument
     * widens into the long sum.
     */
    public void addForwardTime(int second)
    {
        this.forwardTime += second;
    }

    public void addBackwardTime(int second)
    {
        this.backwardTime += second;
    }

    public void addForwardWrong()
    {
        this.forwardWrong += 1;
    }

    public void addBackwardWrong()
    {
        this.backwardWrong += 1;
    }

    public long getTime()
    {
        return time;
    }

    /**
     * 取得格式化的時間
     *
     * @param context Context
     *
     * @return 格式化的時間
     */
    public String getFormattedTime(Context context)
    {
        String timeStr;
        // Integer division splits the cases: under 60 seconds uses the seconds-only format with
        // one argument, otherwise minutes and leftover seconds are passed, e.g. 135 gives 2 and
        // 15.
        if(time / 60 == 0)
        {
            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_second_format), time);
        }
        else
        {
            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_minute_second_format) ,time / 60, time % 60);
        }
        return timeStr;
    }

    public long getForwardTime()
    {
        return forwardTime;
    }

    /**
     * 取得格式化的去程時間
     *
     * @param context Context
     *
     * @return 格式化的去程時間
     */
    public String getForwardFormattedTime(Context context)
    {
        String timeStr;
        // Same split as getFormattedTime, applied to the forward total; 45 stays as seconds, 75
        // becomes 1 and 15.
        if(forwardTime / 60 == 0)
        {
            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_second_format) ,forwardTime);
        }
        else
        {
            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_minute_second_format) , forwardTime / 60, forwardTime % 60);
        }
        return timeStr;
    }

    /**
     * 取得格式化的回程時間
     *
     * @param context Context
     *
     * @return 格式化的回程時間
     */
    public String getBackwardFormattedTime(Context context)
    {
        String timeStr;
        if(backwardTime / 60 == 0)
        {
            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_second_format) , backwardTime);
        }
        else
        {

            timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_ladder_result_minute_second_format) ,backwardTime / 60 , backwardTime % 60);
        }
        return timeStr;
    }

    public int getForwardWrong()
    {
        return forwardWrong;
    }

    public long getBackwardTime()
    {
        return backwardTime;
    }

    public int getBackwardWrong()
    {
        return backwardWrong;
    }

    public int getTotalWrong()
    {
        return forwardWrong + backwardWrong;
    }

    /**
     * 取得正確率
     *
     * @return 正確率
     */
    public float getAccuracy()
    {
        // Wrong steps from both legs are subtracted from a base of 24 and divided by 24 in float,
        // e.g. 3 wrong gives 21/24 = 0.875, and no mistakes gives 1.0.
        return (float) (24 - getTotalWrong()) / (float) 24;
    }

    public int getAllStep()
    {
        return allStep;
    }

    public void setAllStep(int allStep)
    {
        this.allStep = allStep;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue stores a type tag with each boxed value, so readValue in the constructor
        // returns Long or Integer objects; the write order here must match the reads exactly.
        dest.writeValue(time);
        dest.writeValue(forwardTime);
        dest.writeValue(forwardWrong);
        dest.writeValue(backwardTime);
        dest.writeValue(backwardWrong);
        dest.writeValue(allStep);
    }

    private GameCarpetLadderResult(Parcel in)
    {
        // Reads back in the written order, and each cast unboxes, so a mismatched order or type
        // would throw ClassCastException.
        time = (long) in.readValue(CL);
        forwardTime = (long) in.readValue(CL);
        forwardWrong = (int) in.readValue(CL);
        backwardTime = (long) in.readValue(CL);
        backwardWrong = (int) in.readValue(CL);
        allStep = (int) in.readValue(CL);
    }

    /**
     * Required by the Parcelable contract; Bundle.getParcelable in the result dialog uses it to
     * rebuild the result.
     */
    public static final Parcelable.Creator<GameCarpetLadderResult> CREATOR = new Parcelable.Creator<GameCarpetLadderResult>()
    {
        @Override
        public GameCarpetLadderResult createFromParcel(Parcel in)
        {
            return new GameCarpetLadderResult(in);
        }

        @Override
        public GameCarpetLadderResult[] newArray(int size)
        {
            return new GameCarpetLadderResult[size];
        }
    };
}
