/*
 * Holds one list item's data together with an abstract view type. DEFAULT_VIEW_TYPE is -1.
 */
package com.tortelio.android.Adapter;

public abstract class BaseItemInfo<T> {

    public static final int DEFAULT_VIEW_TYPE = -1;

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T netBean) {
        this.data = netBean;
    }


    public abstract int getViewType();

}
