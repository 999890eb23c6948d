/*
 * Holds one daily training entry read from a JSON object, with every field kept as a string.
 */
package com.lanvevan.whiztoys.items;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTrain
{

	public String getDifficulty()
	{
		return this.difficulty;
	}

	public String getGame_type()
	{
		return this.game_type;
	}

	public String getIsFinished()
	{
		return this.isFinished;
	}

	public String getTrainingTime()
	{
		return this.trainingTime;
	}

	public String getTrainingType()
	{
		return this.trainingType;
	}
	private String trainingType;
	private String game_type;
	private String trainingTime;
	private String difficulty;
	private String isFinished;

	/**
	 * When hasGameType is false, game_type is copied from trainingType. Keys are read in order; a
	 * missing key throws JSONException, which is caught and printed, leaving that field and all
	 * later ones null.
	 */
	public DailyTrain(JSONObject daily_training_data, boolean hasGameType)
	{
		try
		{
			this.trainingType = daily_training_data.getString("trainingType");
			if(hasGameType == true)
			{
				this.game_type = daily_training_data.getString("game_type");
			}else
			{
				this.game_type = daily_training_data.getString("trainingType");
			}
			this.trainingTime = daily_training_data.getString("trainingTime");
			this.difficulty = daily_training_data.getString("difficulty");
			this.isFinished = daily_training_data.getString("isFinished");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@NonNull
	@Override
	public String toString()
	{
		super.toString();
		return "trainingType: " + this.trainingType + " game_type: " + this.game_type + " isFinished: "
				+ this.isFinished;
	}
}
