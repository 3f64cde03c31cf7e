/*
 * Plain mutable holder for one storage location's path, descriptions, selection and progress.
 */
package com.eltevel.download.sdk;

public class SDCardInfo{
    public String path;
    public String desc;
    public boolean isExternal;
    public String descCurPath;
    public boolean isSelected;
    public int userProgress;
}
