package com.lanvevan.whiztoys.game_carpet;

/**
 * Result popup of the robot chasing game: the same popup as GameCarpetChasingResultDialogNew.
 */
public class GameCarpetChasingResultDialogRobot extends GameCarpetChasingResultDialogNew {

  public static GameCarpetChasingResultDialogRobot newInstance(GameCarpetChasingResult result) {
    GameCarpetChasingResultDialogRobot dialog = new GameCarpetChasingResultDialogRobot();
    dialog.setArguments(GameCarpetChasingResultDialogNew.newInstance(result).getArguments());
    return dialog;
  }

  public interface SelectedListener extends GameCarpetChasingResultDialogNew.SelectedListener {
  }
}
