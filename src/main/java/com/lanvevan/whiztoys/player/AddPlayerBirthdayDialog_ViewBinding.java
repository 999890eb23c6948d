/*
 * Connects AddPlayerBirthdayDialog's annotated fields to the views inside a source view and routes
 * clicks on its cancel and confirm views to onViewClicked. The constructor looks up each view by
 * id and fails if one is absent or of the wrong type. It keeps the two clickable views so unbind
 * can detach their listeners. unbind clears the target's fields and those listeners, and it can
 * run only once per binding.
 */
package com.lanvevan.whiztoys.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.whiztoys.R;

public class AddPlayerBirthdayDialog_ViewBinding implements Unbinder {
	private AddPlayerBirthdayDialog target;
	
	/**
	 * Kept only so unbind can remove the click listeners from these views.
	 */
	private View view7f0a003d;
	private View view7f0a003e;
	
	@UiThread
	public AddPlayerBirthdayDialog_ViewBinding(final AddPlayerBirthdayDialog target, View source) {
		this.target = target;
		
		View view;
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.addPlayerBirthday_tv_title, "field 'tv_title'", TextView.class);
		target.wheel_year = Utils.findRequiredViewAsType(source, R.id.addPlayerBirthday_wheel_year, "field 'wheel_year'", WheelView.class);
		target.tv_year = Utils.findRequiredViewAsType(source, R.id.addPlayerBirthday_tv_year, "field 'tv_year'", TextView.class);
		target.wheel_month = Utils.findRequiredViewAsType(source, R.id.addPlayerBirthday_wheel_month, "field 'wheel_month'", WheelView.class);
		target.tv_month = Utils.findRequiredViewAsType(source, R.id.addPlayerBirthday_tv_month, "field 'tv_month'", TextView.class);
		view = Utils.findRequiredView(source, R.id.addPlayerBirthday_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
		target.tv_cancel = Utils.castView(view, R.id.addPlayerBirthday_tv_cancel, "field 'tv_cancel'", TextView.class);
		view7f0a003d = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps does not reach
		// onViewClicked several times.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.addPlayerBirthday_tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
		target.tv_confirm = Utils.castView(view, R.id.addPlayerBirthday_tv_confirm, "field 'tv_confirm'", TextView.class);
		view7f0a003e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		AddPlayerBirthdayDialog target = this.target;
		// Clearing target before anything else makes a second unbind fail with this exception
		// instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.tv_title = null;
		target.wheel_year = null;
		target.tv_year = null;
		target.wheel_month = null;
		target.tv_month = null;
		target.tv_cancel = null;
		target.tv_confirm = null;
		
		view7f0a003d.setOnClickListener(null);
		view7f0a003d = null;
		view7f0a003e.setOnClickListener(null);
		view7f0a003e = null;
	}
}
