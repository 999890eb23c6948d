/*
 * TextView that renders in one of six bundled Airbnb Cereal weights. The weights are loaded from
 * assets once into a process-wide cache. Views inflated from XML pick a weight from the j_font
 * attribute by its index in the Name enum, while views built in code use book. setTypeface is
 * overridden so that, whatever typeface is passed in, the one chosen at construction is applied.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;

public class JTextView extends AppCompatTextView {
    private static final boolean DEBUG = true;

    private static final String TAG = JTextView.class.getSimpleName();

    private Context context;

    // Airbnb Cereal Fonts
    private static class AirBnbFonts {
        /**
         * Created on the first getInstance call and reused afterwards, so the font assets are read
         * from the first caller's context only once per process.
         */
        private static AirBnbFonts mInstance;

        private Typeface black;
        private Typeface extra_bold;
        private Typeface bold;
        private Typeface medium;
        private Typeface book;
        private Typeface light;

        static AirBnbFonts getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new AirBnbFonts(context);
            }
            return mInstance;
        }

        private AirBnbFonts(Context context) {
            AssetManager am = context.getAssets();

            black = Typeface.createFromAsset(am, "fonts/AirbnbCereal-Black.ttf");
            extra_bold = Typeface.createFromAsset(am, "fonts/AirbnbCereal-ExtraBold.ttf");
            bold = Typeface.createFromAsset(am, "fonts/AirbnbCereal-Bold.ttf");
            medium = Typeface.createFromAsset(am, "fonts/AirbnbCereal-Medium.ttf");
            book = Typeface.createFromAsset(am, "fonts/AirbnbCereal-Book.ttf");
            light = Typeface.createFromAsset(am, "fonts/AirbnbCereal-Light.ttf");
        }

        /**
         * Maps a weight name to its loaded typeface; e.g. Name.bold gives the face loaded from the
         * Bold file.
         */
        Typeface get(AirBnbFonts.Name name) {
            switch (name) {
                case black: return black;
                case extra_bold: return extra_bold;
                case bold: return bold;
                case medium: return medium;
                case book: return book;
                case light: return light;
            }
            return book;
        }

        Typeface getBlack() {
            return black;
        }

        Typeface getExtra_bold () { return extra_bold; }
        Typeface getBold () { return bold; }
        Typeface getMedium () { return medium; }
        Typeface getBook() { return book; }
        Typeface getLight () { return light; }

        /**
         * Declaration order is the contract with the j_font attribute: black 0, extra_bold 1, bold
         * 2, medium 3, book 4, light 5; reordering changes which weight existing layouts get.
         */
        public enum Name {
            black, extra_bold, bold, medium, book, light;
        }
    }

    /**
     * Weight picked during construction; setTypeface applies only this value.
     */
    private Typeface typeface;



    public JTextView(Context context) {
        super(context);
        this.init(context);
    }

    public JTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public JTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        if (DEBUG) JLog.d(DEBUG, TAG, "[JTextView]: init");
        this.context = context;

        // Constructors without attributes fall back to the book weight.
        typeface = AirBnbFonts.getInstance(context).getBook();
        setTypeface(typeface);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (DEBUG) JLog.d(DEBUG, TAG, "[JTextView]: init");
        this.context = context;

        // Resolves j_font from the XML attributes and the given default style; the array is
        // recycled once the value is read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JTextView, defStyle, 0);
        // Defaults to 4 (book). A value outside 0 to 5 makes values() throw
        // ArrayIndexOutOfBoundsException.
        typeface = AirBnbFonts.getInstance(context).get(AirBnbFonts.Name.values()[a.getInt(R.styleable.JTextView_j_font, 4)]);
        a.recycle();


        setTypeface(typeface);
    }


    @Override
    public void setTypeface(Typeface tf) {

        if (DEBUG) JLog.d(DEBUG, TAG, "[JTextView]: setTypeface");
        // Uses the stored field instead of tf, so later calls with a different typeface leave the
        // chosen weight in place.
        super.setTypeface(typeface);
    }
}
