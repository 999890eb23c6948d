/*
 * Piano keyboard layout of eight white and six black PianoKey views inflated from a layout
 * resource. Each key is tagged with its Key value and shares one click listener, which flashes the
 * key for 200 ms and forwards the Key to the registered OnKeyClickListener. performKey lets code
 * play a key the same way a touch does, and onMeasure resizes the black keys from the measured
 * width.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvevan.whiztoys.R;
import com.orhanobut.logger.Logger;

public class PianoView extends ConstraintLayout {
    private static final String TAG = PianoView.class.getSimpleName();

    // white keys
    private PianoKey[] view_keys;
    /**
     * Order must follow the first eight Key constants, since createViews tags key i with
     * Key.values()[i].
     */
    private static final int[] IDS = new int[] {
            R.id.pianoView_piano_whiteKey_c,
            R.id.pianoView_piano_whiteKey_d,
            R.id.pianoView_piano_whiteKey_e,
            R.id.pianoView_piano_whiteKey_f,
            R.id.pianoView_piano_whiteKey_g,
            R.id.pianoView_piano_whiteKey_a,
            R.id.pianoView_piano_whiteKey_b,
            R.id.pianoView_piano_whiteKey_c2
    };


    // black keys
    private PianoKey[] view_keys_black;
    /**
     * Order must follow the sharp Key constants, whose positions 0 to 5 index into this array.
     */
    private static final int[] IDS_BLACK = new int[] {
            R.id.pianoView_piano_blackKey_c_sharp,
            R.id.pianoView_piano_blackKey_d_sharp,
            R.id.pianoView_piano_blackKey_f_sharp,
            R.id.pianoView_piano_blackKey_g_sharp,
            R.id.pianoView_piano_blackKey_a_sharp,
            R.id.pianoView_piano_blackKey_c2_sharp
    };

    private OnKeyClickListener listener;

    public interface OnKeyClickListener {
        void onKeyClick(Key key);
    }

    /**
     * Shared by all keys; the tag set in createViews tells which Key was hit. A failing cast or
     * listener call is caught and logged, so it does not propagate out of the click.
     */
    private View.OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                PianoKey pianoView_key = (PianoKey) v;
                Key key = (Key)pianoView_key.getTag();

                pianoView_key.setPressedAnimation(200);

                if (listener != null) listener.onKeyClick(key);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).w(Log.getStackTraceString(e));
            }
        }
    };

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }
    public PianoView(Context context) {
        super(context);
        init();
    }

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PianoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Now we know the size of this PianoView

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Key sizes assume eight equal white keys across the width; e.g. 800 px gives 100 px white
        // keys, 66 px black keys and a left margin of 100 - 33 = 67 px.
        int whiteKeyWidth = w / 8;

        for (int i = 0; i < IDS_BLACK.length; i++) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view_keys_black[i].getLayoutParams();
            layoutParams.width = whiteKeyWidth * 2 / 3;
            layoutParams.leftMargin = whiteKeyWidth - layoutParams.width/2;

            // Setting layout params requests a new layout, so the changed widths take effect in a
            // following pass.
            view_keys_black[i].setLayoutParams(layoutParams);
        }
    }



    // region public enum

    public enum Key {
        /**
         * Position indexes into the white or the black key array, not pitch order; e.g. F_SHARP is
         * 2, the third black key. White constants come first so that ordinals 0 to 7 line up with
         * IDS.
         */
        C(0, false), D(1, false), E(2, false), F(3, false), G(4, false), A(5, false), B(6, false), C2(7, false),
        C_SHARP(0, true), D_SHARP(1, true), F_SHARP(2, true), G_SHARP(3, true), A_SHARP(4, true), C2_SHARP(5, true);

        private int position;
        private boolean isSharp;

        Key(int position, boolean isSharp) {
            this.position = position;
            this.isSharp = isSharp;
        }

        public int getPosition() {
            return this.position;
        }

        public boolean isSharp() {
            return this.isSharp;
        }
    }

    // endregion


    // region layout and views
    private void init() {
        createViews();
    }

    private void init(AttributeSet attrs, int defStyle) {

        createViews();
    }

    private void createViews() {
        // Inflating into this view attaches the layout's children, so the findViewById calls below
        // find the keys inside it.
        inflate(getContext(), R.layout.custom_view_piano, this);

        // Setup white keys
        view_keys = new PianoKey[IDS.length];
        view_keys_black = new PianoKey[IDS_BLACK.length];

        for (int i = 0; i < IDS.length; i++) {
            view_keys[i] = (PianoKey)findViewById(IDS[i]);

            view_keys[i].setTag(Key.values()[i]);
            view_keys[i].setClickable(true);
            view_keys[i].setOnClickListener(keyClickListener);
        }

        for (int i = 0; i < IDS_BLACK.length; i++) {
            view_keys_black[i] = (PianoKey)findViewById(IDS_BLACK[i]);
            // Black keys take the constants after the eight white ones: index 0 gives values()[8],
            // which is C_SHARP.
            view_keys_black[i].setTag(Key.values()[i + IDS.length]);
            view_keys_black[i].setOnClickListener(keyClickListener);
        }

    }
    // endregion

    public void performKey(Key key) {
        // Sharp keys index into the black key array
        PianoKey[] keys = key.isSharp() ? view_keys_black : view_keys;
        // Goes through performClick so the key flashes and the listener fires just as they do for
        // a touch.
        keys[key.getPosition()].performClick();
    }
}
