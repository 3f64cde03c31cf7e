/*
 * Mutable event carrying a fragment's simple name, a back-stack location and a full-screen flag,
 * with "-1", -1 and false as the unset values.
 */
package com.tortelio.android;

public class FragmentPopBackStackEvent {

    private String fragmentSimpleName = "-1";
    private int backStackLocation = -1;
    private boolean fullScreen = false;

    /**
     * Leaves the location at -1 and full screen false.
     */
    public FragmentPopBackStackEvent(String fragmentSimpleName){
        this.fragmentSimpleName = fragmentSimpleName;
    }

    public FragmentPopBackStackEvent(String fragmentSimpleName,
                               int backStackLocation, boolean fullScreen){
        this.fragmentSimpleName = fragmentSimpleName;
        this.backStackLocation = backStackLocation;
        this.fullScreen = fullScreen;
    }

    public String getFragmentSimpleName(){
        return fragmentSimpleName;
    }

    public void setFragmentSimpleName(String fragmentSimpleName){
        this.fragmentSimpleName = fragmentSimpleName;
    }

    public int getBackStackLocation(){
        return backStackLocation;
    }

    public void setBackStackLocation(int backStackLocation){
        this.backStackLocation = backStackLocation;
    }

    /**
     * Restores the same values the field initializers set, so a cleared event can be reused.
     */
    public void clear(){
        this.fragmentSimpleName = "-1";
        this.backStackLocation = -1;
        this.fullScreen = false;
    }

    /**
     * Updates name and location together but leaves the full-screen flag unchanged.
     */
    public void setBackStackInfo(String fragmentSimpleName, int backStackLocation){
        this.backStackLocation = backStackLocation;
        this.fragmentSimpleName = fragmentSimpleName;
    }

    public boolean isFullScreen(){
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen){
        this.fullScreen = fullScreen;
    }

}
