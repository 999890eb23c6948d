/*
 * Process-wide catalog of the carpet and board games shown in menus, plus the game type, player
 * and game last chosen by callers. Each list mixes Section headers with Game entries. A Game's
 * categoryId indexes its Type's category names, and its id numbers it within that category,
 * starting at 0. getInstance builds the catalog once, so names are resolved in the language active
 * at that moment.
 */
package com.lanvevan.whiztoys.items;

import android.content.Context;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;

import java.util.ArrayList;
import java.util.List;

public class Games
{
	
	public static final String EXTRA_CATEGORY_ID = "game_category_id";
	public static final String EXTRA_ID          = "game_id";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static      Games  games = null;
	
	private Type gameType;
	private BasePlayer player;
	
	private List<GameBase> carpetGameList;
	private List<GameBase> boardGameList;
	private Game selectedGame;
	
	public static Games getInstance(Context context)
	{
		if (games == null)
		{
			// The application context keeps the singleton from holding the caller's Activity.
			games = new Games(context.getApplicationContext());
		}
		return games;
	}
	
	private Games(Context context)
	{
		// List order is display order. Each Section is followed by its games. Section categories
		// appear as 0, 3, 1, 2, 4, so position in the list is not the category index.
		carpetGameList = new ArrayList<>();
		carpetGameList.add(new Section(
				Type.Carpet.getCategory(context)[0],
				0));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_match_color),
				0, 0, R.string.game_carpet_match_color_description, R.mipmap.img_game_carpet_match_color_desc2));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_match_image),
				0, 1, R.string.game_carpet_match_image_description, R.mipmap.img_game_carpet_match_image_desc));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_match_mahjong),
				0, 2, R.string.game_carpet_match_mahjong_description, R.mipmap.img_game_carpet_match_mahjong_desc));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_match_robot),
				0, 3, R.string.game_carpet_match_robot_description, R.mipmap.img_game_carpet_match_robot_desc2));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_match_robot2),
				0, 4, R.string.game_carpet_match_robot_description2, R.mipmap.img_game_carpet_match_robot_desc));
		carpetGameList.add(new Section(
				Type.Carpet.getCategory(context)[3],
				3));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_chasing_cockroach),
				3, 0, R.string.game_carpet_chasing_cockroach_description, R.mipmap.img_game_carpet_cockroach_desc));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_chasing_image),
				3, 1, R.string.game_carpet_chasing_image_description, R.mipmap.img_game_carpet_cockroach_not_punch_desc));
		// Shares the description of the chasing image game but has its own image.
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_chasing_robot),
				3, 2, R.string.game_carpet_chasing_image_description, R.mipmap.img_mouse_descrip));
		carpetGameList.add(new Section(
				Type.Carpet.getCategory(context)[1],
				1));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_ladder_level_01),
				1, 0, R.string.game_carpet_ladder_level_01_description, R.mipmap.img_game_carpet_ladder_foot));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_ladder_level_02),
				1, 1, R.string.game_carpet_ladder_level_02_description, R.mipmap.img_game_carpet_ladder_foot_color));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_ladder_level_03),
				1, 2, R.string.game_carpet_ladder_level_03_description, R.mipmap.img_game_carpet_ladder_foot_color_hand));
		carpetGameList.add(new Section(
				Type.Carpet.getCategory(context)[2],
				2));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_test_tug),
				2, 0, R.string.game_carpet_test_tug_description, R.mipmap.img_game_carpet_test_tug_desc));
		// Both tug games share one description and one image.
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_tug_new),
				2, 1, R.string.game_carpet_test_tug_description, R.mipmap.img_game_carpet_test_tug_desc));
		// Carpet also defines a sixth category name, but no Section in this list uses it.
		carpetGameList.add(new Section(
				Type.Carpet.getCategory(context)[4],
				4));
		carpetGameList.add(new Game(JResUtils.getString(context, R.string.game_name_carpet_music_piano),
				4, 0, R.string.game_carpet_music_piano_description, R.mipmap.img_game_carpet_music_piano_desc));
		
		boardGameList = new ArrayList<>();
		boardGameList.add(new Section(
				Type.Board.getCategory(context)[0],
				0));
		// Board game names are literal strings, unlike the resource-based carpet names.
		boardGameList.add(new Game("圖像配對 - 簡單",
				0, 0, R.string.game_board_match_imageEasy_description, R.mipmap.img_game_board_match_image_easy));
		boardGameList.add(new Game("圖像配對 - 一般",
				0, 1, R.string.game_board_match_imageNormal_description, R.mipmap.img_game_board_match_image_normal));
		boardGameList.add(new Game("圖像配對 - 困難",
				0, 2, R.string.game_board_match_imageHard_description, R.mipmap.img_game_board_match_image_hard));
		boardGameList.add(new Section(
				Type.Board.getCategory(context)[1],
				1));
		// Reuses the easy image-match description and image.
		boardGameList.add(new Game("打蟑螂",
				1, 0, R.string.game_board_match_imageEasy_description, R.mipmap.img_game_board_match_image_easy));

	}
	
	/**
	 * gameType, player and selectedGame start null and hold only what callers last set.
	 */
	public void setGameType(Type type)
	{
		gameType = type;
	}
	
	public Type getGameType()
	{
		return gameType;
	}
	
	public BasePlayer getPlayer()
	{
		return player;
	}
	
	public void setPlayer(BasePlayer player)
	{
		this.player = player;
	}
	
	public List<GameBase> getCarpetGames()
	{
		return carpetGameList;
	}
	
	public List<GameBase> getBoardGames()
	{
		return boardGameList;
	}
	
	public Game getSelectedGame()
	{
		return selectedGame;
	}
	
	public void setSelectedGame(Game selectedGame)
	{
		this.selectedGame = selectedGame;
	}
	
	public enum Type
	{
		Carpet(new int[]{
				R.string.game_category_name_carpet_match,
				R.string.game_category_name_carpet_ladder,
				R.string.game_category_name_carpet_test,
				R.string.game_category_name_carpet_chasing,
				R.string.game_category_name_carpet_music,
				R.string.game_category_name_dalrito
		}),
		
		Board(new int[]{
				R.string.game_category_name_table_match,
				R.string.game_category_name_table_chasing
		}),
		Sport(new int[]{});
		
		/**
		 * Filled on the first getCategory call and then returned without using the context. Enum
		 * constants are shared, so the cache holds for the whole process. Sport always yields an
		 * empty array.
		 */
		private String[] category = null;
		private int[]    categoryResIds;
		
		Type(int[] resIds)
		{
			categoryResIds = resIds;
		}
		
		public String[] getCategory(Context context)
		{
			if (category == null)
			{
				category = new String[categoryResIds.length];
				for (int i = 0; i < categoryResIds.length; i++)
				{
					category[i] = JResUtils.getString(context, categoryResIds[i]);
				}
			}
			return category;
		}
	}
	
	/**
	 * Shared base for headers and games; a caller can tell a Section from a Game only by its
	 * class.
	 */
	public static class GameBase
	{
		private String name;
		private int    categoryId;
		
		GameBase(String name, int categoryId)
		{
			this.name = name;
			this.categoryId = categoryId;
		}
		
		public String getName()
		{
			return name;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
		
		public int getCategoryId()
		{
			return categoryId;
		}
		
		public void setCategoryId(int categoryId)
		{
			this.categoryId = categoryId;
		}
	}
	
	public static class Section extends GameBase
	{
		Section(String name, int categoryId)
		{
			super(name, categoryId);
		}
	}
	
	public static class Game extends GameBase
	{
		private int id;
		/**
		 * descId and descImgId are resource ids for the description text and image.
		 */
		private int descId;
		private int descImgId;
		
		Game(String name, int categoryId, int id, int descId, int descImgId)
		{
			super(name, categoryId);
			this.id = id;
			this.descId = descId;
			this.descImgId = descImgId;
		}
		
		public int getId()
		{
			return id;
		}
		
		public void setId(int id)
		{
			this.id = id;
		}
		
		public int getDescId()
		{
			return descId;
		}
		
		public int getDescImageId()
		{
			return descImgId;
		}
	}
}
