/*
 * Carries the totals of one cockroach-chasing game (elapsed time, steps, cockroaches and hits)
 * between components as a Parcelable, and derives a hit ratio from them. writeToParcel writes the
 * fields with writeValue and the private constructor reads them back with readValue in the same
 * order, so a new field must be added at the same position in both.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCarpetChasingResult implements Parcelable {

  private long time;   //遊戲花的時間
  private int allStep;//遊戲所有走的步數
  private int allCockroach;//遊戲所有的蟑螂數
  private int correctCockroach;//踩中的蟑螂數

  /**
   * Every count starts at zero, so getAccuracy returns 0 until steps are set.
   */
  GameCarpetChasingResult() {
    time = 0;
    allStep = 0;
    allCockroach = 0;
    correctCockroach=0;
  }

  private GameCarpetChasingResult(Parcel p) {
    // readValue returns boxed objects, and each cast must match the type written at the same
    // position; a null would throw on unboxing.
    time = (Long) p.readValue(CL);
    allStep = (int) p.readValue(CL);
    allCockroach = (int) p.readValue(CL);
    correctCockroach = (int) p.readValue(CL);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(time);
    dest.writeValue(allStep);
    dest.writeValue(allCockroach);
    dest.writeValue(correctCockroach);
  }

  /**
   * Passed to readValue to resolve the boxed types on read.
   */
  private static final ClassLoader CL = GameCarpetChasingResult.class.getClassLoader();

  public static final Parcelable.Creator<GameCarpetChasingResult> CREATOR = new Parcelable.Creator<GameCarpetChasingResult>() {
    @Override
    public GameCarpetChasingResult createFromParcel(Parcel p) {
      return new GameCarpetChasingResult(p);
    }

    @Override
    public GameCarpetChasingResult[] newArray(int size) {
      return new GameCarpetChasingResult[size];
    }
  };

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public int getAllStep() {
    return allStep;
  }

  public void setAllStep(int allStep) {
    this.allStep = allStep;
  }

  public int getAllCockroach() {
    return allCockroach;
  }

  public void setAllCockroach(int allCockroach) {
    this.allCockroach = allCockroach;
  }

  public int getCorrectCockroach() {
    return correctCockroach;
  }

  public void setCorrectCockroach(int correctCockroach) {
    this.correctCockroach = correctCockroach;
  }


  /**
   * Divides hits by steps, not by cockroaches: 6 hits over 8 steps gives 0.75. With zero steps it
   * returns 0 instead of a float division by zero. Each call also prints the counts to standard
   * output.
   */
  public float getAccuracy() {

    System.out.println("correct cockroach: "+correctCockroach+", all cockroach: "+allCockroach+", all steps: "+ allStep);
    if (allStep == 0) {
      return 0;
    }else{
      return ((float)correctCockroach) / allStep;
    }

  }



}
