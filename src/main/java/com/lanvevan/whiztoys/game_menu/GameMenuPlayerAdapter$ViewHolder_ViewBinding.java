/*
 * Binds the four views of one player row in the game menu list to a
 * GameMenuPlayerAdapter.ViewHolder, and clears them again. The constructor looks up each view in
 * source by id and stores it in the holder's field. unbind sets those fields to null and drops the
 * holder reference.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

@SuppressWarnings("ClassNameDiffersFromFileName")
public class GameMenuPlayerAdapter$ViewHolder_ViewBinding implements Unbinder
{
	private GameMenuPlayerAdapter.ViewHolder target;

	@UiThread
	public GameMenuPlayerAdapter$ViewHolder_ViewBinding(GameMenuPlayerAdapter.ViewHolder target, View source)
	{
		this.target = target;

		// ButterKnife throws if the id is missing or the view has another type. The quoted field
		// name is used in that error message.
		target.rl_root = Utils.findRequiredViewAsType(source, R.id.itemGameMenuPlayers_rl_root, "field 'rl_root'", RelativeLayout.class);
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.itemGameMenuPlayers_tv_name, "field 'tv_name'", TextView.class);
		target.tv_age = Utils.findRequiredViewAsType(source, R.id.itemGameMenuPlayers_tv_age, "field 'tv_age'", TextView.class);
		target.iv_selected = Utils.findRequiredViewAsType(source, R.id.itemGameMenuPlayers_iv_selected, "field 'iv_selected'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		GameMenuPlayerAdapter.ViewHolder target = this.target;
		// target is set to null on the first call, so a second unbind throws instead of clearing
		// the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rl_root = null;
		target.tv_name = null;
		target.tv_age = null;
		target.iv_selected = null;
	}
}
