/*
 * Asks for a player's name in a dialog and writes it into the Player passed to newInstance. The
 * Player travels through the arguments Bundle and is read back in onCreateDialog. Views are bound
 * in onCreateView and released in onDestroyView. Confirm with non-empty text sets the name and
 * closes the dialog, and confirm with empty text shows a toast and keeps the dialog open. Cancel
 * closes the dialog with the player unchanged.
 */
package com.lanvevan.whiztoys.player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JAlertDialog;
import com.lanvevan.whiztoys.items.Player;

public class AddPlayerNameDialog extends JAlertDialog  {

    /** TAG. */
    private static final String TAG             = AddPlayerNameDialog.class.getSimpleName();

    /** Debug. */
    private static final boolean DEBUG          = false;

    /** Get TAG. */
    @Override public String setTag() { return TAG; }

    /** Get Debug. */
    @Override public boolean setDebug() { return DEBUG; }

    /** Get Layout Resource Id. */
    @Override public int setLayout() { return R.layout.dialog_add_player_name; }

    /** titleLayout. */
    @BindView(R.id.addPlayerName_tv_title)      TextView tv_title;

    /** nameLayout. */
    @BindView(R.id.addPlayerName_et_name)       EditText et_name;

    /** buttonLayout. */
    @BindView(R.id.addPlayerName_tv_cancel)     TextView tv_cancel;
    @BindView(R.id.addPlayerName_tv_confirm)    TextView tv_confirm;

    /** unbinder. */
    Unbinder unbinder;

    /** Player. */
    private Player player;

    /** newInstance. */
    public static AddPlayerNameDialog newInstance(Player player) {
        Bundle args = new Bundle();
        // Stored under the Player's simple class name, the key that onCreateDialog reads back.
        args.putParcelable(Player.class.getSimpleName(), player);
        AddPlayerNameDialog fragment = new AddPlayerNameDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // super.onCreateDialog must run first, since jDialog, which is returned here, is a
        // base-class field.
        player = getArguments().getParcelable(Player.class.getSimpleName());
        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fields and click handler to jView before the base class returns that view, so
        // et_name is ready when the buttons are tapped.
        unbinder = ButterKnife.bind(this, jView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings once per view. A second unbind call throws.
        unbinder.unbind();
    }

    @OnClick({R.id.addPlayerName_tv_confirm,
              R.id.addPlayerName_tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.addPlayerName_tv_confirm:
                String name = et_name.getText().toString();
                // Only a zero-length string is rejected. A name of two spaces has length 2 and is
                // accepted as typed, with no trimming.
                if (name.length() == 0) {
                    Toast.makeText(getActivity(), JResUtils.getString(getActivity(), R.string.add_player_error_message_empty_name), Toast.LENGTH_SHORT).show();
                    // Returning here skips the dismiss below, so the user stays in the dialog to
                    // correct the name.
                    return;
                }
                // Reads the field again rather than reusing name. Both give the same text, since
                // nothing runs in between.
                player.setName(et_name.getText().toString());
                break;

            case R.id.addPlayerName_tv_cancel:
                break;

            default:
                break;
        }
        // Reached by confirm with a name and by cancel. The null check skips the dismiss when
        // there is no dialog.
        if (jDialog != null) {
            jDialog.dismiss();
        }
    }
}
