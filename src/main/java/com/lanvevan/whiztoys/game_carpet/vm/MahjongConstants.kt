/*
 * Holds fixed resource tables for the mahjong game. imgList and nameList are index-aligned, each
 * holding 34 entries in the same order: three dragons, nine each of tiao, tong and wan, then the
 * east, west, south and north winds. Index i therefore gives a tile's drawable and its display
 * name. soundList is a separate list of five raw audio resources.
 */
package com.lanvevan.whiztoys.game_carpet.vm

import com.lanvevan.whiztoys.R

import java.util.ArrayList

import kotlin.collections.arrayListOf

object MahjongConstants {
    /**
     * Drawable ids for the 34 tiles. Reordering, adding or removing an entry here needs the same
     * change at the same index in nameList, or images and names will no longer match.
     */
    val imgList: ArrayList<Int> = arrayListOf(
        R.drawable.ic_mahjong_dragon_green_svg,
        R.drawable.ic_mahjong_dragon_red_svg,
        R.drawable.ic_mahjong_dragon_white_svg,
        R.drawable.ic_mahjong_tiao_1_svg,
        R.drawable.ic_mahjong_tiao_2_svg,
        R.drawable.ic_mahjong_tiao_3_svg,
        R.drawable.ic_mahjong_tiao_4_svg,
        R.drawable.ic_mahjong_tiao_5_svg,
        R.drawable.ic_mahjong_tiao_6_svg,
        R.drawable.ic_mahjong_tiao_7_svg,
        R.drawable.ic_mahjong_tiao_8_svg,
        R.drawable.ic_mahjong_tiao_9_svg,
        R.drawable.ic_mahjong_tong_1_svg,
        R.drawable.ic_mahjong_tong_2_svg,
        R.drawable.ic_mahjong_tong_3_svg,
        R.drawable.ic_mahjong_tong_4_svg,
        R.drawable.ic_mahjong_tong_5_svg,
        R.drawable.ic_mahjong_tong_6_svg,
        R.drawable.ic_mahjong_tong_7_svg,
        R.drawable.ic_mahjong_tong_8_svg,
        R.drawable.ic_mahjong_tong_9_svg,
        R.drawable.ic_mahjong_wan_1_svg,
        R.drawable.ic_mahjong_wan_2_svg,
        R.drawable.ic_mahjong_wan_3_svg,
        R.drawable.ic_mahjong_wan_4_svg,
        R.drawable.ic_mahjong_wan_5_svg,
        R.drawable.ic_mahjong_wan_6_svg,
        R.drawable.ic_mahjong_wan_7_svg,
        R.drawable.ic_mahjong_wan_8_svg,
        R.drawable.ic_mahjong_wan_9_svg,
        R.drawable.ic_mahjong_wind_east_svg,
        R.drawable.ic_mahjong_wind_west_svg,
        R.drawable.ic_mahjong_wind_south_svg,
        R.drawable.ic_mahjong_wind_north_svg
    )

    /**
     * Display names that match imgList position for position; for example, index 3 is the first
     * tiao tile in both lists.
     */
    val nameList: ArrayList<String> = arrayListOf(
        "發財",
        "紅中",
        "白板",
        "一條",
        "二條",
        "三條",
        "四條",
        "五條",
        "六條",
        "七條",
        "八條",
        "九條",
        "一筒",
        "二筒",
        "三筒",
        "四筒",
        "五筒",
        "六筒",
        "七筒",
        "八筒",
        "九筒",
        "一萬",
        "二萬",
        "三萬",
        "四萬",
        "五萬",
        "六萬",
        "七萬",
        "八萬",
        "九萬",
        "東風",
        "西風",
        "南風",
        "北風"
    )


    /**
     * Five raw resource ids, unrelated in length to the tile lists, so valid indices are 0 to 4.
     */
    val soundList: ArrayList<Int> = arrayListOf(
        R.raw.mahjong_background_01,
        R.raw.mahjong_background_02,
        R.raw.mahjong_background_03,
        R.raw.mahjong_background_04,
        R.raw.mahjong_background_05
    )
}
