/*
 * Shows the app's settings as a preference list loaded from XML under a custom toolbar. The list
 * has switches for playing and downloading without WiFi, a do-not-disturb switch, an image-cache
 * clear entry and an update check. onCreate injects the toolbar and loads the preferences, then
 * initView looks up each preference and attaches its listener, and initData sets the switches from
 * stored values. Each switch keeps its state in a boolean flag field that its listener flips, and
 * the listener writes the new value to the application's preferences or the download manager.
 * Clearing the cache empties Fresco's caches, then posts a delayed message whose handler measures
 * the cache folder again and refreshes the summary. The update check requests version info through
 * a bean loader and answers from the HTTP callback with an update dialog or a tip.
 */
package com.tortelio.android.Setting.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baseproject.utils.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.jenzz.materialpreference.PreferenceCategory;
import com.jenzz.materialpreference.SwitchPreference;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.Setting.netBeans.UpdateClientTipBean;
import com.tortelio.android.Setting.netBeans.UpdateClientTipResult;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.Utils.Util;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.io.File;

public class SettingsActivity extends AppCompatPreferenceActivity {
    /**
     * Tag for the debug log written when version info arrives.
     */
    private static final String TAG = SettingsActivity.class.getSimpleName();
    @InjectView(R.id.custom_toolbar)
    TitleView customToolbar;
    /**
     * Message code shared by clearImageCache, which sends it, and the handler, which acts on it;
     * only the match between the two matters.
     */
    private static final int CLEAR_CACHE_AND_READ = 1009;
    PreferenceCategory universalPreferenceCategory;
    Preference account_manager;
    Preference clearCache;
    SwitchPreference not_wifi_watch;
    SwitchPreference not_wifi_cache;
    SwitchPreference push_notice;
    SwitchPreference no_disturb;
    Preference upgrade;
    /**
     * These flags shadow the checked state of each switch. The listeners pick the next state from
     * the flag rather than from the preference, so initData must set the flags before any click.
     */
    boolean not_wifi_watch_flag;
    boolean not_wifi_cache_flag;
    boolean push_notice_flag;
    boolean no_disturb_flag;
    Context mContext;
    /**
     * Formatted size set by readImageCache. It stays null while the image_cache folder has never
     * been found, and "0B" is rewritten to "0M" so the clear entry tests one empty value.
     */
    String cacheSize;
    /**
     * processDialog is built again on every update click; certainDialog is built only when the
     * server reports an update.
     */
    MaterialDialog processDialog;
    MaterialDialog certainDialog;

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the
     * delayed clear message is handled there and can update the preference summary.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_CACHE_AND_READ:
                    // Measure before displaying, because setImageCacheSize shows whatever
                    // cacheSize holds at that moment.
                    readImageCache();
                    setImageCacheSize();
                    Utils.showTips("图片缓存清除完成");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Whether the device has an extra-large screen.
     */
    private static boolean isXLargeTablet(Context context) {
        // Masks out only the size bits of screenLayout. For example, a normal screen gives 2 and a
        // large one 3, both below XLARGE's 4, so only extra-large screens return true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onIsMultiPane() {
        // Asks for the multi-pane preference layout only on extra-large screens.
        return isXLargeTablet(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_toolbar);
        // Must follow setContentView, because the injector looks up custom_toolbar in the inflated
        // layout and requires it to be there.
        ButterKnife.inject(this);
        customToolbar.setTitleText("设置");
        customToolbar.setBackgroundResource(R.color.color_fafafa);
        customToolbar.showBottomLine(true);
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before initView, because findPreference only finds keys that have already been
        // loaded, and initView casts the results and calls methods on them.
        addPreferencesFromResource(R.xml.setting_pref);
        // Kept so the update callback can build its dialog from this activity.
        mContext = this;
        // 绑定变量
        initView();
        // 初始化系统数据
        initData();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // These keys must match setting_pref; the casts need those entries to be material
        // PreferenceCategory and SwitchPreference types.
        universalPreferenceCategory = (PreferenceCategory) findPreference("universal");
        account_manager = findPreference("account_manager");
        clearCache = findPreference("clear_cache");
        not_wifi_watch = (SwitchPreference) findPreference("not_wifi_watch");
        not_wifi_cache = (SwitchPreference) findPreference("not_wifi_cache");
        no_disturb = (SwitchPreference) findPreference("no_disturb");
        upgrade = findPreference("upgrade");

        // 非WiFi播放
        not_wifi_watch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                        @Override
                                                        public boolean onPreferenceClick(Preference preference) {
                                                            // Flips both the switch and its flag, and saves the
                                                            // result under "allowONline3G", which initData reads
                                                            // back.
                                                            if (!not_wifi_watch_flag) {
                                                                not_wifi_watch.setChecked(true);
                                                                TorteLioApplication.savePreference("allowONline3G", true);
                                                                not_wifi_watch_flag = true;
                                                            } else {
                                                                not_wifi_watch.setChecked(false);
                                                                TorteLioApplication.savePreference("allowONline3G", false);
                                                                not_wifi_watch_flag = false;
                                                            }
                                                            return true;
                                                        }
                                                    }
        );

        // 非WiFi缓存
        not_wifi_cache.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is not read; the next state comes from the flag, and returning true
                // lets the change go through.
                if (!not_wifi_cache_flag) {
                    not_wifi_cache.setChecked(true);
                    // The DownloadManager keeps this setting, and initData reads it back through
                    // canUse3GDownload.
                    DownloadManager.getInstance().setCanUse3GDownload(true);
                    not_wifi_cache_flag = true;
                } else {
                    not_wifi_cache.setChecked(false);
                    DownloadManager.getInstance().setCanUse3GDownload(false);
                    not_wifi_cache_flag = false;
                }
                return true;
            }
        });

        // 开启免打扰
        no_disturb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                    @Override
                                                    public boolean onPreferenceClick(Preference preference) {
                                                        // Toggles the same way as the other switches, but
                                                        // the DownloadManager stores the value, read back
                                                        // through noDisturb.
                                                        if (no_disturb_flag) {
                                                            no_disturb.setChecked(false);
                                                            no_disturb_flag = false;
                                                            DownloadManager.getInstance().setNoDisturb(false);
                                                        } else {
                                                            DownloadManager.getInstance().setNoDisturb(true);
                                                            no_disturb.setChecked(true);
                                                            no_disturb_flag = true;
                                                        }
                                                        return true;
                                                    }
                                                }
        );
        // 清除缓存
        clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Measures again at click time. A null size means the folder was never found and
                // "0M" means it is empty; either one shows a tip instead of clearing.
                readImageCache();
                if (cacheSize == null || cacheSize.equals("0M")) {
                    Utils.showTips("暂无图片缓存");
                } else {
                    // This text stays as the summary until the handler replaces it with the newly
                    // measured size.
                    clearCache.setSummary("正在清除图片缓存...");
                    clearImageCache();
                }
                return true;
            }
        });
        //版本更新
        upgrade.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(Utils.isGoOn("upgrade")) {
                    // Built before the network check so processDialog is never null here. It is
                    // only shown when a request is actually sent, and the HTTP callback dismisses
                    // it.
                    showIndeterminateProgressDialog(false);
                    if(!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    }else{
                        processDialog.show();
                        toRequestUpgradeOrNot();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Brings each switch and its flag in line with stored state: two from the DownloadManager,
        // and the playback one from application preferences.
        if (DownloadManager.getInstance().canUse3GDownload()) {
            not_wifi_cache.setChecked(true);
            not_wifi_cache_flag = true;
        } else {
            not_wifi_cache.setChecked(false);
            not_wifi_cache_flag = false;
        }
        if (!TorteLioApplication.getPreferenceBoolean("allowONline3G")) {
            not_wifi_watch.setChecked(false);
            not_wifi_watch_flag = false;
        } else {
            not_wifi_watch_flag = true;
            not_wifi_watch.setChecked(true);
        }
        if (DownloadManager.getInstance().noDisturb()) {
            no_disturb_flag = true;
            no_disturb.setChecked(true);
        } else {
            no_disturb_flag = false;
            no_disturb.setChecked(false);
        }
        // Fills in the initial cache-size summary.
        readImageCache();
        setImageCacheSize();
    }

    /**
     * 清除图片缓存
     */
    private void clearImageCache() {
        // Clears both the disk caches and the other caches of Fresco's pipeline. The new size is
        // not read inline; it is posted to the handler with a 50 ms delay.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        mHandler.sendEmptyMessageDelayed(CLEAR_CACHE_AND_READ, 50);

    }


    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) {
        // Adds up file lengths, recursing into subfolders. For example, a file of 10 bytes plus a
        // subfolder holding a 5-byte file gives 15. A folder whose listFiles returns null adds 0.
        long size = 0;
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0, n = flist.length; i < n; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } else {
            size = size + f.length();
        }
        return size;
    }

    /**
     * 读取图片缓存
     */
    private String readImageCache() {
        // Reads the image_cache folder inside the app's cache directory. If it is missing,
        // cacheSize keeps its previous value, which is null before any successful read.
        File file = new File(getApplication().getCacheDir().getPath() + "/image_cache");
        if (file.exists()) {
            // Util.formatSize turns the byte count into text, and an empty folder's "0B" is mapped
            // to "0M" for the clear entry's check.
            cacheSize = Util.formatSize(getFileSize(file));
            if (cacheSize.equals("0B")) {
                cacheSize = "0M";
            }
        }
        return cacheSize;
    }

    /**
     * 显示当前缓存大小
     */
    private void setImageCacheSize() {
        // When cacheSize is still null, the summary is set to null.
        clearCache.setSummary(cacheSize);
    }

    /**
     * 创建检查更新时的进度对话框
     */
    private void showIndeterminateProgressDialog(boolean horizontalProgress) {


        // progress(true, 0) makes the progress indeterminate, and the boolean argument picks its
        // indeterminate style; the only caller passes false.
        processDialog = new MaterialDialog.Builder(this)
                .content(R.string.please_wait_update)
                .progress(true, 0).progressIndeterminateStyle(horizontalProgress)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login updates the list. The account entry is
        // shown when the user is logged in, or when offline with the stored "is_logined" flag
        // true; otherwise it is removed.
        if (UserUtil.getInstance().isLoginTag()) {
            ((PreferenceCategory) findPreference("universal")).addPreference(account_manager);
        } else if(!Utils.hasInternet()&& TorteLioApplication.getPreferenceBoolean("is_logined")){
            ((PreferenceCategory) findPreference("universal")).addPreference(account_manager);
        }else{
            ((PreferenceCategory) findPreference("universal")).removePreference(account_manager);
        }
    }

    private void toRequestUpgradeOrNot(){
        // Each check builds a new loader and request bean, and only onHttpComplete acts on the
        // answer.
        IBeanLoader loader = new BeanLoaderImpl(this);
        UpdateClientTipBean bean = new UpdateClientTipBean();
        loader.loadHttp(bean);
        loader.setCallback(new IBeanLoader.ILoadCallback<UpdateClientTipResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, UpdateClientTipResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, final UpdateClientTipResult result) {
                // If the activity is closing while the request runs, the callback returns without
                // touching any dialog.
                if (SettingsActivity.this.isFinishing()) {
                    return;
                }
                // Success needs a LOAD_SUCCESS state, a non-null result and non-null data;
                // anything else takes the failure branch, which dismisses the progress dialog and
                // shows a retry tip.
                if (loadState== IBeanLoader.LoadState.LOAD_SUCCESS && result!=null && result.data!=null){
                    Logger.d(TAG," toRequestUpgradeOrNot()---->Result");
                    // When an update exists, the progress dialog gives way to a confirm dialog
                    // showing the server's desc text.
                    if (result.data.is_update){
                        if (processDialog.isShowing()) {
                            processDialog.dismiss();
                        }
                        certainDialog = new MaterialDialog.Builder(SettingsActivity.this.mContext)
                                .content(result.data.desc)
                                .positiveText(R.string.updata_version_dialog_confirm)
                                .negativeText(R.string.updata_version_dialog_cancel)
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Tests the button by its enum name. Positive opens
                                        // download_url with ACTION_VIEW so the system picks an app
                                        // to open it, and both buttons dismiss the dialog.
                                        if (which.name().equals("POSITIVE")) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            Uri content_url = Uri.parse(result.data.download_url);
                                            intent.setData(content_url);
                                            startActivity(intent);
                                            certainDialog.dismiss();
                                        } else {
                                            certainDialog.dismiss();
                                        }
                                    }
                                }).build();
                        certainDialog.show();

                    }else {
                        // With no update, the progress dialog closes and the same no-download tip
                        // is shown whether or not update_to_version is empty.
                        if (processDialog.isShowing()) {
                            processDialog.dismiss();
                        }
                        if (TextUtils.isEmpty(result.data.update_to_version)) {
                            Utils.showTips(R.string.no_to_download);
                        } else {
                            Utils.showTips(R.string.no_to_download);
                        }
                    }
                }else{
                    // Failure path: closes the progress dialog and shows the retry tip.
                    processDialog.dismiss();
                    Utils.showTips("获取版本信息失败,请稍后重试");
                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }
}
