package com.lanvevan.whiztoys.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.lanvevan.whiztoys.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date, weekday, holiday, season and weather for the reality orientation dialog, read
 * from the device clock at each call. The weather is the season's: warm, hot, cool or cold.
 */
public class RealityOrientationHelper {
    private static RealityOrientationHelper helper;
    private final Context context;

    private enum Season {
        Spring(R.string.reality_season_spring, R.drawable.ic_season_spring, R.string.reality_weather_warm, R.drawable.ic_weather_warm),
        Summer(R.string.reality_season_summer, R.drawable.ic_season_summer, R.string.reality_weather_hot, R.drawable.ic_weather_hot),
        Autumn(R.string.reality_season_autumn, R.drawable.ic_season_autumn, R.string.reality_weather_cool, R.drawable.ic_weather_cool),
        Winter(R.string.reality_season_winter, R.drawable.ic_season_winter, R.string.reality_weather_cold, R.drawable.ic_weather_cold);

        final int name, image, weather, weatherImage;

        Season(int name, int image, int weather, int weatherImage) {
            this.name = name;
            this.image = image;
            this.weather = weather;
            this.weatherImage = weatherImage;
        }
    }

    /** Holidays on fixed Gregorian dates: month (1-12), day, name. */
    private static final int[][] SOLAR_HOLIDAYS = {
            {1, 1, R.string.reality_holiday_new_year},
            {2, 28, R.string.reality_holiday_peace_memorial},
            {3, 8, R.string.reality_holiday_womens_day},
            {4, 4, R.string.reality_holiday_childrens_day},
            {5, 1, R.string.reality_holiday_labor_day},
            {8, 8, R.string.reality_holiday_fathers_day},
            {9, 28, R.string.reality_holiday_teachers_day},
            {10, 10, R.string.reality_holiday_national_day},
            {12, 25, R.string.reality_holiday_christmas},
    };

    /** Holidays on lunar dates: month (1-12), day, name. */
    private static final int[][] LUNAR_HOLIDAYS = {
            {1, 1, R.string.reality_holiday_lunar_new_year},
            {1, 15, R.string.reality_holiday_lantern},
            {5, 5, R.string.reality_holiday_dragon_boat},
            {7, 7, R.string.reality_holiday_qixi},
            {8, 15, R.string.reality_holiday_mid_autumn},
            {9, 9, R.string.reality_holiday_double_ninth},
    };

    public static RealityOrientationHelper getInstance(Context context) {
        if (helper == null) helper = new RealityOrientationHelper(context.getApplicationContext());
        return helper;
    }

    private RealityOrientationHelper(Context context) {
        this.context = context;
    }

    /** e.g. "2024年5月" or "May 2024". */
    public String getYearMonth() {
        Locale locale = Locale.getDefault();
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMM"), locale).format(new Date());
    }

    public String getDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** e.g. "星期三" or "Wednesday". */
    public String getWeekDay() {
        return DateFormat.format("EEEE", Calendar.getInstance()).toString();
    }

    /** Today's holiday, or "" on other days. */
    public String getHoliday() {
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        for (int[] h : SOLAR_HOLIDAYS)
            if (h[0] == month && h[1] == day) return context.getString(h[2]);
        // Mother's Day: the second Sunday of May.
        if (month == 5 && today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && today.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 2)
            return context.getString(R.string.reality_holiday_mothers_day);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] lunar = lunarDate(today.getTimeInMillis());
            if (lunar[2] == 0) {
                for (int[] h : LUNAR_HOLIDAYS)
                    if (h[0] == lunar[0] && h[1] == lunar[1]) return context.getString(h[2]);
            }
            // New Year's Eve: the last day of the lunar year, the day before the lunar new year.
            int[] tomorrow = lunarDate(today.getTimeInMillis() + 24L * 60 * 60 * 1000);
            if (tomorrow[0] == 1 && tomorrow[1] == 1 && tomorrow[2] == 0)
                return context.getString(R.string.reality_holiday_lunar_new_years_eve);
        }
        return "";
    }

    /** Lunar month (1-12), day and leap flag (1 for a leap month) of the given time. */
    private static int[] lunarDate(long millis) {
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.setTimeInMillis(millis);
        return new int[]{c.get(android.icu.util.ChineseCalendar.MONTH) + 1,
                c.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH),
                c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH)};
    }

    public String getSeason() {
        return context.getString(season().name);
    }

    public int getSeasonImage() {
        return season().image;
    }

    public String getWeather() {
        return context.getString(season().weather);
    }

    public int getWeatherImage() {
        return season().weatherImage;
    }

    /** March to May spring, June to August summer, September to November autumn, else winter. */
    private static Season season() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (month >= 3 && month <= 5) return Season.Spring;
        if (month >= 6 && month <= 8) return Season.Summer;
        if (month >= 9 && month <= 11) return Season.Autumn;
        return Season.Winter;
    }
}
