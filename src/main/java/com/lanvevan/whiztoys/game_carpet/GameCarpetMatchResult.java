/*
 * A Parcelable holder for one match game's outcome: total time, memory time and step count. It
 * derives an accuracy ratio and a localized time string from those values. The values are written
 * to and read from a Parcel in the same fixed order, which lets the object travel through a
 * Bundle.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;

import java.util.Locale;

/**
 * 配對遊戲結果
 */
public class GameCarpetMatchResult implements Parcelable {

  // 讀取 Parcel 時使用的類別加載器
  private static final ClassLoader CL = GameCarpetMatchResult.class.getClassLoader();

  /**
   * getFormattedTime treats time as seconds. The result dialog treats memoryTime as part of time
   * and takes it away from time to get the rest.
   */
  private long time, memoryTime;
  private int step;

  public GameCarpetMatchResult() {
    time = 0;
    memoryTime = 0;
    step = 0;
  }

  /**
   * Values must be read in the same order writeToParcel writes them. readValue returns boxed Long
   * and Integer objects, and the casts unbox them.
   */
  private GameCarpetMatchResult(Parcel parcel) {
    time = (long) parcel.readValue(CL);
    memoryTime = (long) parcel.readValue(CL);
    step = (int) parcel.readValue(CL);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // writeValue stores a type tag with each value, which is what lets the constructor read it
    // back with readValue.
    parcel.writeValue(time);
    parcel.writeValue(memoryTime);
    parcel.writeValue(step);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Parcel reads this CREATOR when rebuilding the object, for example from a Bundle.
   */
  public static final Creator<GameCarpetMatchResult> CREATOR = new Creator<GameCarpetMatchResult>() {
    @Override
    public GameCarpetMatchResult createFromParcel(Parcel parcel) {
      return new GameCarpetMatchResult(parcel);
    }

    @Override
    public GameCarpetMatchResult[] newArray(int size) {
      return new GameCarpetMatchResult[size];
    }
  };

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public long getMemoryTime() {
    return memoryTime;
  }

  public void setMemoryTime(long memoryTime) {
    this.memoryTime = memoryTime;
  }

  public int getStep() {
    return step;
  }

  public void setStep(int step) {
    this.step = step;
  }

  /**
   * 配對正確率
   */
  public float getAccuracy() {
    // Floating-point division: 8 steps gives 0.5 and 5 steps gives 0.8, while a step of 0 gives
    // positive infinity rather than an exception.
    return 4.0f / step;
  }

  public String getFormattedTime(Context context) {
    String timeStr;
    // Under a minute, only seconds are shown: 45 gives the seconds format with 45. Otherwise
    // minutes and the remaining seconds are shown: 125 gives 2 and 5.
    if ((time / 60) == 0) {
      timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_match_result_second_format), time);
    } else {
      timeStr = String.format(Locale.getDefault(), JResUtils.getString(context, R.string.game_carpet_match_result_minute_second_format), time / 60, time % 60);
    }

    return timeStr;
  }

}
