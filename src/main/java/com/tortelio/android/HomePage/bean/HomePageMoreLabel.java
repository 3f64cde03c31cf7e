/*
 * Describes the more-labels entry: title, id, type, icon and skip route, like HomePageLabel but
 * with no color field.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.SkipInfo;

public class HomePageMoreLabel {

    public String label_title;
    public String label_id;//标签id
    public String label_type;
    public String label_icon;//标签顶部image
    public SkipInfo skip_inf;//跳转的路由信息
}
