/*
 * Runs a timed 3×3 cockroach-stomping game on a pressure carpet. A cockroach appears on a random
 * tile other than the centre. Stepping on it, or tapping the tile (which calls the same handler),
 * scores a hit and brings up the next one. Sensor arrays from the BLE callback go to
 * CarpetSensorState, and the listener registered with it scores presses against the shared
 * cockroaches list and the imgViews grid. A once-a-second clock task and a per-cockroach hide task
 * run on two daemon Timers and switch to the UI thread, while shows and delayed hides are posted
 * to a main-looper Handler. The play button's tag and gameStage drive changeGameStage, which
 * starts, pauses and, when time runs out, ends the round, uploads the result and opens the result
 * dialog.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.AnonymousPlayerDialog;
import com.lanvevan.whiztoys.dialog.GameChasingDurationDialog;
import com.lanvevan.whiztoys.dialog.GameTimeSelectDialog;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.items.AnonymousPlayer;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class GameCarpetChasingCockroachFragmentNew extends JFragment {
	
	private static final   String  TAG               = GameCarpetChasingCockroachFragmentNew.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	@Override
	public String setTag(){return TAG;}
	@Override
	public boolean setDebug(){return DEBUG;}
	
	@Override
	public int setLayout(){return R.layout.view_game_carpet_chasing_punch_cockroach;}
	
	private static final int[] IMAGE_BACKGROUND = new int[]{
			R.drawable.img_game_cockroach_grass
	};
	private static final int[] IMAGE_COCKROACHES = new int[]{
			R.mipmap.img_game_cockroach_01
			, R.mipmap.img_game_cockroach_02
			, R.mipmap.img_game_cockroach_03
	};
	
	private GameCarpetActivity   activity;
	private BleCarpet            bleCarpet;
	private MyCarpetCallback     carpetCallback;
	/**
	 * Sized 3×3 to match the grid; MyCarpetCallback feeds it sensor arrays while the fragment is
	 * resumed.
	 */
	private CarpetSensorState    carpetSensorState      = new CarpetSensorState(3, 3);
	private BleLoadingDialog     bleLoadingDialog;
	/**
	 * Grid size passed to createCards; the position arithmetic in the listener, showCockroach,
	 * hideAllCockroach and hideOldCockroach uses a literal 3 for the same dimension.
	 */
	private int                  row                    = 3, col = 3;
	/**
	 * gameStageBeforePause holds the stage to restore when the pause button is pressed again.
	 */
	private GameStage            gameStage              = GameStage.READY_TO_PLAY, gameStageBeforePause = GameStage.READY_TO_PLAY;
	/**
	 * Daemon timers, so they never keep the process alive; onDestroy cancels and nulls them, and a
	 * cancelled java.util.Timer rejects new tasks, so startClock and showCockroach build a new one
	 * when the field is null.
	 */
	private Timer                clockTimer             = new Timer(true);
	private Timer                cockroachTimer         = new Timer(true);
	/**
	 * Seconds a cockroach stays before the hide task clears it; the default is the same value the
	 * duration dialog's "until pressed" choice sets, and showCockroach multiplies by 1000L so the
	 * millisecond delay is computed as a long and cannot overflow int.
	 */
	private int showDuration = 2147483; // unit: second
	private GameChasingDurationDialog gameChasingDurationDialog;
	
	/**
	 * Only onCarpetChanged acts; raw sensor changes are ignored.
	 */
	private CarpetSensorState.StateChangedListener carpetStateChangeListener = new CarpetSensorState.StateChangedListener(){
		@Override
		public void onSensorChanged(int row, int col, boolean status){

		}
		
		@Override
		public void onCarpetChanged(int row, int col, boolean status){
			// Only presses (status true) during PLAYING count, and each one adds to allStep
			// whether or not it hits, while correctCockroach counts only hits.
			if(gameStage == GameStage.PLAYING && status){
				gameResult.setAllStep(gameResult.getAllStep() + 1);
				// Row-major index matching the order createCards filled cockroaches, e.g. row 2,
				// col 1 gives 7.
				int pos = row * 3 + col;
				Cockroach cockroach = cockroaches.get(pos);
				// isPassAway stops double counting: a second press on the same tile before it is
				// cleared finds it already hit and is ignored.
				if(cockroach.isShown() && !cockroach.isPassAway()){
					gameResult.setCorrectCockroach(gameResult.getCorrectCockroach() + 1);
					soundPool.play(sound_cockroach_punched, 1, 1, 0, 0, 1);
					// Cancelling the pending hide task keeps it from clearing the board and
					// spawning a second cockroach alongside the one showCockroach(0) brings below.
					pauseShowCockroach();
					imgViews[row][col].setImageResource(R.mipmap.img_game_cockroach_punched);
					cockroach.setPassAway(true);
					
					// The hide is posted with a 300 ms delay and the show with none, so the show
					// runs first and shifts lastCockroachPos into lastlastCockroachPos. E.g. hit
					// at 2, new cockroach at 7, lastlast becomes 2, and 300 ms later tile 2 is
					// reset, leaving the punched image visible that long.
					hideOldCockroach(row, col);
					showCockroach(0);
					
				}
			}
		}
	};
	
	private GameCarpetChasingResultDialogNew.SelectedListener resultDialogSelectedListener = new GameCarpetChasingResultDialogNew.SelectedListener(){
		@Override
		public void restart(){
			if(SignInDalriTo.get_instance().get_isTrainingProgress()){
				activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
			}else{
				initViews(1);
			}
		}
		
		// Ends the training sequence before returning to its menu; outside training it closes the
		// whole activity.
		@Override
		public void toMenu(){
			
			if(SignInDalriTo.get_instance().get_isTrainingProgress()){
				JLog.d(true,TAG,"停止每日訓練");
				SignInDalriTo.get_instance().set_isTrainingProgress(false);
				activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
			}else{
				activity.finish();
			}
		}
	};
	private GameTimeSelectDialog gameTimeSelectDialog;
	/**
	 * Bound to the main looper so posted shows and hides touch views on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Current tasks are kept in fields so pause, stop and onDestroy can cancel them.
	 */
	private TimerTask clockTimerTask;
	private HideCockroachTimerTask hideCockroachTimerTask;
	private int lastCockroachPos     = -1;  // 記錄上一個出現在哪格，下次出現時不要在同一格出現
	/**
	 * Tile of the cockroach before the last one; right after a hit and the next show, this is the
	 * hit tile that hideOldCockroach clears.
	 */
	private int lastlastCockroachPos = -1;
	/**
	 * Round length in seconds; clockCount is the remaining count, reset from gameTime in
	 * startClock.
	 */
	private long gameTime          = 30;
	private long clockCount        = 30;
	/**
	 * Each clock tick checks this flag; ticks keep firing while paused but return before
	 * decrementing.
	 */
	private AtomicBoolean           isClockPause       = new AtomicBoolean(false);
	/**
	 * One entry per tile in row-major order (index y*3+x); createCards replaces the list on every
	 * rebuild.
	 */
	private List<Cockroach>     cockroaches        = new ArrayList<>();
	/**
	 * Created fresh on each start press, filled by the listener and showCockroach, and read when
	 * the round ends.
	 */
	private GameCarpetChasingResult gameResult;
	
	@BindView(R.id.gameCarpetOtherCockroach_cstLayout_clock) ConstraintLayout cstLayout_clock;
	@BindView(R.id.gameCarpetOtherCockroach_iv_clock) ImageView iv_clock;
	@BindView(R.id.gameCarpetOtherCockroach_tv_clock) TextView tv_clock;
	@BindView(R.id.gameCarpetOtherCockroach_ll_gameContent) LinearLayout ll_gameContent;
	@BindView(R.id.gameCarpetOtherCockroach_cstLayout_play) ConstraintLayout tab_cstLayout_play;
	@BindView(R.id.gameCarpetOtherCockroach_iv_play) ImageView tab_iv_play;
	@BindView(R.id.gameCarpetOtherCockroach_tv_play) TextView tab_tv_play;
	@BindView(R.id.gameCarpetOtherCockroach_cstLayout_gameMenu) ConstraintLayout tab_cstLayout_gameMenu;
	@BindView(R.id.gameCarpetOtherCockroach_tv_message) TextView tv_message;
	@BindView(R.id.gameCarpetOtherCockroach_tv_gameSpeed) TextView tab_tv_gameSpeed;
	@BindView(R.id.gameCarpetOtherCockroach_imBtn_reality) ImageButton btn_reality;

	/**
	 * imgViews[row][col] holds the tile buttons; imgBgs holds each tile's resting image, with the
	 * centre set to the feet image.
	 */
	private ImageButton[][] imgViews;
	private int[][]         imgBgs;
	Unbinder unbinder;
	
	private SoundPool soundPool;
	MediaPlayer mp_game_background;
	boolean musicPausedOnLeave;   // the looping music was playing when the screen was left
	/**
	 * Sound IDs returned by soundPool.load; showCockroach plays one chosen at random.
	 */
	private       int[]         sound_cockroach_try_me = new int[3];
	private       int           sound_cockroach_punched;
	private AnonymousPlayerDialog anonymousPlayerDialog;
	private GameCarpetChasingResultDialogNew resultDialog;
	private AnonymousPlayer                 anonymousPlayer;
	/**
	 * Stores the chosen anonymous player so shareData also uploads the result for them; initViews
	 * clears it each round.
	 */
	private AnonymousPlayerDialog.OnAnonymousPlayerSelectListener onAnonymousPlayerSelectListener = player -> anonymousPlayer = player;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The host must be a GameCarpetActivity, since this cast would otherwise throw.
		activity = (GameCarpetActivity)getActivity();
		bleCarpet = BleCarpet.getInstance(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound before initViews, which uses them; the listener is set after the grid
		// and cockroach list exist.
		unbinder = ButterKnife.bind(this, jView);
		initViews(0);
		carpetSensorState.setStateChangedListener(carpetStateChangeListener);
		return jView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The carpet callback is registered only while resumed; onPause clears it, so carpet
		// presses are not received while the screen is not in front.
		bleCarpet.setCallback(carpetCallback = new MyCarpetCallback());
		if (musicPausedOnLeave) mp_game_background.start();
	}

	@Override
	public void onPause(){
		super.onPause();
		bleCarpet.setCallback(null);
		// Recorded before pausing, so onResume restarts only music that was actually playing, not
		// music that had not started or was paused by the game.
		musicPausedOnLeave = mp_game_background.isPlaying();
		if (musicPausedOnLeave) mp_game_background.pause();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		unbinder.unbind();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Detaches the listener, cancels both tasks and both timers, and releases the audio
		// objects; nulling the timers lets later code build new ones.
		try{
			carpetSensorState.setStateChangedListener(null);
			if(hideCockroachTimerTask != null){
				hideCockroachTimerTask.cancel();
			}
			if(clockTimerTask != null){
				clockTimerTask.cancel();
			}
			if (clockTimer != null) clockTimer.cancel();
			clockTimer = null;
			if (cockroachTimer != null) cockroachTimer.cancel();
			cockroachTimer = null;
			if(mp_game_background != null){
				mp_game_background.release();
			}
			if(soundPool != null){
				soundPool.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * After the delay, counts one more cockroach, picks a tile, marks it shown and not hit, draws
	 * a random image and sound, then schedules the hide. Every show counts toward allCockroach,
	 * hit or not.
	 */
	private void showCockroach(int delaySec){
		
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				gameResult.setAllCockroach(gameResult.getAllCockroach() + 1);
				// Math.random()*100 truncated and taken mod 9 gives 0–8. The loop redraws for the
				// centre (4) or the previous tile, e.g. last 3, draws 57→3 and 40→4 are rejected,
				// 23→5 is kept.
				int pos = (int)(Math.random() * 100) % 9;
				while(pos == 4 || pos == lastCockroachPos){
					pos = (int)(Math.random() * 100) % 9;
				}
				lastlastCockroachPos = lastCockroachPos;
				lastCockroachPos = pos;
				cockroaches.get(pos).setShown(true);
				cockroaches.get(pos).setPassAway(false);
				// x is the column and y the row, e.g. pos 5 gives x 2, y 1.
				int x = pos % 3;
				int y = pos / 3;
				
				int img = IMAGE_COCKROACHES[(int)(Math.random() * 100) % IMAGE_COCKROACHES.length];
				imgViews[y][x].setImageResource(img);
				soundPool.play(sound_cockroach_try_me[(int)(Math.random() * 100) % 3], 1, 1, 0, 0, 1);
				
				// A new task each time; the field always refers to the latest one, which
				// pauseShowCockroach cancels.
				hideCockroachTimerTask = new HideCockroachTimerTask();
				if (cockroachTimer == null) cockroachTimer = new Timer(true);
				cockroachTimer.schedule(hideCockroachTimerTask, showDuration * 1000L);
			}
		}, delaySec * 1000);
	}
	
	/**
	 * Cancels only the pending hide, so the current cockroach stays on screen; the clock is paused
	 * separately.
	 */
	private void pauseShowCockroach(){
		if(hideCockroachTimerTask != null){
			hideCockroachTimerTask.cancel();
		}
	}
	
	/**
	 * Resets every tile to its resting image and clears its flags; the centre only has its image
	 * restored because a cockroach is never placed there.
	 */
	private void hideAllCockroach(){
		for(int y = 0; y < 3; y++){
			for(int x = 0; x < 3; x++){
				if(x == 1 && y == 1){
					imgViews[y][x].setImageResource(imgBgs[y][x]); // 中心點踩腳
				}else{
					cockroaches.get(y * 3 + x).setShown(false);
					cockroaches.get(y * 3 + x).setPassAway(false);
					imgViews[y][x].setImageResource(imgBgs[y][x]);
				}
			}
		}
	}
	
	/**
	 * lastlastCockroachPos is read when the runnable runs, not when it is posted, and the row and
	 * col arguments are not used in choosing the tile.
	 */
	private void hideOldCockroach(int row, int col){
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				cockroaches.get(lastlastCockroachPos).setShown(false);
				cockroaches.get(lastlastCockroachPos).setPassAway(false);
				imgViews[lastlastCockroachPos / 3][lastlastCockroachPos % 3].setImageResource(imgBgs[lastlastCockroachPos / 3][lastlastCockroachPos % 3]);
			}
		}, 300);
	}
	
	/**
	 * startClock copies this into clockCount, so a new length takes effect at the next start.
	 */
	public void setGameTime(long gameTime){
		this.gameTime = gameTime;
	}
	
	/**
	 * startClock overwrites this from gameTime, so a value set here only matters to a countdown
	 * already running.
	 */
	public void setClockCount(long clockCount){
		this.clockCount = clockCount;
	}
	
	/**
	 * Read when each hide task is scheduled, so it applies from the next cockroach; the speed
	 * label is not updated here.
	 */
	public void setShowDuration(int showDuration){
		this.showDuration = showDuration;
	}
	
	/**
	 * Resets the countdown from gameTime, clears the pause flag and schedules a tick every 1000 ms
	 * with no initial delay, so the first decrement happens at once.
	 */
	private void startClock(){
		try{
			// 計時器(秒)
			clockCount = gameTime;
			isClockPause.set(false);
			clockTimerTask = new TimerTask(){
				@Override
				public void run(){
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(isClockPause.get()){
								return;
							}
							clockCount--;
							// mm:ss from seconds, e.g. 75 shows 01:15.
							tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount % 60));
							
							// Reaching zero stops the clock first, then moves to END, which scores
							// and shows the result dialog.
							if(clockCount == 0){
								stopClock();
								gameStage = GameStage.END;
								changeGameStage(gameStage);
							}
						}
					});
				}
			};
			if (clockTimer == null) clockTimer = new Timer(true);
			clockTimer.schedule(clockTimerTask, 0, 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void pauseClock(){
		isClockPause.set(true);
	}
	
	private void resumeClock(){
		isClockPause.set(false);
	}
	
	/**
	 * Cancels only the task; the timer stays alive for the next startClock.
	 */
	private void stopClock(){
		try{
			if(clockTimerTask != null){
				clockTimerTask.cancel();
			}
			clockTimerTask = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Tag values 0, 1 and 2 (ready, playing, paused) are what onViewClicked reads; END leaves the
	 * tag as it was.
	 */
	private void changeGameStage(GameStage stage){
		if(stage == GameStage.READY_TO_PLAY){
			tab_cstLayout_play.setTag(0);
			tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
			tab_iv_play.setImageResource(R.drawable.ic_play);
			
			// The time and speed pickers can be used only in the ready stage; PLAYING disables
			// them.
			cstLayout_clock.setClickable(true);
			tab_tv_gameSpeed.setClickable(true);
			
		}else if(stage == GameStage.PLAYING){
			tab_cstLayout_play.setTag(1);
			tab_iv_play.setImageResource(R.drawable.ic_pause);
			tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
			setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_started));
			// Both start and resume pass through here, so the board is cleared and a fresh
			// cockroach shown; on resume the interrupted cockroach is replaced and the new one
			// counts again in allCockroach.
			hideAllCockroach();
			showCockroach(0);
			cstLayout_clock.setClickable(false);
			tab_tv_gameSpeed.setClickable(false);

		}else if(stage == GameStage.PAUSE){
			tab_cstLayout_play.setTag(2);
			tab_iv_play.setImageResource(R.drawable.ic_play);
			tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
			pauseClock();
			pauseShowCockroach();
			setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_paused));
		}else if(stage == GameStage.END){
			stopClock();
			pauseShowCockroach();
			// The recorded time is the configured round length, not a measured duration.
			gameResult.setTime(gameTime);
			shareData();
			resultDialog = GameCarpetChasingResultDialogNew.newInstance(gameResult);
			resultDialog.setOnSelectedListener(resultDialogSelectedListener);
			resultDialog.setCancelable(false);
			resultDialog.show(getChildFragmentManager(), GameCarpetChasingResultDialogNew.class.getSimpleName());
		}
	}
	
	/**
	 * Speaks the message through the activity and shows it on screen.
	 */
	private void setMessage(String message){
		activity.speak(message);
		tv_message.setText(message);
	}
	
	/**
	 * Builds row horizontal LinearLayouts of col ImageButtons, sets up the parallel imgViews and
	 * imgBgs arrays, and adds a fresh Cockroach for each tile.
	 */
	private void createCards(int row, int col){
		cockroaches = new ArrayList<>();
		
		imgViews = new ImageButton[row][col];
		imgBgs = new int[row][col];
		ll_gameContent.removeAllViews();
		for(int i = 0; i < row; i++){
			LinearLayout linearLayout = new LinearLayout(activity);
			// Height 0 with weight 1 gives equal row heights; the tiles below use width 0 with
			// weight 1 for equal columns.
			LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			paramsLinearLayout.weight = 1;
			linearLayout.setLayoutParams(paramsLinearLayout);
			
			for(int j = 0; j < col; j++){
				ImageButton imgView = new ImageButton(activity);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				
				int marginSize = (int)JScreenUtils.dp2px(activity, 5);
				params.setMargins(marginSize, marginSize, marginSize, marginSize);
				imgView.setLayoutParams(params);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setBackgroundColor(Color.TRANSPARENT);
				
				int imgBg = IMAGE_BACKGROUND[(int)(Math.random() * 100) % IMAGE_BACKGROUND.length];
				imgBgs[i][j] = imgBg;
				// The centre's resting image is swapped after the button already got imgBg; the
				// feet image appears once hideAllCockroach runs, which initViews does right after.
				if(i == 1 && j == 1){ imgBgs[1][1] = R.mipmap.img_game_carpet_feet2; }
				imgView.setImageResource(imgBg);
				linearLayout.addView(imgView);
				imgViews[i][j] = imgView;
				
				// The constructor takes column then row.
				imgView.setOnClickListener(new MySimulatorClickListener(j, i));
				
				cockroaches.add(new Cockroach(j, i, false, false));
			}
			
			ll_gameContent.addView(linearLayout);
		}
	}
	
	/**
	 * Status 0 is the first setup and also creates the sound pool and music player; any other
	 * value (restart) reuses them and only rebuilds the board and resets to ready.
	 */
	private void initViews(int status){
		
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		
		if(status == 0){
			soundPool = new SoundPool.Builder()
					.setAudioAttributes(attributes)
					.setMaxStreams(16)
					.build();
			
			sound_cockroach_try_me[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_01, 1);
			sound_cockroach_try_me[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_02, 1);
			sound_cockroach_try_me[2] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_03, 1);
			sound_cockroach_punched = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_punched, 1);
			
			mp_game_background = MediaPlayer.create(activity, R.raw.game_chasing_music_01);
			mp_game_background.setLooping(true);
		}
		
		tab_cstLayout_play.setTag(0);
		
		// Shows the configured round length before the game starts.
		tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime /60,gameTime % 60));
		createCards(row, col);
		hideAllCockroach();
		gameStage = GameStage.READY_TO_PLAY;
		changeGameStage(gameStage);
		
		// The speed label is set only for short durations; otherwise the text already in the view
		// stays.
		if(showDuration < 20) {
			tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_format), showDuration));
		}
		
		anonymousPlayer = null;
		anonymousPlayerDialog = AnonymousPlayerDialog.Companion.newInstance();
		anonymousPlayerDialog.setOnAnonymousPlayerSelectListener(onAnonymousPlayerSelectListener);
	}
	
	@OnClick({R.id.gameCarpetOtherCockroach_cstLayout_play, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, R.id.gameCarpetOtherCockroach_imBtn_reality,R.id.gameCarpetOtherCockroach_cstLayout_clock,R.id.gameCarpetOtherCockroach_tv_gameSpeed}) public void onViewClicked(View view){
		switch(view.getId()){
			case R.id.gameCarpetOtherCockroach_cstLayout_play:  // 開始遊戲按鈕
				
				// The tag is always an int set by changeGameStage or initViews; tag 0 acts only
				// while gameStage is READY_TO_PLAY.
				int tag = (int)tab_cstLayout_play.getTag();
				if(tag == 0){
					if(gameStage == GameStage.READY_TO_PLAY){
						gameResult = new GameCarpetChasingResult();
						
						// The clock starts before the stage change, and the PLAYING branch shows
						// the first cockroach.
						startClock();
						gameStage = GameStage.PLAYING;
						changeGameStage(gameStage);
						
						// 開始背景音樂
						mp_game_background.start();
					}
				}else if(tag == 1){     // pause 遊戲
					gameStageBeforePause = gameStage;
					gameStage = GameStage.PAUSE;
					changeGameStage(gameStage);
					// 暫停音樂
					mp_game_background.pause();
				}else if(tag == 2){     // resume 遊戲
					// Restoring the stage reruns the PLAYING branch, which sets the "started"
					// message; the "resumed" message is set afterwards so it is the one left on
					// screen.
					resumeClock();
					gameStage = gameStageBeforePause;
					changeGameStage(gameStage);
					setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_resumed));
					// 繼續音樂
					mp_game_background.start();
				}
				
				break;
			
			case R.id.gameCarpetOtherCockroach_cstLayout_gameMenu:      // 遊戲目錄
				
				activity.finish();
				break;
				
			case R.id.gameCarpetOtherCockroach_imBtn_reality:
				RealityOrientationDialog realityOrientationDialog = RealityOrientationDialog.newInstance();
				realityOrientationDialog.show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
				break;
			// Reachable only in the ready stage, because changeGameStage makes this view
			// unclickable while playing.
			case R.id.gameCarpetOtherCockroach_cstLayout_clock:
				int min = (int)(gameTime / 60);
				int sec = (int)(gameTime % 60);
				gameTimeSelectDialog = GameTimeSelectDialog.newInstance(min, sec);
				gameTimeSelectDialog.setOnGameTimeSelectedListener(gameTimeSelectedListener);
				gameTimeSelectDialog.show(getChildFragmentManager(),GameTimeSelectDialog.class.getSimpleName());

				break;
			case R.id.gameCarpetOtherCockroach_tv_gameSpeed:

				gameChasingDurationDialog = GameChasingDurationDialog.newInstance(showDuration);
				gameChasingDurationDialog.setOnDurationSelectedListener(gameChasingDurationListener);
				gameChasingDurationDialog.show(getChildFragmentManager(),GameChasingDurationDialog.class.getSimpleName());
				break;

			default:
				break;
		}
	}
	
	private GameTimeSelectDialog.OnGameTimeSelectedListener gameTimeSelectedListener = new GameTimeSelectDialog.OnGameTimeSelectedListener() {
		@Override
		public void onGameTimeSelect(int min, int sec) {
			// E.g. 1 min 30 sec gives 90 and shows 01:30; startClock uses it at the next start.
			gameTime = min * 60 + sec;
			tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));
		}
	};

	private GameChasingDurationDialog.OnDurationSelectedListener gameChasingDurationListener = new GameChasingDurationDialog.OnDurationSelectedListener(){
		@Override
		public void onDurationSelect(int sec){
			// A selection of 11 switches to the large "until pressed" duration and its own label;
			// any other value is used directly in seconds.
			if(sec == 11){
				showDuration = 2147483;
				tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_until_pressed), sec));
			}else{
				showDuration = sec;
				tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_format), sec));
			}
		}
	};

	/**
	 * Uploads the finished result in fire-and-forget subscriptions on new threads.
	 */
	private void shareData(){
		
		// The upload keyed by the carpet's device address runs first, before the sign-in check, so
		// it is sent even when no one is signed in.
		ShareITRIDataApi.INSTANCE.shareChasingResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(), ShareDataApiConstants.ChasingGameType.Level01, gameResult)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe();
		
		// Without sign-in, the player and DalriTo uploads below are skipped.
		if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
			return;
		}
		
		ShareDataApi.INSTANCE.shareChasingResult(Games.getInstance(activity).getPlayer(), ShareDataApiConstants.ChasingGameType.Level01, gameResult)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe();
		
		if(anonymousPlayer != null){
			Logger.t(TAG).d("share anonymous data");
			ShareDataApi.INSTANCE.shareChasingResult(anonymousPlayer, ShareDataApiConstants.ChasingGameType.Level01, gameResult)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe();
		}
		

		// A DalriTo sign-in also reports to that service; during a training sequence the item is
		// marked done in the training list first.
		if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo){
			JLog.d(true,TAG,"遊戲結束 回報資料");
			if(SignInDalriTo.get_instance().get_isTrainingProgress()){
				SignInDalriTo.get_instance().update_train_list("chasing_single");
				SignInDalriTo.get_instance().shareChasingResult("reaction","chasing_single",gameResult);
			}else{
				SignInDalriTo.get_instance().shareChasingResult("reaction","chasing_single",gameResult,1);
			}

		}
	}
	
	/**
	 * Fires after showDuration on the timer thread for a cockroach that was not hit. It switches
	 * to the UI thread, clears the board and shows the next one only if still playing, so a miss
	 * counts in allCockroach but not in correctCockroach.
	 */
	private class HideCockroachTimerTask extends TimerTask{
		@Override
		public void run(){
			
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					System.out.println("game result all cockroach + 1: " + gameResult.getAllCockroach());
					hideAllCockroach();
					if(gameStage == GameStage.PLAYING){
						showCockroach(0);
					}
				}
			});
		}
	}
	
	/**
	 * State of one tile: whether a cockroach is shown there and whether it has already been hit;
	 * posX is the column and posY the row.
	 */
	private class Cockroach{
		private int     posX;
		private int     posY;
		private boolean isShown;
		private boolean isPassAway;
		
		public Cockroach(int posX, int posY, boolean isShown, boolean isPassAway){
			this.posX = posX;
			this.posY = posY;
			this.isShown = isShown;
			this.isPassAway = isPassAway;
		}
		
		public int getPosX(){
			return posX;
		}
		
		public int getPosY(){
			return posY;
		}
		
		public boolean isShown(){
			return isShown;
		}
		
		public void setShown(boolean shown){
			isShown = shown;
		}
		
		public boolean isPassAway(){
			return isPassAway;
		}
		
		public void setPassAway(boolean PassAway){
			isPassAway = PassAway;
		}
		
		@Override
		public boolean equals(Object obj){
			if(obj == null){
				return false;
			}
			if(!(obj instanceof Cockroach)){
				return false;
			}
			
			boolean isEqual;
			Cockroach cockroach = (Cockroach)obj;
			isEqual = cockroach.posX == posX && cockroach.posY == posY;
			return isEqual;
		}
	}
	
	/**
	 * Bridges carpet connection events to the UI and passes sensor arrays to carpetSensorState.
	 */
	private class MyCarpetCallback implements BleCarpet.DeviceCallback{
		@Override
		public void onConnected(){
			if(bleLoadingDialog != null){
				bleLoadingDialog.dismiss();
			}
		}
		
		@Override
		public void onReconnect(){
			// A reconnect shows a loading dialog that cannot be cancelled; onConnected dismisses
			// it.
			bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
			bleLoadingDialog.setCancelable(false);
			bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
		}
		
		@Override
		public void onConnectFail(){
		
		}
		
		@Override
		public void onLayoutUpdated(@NotNull WhizCarpet.Layout layout){
		
		}
		
		@Override
		public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors){
			carpetSensorState.updateSensors(sensors);
		}
	}
	
	/**
	 * Lets a tap on a tile stand in for stepping on the carpet at that tile.
	 */
	private class MySimulatorClickListener implements View.OnClickListener{
		private int col;
		private int row;
		
		MySimulatorClickListener(int col, int row){
			this.col = col;
			this.row = row;
		}
		
		@Override
		public void onClick(View v){
			
			// Always reports a press, never a release, so each tap is scored like one step.
			carpetStateChangeListener.onCarpetChanged(row, col, true);
		}
	}
	
	private enum GameStage{
		READY_TO_PLAY, PAUSE, PLAYING, END
	}
	
}
