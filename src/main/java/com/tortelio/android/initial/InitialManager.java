/*
 * Fetches the startup configuration over HTTP and copies parts of it into static fields of
 * TorteLioApplication. getInitial creates a loader, registers a callback, and only then calls
 * loadHttp with an InitialNetBean that carries the device identifiers. On a successful, non-null
 * result, the callback picks timeouts for the current network type and hands the two boot image
 * URLs to SplashManager. It then maps default_resolution to a video quality, which it stores in
 * preferences and in the player Profile, and it sets the danmu switch.
 */
package com.tortelio.android.initial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.initial.InitialResult.TimeoutSettingsBean.NetTimeBean;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.IBeanLoader.ILoadCallback;
import com.tortelio.android.netBeanLoader.IBeanLoader.LoadState;
import com.tortelio.android.splash.SplashManager;
import com.youku.player.goplay.Profile;

public class InitialManager {
    
    private static InitialManager mInitialManager;
    
    private InitialManager(){
        
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static InitialManager getInstance ( ) {
        if (mInitialManager == null) {
            mInitialManager = new InitialManager();
        }
        return mInitialManager;
    }
    
    public void getInitial(Context context) {
        IBeanLoader loader = new BeanLoaderImpl(context);
        loader.setCallback(new ILoadCallback<InitialResult>() {
            
            @Override
            public void onHttpComplete(LoadState state, InitialResult result) {
                // The result is stored before the state check, so a failed or null load sets
                // mInitial to null.
                TorteLioApplication.mInitial = result;
                if ( state != LoadState.LOAD_SUCCESS || result == null )
                    return;
                if ( result.timeout_settings != null ) {
                    NetTimeBean bean = null;
                    // Wi-Fi and non-Wi-Fi get separate timeout settings, and the choice is made
                    // when the response arrives.
                    if ( Utils.isWifi() ) {
                        bean = result.timeout_settings.wifi;
                    } else {
                        bean = result.timeout_settings.non_wifi;
                    }
                    if ( bean != null ) {
                        // Only positive values override the current timeouts, so a zero or absent
                        // field (which parses as 0) keeps the previous setting.
                        if ( bean.connect_timeout > 0 ) {
                            TorteLioApplication.connectTimeout = bean.connect_timeout;
                        }
                        if ( bean.read_timeout > 0 ) {
                            TorteLioApplication.readTimeout = bean.read_timeout;
                        }
                    }
                    
                }
                if ( result.boot_img != null ) {
                    // Each non-empty image URL is handed off separately, so both may be started.
                    if ( !TextUtils.isEmpty( result.boot_img.img_1134_750 )) {
                        SplashManager.runChildThread( result.boot_img.img_1134_750 );
                    }
                    if ( !TextUtils.isEmpty( result.boot_img.img_1136_640 )) {
                        SplashManager.runChildThread( result.boot_img.img_1136_640 );
                    }
                }
                
                //视频画质
                boolean hasData = result.data != null;
                // Codes map in reverse order: "0" or "1" give quality 2, "2" gives 1, and "3"
                // gives 0. Missing data or any other code also gives 2. For example,
                // default_resolution "2" sets video_quality to 1.
                if ( hasData && ( "0".equals( result.data.default_resolution ) || "1".equals( result.data.default_resolution ) ) ) {
                    TorteLioApplication.video_quality = 2;
                } else if( hasData && "2".equals( result.data.default_resolution ) ){
                    TorteLioApplication.video_quality = 1;
                } else if( hasData && "3".equals( result.data.default_resolution ) ){
                    TorteLioApplication.video_quality = 0;
                } else {
                    TorteLioApplication.video_quality = 2;
                }
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TorteLioApplication.context);
                // The chosen quality is persisted under the key "video_quality" with commit, which
                // writes synchronously.
                mSharedPreferences.edit().putInt("video_quality", TorteLioApplication.video_quality).commit();
                // The player profile receives the same value that was just saved.
                Profile.setVideoQuality( TorteLioApplication.video_quality ); // 视频画质设置
                //弹幕开关
                if (hasData && "1".equals( result.data.danmu )) {
                    // Only the exact string "1" enables danmu; null data or any other value turns
                    // it off.
                    TorteLioApplication.danmuSwitch = true;
                } else {
                    TorteLioApplication.danmuSwitch = false;
                }
            }
            
            @Override
            public void onContentChange() {
            }
            
            // Cache results are ignored here, and getInitial only ever calls loadHttp.
            @Override
            public void onCacheComplete(LoadState state, InitialResult result) {
                
            }
        });
        // Device identifiers are read from DeviceInfo at the moment getInitial runs.
        InitialNetBean bean = new InitialNetBean(DeviceInfo.MAC, DeviceInfo.IMEI, DeviceInfo.DEVICEID, DeviceInfo.UUID);
        loader.loadHttp( bean );
    }

}
