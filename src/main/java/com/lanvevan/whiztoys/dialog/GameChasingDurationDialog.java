/*
 * Shows a centred dialog that lets the user pick a chasing duration in seconds from 2 to 11 on a
 * looping wheel, and reports the choice to a listener on confirm. newInstance stores the starting
 * value in the fragment arguments. onCreateDialog reads that value back and sizes the window.
 * onCreateView binds the views and builds the wheel with that value. The inner adapter maps the
 * wheel's huge item index to a value in the range and back, and restyles the rows near the
 * selection whenever the wheel moves. Confirm passes the adapter's current value to the listener
 * and closes the dialog; cancel only closes it.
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

public class GameChasingDurationDialog extends JDialog{
    private static final String TAG = GameChasingDurationDialog.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.gameChasingDuration_tv_title)
    TextView tv_title;
    @BindView(R.id.gameChasingDuration_view_pickerIndicator)
    View view_indicatorPicker;
    @BindView(R.id.gameChasingDuration_wheel_sec)
    WheelView wheel_sec;
    @BindView(R.id.gameChasingDuration_tv_sec)
    TextView tv_sec;
    @BindView(R.id.gameChasingDuration_tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.gameChasingDuration_tv_confirm)
    TextView tv_confirm;

    /**
     * Bundle key under which newInstance stores the starting seconds and onCreateDialog reads them
     * back.
     */
    private static final String EXTRA_SEC = "extra_sec";
    private NumberWheelAdapter secAdapter;
    /**
     * Starting value, read in onCreateDialog and passed to the wheel in initViews; it is not
     * updated while the user scrolls.
     */
    private int sec;

    /**
     * Optional callback; when it is null, confirm only closes the dialog.
     */
    private OnDurationSelectedListener listener;

    public void setOnDurationSelectedListener(OnDurationSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Putting the value in the arguments Bundle rather than a field lets Android restore it if the
     * fragment is recreated.
     */
    public static GameChasingDurationDialog newInstance(int sec){
        GameChasingDurationDialog dialog = null;
        Bundle b = new Bundle();
        b.putInt(EXTRA_SEC, sec);
        dialog = new GameChasingDurationDialog();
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
        return R.layout.dialog_game_chasing_duration;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // 從Bundle取出資料
        sec = getArguments().getInt(EXTRA_SEC);

        setDim(true);
        // The dialog takes 60% of the screen width, for example 648 px on a 1080 px wide screen,
        // and its height wraps the content.
        setWindows(Gravity.CENTER,
                (int)(JScreenUtils.getWidth(getActivity()) * .6f),
                WindowManager.LayoutParams.WRAP_CONTENT);

        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come before initViews, which uses wheel_sec; the binder is kept so
        // onDestroyView can release it.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners after the view hierarchy is gone.
        unbinder.unbind();
    }

    private void initViews() {
        wheel_sec.setVisibleItems(5);
        // The range 2..11 gives 10 values per loop of the wheel.
        secAdapter = new NumberWheelAdapter(wheel_sec, 2, 11);
        wheel_sec.setViewAdapter(secAdapter);

        // Moves the wheel to the starting value without animation; out-of-range values are clamped
        // by setNum.
        secAdapter.setNum(sec, false);
    }

    @OnClick({R.id.gameChasingDuration_tv_cancel, R.id.gameChasingDuration_tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameChasingDuration_tv_cancel:
                dismiss();
                break;
            case R.id.gameChasingDuration_tv_confirm:
                if(listener != null){
                    // The reported value is derived from the wheel's current position at the
                    // moment of the click, not from the starting sec field.
                    listener.onDurationSelect(secAdapter.getNum());
                }
                dismiss();
                break;
        }
    }

    /**
     * 秒數選擇滾輪
     */
    private class NumberWheelAdapter extends AbstractWheelAdapter {

        /**
         * Redraws the rows on every wheel change so the colour and size highlight follows the new
         * current item. The cast requires the wheel's adapter to be a NumberWheelAdapter.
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

        /**
         * The wheel this adapter serves; getNum and getItem compare row positions against its
         * current item.
         */
        private WheelView wheelView;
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
            // Reports an effectively endless list so the wheel can keep scrolling in either
            // direction; values repeat every max - min + 1 positions.
            return Integer.MAX_VALUE;
        }

        // 取得目前選的數字
        public int getNum() {
            int uItem = wheelView.getCurrentItem();
            // Positions are measured from a base just under 32768 that is a multiple of the range
            // size, so the base itself maps to min. With 10 values the base is 32760: position
            // 32763 gives 3 % 10 + 2 = 5, and position 32759 gives mod -1, so 11 - 0 = 11,
            // wrapping below the base to max.
            int mod = uItem - (32768 - 32768 % (max - min + 1));
            return mod >= 0
                    ? mod % (max - min + 1) + min
                    : max - (Math.abs(mod) - 1) % (max - min + 1);
        }

        /**
         * Same mapping as getNum() but for any row position; getItem uses it to label each row.
         */
        public int getNum(int position) {
            int mod = position - (32768 - 32768 % (max - min + 1));
            return mod >= 0
                    ? mod % (max - min + 1) + min
                    : max - (Math.abs(mod) - 1) % (max - min + 1);
        }

        /**
         * Clamps the value into min..max, so 15 becomes 11 and 0 becomes 2, then converts it to a
         * position just above the base: 5 maps to 5 - 2 + 32760 = 32763.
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
            // Both notifications make the wheel redraw its rows so the highlight matches the new
            // current item.
            notifyDataChangedEvent();
            notifyDataInvalidatedEvent();
        }

        @Override
        public View getItem(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;

            // Rows are recycled: a new row is inflated and given a ViewHolder tag only when there
            // is no view to reuse.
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
                // The top value 11 is shown as a text label instead of a number; all other values
                // show their digits.
                if(num == 11){
                    viewHolder.tv_number.setText("直到踩到");
                }
                else {
                    viewHolder.tv_number.setText(String.valueOf(num));
                }

                // 設定目前選到的數字的顯示
                if (wheelView.getCurrentItem() == position) {
                    viewHolder.tv_number.setTextColor(JResUtils.getColor(getActivity(), R.color.colorPrimary));
                    // On TV screens the text sizes are larger: 50, 45 and 40 instead of 16, 13 and
                    // 12.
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
                // Any failure while filling a row is only printed, and the row is still returned.
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Receives the confirmed value, always within 2..11 because setNum clamps the start and getNum
     * wraps every position into that range.
     */
    public interface OnDurationSelectedListener{
        public void onDurationSelect(int sec);
    }
}
