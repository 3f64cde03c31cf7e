/*
 * Carries one public boolean flag, set by the constructor and readable directly.
 */
package com.tortelio.android.HomePage.event;

public class CacheVersionEvent
{
    public boolean isVersion = false;

    public CacheVersionEvent( boolean isVersion )
    {
        this.isVersion = isVersion;
    }
}
