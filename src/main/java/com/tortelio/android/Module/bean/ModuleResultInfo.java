/*
 * Response shape for a module page request: API status and error code, the module header and its
 * list of cards.
 */
package com.tortelio.android.Module.bean;

import com.tortelio.android.HomePage.bean.HomeCardsInfBean;

import java.util.ArrayList;

public class ModuleResultInfo {
    public String comment;
    public String status_api;
    public String error_code_api;
    public BaseModuleInfo base_module_inf;
    public ArrayList<HomeCardsInfBean> module_inf;
}
