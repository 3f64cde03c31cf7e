/*
 * Parse target for the startup configuration JSON. fastjson fills the public fields by name, so
 * each field name must match its JSON key exactly, including the nested bean classes.
 */
package com.tortelio.android.initial;

import java.util.List;

public class InitialResult {
  
  public String status;
  public int code;
  public int server_time;
  public DataBean data;
  public String wiki;
  public String status_api;
  public int error_code_api;
  public AppMarketControlBean app_market_control;
  public List<String> limit_domain;
  public TimeoutSettingsBean timeout_settings;
  public int player_h265_switch;//h.265开关
  public int player_qxd_switch;
    public String comment_pic_url;
    public BootImgBean boot_img;
  public List<NavBarsBean> nav_bars;
    
  /**
   * Holds string flags; InitialManager reads danmu and default_resolution from here.
   */
  public static class DataBean {
    public String sandbox;
    public String check;
    public String account_for_weibo;
    public String account_for_qq;
    /**
     * InitialManager enables danmu only when this is exactly "1".
     */
    public String danmu;
    public String h5_share;
    /**
     * InitialManager accepts codes "0" to "3" and falls back to quality 2 for anything else.
     */
    public String default_resolution;
  }
  
  public static class AppMarketControlBean {
      public final static String FORCE = "force";
      public final static String OPTIONAL = "optional";
      public String download_url;
      public String title;
      public String update_to_version;
      public String desc;
      public String update_type;
      public boolean is_update;
  }

  /**
   * InitialManager uses wifi or non_wifi depending on the current connection.
   */
  public static class TimeoutSettingsBean {
    public NetTimeBean non_wifi;
    public NetTimeBean wifi;

    public static class NetTimeBean {
      /**
       * A value of 0 or less leaves the application's existing timeout unchanged.
       */
      public int connect_timeout;
      public int read_timeout;
    }
  }
  
  public static class BootImgBean {
      public int id;
      public String img_display;
      /**
       * InitialManager passes this URL and img_1136_640 to SplashManager when they are non-empty.
       */
      public String img_1134_750;
      public String img_1136_640;
      public String img_2208_1242;
      public String img_640_960;
      public String img_pos;
      public String duration;
  }
  
  public static class NavBarsBean {  
      public String name;  
      public int state;  
      public String selected_icon;  
      public SkipInfBean skip_inf; 
      public static class SkipInfBean {  
          public String channel_id;  
          public String skip_type;  
      }  
  }
    
}
