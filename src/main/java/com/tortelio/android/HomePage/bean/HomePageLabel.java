/*
 * Describes one channel label with its title, id, type, icon, color and skip route, serializable
 * under a fixed serialVersionUID.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.SkipInfo;

import java.io.Serializable;

public class HomePageLabel implements Serializable {
    private static final long serialVersionUID = 8L;
    public String label_title;
    public String label_id;//标签id
    public String label_type;
    public String label_icon;//标签顶部image
    public int label_color;//标签颜色
    public SkipInfo skip_inf;//跳转的路由信息

    /**
     * 判断标签是否相等
     */
    public boolean equalsData(HomePageLabel pageLabel) {
        // Compares only label_id, so labels with the same id but different titles count as equal;
        // this label's label_id must be non-null.
        return label_id.equals(pageLabel.label_id);
    }
}
