/*
 * Callback pair for an alert's two buttons, each given the request code that identifies which
 * alert answered.
 */
package com.tortelio.android.Share;

public interface IAlertPositive {

    abstract void alertPositive(int requestCode);

    abstract void alertNagative(int requestCode);

}
