/*
 * Shows a centred dialog with two looping wheels for picking a game time: minutes from 0 to 4 and
 * seconds from 0 to 59. On confirm it reports both values to a listener. newInstance stores the
 * starting minutes and seconds in the fragment arguments. onCreateDialog reads them and sizes the
 * window, and onCreateView binds the views and sets up one adapter per wheel with its own range.
 * Each adapter maps the wheel's large item index to a value and back, and restyles the rows near
 * the selection as the wheel turns. Confirm reads both adapters' current values, while cancel only
 * closes the dialog.
 */
package com.lanvevan.whiztoys.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.view.wheelview.OnWheelChangedListener;
import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.view.wheelview.adapter.AbstractWheelAdapter;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.utils.ViewUtils;

public class GameTimeSelectDialog extends JDialog{
    private static final String TAG = GameTimeSelectDialog.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.gameTimeSelect_tv_title)
    TextView tv_title;
    @BindView(R.id.gameTimeSelect_view_pickerIndicator)
    View view_indicatorPicker;
    @BindView(R.id.gameTimeSelect_wheel_min)
    WheelView wheel_min;
    @BindView(R.id.gameTimeSelect_wheel_sec)
    WheelView wheel_sec;
    @BindView(R.id.gameTimeSelect_tv_min)
    TextView tv_min;
    @BindView(R.id.gameTimeSelect_tv_sed)
    TextView tv_sec;
    @BindView(R.id.gameTimeSelect_tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.gameTimeSelect_tv_confirm)
    TextView tv_confirm;

    /**
     * Bundle keys for the starting minutes and seconds.
     */
    private static final String EXTRA_MIN = "extra_min";
    private static final String EXTRA_SEC = "extra_sec";
    /**
     * Two instances of the same adapter class, each tied to its own wheel and range.
     */
    private NumberWheelAdapter minAdapter;
    private NumberWheelAdapter secAdapter;
    /**
     * Starting values from the arguments, used only to position the wheels in initViews.
     */
    private int min;
    private int sec;

    private OnGameTimeSelectedListener listener;

    public void setOnGameTimeSelectedListener(OnGameTimeSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Values are stored in the arguments Bundle so they survive fragment recreation.
     */
    public static GameTimeSelectDialog newInstance(int min, int sec){
        GameTimeSelectDialog dialog = null;
        Bundle b = new Bundle();
        b.putInt(EXTRA_MIN, min);
        b.putInt(EXTRA_SEC, sec);
        dialog = new GameTimeSelectDialog();
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_game_time_select;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // 從Bundle取出資料
        min = getArguments().getInt(EXTRA_MIN);
        sec = getArguments().getInt(EXTRA_SEC);

        setDim(true);
        // Uses 60% of the screen width, for example 432 px on a 720 px wide screen, with
        // wrap-content height.
        setWindows(Gravity.CENTER,
                (int)(JScreenUtils.getWidth(getActivity()) * .6f),
                WindowManager.LayoutParams.WRAP_CONTENT);

        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initViews, which dereferences wheel_min and wheel_sec.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners after the view is destroyed.
        unbinder.unbind();
    }

    private void initViews() {
        wheel_min.setVisibleItems(5);
        wheel_sec.setVisibleItems(5);

        // Minutes have 5 values per loop and seconds 60; each count decides where that wheel's
        // base position lies.
        minAdapter = new NumberWheelAdapter(wheel_min, 0, 4);
        wheel_min.setViewAdapter(minAdapter);
        secAdapter = new NumberWheelAdapter(wheel_sec, 0, 59);
        wheel_sec.setViewAdapter(secAdapter);

        // Out-of-range starting values are clamped, so 7 minutes starts at 4 and -1 seconds at 0.
        minAdapter.setNum(min, false);
        secAdapter.setNum(sec, false);
    }

    @OnClick({R.id.gameTimeSelect_tv_cancel, R.id.gameTimeSelect_tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameTimeSelect_tv_cancel:
                dismiss();
                break;
            case R.id.gameTimeSelect_tv_confirm:
                if(listener != null){
                    // Both values come from the wheels' current positions, not from the min and
                    // sec fields.
                    listener.onGameTimeSelect(minAdapter.getNum(), secAdapter.getNum());
                }
                dismiss();
                break;
        }
    }

    /**
     * 時間選擇滾輪
     */
    private class NumberWheelAdapter extends AbstractWheelAdapter {

        /**
         * Triggers a redraw on each wheel change so the highlighted rows track the current item;
         * the wheel's adapter must be a NumberWheelAdapter for the cast.
         */
        private class WheelListener implements OnWheelChangedListener {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                NumberWheelAdapter adapter = (NumberWheelAdapter)wheel.getViewAdapter();
                adapter.notifyDataChangedEvent();
            }
        }

        private class ViewHolder {

            public ViewHolder(View v) {
                tv_number = v.findViewById(R.id.itemGameTimeSelect_tv_num);
            }

            TextView tv_number;
        }

        private WheelView wheelView;
        /**
         * These shadow the dialog's min and sec fields; inside the adapter they are the range
         * bounds, not the starting values.
         */
        private int min;
        private int max;

        public NumberWheelAdapter(WheelView wheelView, int min, int max) {
            this.wheelView = wheelView;
            this.wheelView.addChangingListener(new WheelListener());
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Presents an effectively endless list, so the values repeat every max - min + 1
            // positions.
            return Integer.MAX_VALUE;
        }

        // 取得目前選的數字
        public int getNum() {
            int uItem = wheelView.getCurrentItem();
            // The base is 32768 minus its remainder by the range size, so it maps to min. For
            // seconds, 32768 % 60 = 8 gives a base of 32760: position 32790 gives 30, and position
            // 32759 gives mod -1, so 59 - 0 = 59. For minutes the base is 32765, and 32764 gives
            // 4.
            int mod = uItem - (32768 - 32768 % (max - min + 1));
            return mod >= 0
                    ? mod % (max - min + 1) + min
                    : max - (Math.abs(mod) - 1) % (max - min + 1);
        }

        /**
         * Maps an arbitrary row position with the same formula; getItem uses it to label each row.
         */
        public int getNum(int position) {
            int mod = position - (32768 - 32768 % (max - min + 1));
            return mod >= 0
                    ? mod % (max - min + 1) + min
                    : max - (Math.abs(mod) - 1) % (max - min + 1);
        }

        /**
         * For example, 30 seconds becomes position 30 - 0 + 32760 = 32790, and 2 minutes becomes 2
         * + 32765 = 32767.
         */
        public void setNum(int num, boolean ani) {
            if(num > max){
                num = max;
            }
            else if(num < min){
                num = min;
            }

            int position = num - min;
            position += 32768 - 32768 % (max - min + 1);
            if (wheelView == null){
                return;
            }
            wheelView.setCurrentItem(position, ani);
            // Forces the wheel to rebuild its rows so the styling matches the new current item.
            notifyDataChangedEvent();
            notifyDataInvalidatedEvent();
        }

        @Override
        public View getItem(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;

            // A row is inflated and tagged with a ViewHolder only when no recycled view is
            // supplied.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.item_game_time_select, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            try {
                int num = getNum(position);
                viewHolder.tv_number.setText(String.valueOf(num));

                // 設定目前選到的數字的顯示
                if (wheelView.getCurrentItem() == position) {
                    viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.colorPrimary));
                    // TV screens use sizes 50, 45 and 40; other screens use 16, 13 and 12.
                    if(ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV){
                        viewHolder.tv_number.setTextSize(50f);
                    }
                    else{
                        viewHolder.tv_number.setTextSize(16f);
                    }
                }
                else if(Math.abs(wheelView.getCurrentItem() - position) == 1) {
                    viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextB));
                    if(ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV){
                        viewHolder.tv_number.setTextSize(45f);
                    }
                    else{
                        viewHolder.tv_number.setTextSize(13f);
                    }
                }
                else if(Math.abs(wheelView.getCurrentItem() - position) == 2) {
                    viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.utilsTextLB));
                    if(ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV){
                        viewHolder.tv_number.setTextSize(40f);
                    }
                    else{
                        viewHolder.tv_number.setTextSize(12f);
                    }
                }
            } catch (Exception e) {
                // Errors while filling a row are only printed, and the row is still returned.
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Called once on confirm with minutes in 0..4 and seconds in 0..59.
     */
    public interface OnGameTimeSelectedListener{
        public void onGameTimeSelect(int min, int sec);
    }
}
