/*
 * Holds one video card: play count, stripe text, title, picture URLs at several sizes, and the iid
 * and aid ids passed to playback.
 */
package com.tortelio.android.SecondaryClassification.Bean;

public class ChannelFilterVideoBean {
    public String pv;
    public String stripe_b_r;
    public String title;
    public String picUrl_200x300;
    public String picUrl_200x112;
    public String picUrl_448x252;
    public String itemUrl;
    public String iid;
    public String aid;
    public String sub_title;
    public String picUrl;
    public String picUrl_448x672;
    public int dataType;

}
