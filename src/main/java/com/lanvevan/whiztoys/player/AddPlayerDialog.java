/*
 * Collects a new player's name, gender and birthday and uploads the player through PlayerSync. The
 * dialog keeps one Player and passes it to a child dialog for each field; when a child is
 * dismissed, initViews redraws the summary labels from that player. Confirm checks that all three
 * fields are set, shows a blocking loading dialog and starts PlayerSync.putItem. The result
 * callback either reports success to the OnAddPlayerListener and dismisses, or shows an error
 * line. onDestroyView interrupts a pending upload, and onDestroy dismisses any child dialog still
 * held.
 */
package com.lanvevan.whiztoys.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.items.Player;

public class AddPlayerDialog extends JDialog {
	private static final String TAG = AddPlayerDialog.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	@BindView(R.id.addPlayerDialog_tv_name)
	TextView tv_name;
	
	@BindView(R.id.addPlayerDialog_tv_gender)
	TextView tv_gender;
	
	@BindView(R.id.addPlayerDialog_tv_age)
	TextView tv_age;
	
	@BindView(R.id.addPlayerDialog_tv_response)
	TextView tv_response;
	
	@BindView(R.id.addPlayerDialog_tv_cancel)
	TextView tv_cancel;
	
	@BindView(R.id.addPlayerDialog_tv_confirm)
	TextView tv_confirm;
	
	/**
	 * Starts blank in onCreateDialog, is filled in by the child dialogs, and is what confirm
	 * uploads.
	 */
	private Player player;
	
	/**
	 * Only the latest instance of each child dialog is kept, so onDestroy can dismiss it.
	 */
	private AddPlayerNameDialog addPlayerNameDialog;
	private AddPlayerGenderDialog addPlayerGenderDialog;
	private AddPlayerBirthdayDialog addPlayerBirthdayDialog;
	
	private PlayerLoadingDialog playerLoadingDialog;
	
	/**
	 * Handle of the running upload, kept so onDestroyView can interrupt it.
	 */
	private PlayerSync.PutItem playerPutItem;
	
	/**
	 * Both callbacks are posted through the main-looper handler, so they run on the main thread.
	 */
	public interface OnAddPlayerListener {
		void onConfirm(Player player);
		void onCancel();
	}
	private OnAddPlayerListener listener;
	
	Unbinder unbinder;
	
	public static AddPlayerDialog newInstance() {
		Bundle args = new Bundle();
		AddPlayerDialog fragment = new AddPlayerDialog();
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setAddPlayerListener(OnAddPlayerListener listener) {
		this.listener = listener;
	}
	
	@Override
	public String setTag() {
		return TAG;
	}
	
	@Override
	public boolean setDebug() {
		return DEBUG;
	}
	
	@Override
	public int setLayout() {
		return R.layout.dialog_add_player;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		
		setDim(true);
		setWindows(Gravity.CENTER, (int)(JScreenUtils.getWidth(getActivity()) * 0.7f), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Empty strings and -1 values fail the confirm checks, so each field has to be set through
		// its child dialog before an upload can start.
		player = new Player(0L, "", "", -1, -1, -1);
		
		return jDialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		unbinder = ButterKnife.bind(this, jView);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Interrupts any upload still in progress before unbind clears the bound views that the
		// result callback writes to.
		if (playerPutItem != null) playerPutItem.interrupt();
		unbinder.unbind();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (addPlayerNameDialog != null) {
			addPlayerNameDialog.dismiss();
			addPlayerNameDialog = null;
		}
		
		if (addPlayerGenderDialog != null) {
			addPlayerGenderDialog.dismiss();
			addPlayerGenderDialog = null;
		}
		
		if (addPlayerBirthdayDialog != null) {
			addPlayerBirthdayDialog.dismiss();
			addPlayerBirthdayDialog = null;
		}
	}
	
	private void showResponse(String msg) {
		tv_response.setText(msg);
	}
	
	/**
	 * Shows the player's name, gender and age where they have been set.
	 */
	private void initViews() {
		JLog.d(DEBUG, TAG, "initViews");
		// Each label is updated only once its value passes the same check that confirm uses, so
		// unset fields keep their layout text.
		if (player.getName().length() > 0) {
			tv_name.setText(player.getName());
		}
		
		if (player.getGender() >= 0) {
			tv_gender.setText(player.getGenderType().getNameCN());
		}
		
		if (player.getBirthdayYear() >= 0 && player.getBirthdayMonth() >= 0) {
			tv_age.setText(String.valueOf(player.getAge()));
		}
	}
	
	private void showLoadingDialog() {
		// Dismisses any earlier loading dialog first so only one is shown. The new one is not
		// cancelable, so it stays until the upload callback closes it.
		if (playerLoadingDialog != null) {
			playerLoadingDialog.dismiss();
		}

		playerLoadingDialog = PlayerLoadingDialog.newInstance(JResUtils.getString(getActivity(), R.string.add_player_loading));
		playerLoadingDialog.setCancelable(false);
		playerLoadingDialog.show(getChildFragmentManager(), PlayerLoadingDialog.class.getSimpleName());
	}
	
	private void closeLoadingDialog() {
		if (playerLoadingDialog != null) {
			playerLoadingDialog.dismiss();
		}

		playerLoadingDialog = null;
	}
	
	/**
	 * Shared by all three child dialogs; any dismissal, with or without a change, refreshes the
	 * labels.
	 */
	private JDialog.OnDismissListener onDismissListener = new JDialog.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			initViews();
		}
	};
	
	/**
	 * Handles only PUT_ITEM results and ignores other actions; both outcomes close the loading
	 * dialog first.
	 */
	private PlayerSync.ResultCallback resultCallback = new PlayerSync.ResultCallback() {
		@Override
		public void onSuccess(PlayerSync.Action action) {
			if (action == PlayerSync.Action.PUT_ITEM) {
				closeLoadingDialog();
				// Posting runs the listener on the main thread, whatever thread delivers the
				// result.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onConfirm(player);
						}
					}
				});
				
				if (jDialog != null) {
					jDialog.dismiss();
				}
			}
		}
		
		@Override
		public void onFailure(PlayerSync.Action action, PlayerSync.Reason reason) {
			if (action == PlayerSync.Action.PUT_ITEM) {
				closeLoadingDialog();
				// A reason not matched below leaves msg empty, which clears the response line.
				String msg = "";
				if (reason == PlayerSync.Reason.UNKNOWN) {
					msg = JResUtils.getString(getActivity(), R.string.add_player_error_message_unknown);
				} else if (reason == PlayerSync.Reason.NO_INTERNET) {
					msg = JResUtils.getString(getActivity(), R.string.add_player_error_message_no_internet);
				} else if (reason == PlayerSync.Reason.ITEM_EXIST_ALREADY) {
					msg = JResUtils.getString(getActivity(), R.string.add_player_error_message_name_exists);
				}
				
				showResponse(msg);
			}
		}
	};
	
	/**
	 * Bound to the main looper. It is created after the callbacks but used only when they run.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	@OnClick({R.id.addPlayerDialog_rl_name, R.id.addPlayerDialog_rl_gender, R.id.addPlayerDialog_rl_age, R.id.addPlayerDialog_tv_cancel, R.id.addPlayerDialog_tv_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.addPlayerDialog_rl_name:
				// Each tap creates a new child dialog over the same player object and replaces the
				// stored reference.
				addPlayerNameDialog = AddPlayerNameDialog.newInstance(player);
				addPlayerNameDialog.setOnDismissListener(onDismissListener);
				addPlayerNameDialog.show(getChildFragmentManager(), AddPlayerNameDialog.class.getSimpleName());
				break;
			case R.id.addPlayerDialog_rl_gender:
				addPlayerGenderDialog = AddPlayerGenderDialog.newInstance(player);
				addPlayerGenderDialog.setOnDismissListener(onDismissListener);
				addPlayerGenderDialog.show(getChildFragmentManager(), AddPlayerGenderDialog.class.getSimpleName());
				break;
			case R.id.addPlayerDialog_rl_age:
				addPlayerBirthdayDialog = AddPlayerBirthdayDialog.newInstance(player);
				addPlayerBirthdayDialog.setOnDismissListener(onDismissListener);
				addPlayerBirthdayDialog.show(getChildFragmentManager(), AddPlayerBirthdayDialog.class.getSimpleName());
				break;
			case R.id.addPlayerDialog_tv_cancel:
				// Cancel notifies the listener through the main-thread handler and dismisses
				// without uploading.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onCancel();
						}
					}
				});
				
				if (jDialog != null) {
					jDialog.dismiss();
				}
				break;
			// Checks run in the order name, gender, age, and only the first missing field is
			// reported; nothing is uploaded until all three pass.
			case R.id.addPlayerDialog_tv_confirm:
				if (player.getName().length() <= 0) { // Check name.
					showResponse(JResUtils.getString(getActivity(), R.string.add_player_error_message_empty_name));
					return;
				}
				
				if (player.getGender() < 0) { // Check gender.
					showResponse(JResUtils.getString(getActivity(), R.string.add_player_error_message_empty_gender));
					return;
				}
				
				if (player.getBirthdayYear() < 0 || player.getBirthdayMonth() < 0) { // Check age.
					showResponse(JResUtils.getString(getActivity(), R.string.add_player_error_message_empty_age));
					return;
				}

				showLoadingDialog();

				// resultCallback closes the loading dialog on both success and failure.
				playerPutItem = PlayerSync.putItem(getActivity(), player, resultCallback);
				break;
		}
	}
}
