/*
 * Shows a full-screen, dimmed loading dialog with a circular progress indicator and an optional
 * message. newInstance() leaves the message text as the layout defines it, while
 * newInstance(content) stores the text under the "content" key. onCreateDialog builds the base
 * dialog and sets up the window. It then tints the progress drawable and copies the message into
 * the text view only when that key exists.
 */
package com.lanvevan.whiztoys.player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.material.ProgressView;
import com.lanvevan.library.utils.material.drawable.CircularProgressDrawable;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;

public class PlayerLoadingDialog extends JDialog {

	/** TAG. */
	private static final String TAG             = PlayerLoadingDialog.class.getSimpleName();

	/** Debug. */
	private static final boolean DEBUG          = false;

	/** Get TAG. */
	@Override public String setTag() { return TAG; }

	/** Get Debug. */
	@Override public boolean setDebug() { return DEBUG; }

	/** Get Layout Resource Id. */
	@Override public int setLayout() { return R.layout.dialog_loading; }

	/** newInstance. */
	public static PlayerLoadingDialog newInstance() {
		Bundle args = new Bundle();
		PlayerLoadingDialog fragment = new PlayerLoadingDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/** newInstance. */
	public static PlayerLoadingDialog newInstance(String content) {
		Bundle args = new Bundle();
		// A null content still creates the key, so onCreateDialog later sets null text, which
		// shows as empty, rather than keeping the layout's text.
		args.putString("content", content);
		PlayerLoadingDialog fragment = new PlayerLoadingDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// Outside touches do not close it, so the dialog stays until code dismisses it.
		jDialog.setCanceledOnTouchOutside(false);
		setDim(true);
		// Gravity.CENTER with MATCH_PARENT in both directions makes the window cover the whole
		// screen.
		setWindows(Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ProgressView progressView = jView.findViewById(R.id.loading_progress);
		// The cast requires the progress view's background to be a CircularProgressDrawable. Any
		// other drawable throws ClassCastException here.
		CircularProgressDrawable cpd = (CircularProgressDrawable) progressView.getBackground();
		cpd.setStrokeColor(JResUtils.getColor(getActivity(), R.color.colorAccent));
		TextView tv_content = jView.findViewById(R.id.loading_tv_content);
		// Only the two-argument factory adds this key, so a dialog from newInstance() skips the
		// setText.
		if (getArguments().containsKey("content")) {
			String content = getArguments().getString("content");
			tv_content.setText(content);
		}
		return jDialog;
	}
}
