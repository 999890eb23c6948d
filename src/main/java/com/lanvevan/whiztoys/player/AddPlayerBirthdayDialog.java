/*
 * Shows a year wheel and a month wheel preloaded from the Player passed in the arguments. On
 * confirm it writes the chosen year and month back into that Player, and either button dismisses
 * the dialog. Both wheels use one inner adapter that reports Integer.MAX_VALUE items and maps each
 * position to a number by wrapping around a fixed range, so each wheel can scroll on in either
 * direction. setWheelView builds the adapters after ButterKnife binds the views. Each adapter
 * registers a change listener on its wheel so the item styling can follow the selection.
 */
package com.lanvevan.whiztoys.player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.view.wheelview.OnWheelChangedListener;
import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.view.wheelview.adapter.AbstractWheelAdapter;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JAlertDialog;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.GregorianCalendar;

public class AddPlayerBirthdayDialog extends JAlertDialog {
	private static final String TAG = AddPlayerBirthdayDialog.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	@BindView(R.id.addPlayerBirthday_tv_title)
	TextView tv_title;
	
	@BindView(R.id.addPlayerBirthday_wheel_year)
	WheelView wheel_year;
	
	@BindView(R.id.addPlayerBirthday_tv_year)
	TextView tv_year;
	
	@BindView(R.id.addPlayerBirthday_wheel_month)
	WheelView wheel_month;
	
	@BindView(R.id.addPlayerBirthday_tv_month)
	TextView tv_month;
	
	@BindView(R.id.addPlayerBirthday_tv_cancel)
	TextView tv_cancel;
	
	@BindView(R.id.addPlayerBirthday_tv_confirm)
	TextView tv_confirm;
	
	/**
	 * Created in setWheelView; onViewClicked reads the confirmed year and month from them, so they
	 * must exist before confirm is tapped.
	 */
	private NumberWheelAdapter yearWheelAdapter, monthWheelAdapter;
	
	/**
	 * Read from the arguments in onCreateDialog and changed only by the confirm button.
	 */
	private Player player;
	
	Unbinder unbinder;
	
	/**
	 * Stores the player under the Player class simple name, the same key onCreateDialog uses to
	 * read it back.
	 */
	public static AddPlayerBirthdayDialog newInstance(Player player) {
		Bundle args = new Bundle();
		args.putParcelable(Player.class.getSimpleName(), player);
		AddPlayerBirthdayDialog fragment = new AddPlayerBirthdayDialog();
		fragment.setArguments(args);
		return fragment;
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
		return R.layout.dialog_add_player_birthday;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		
		player = getArguments().getParcelable(Player.class.getSimpleName());
		
		return jDialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding must come before setWheelView, which uses the bound wheel fields.
		unbinder = ButterKnife.bind(this, jView);
		
		setWheelView();
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		unbinder.unbind();
	}
	
	private void setWheelView() {
		wheel_year.setVisibleItems(5);
		wheel_month.setVisibleItems(5);
		
		// With current year Y the year wheel covers Y-110 through Y inclusive, 111 values, while
		// the month wheel covers 1 through 12.
		int thisYear = new GregorianCalendar().get(GregorianCalendar.YEAR);
		yearWheelAdapter = new NumberWheelAdapter(wheel_year, thisYear - 110, thisYear);
		wheel_year.setViewAdapter(yearWheelAdapter);
		monthWheelAdapter = new NumberWheelAdapter(wheel_month, 1, 12);
		wheel_month.setViewAdapter(monthWheelAdapter);
		
		// setNum clamps values outside a wheel's range, so a negative unset birthday starts at the
		// range minimum; the catch keeps an exception from reading the player out of onCreateView.
		try {
			yearWheelAdapter.setNum(player.getBirthdayYear(), false);
			monthWheelAdapter.setNum(player.getBirthdayMonth(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@OnClick({R.id.addPlayerBirthday_tv_cancel, R.id.addPlayerBirthday_tv_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// Cancel leaves the player untouched; both cases then reach the dismiss below.
			case R.id.addPlayerBirthday_tv_cancel:
				break;
			case R.id.addPlayerBirthday_tv_confirm:
				player.setBirthdayYear(yearWheelAdapter.getNum());
				player.setBirthdayMonth(monthWheelAdapter.getNum());
				break;
		}
		
		if (jDialog != null) {
			jDialog.dismiss();
		}
	}
	
	/**
	 * Maps the endless list of wheel positions onto the repeating range min..max. With n = max -
	 * min + 1, the base position 32768 - (32768 % n) is a multiple of n that shows min, and the
	 * range repeats every n positions on both sides of it.
	 */
	private class NumberWheelAdapter extends AbstractWheelAdapter {
		private WheelView wheelView;
		
		/**
		 * Inclusive bounds; max - min + 1 is used as a modulus, so it must be positive.
		 */
		private int min, max;
		
		public NumberWheelAdapter(WheelView wheelView, int min, int max) {
			this.wheelView = wheelView;
			this.wheelView.addChangingListener(new WheelListener());
			
			this.min = min;
			this.max = max;
		}
		
		@Override
		public int getItemsCount() {
			// Effectively unbounded, so the user can scroll past either end and the numbers wrap
			// around.
			return Integer.MAX_VALUE;
		}
		
		/**
		 * Applies the same mapping as getNum(int) to the wheel's current item, without logging.
		 */
		public int getNum() {
			int wheelPos = this.wheelView.getCurrentItem();
			
			int distance = (wheelPos) - (32768 - (32768 % (max - min + 1)));
			
			if (distance >= 0) {
				return (distance % (max - min + 1)) + min;
			} else {
				return max - ((Math.abs(distance) - 1) % (max - min + 1));
			}
		}
		
		/**
		 * Month example with n = 12: base = 32768 - 8 = 32760. Position 32764 gives distance 4 and
		 * 4 % 12 + 1 = 5, while 32759 gives distance -1 and 12 - (0 % 12) = 12, so stepping below
		 * base wraps to max.
		 */
		public int getNum(int position) {
			int distance = position - (32768 - (32768 % (max - min + 1)));
			JLog.d(DEBUG, TAG, "get number distance: " + distance);
			
			if (distance >= 0) {
				return (distance % (max - min + 1)) + min;
			} else {
				return max - ((Math.abs(distance) - 1) % (max - min + 1));
			}
		}
		
		/**
		 * Clamps num into min..max, then places it in the block that starts at base. For example,
		 * month 5 becomes 4 + 32760 = 32764, which getNum maps back to 5.
		 */
		public void setNum(int num, boolean animated) {
			if (num > max) {
				num = max;
			} else if (num < min) {
				num = min;
			}
			
			int minMax = max - min + 1;
			
			int pos = num - min;
			pos = pos + (32768 - (32768 % minMax));
			JLog.d(DEBUG, TAG, "set number: " + pos);
			
			if (this.wheelView == null) {
				return;
			}
			
			this.wheelView.setCurrentItem(pos, animated);
			notifyDataChangedEvent();
			notifyDataInvalidatedEvent();
		}
		
		@Override
		public View getItem(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wheel_number, null, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			try {
				int num = getNum(position);
				viewHolder.tv_number.setText(String.valueOf(num));
				
				if (wheelView.getCurrentItem() == position) {
					viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.colorPrimary));
					if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV) {
						viewHolder.tv_number.setTextSize(50);
					} else {
						viewHolder.tv_number.setTextSize(16);
					}
				} else if (Math.abs(wheelView.getCurrentItem() - position) == 1) {
					viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextB));
					if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV) {
						viewHolder.tv_number.setTextSize(45);
					} else {
						viewHolder.tv_number.setTextSize(13);
					}
				} else if (Math.abs(wheelView.getCurrentItem() - position) == 2) {
					viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextLB));
					if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV) {
						viewHolder.tv_number.setTextSize(40);
					} else {
						viewHolder.tv_number.setTextSize(12);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		private class ViewHolder {
			TextView tv_number;
			
			public ViewHolder(View view) {
				tv_number = view.findViewById(R.id.itemWheelNum_tv_num);
			}
		}
		
		/**
		 * The adapter's constructor registers this on its wheel. On every selection change it
		 * casts the wheel's adapter to NumberWheelAdapter and signals a data change, so styling
		 * based on the current item can be refreshed.
		 */
		private class WheelListener implements OnWheelChangedListener {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				((NumberWheelAdapter)wheel.getViewAdapter()).notifyDataChangedEvent();
			}
		}
	}
}
