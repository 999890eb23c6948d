/*
 * Backs a player picker that builds its rows from the stored sign-in method. For None the list
 * holds one guest. For any other method, two fixed rows (OPicon, then Pakka) come before the
 * players, so positions are shifted by 2 in getSelected, getItem and getView. Clicking a player
 * row stores its list position in selectedPosition and redraws, so only that row shows the
 * selected icon. Clicking a fixed row posts its PlayerType to the listener on the main thread.
 * Each count, type and item method reads the sign-in method from Prefs again instead of caching
 * it.
 */
package com.lanvevan.whiztoys.game_menu;

import android.app.Activity;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.orhanobut.logger.Logger;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameMenuPlayerAdapter extends BaseAdapter
{
	private static final boolean DEBUG = true;
	private static final String TAG = GameMenuPlayerAdapter.class.getSimpleName();

	/**
	 * May be null; the OPicon and Pakka clicks then reach no one.
	 */
	private OnSelectOtherPlayerTypeListener selectOtherPlayerTypeListener;

	private Activity activity;
	private Box<Player> playerBox;
	private List<Player> players;

	/**
	 * Holds a list position, including the two fixed rows when present, not an index into players.
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread after onClick returns.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private SoundPool soundPool;
	private int sound;

	void setOnSelectOtherPlayerTypeListener(OnSelectOtherPlayerTypeListener listener)
	{
		this.selectOtherPlayerTypeListener = listener;
	}

	/**
	 * The player list depends on the sign-in method: None gives one guest, DalriTo gives one fixed
	 * player, and anything else loads every stored Player.
	 */
	GameMenuPlayerAdapter(Activity activity)
	{
		this.activity = activity;

		BoxStore boxStore = ObjectBoxClient.getInstance(activity.getApplicationContext())
				.getBoxStore();
		this.playerBox = boxStore.boxFor(Player.class);

		if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None)
		{
			this.players = new ArrayList<>();
			players.add(Player.createGuest());
		}
		else if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo)
		{
			this.players = new ArrayList<>();
			// This player is built in memory and is not read from playerBox.
			this.players.add(new Player(23942L, SignInDalriTo.get_instance().get_memberCode(), "點睛", 0, 2019, 0));
		}
		else
			this.players = this.playerBox.getAll();

		Logger.t(TAG).d("menu adapter player: " + Arrays.toString(players.toArray()));
	}

	public void update()
	{
		// Reloads every stored player whatever the sign-in method, replacing a guest or fixed
		// list. selectedPosition is kept as is.
		players = playerBox.getAll();
		JLog.d(DEBUG, TAG, "update: ");
		for (Player item : players)
		{
			JLog.d(DEBUG, TAG, item.toString());
		}
		notifyDataSetChanged();
	}

	/**
	 *    取得選取好的玩家
	 * @return 如果選到OP Ticon模式會回傳null
	 */
	public Player getSelected()
	{
		if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
			// With sign-in None, position and index match, e.g. selectedPosition 0 returns
			// players.get(0).
			return selectedPosition < 0 ? null : players.get(selectedPosition);
		}
		else{
			// Positions 0 and 1 are the fixed rows, and -1 also falls here; e.g. selectedPosition
			// 3 returns players.get(1).
			if(selectedPosition<2) {
				return null;
			}else {
				return players.get(selectedPosition - 2);
			}
		}

	}

	public enum PlayerType
	{
		OPicon, Pakka, Normal,DalriTo
	}

	@Override
	public int getCount()
	{
		if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
			return players.size();
		}
		else{
			// The two fixed rows are added, e.g. 3 stored players give 5 rows.
			return players.size()+2;
		}
	}

	@Override
	public Player getItem(int position)
	{
		if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
			return players.get(position);
		}
		else{
			// Positions 0 and 1 are the fixed rows and have no player here.
			return players.get(position-2);
		}
	}

	@Override
	public long getItemId(int position)
	{
		// Rows have no stable id.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Reports 4 types, although getItemViewType returns only OPicon, Pakka or Normal.
		return PlayerType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
			return PlayerType.Normal.ordinal();
		}
		else{
			if(position == 0)
				return PlayerType.OPicon.ordinal();
			else if(position==1)
				return PlayerType.Pakka.ordinal();
			else
				return PlayerType.Normal.ordinal();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		MyClickListener listener;
		// A new row stores its holder as the default tag and its listener under the rl_root id as
		// key. A recycled row reuses both.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_game_menu_players, null, false);
			viewHolder = new ViewHolder(convertView);

			listener = new MyClickListener();
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.itemGameMenuPlayers_rl_root, listener);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			listener = (MyClickListener) convertView.getTag(R.id.itemGameMenuPlayers_rl_root);
		}

		// A recycled row may now show another position, so its listener must be repointed on each
		// bind.
		listener.setPosition(position);
		viewHolder.rl_root.setOnClickListener(listener);

		if (getItemViewType(position) == PlayerType.OPicon.ordinal())
		{
			viewHolder.iv_selected.setImageResource(R.drawable.ic_arrow_right);
			viewHolder.iv_selected.setVisibility(View.VISIBLE);
			viewHolder.tv_age.setVisibility(View.GONE);
			viewHolder.tv_name.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
			viewHolder.tv_name.setText("歐品康玩家請點此掃描QRCode");

			viewHolder.tv_name.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else if (getItemViewType(position) == PlayerType.Pakka.ordinal())
		{
			viewHolder.iv_selected.setImageResource(R.drawable.ic_arrow_right);
			viewHolder.iv_selected.setVisibility(View.VISIBLE);
			viewHolder.tv_age.setVisibility(View.GONE);
			viewHolder.tv_name.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
			viewHolder.tv_name.setText("Pakka人臉掃描");

			viewHolder.tv_name.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		else
		{
			// Converts the list position to a players index, e.g. position 2 becomes players[0]
			// when sign-in is not None.
			int pos =position;
			if (Prefs.SignInMethod.getSignInMethod(activity) != Prefs.SignInMethod.Method.None){
				pos=position -2;
			}
			Player p = players.get(pos);

			viewHolder.iv_selected.setVisibility(View.VISIBLE);
			// INVISIBLE hides the guest's age but keeps its space in the layout.
			viewHolder.tv_age.setVisibility(
					Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None
							? View.INVISIBLE
							: View.VISIBLE);

			viewHolder.tv_name.setText(p.getName());
			viewHolder.tv_age.setText(String.valueOf(p.getAge()));

			// Compares list positions, the same kind of value onClick stores.
			if (selectedPosition == position)
			{
				viewHolder.tv_name.setTextColor(Color.BLACK);
				viewHolder.tv_age.setTextColor(Color.BLACK);
				viewHolder.iv_selected.setImageResource(R.drawable.ic_selected);
			}
			else
			{
				viewHolder.tv_name.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
				viewHolder.tv_age.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
				viewHolder.iv_selected.setImageResource(R.drawable.ic_unselected);
			}
		}

		return convertView;
	}

	/**
	 * One instance per row view, moved to that view's current position by setPosition in getView.
	 */
	private class MyClickListener implements View.OnClickListener
	{
		private int position;

		private MyClickListener()
		{
		}

		private void setPosition(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			if (getItemViewType(position) == PlayerType.OPicon.ordinal())
			{
				// The callback is posted rather than called directly. OPicon also triggers a
				// redraw; Pakka does not.
				handler.post(()->{
					if (selectOtherPlayerTypeListener != null)
					{
						selectOtherPlayerTypeListener.onSelectedOtherPlayerType(PlayerType.OPicon);
					}
				});
				notifyDataSetChanged();
			}
			else if (getItemViewType(position) == PlayerType.Pakka.ordinal()){
				handler.post(()->{
					if (selectOtherPlayerTypeListener != null)
					{
						selectOtherPlayerTypeListener.onSelectedOtherPlayerType(PlayerType.Pakka);
					}
				});
			}
			else
			{
				selectedPosition = position;
				notifyDataSetChanged();
			}
		}
	}


	static class ViewHolder
	{
		@BindView(R.id.itemGameMenuPlayers_rl_root)
		RelativeLayout rl_root;
		@BindView(R.id.itemGameMenuPlayers_tv_name)
		TextView tv_name;
		@BindView(R.id.itemGameMenuPlayers_tv_age)
		TextView tv_age;
		@BindView(R.id.itemGameMenuPlayers_iv_selected)
		ImageView iv_selected;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}

	public interface OnSelectOtherPlayerTypeListener
	{
		void onSelectedOtherPlayerType(PlayerType playerType);
	}
}
