/*
 * A centered dialog that shows today's holiday, date, weather and season from
 * RealityOrientationHelper, and reads that date aloud when the display language is not English.
 * onCreateDialog sizes the window and fetches the helper. onCreateView then binds the views and
 * runs initViews, which styles the panels, fills the text, builds the spoken sentence, reports it
 * through NotifyGameStatusApi and asks the host activity to speak it if volume is on. speakHandler
 * may hold a delayed speak request, which onDestroyView cancels before the views are unbound.
 */
package com.lanvevan.whiztoys.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameBoardActivity;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.NotifyGameStatusApi;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.RealityOrientationHelper;
import com.lanvevan.whiztoys.utils.ViewUtils;
import com.orhanobut.logger.Logger;

import java.util.Locale;

/**
 * Use the {@link RealityOrientationDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RealityOrientationDialog extends JDialog {
    private static final String TAG = RealityOrientationDialog.class.getSimpleName();
    private static final boolean DEBUG = false;
    @Override
    public String setTag() { return TAG; }
    @Override
    public boolean setDebug() { return DEBUG; }

    /**
     * Set in onCreateDialog; it is the context for every pixel conversion, colour lookup,
     * preference read and speech call.
     */
    private Activity activity;
    Unbinder unbinder;

    @BindView(R.id.realityDialog_tv_holiday) TextView tv_holiday;
    @BindView(R.id.realityDialog_cl_holiday) ConstraintLayout cl_holiday;

    @BindView(R.id.realityDialog_tv_day) TextView tv_day;
    @BindView(R.id.realityDialog_tv_year) TextView tv_year;
    @BindView(R.id.realityDialog_tv_weekDay) TextView tv_weekDay;
    @BindView(R.id.realityDialog_cl_date) ConstraintLayout cl_date;

    @BindView(R.id.realityDialog_iv_weather) ImageView iv_weather;
    @BindView(R.id.realityDialog_tv_weather) TextView tv_weather;
    @BindView(R.id.realityDialog_cl_weather) ConstraintLayout cl_weather;

    @BindView(R.id.realityDialog_iv_season) ImageView iv_season;
    @BindView(R.id.realityDialog_tv_season) TextView tv_season;
    @BindView(R.id.realityDialog_cl_season) ConstraintLayout cl_season;

    @BindView(R.id.realityDialog_view_leftPillar) View view_leftPillar;
    @BindView(R.id.realityDialog_view_rightPillar) View view_rightPillar;

    private RealityOrientationHelper helper;
    /**
     * Corner radius in pixels, set by initViews before any panel drawable uses it.
     */
    private int cornerRadius;
    /**
     * Stays unset when the display language is English.
     */
    private String speakContent;
    /**
     * A no-argument Handler posts to the looper of the thread that constructs the dialog.
     */
    private Handler speakHandler = new Handler();



    public RealityOrientationDialog() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RealityOrientationDialog.
     */
    public static RealityOrientationDialog newInstance() {
        // The arguments bundle is empty; the dialog reads all its content from the helper.
        Bundle args = new Bundle();
        RealityOrientationDialog fragment = new RealityOrientationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_reality_orientation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        activity = getActivity();
        setDim(true);
        // The dialog is 60% of the screen width, for example 648 px on a 1080 px screen.
        setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.6f), ViewGroup.LayoutParams.WRAP_CONTENT);

        // initViews reads helper, so this must run before onCreateView; a DialogFragment creates
        // its dialog before it inflates its view.
        helper = RealityOrientationHelper.getInstance(activity);

        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews writes to the bound fields, so the views must be bound before it runs.
        unbinder = ButterKnife.bind(this, jView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed speak so that it cannot fire after the dialog's view is gone.
        speakHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both pillars share one white drawable with a 10 dp radius. The holiday header gets its own
     * pink drawable, rounded only at the top.
     */
    private void setHoliday() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(0xFFFFFFFF);
        d.setCornerRadius(JScreenUtils.dp2px(activity, 10));
        view_leftPillar.setBackground(d);
        view_rightPillar.setBackground(d);

        d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded.
        d.setCornerRadii(new float[] {
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0, 0,
                0, 0
        });
        d.setColor(JResUtils.getColor(activity, R.color.colorPink));
        cl_holiday.setBackground(d);

        tv_holiday.setText(helper.getHoliday());
    }

    private void setDate() {
        tv_year.setText(helper.getYearMonth());
        tv_day.setText(helper.getDay());
        tv_weekDay.setText(helper.getWeekDay());
    }

    /**
     * Only the last pair is non-zero, so only the bottom-left corner of the weather panel is
     * rounded.
     */
    private void setWeather() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[] {
                0, 0,
                0, 0,
                0, 0,
                cornerRadius, cornerRadius
        });
        d.setColor(Color.parseColor("#DC524A"));
        cl_weather.setBackground(d);

        tv_weather.setText(helper.getWeather());
        iv_weather.setImageResource(helper.getWeatherImage());
    }

    private void setSeason() {
        tv_season.setText(helper.getSeason());
        iv_season.setImageResource(helper.getSeasonImage());
    }

    /**
     * TV screens get a 20 dp corner radius and other screens 5 dp. This value must be set before
     * setHoliday and setWeather build their drawables.
     */
    private void initViews() {
        if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV)
            cornerRadius = (int) JScreenUtils.dp2px(activity, 20);
        else
            cornerRadius = (int) JScreenUtils.dp2px(activity, 5);

        setHoliday();
        setDate();
        setWeather();
        setSeason();

        Logger.t(TAG).d("language: %s", Locale.getDefault().getDisplayLanguage());
        // getDisplayLanguage names the language in the default locale, so only English locales
        // skip building the sentence.
        if (!Locale.getDefault().getDisplayLanguage().equals("English")) {
            String holiday;
            // An empty holiday leaves out the holiday clause, so the weekday runs straight into
            // the weather part.
            if (helper.getHoliday().length() == 0)
                holiday = "";
            else
                holiday = String.format(Locale.getDefault(), "也是%s，", helper.getHoliday());

            // The parts are joined in this order: year-month, day followed by 日, weekday, the
            // optional holiday clause, then the weather.
            speakContent = String.format(Locale.getDefault(), "今天是%s%s日%s，%s天氣%s",
                    helper.getYearMonth(),
                    helper.getDay(),
                    helper.getWeekDay(),
                    holiday,
                    helper.getWeather());
        }

        // This runs before the volume and language checks, so the status is reported even when
        // nothing is spoken.
        NotifyGameStatusApi.execute(activity, 0, speakContent);

        // Speech needs the volume preference turned on and a non-English language; otherwise the
        // method ends here.
        if (!Prefs.Game.getVolume(activity)) return;
        if (Locale.getDefault().getDisplayLanguage().equals("English")) return;

        // speak right away if TTS is ready, otherwise retry once after a second
        if (activity instanceof GameCarpetActivity) {
            GameCarpetActivity a = (GameCarpetActivity) activity;
            if (!a.isTTSReady.get()) {
                speakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        a.speak(speakContent);
                    }
                }, 1000);
            } else {
                a.speak(speakContent);
            }

        } else if (activity instanceof GameBoardActivity) {
            // Same handling for the board host. A host of any other type gets no speech.
            GameBoardActivity a = (GameBoardActivity) activity;
            if (!a.isTTSReady.get()) {
                speakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        a.speak(speakContent);
                    }
                }, 1000);
            } else {
                a.speak(speakContent);
            }
        }

    }
}
