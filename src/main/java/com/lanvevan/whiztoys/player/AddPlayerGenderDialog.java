/*
 * Lets the user pick a player's gender in a dialog. newInstance packs the Player into the
 * arguments, onCreateDialog reads it back into the player field, and onCreateView binds the views
 * and highlights the current choice. A tap on the female row writes 0 and a tap on the male row
 * writes 1 into that Player through setGender. Any tapped row, cancel included, closes the dialog.
 * Bindings made in onCreateView are released in onDestroyView, so the view fields are only usable
 * between those two calls.
 */
package com.lanvevan.whiztoys.player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JAlertDialog;
import com.lanvevan.whiztoys.items.Player;

public class AddPlayerGenderDialog extends JAlertDialog  {

    /** TAG. */
    private static final String TAG             = AddPlayerGenderDialog.class.getSimpleName();

    /** Debug. */
    private static final boolean DEBUG          = false;

    /** Get TAG. */
    @Override public String setTag() { return TAG; }

    /** Get Debug. */
    @Override public boolean setDebug() { return DEBUG; }

    /** Get Layout Resource Id. */
    @Override public int setLayout() { return R.layout.dialog_add_player_gender; }

    /** titleLayout. */
    @BindView(R.id.addPlayerGender_tv_title)    TextView tv_title;

    /** femaleLayout. */
    @BindView(R.id.addPlayerGender_iv_female)   ImageView iv_female;
    @BindView(R.id.addPlayerGender_tv_female)   TextView tv_female;
    @BindView(R.id.addPlayerGender_rl_female)   RelativeLayout rl_female;

    /** maleLayout. */
    @BindView(R.id.addPlayerGender_iv_male)     ImageView iv_male;
    @BindView(R.id.addPlayerGender_tv_male)     TextView tv_male;
    @BindView(R.id.addPlayerGender_rl_male)     RelativeLayout rl_male;

    /** cancelLayout. */
    @BindView(R.id.addPlayerGender_tv_cancel)   TextView tv_cancel;

    /** Unbinder. */
    Unbinder unbinder;

    /** Player. */
    private Player player;

    /** newInstance. */
    public static AddPlayerGenderDialog newInstance(Player elder) {
        // The Player goes into the arguments Bundle under its class's simple name, the same key
        // onCreateDialog reads back, so the dialog can rebuild its state when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putParcelable(Player.class.getSimpleName(), elder);
        AddPlayerGenderDialog fragment = new AddPlayerGenderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // super.onCreateDialog runs first because the returned jDialog is a base-class field that
        // this method does not build itself.
        player = getArguments().getParcelable(Player.class.getSimpleName());
        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // jView is bound before super.onCreateView returns it, so setGender can already use the
        // view fields. bind fills every @BindView field and wires the @OnClick handler.
        unbinder = ButterKnife.bind(this, jView);
        setGender();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners. unbind throws on a second call, so it must
        // run once per onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.addPlayerGender_rl_female,
              R.id.addPlayerGender_rl_male,
              R.id.addPlayerGender_tv_cancel})
    public void onViewClicked(View view) {
        // Row ids map to gender codes: the female row gives 0 and the male row gives 1. Cancel
        // falls to default and leaves the player unchanged.
        switch (view.getId()) {

            case R.id.addPlayerGender_rl_female:
                player.setGender(0);
                break;

            case R.id.addPlayerGender_rl_male:
                player.setGender(1);
                break;

            default:
                break;
        }
        // Every tap, cancel included, ends here. The null check skips the dismiss when the base
        // class has no dialog to close.
        if (jDialog != null) {
            jDialog.dismiss();
        }
    }

    private void setGender() {
        // Only 1 highlights male. A 0, or any other value, shows the female mark and pink female
        // text, so an unexpected code reads as female. INVISIBLE rather than GONE keeps the
        // unselected mark's space, so the rows do not shift.
        if (player.getGender() == 1) {
            iv_male.setVisibility(View.VISIBLE);
            tv_male.setTextColor(JResUtils.getColor(getActivity(), R.color.colorPink));
            iv_female.setVisibility(View.INVISIBLE);
            tv_female.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextB));

        } else {
            iv_male.setVisibility(View.INVISIBLE);
            tv_male.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextB));
            iv_female.setVisibility(View.VISIBLE);
            tv_female.setTextColor(JResUtils.getColor(getActivity(), R.color.colorPink));
        }
    }
}
