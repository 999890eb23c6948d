/*
 * Plays piano notes from two on-screen keyboards, driven both by touch and by a sensor carpet
 * reached over Bluetooth. onCreate loads sixteen clips into one SoundPool. onCreateView binds the
 * two PianoViews, gives each a listener that plays from its own id table, and links
 * carpetSensorState to carpetStateChangeListener. While the fragment is resumed, MyCarpetCallback
 * passes carpet sensor arrays to carpetSensorState, whose listener calls performKey on the
 * matching keyboard. A non-cancelable dialog covers the screen from a reconnect until the carpet
 * connects again.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.view.PianoView;

import org.jetbrains.annotations.NotNull;

public class GameCarpetMusicPianoFragment extends JFragment {

    private final static String TAG = GameCarpetMusicPianoFragment.class.getSimpleName();
    /**
     * Eight clips per keyboard, indexed by a white key's getPosition(). The high table starts at
     * piano_sound_cc, the last clip of the normal table, so normal position 7 and high position 0
     * play the same clip.
     */
    private final static int[] PIANO_SOUND_HIGH = new int[] {
            R.raw.piano_sound_cc,
            R.raw.piano_sound_dd,
            R.raw.piano_sound_ee,
            R.raw.piano_sound_ff,
            R.raw.piano_sound_gg,
            R.raw.piano_sound_aa,
            R.raw.piano_sound_bb,
            R.raw.piano_sound_ccc,
    };
    private final static int[] PIANO_SOUND_NORMAL = new int[] {
            R.raw.piano_sound_c,
            R.raw.piano_sound_d,
            R.raw.piano_sound_e,
            R.raw.piano_sound_f,
            R.raw.piano_sound_g,
            R.raw.piano_sound_a,
            R.raw.piano_sound_b,
            R.raw.piano_sound_cc,
    };

    @BindView(R.id.gcMusicPiano_pianoView_high)
    PianoView pianoView_high;
    @BindView(R.id.gcMusicPiano_pianoView_normal)
    PianoView pianoView_normal;
    Unbinder unbinder;

    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;
    private MyCarpetCallback carpetCallback;
    private GameCarpetActivity activity;

    /**
     * Shared by both key listeners; it is created in onCreate and released in onDestroyView.
     */
    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, parallel to PIANO_SOUND_HIGH and PIANO_SOUND_NORMAL:
     * index i here plays clip i there.
     */
    private int[] pianoSoundHigh_ids;
    private int[] pianoSoundNormal_ids;

    /**
     * Built with 2 and 4 and fed sensor arrays by MyCarpetCallback; it reports changes by row and
     * column to the listener below.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(2, 4);
    private CarpetSensorState.StateChangedListener carpetStateChangeListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onSensorChanged(int row, int col, boolean status) {
            // Only a press (status true) plays a note; a release is ignored.
            if (!status)
                return;

            // Integer division splits the rows: rows 0 and 1 give row/2 == 0 and drive the high
            // keyboard, while row 2 gives 1 and drives the normal one. The column indexes
            // PianoView.Key.values(), so it must be below the number of keys or the lookup throws.
            if (row / 2 == 0)
                pianoView_high.performKey(PianoView.Key.values()[col]);
            else
                pianoView_normal.performKey(PianoView.Key.values()[col]);
        }

        @Override
        public void onCarpetChanged(int row, int col, boolean connected) { }
    };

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
        return R.layout.view_game_carpet_music_piano;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if any other activity hosts this fragment; activity is reused for
        // finish() and for the reconnect dialog's string.
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);

        // Loading starts here, before any view exists, so the clips can decode before the first
        // key is played.
        initSound();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        // Wired only after the views are bound, because the listener calls performKey on them.
        carpetSensorState.setStateChangedListener(carpetStateChangeListener);

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh callback on each resume. onPause clears it, so carpet events stop reaching this
        // fragment while it is not in front.
        bleCarpet.setCallback(carpetCallback = new MyCarpetCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Releases the clips loaded in onCreate; the id tables no longer play anything after this.
        soundPool.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener that was set in onCreateView.
        carpetSensorState.setStateChangedListener(null);
    }

    @OnClick({R.id.gcMusicPiano_cstLayout_gameMenu})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.gcMusicPiano_cstLayout_gameMenu)
            activity.finish();
    }

    private void initSound() {
        AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(aa)
                .setMaxStreams(16)
                .build();

        pianoSoundHigh_ids = new int[PIANO_SOUND_HIGH.length];
        for (int i = 0; i < PIANO_SOUND_HIGH.length; i++)
            pianoSoundHigh_ids[i] = soundPool.load(getActivity(), PIANO_SOUND_HIGH[i], 1);

        pianoSoundNormal_ids = new int[PIANO_SOUND_NORMAL.length];
        for (int i = 0; i < PIANO_SOUND_NORMAL.length; i++)
            pianoSoundNormal_ids[i] = soundPool.load(getActivity(), PIANO_SOUND_NORMAL[i], 1);
    }

    private void initViews() {
        pianoView_high.setOnKeyClickListener(highKeyListener);
        pianoView_normal.setOnKeyClickListener(normalKeyListener);
    }


    /**
     * Sharp keys have no clip and stay silent. A white key plays at full volume on both channels,
     * with priority 0, no loop and normal rate.
     */
    private PianoView.OnKeyClickListener highKeyListener = new PianoView.OnKeyClickListener() {
        @Override
        public void onKeyClick(PianoView.Key key) {
            if (key.isSharp())
                return;

            soundPool.play(pianoSoundHigh_ids[key.getPosition()],1.0f, 1.0f, 0, 0, 1.0f);
        }
    };
    private PianoView.OnKeyClickListener normalKeyListener = new PianoView.OnKeyClickListener() {
        @Override
        public void onKeyClick(PianoView.Key key) {
            if (key.isSharp())
                return;

            soundPool.play(pianoSoundNormal_ids[key.getPosition()],1.0f, 1.0f, 0, 0, 1.0f);
        }
    };

    private class MyCarpetCallback implements BleCarpet.DeviceCallback {
        @Override
        public void onConnected() {
            // The dialog exists only after onReconnect, so it may still be null here.
            if (bleLoadingDialog != null)
                bleLoadingDialog.dismiss();
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            // The dialog cannot be cancelled, so it blocks the screen until onConnected dismisses
            // it.
            bleLoadingDialog = BleLoadingDialog.newInstance(
                    JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            // Hands the raw sensor array to carpetSensorState, which then notifies
            // carpetStateChangeListener.
            carpetSensorState.updateSensors(sensors);
        }
    }

}
