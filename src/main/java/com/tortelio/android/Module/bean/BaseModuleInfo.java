/*
 * Plain data holder for a module's header fields, including a skip target held as SkipInfo.
 */
package com.tortelio.android.Module.bean;

import com.tortelio.android.SkipInfo;

public class BaseModuleInfo {
    public String module_id;
    public String title;
    public String sub_title;
    public String sub_type;
    public String image_state;
    public SkipInfo skip_inf;
}
