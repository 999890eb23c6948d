/*
 * Lists BLE devices found during a scan, showing each device's address and version with a selected
 * or unselected icon. update appends a device unless one with the same address, ignoring case, is
 * already present, and then refreshes the list. Tapping a row stores its index as selectedPosition
 * and redraws. getSelected then returns that device, or null until some row has been tapped.
 */
package com.lanvevan.whiztoys.game_menu;

import android.app.Activity;
import android.graphics.Color;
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
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.items.BleDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class GameMenuDevicesAdapter extends BaseAdapter {

    private static final String TAG = GameMenuDevicesAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Activity activity;
    private GameMenuActivity gameMenuActivity;
    private GameMenuHomeFragment gameMenuHomeFragment;
    private List<BleDeviceInfo> bleDeviceInfos;
    /**
     * -1 means nothing is chosen yet; positions index bleDeviceInfos, which is only ever appended
     * to here, so a chosen index stays valid.
     */
    private int selectedPosition = -1;

    @Override
    public int getCount() {
        return bleDeviceInfos.size();
    }

    @Override
    public BleDeviceInfo getItem(int i) {
        return bleDeviceInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    GameMenuDevicesAdapter(Activity activity) {
        this.activity = activity;
        bleDeviceInfos = new ArrayList<>();
    }

    public void update(BleDeviceInfo info) {
        // Linear scan comparing addresses case-insensitively, so a device reported again with its
        // address in lower case counts as a duplicate and is skipped without a redraw;
        // info.getAddress() must not be null.
        for(int i = 0 ; i < bleDeviceInfos.size(); i++) {
            if (info.getAddress().equalsIgnoreCase(bleDeviceInfos.get(i).getAddress()))
                return;
        }

        bleDeviceInfos.add(info);
        notifyDataSetChanged();
    }

    public BleDeviceInfo getSelected() {
        if (selectedPosition < 0)
            return null;
        return bleDeviceInfos.get(selectedPosition);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        MyClickListener listener;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_game_menu_devices, null, false);
            viewHolder = new ViewHolder(view);
            listener = new MyClickListener();
            view.setTag(viewHolder);
            // The click listener is kept as a keyed tag beside the holder so recycled rows reuse
            // it.
            view.setTag(R.id.itemGameMenuDevices_rl_root, listener);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            listener = (MyClickListener) view.getTag(R.id.itemGameMenuDevices_rl_root);
        }

        // Re-pointing the reused listener at the current index keeps a tap on a recycled row from
        // selecting the row it showed before.
        listener.setPosition(i);
        BleDeviceInfo info = this.bleDeviceInfos.get(i);

        viewHolder.rl_root.setOnClickListener(listener);
        viewHolder.tv_deviceId.setText(info.getAddress());
        viewHolder.tv_deviceVersion.setText(info.getVersion());

        if (selectedPosition == i) {
            viewHolder.tv_deviceId.setTextColor(Color.BLACK);
            viewHolder.tv_deviceVersion.setTextColor(Color.BLACK);
            viewHolder.iv_selected.setImageResource(R.drawable.ic_selected);
        } else {
            viewHolder.tv_deviceId.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
            viewHolder.tv_deviceVersion.setTextColor(JResUtils.getColor(activity, R.color.utilsTextB));
            viewHolder.iv_selected.setImageResource(R.drawable.ic_unselected);
        }

        return view;
    }

    private class MyClickListener implements View.OnClickListener {
        private int position;

        private void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the index is stored and no callback fires, so callers learn the choice by
            // calling getSelected.
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        @BindView(R.id.itemGameMenuDevices_rl_root)
        RelativeLayout rl_root;

        @BindView(R.id.itemGameMenuDevices_tv_deviceId)
        TextView tv_deviceId;

        @BindView(R.id.itemGameMenuDevices_tv_deviceVersion)
        TextView tv_deviceVersion;

        @BindView(R.id.itemGameMenuDevices_iv_selected)
        ImageView iv_selected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
