/*
 * Pixel sizes for list and detail images, computed once from the screen width when the class
 * loads.
 */
package com.zenronix.star.util;

/**
 * @des 常用图片尺寸
 */
public class ImageSize   {
    /*页面*/
    /*首页三个栏目页面*/
    public static final int sGirdImageSize = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(15)) / 2;
    /*创作详情图片尺寸 宽度*/
    public static final int sBigImageSize = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20);
    /*部落*/
    public static final int tribeImageW = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(35)) / 2;
    /**
     * Height is 9/16 of the tribe width; at width 1080 px with dp2px(35) = 105, that is 975/2 =
     * 487, then 487*9/16 = 273 in integer math.
     */
    public static final int tribeImageH = ((LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(35)) / 2 * 9) / 16;


    /*通用*/
    /*演出大厅专用*/
    public static final int mChannalTitleW = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(53);
    /*首页推荐item type 1 的高度*/
    public final static int mHomeTypeOneH = (LocalDisplay.SCREEN_WIDTH_PIXELS * 50) / 75;
    /**
     * mHomeTypeOneH is 2/3 of the width; at 1080 px that is 720, WL = 720*35/50 = 504, and WR
     * takes the remaining 576.
     */
    public final static int mHomeTypeOneWL = (mHomeTypeOneH * 35) / 50;
    public final static int mHomeTypeOneWR = LocalDisplay.SCREEN_WIDTH_PIXELS - mHomeTypeOneWL;

    public final static int mHomeTypeFourH = (LocalDisplay.SCREEN_WIDTH_PIXELS * 12) / 75;
}
