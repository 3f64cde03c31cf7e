/*
 * Holds one card: texts, image URLs at several sizes, owner details, a SkipInfo target and module
 * fields.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import com.tortelio.android.SkipInfo;

public class CardsInfo {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_NORMAL = 0;

    public String title;
    public String sub_title;
    public String image_b_r_title;
    public String image_b_l_title;
    public String corner_image;
    public String image_448_252;
    public String image_200_300;
    public String image_800_450;
    public String cover_image;
    public String module_cover_image;
    public String image_800_407;
    public SkipInfo skip_inf;
    public String owner_pic;
    public String owner_nickname;
    public String owner_id;
    public String module_id;
    public String is_big_image;
    /**
     * New cards are TYPE_NORMAL (0) until set to TYPE_HEAD (1).
     */
    public int cardType = TYPE_NORMAL;
}
