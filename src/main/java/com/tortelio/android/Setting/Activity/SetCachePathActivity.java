/*
 * Lets the user choose whether downloads are cached on phone storage or on an SD card, using two
 * checkbox preferences under a custom toolbar. onCreate loads the preference XML and starts a
 * worker thread that lists the storage volumes into infos, labels each one and posts message codes
 * to downloadHandler on the main thread. The handler first runs initView, which looks up both
 * preferences, ticks the one matching the current download path and attaches click listeners.
 * Later messages fill in size summaries and enable or disable the SD choice. A click writes that
 * volume's path back to DownloadManager.
 */
package com.tortelio.android.Setting.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.jenzz.materialpreference.CheckBoxPreference;
import com.eltevel.download.sdk.SDCardInfo;
import com.eltevel.download.sdk.SDCardManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

import java.util.ArrayList;

public class SetCachePathActivity extends AppCompatPreferenceActivity {

    private static final String TAG = SetCachePathActivity.class.getSimpleName();
    @InjectView(R.id.custom_toolbar)
    TitleView customToolbar;

    PreferenceScreen preferenceScreen;

    CheckBoxPreference phone_cache;
    CheckBoxPreference sd_cache;
    /**
     * Written by the worker thread before any message is posted, then read on the main thread by
     * initView and the click listeners.
     */
    ArrayList<SDCardInfo> infos;
    private String downloadPath;
    private String Total_mem;
    private String TorteLio_mem;
    private String Yiyong_mem;
    private String[] paths;

    /**
     * Message what codes that the worker thread posts to downloadHandler; SD_CACHE_MORE has no
     * case in the handler, so it falls through to default.
     */
    private static final int INITVIEW = 16886;
    private static final int NO_CACHE = 16887;
    private static final int PHONE_CACHE = 16888;
    private static final int PHONE_AND_SD_CACHE = 16889;
    private static final int SD_CACHE_MORE = 16890;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.inject, because the injector looks up
        // custom_toolbar in it.
        setContentView(R.layout.setting_activity_toolbar);
        ButterKnife.inject(this);
        customToolbar.setTitleText("缓存路径设置");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolbar.setBackgroundResource(R.color.color_fafafa);
        customToolbar.showBottomLine(true);

        // The preferences are loaded before the scan starts, so that findPreference in initView
        // can find the phone_cache and sd_cache keys.
        addPreferencesFromResource(R.xml.set_cache_path);
        getCachePathRun();
    }
    private static boolean isXLargeTablet(Context context) {
        // Keeps only the screen size bits of screenLayout and compares them with the extra-large
        // size, so large and smaller screens use a single pane.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
    @Override
    public boolean onIsMultiPane() {
        return isXLargeTablet(this);
    }
    /**
     * Runs on the main thread and updates the preferences from the scan result; every message
     * carries the same infos list in obj.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg_fromChild) {
            int what = msg_fromChild.what;
            ArrayList<SDCardInfo> infos = (ArrayList<SDCardInfo>) msg_fromChild.obj;
            switch (what) {
                case INITVIEW:
                    initView();
                    break;
                case NO_CACHE:
                    break;
                case PHONE_CACHE:
                    // Index 0 is taken as phone storage; the worker sends PHONE_CACHE only when
                    // the list has at least one entry.
                    SDCardInfo info = infos.get(0);
                    SDCardManager m = new SDCardManager(info.path);
                    if (m.exist()) {
                        Total_mem = Util.formatSize(m.getTotalSize());
                        TorteLio_mem = Util.formatSize(m.getTudouVideoSpace());
                        // Used space is total minus free. For example, a 64 GB volume with 20 GB
                        // free gives 44 GB, which Util.formatSize then formats.
                        Yiyong_mem = Util.formatSize(m.getTotalSize() - m.getFreeSize());
                        phone_cache.setSummary("本机:" + "" + Total_mem + "  已使用:" + Yiyong_mem + "  TudouLite使用:" + "" + TorteLio_mem);
                        // With only phone storage, the SD choice is given a notice and disabled,
                        // so it cannot be clicked.
                        sd_cache.setSummary("我们检测不到你有SD卡这种东西哦！");
                        sd_cache.setEnabled(false);
                    } else {
                        // If the volume does not exist, the handler returns at once, skips
                        // super.handleMessage and leaves both summaries unchanged.
                        return;
                    }

                    break;
                case PHONE_AND_SD_CACHE:
                    SDCardInfo phoneInfo = infos.get(0);
                    SDCardManager phoneCard = new SDCardManager(phoneInfo.path);
                    if (phoneCard.exist()) {
                        Total_mem = Util.formatSize(phoneCard.getTotalSize());
                        Yiyong_mem = Util.formatSize(phoneCard.getTotalSize() - phoneCard.getFreeSize());
                        TorteLio_mem = Util.formatSize(phoneCard.getTudouVideoSpace());
                        phone_cache.setSummary("本机:" + "" + Total_mem + "  已使用:" + Yiyong_mem + "  土豆Lite使用:" + "" + TorteLio_mem);
                    } else {
                        return;
                    }
                    // Index 1 is taken as the SD card. The shared size fields are overwritten
                    // here, so they hold the SD values once this case ends.
                    SDCardInfo sdInfo = infos.get(1);
                    SDCardManager sdCard = new SDCardManager(sdInfo.path);
                    if (sdCard.exist()) {
                        Total_mem = Util.formatSize(sdCard.getTotalSize());
                        Yiyong_mem = Util.formatSize(sdCard.getTotalSize() - sdCard.getFreeSize());
                        TorteLio_mem = Util.formatSize(sdCard.getTudouVideoSpace());
                        sd_cache.setSummary("SD卡:" + "" + Total_mem + "  已使用:" + Yiyong_mem + "  土豆Lite使用:" + "" + TorteLio_mem);
                        // This enables the SD choice again, including after an earlier PHONE_CACHE
                        // message from the same scan disabled it.
                        sd_cache.setEnabled(true);
                    } else {
                        return;
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg_fromChild);
        }
    };

    /**
     * Stops after looking up the preferences when the scan found no volume, because INITVIEW is
     * sent even for an empty list.
     */
    private void initView() {
        preferenceScreen = getPreferenceScreen();
        phone_cache = (CheckBoxPreference) findPreference("phone_cache");
        sd_cache = (CheckBoxPreference) findPreference("sd_cache");
        if (infos.isEmpty()) {
            return;
        }

        // The current download path is compared only with the first volume; any other path ticks
        // the SD choice, but only if that choice is enabled.
        String downloadSDPath = DownloadManager.getInstance().getCurrentDownloadSDCardPath();
        if (downloadSDPath.equals(infos.get(0).path)) {
            phone_cache.setChecked(true);
            if (sd_cache.isEnabled()) {
                sd_cache.setChecked(false);
            }
        } else {
            phone_cache.setChecked(false);
            if (sd_cache.isEnabled()) {
                sd_cache.setChecked(true);
            }
        }
        // Listeners are attached only when at least one volume was found.
        initData();
    }

    private void initData() {
        // The two listeners make the checkboxes behave like a radio pair: each click unticks the
        // other box, ticks its own and stores its volume as the download path.
        phone_cache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sd_cache.setChecked(false);
                phone_cache.setChecked(true);
                // 设置为手机本地
                DownloadManager.getInstance().setCurrentDownloadSDCardPath(infos.get(0).path);
                return true;
            }
        });
        sd_cache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                phone_cache.setChecked(false);
                sd_cache.setChecked(true);
                // 设置为SD卡
                DownloadManager.getInstance().setCurrentDownloadSDCardPath(infos.get(1).path);
                return true;
            }
        });
    }


    private void getCachePathRun() {
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The volume scan runs off the main thread, and its result is stored in the field
                // that initView reads later.
                infos = SDCardManager.getExternalStorageDirectory(SetCachePathActivity.this.getBaseContext());
                int size = infos.size();

                // INITVIEW is posted before any other code, and the handler takes messages in
                // order, so phone_cache and sd_cache are assigned before any case sets their
                // summaries.
                Message message = new Message();
                message.what = INITVIEW;
                message.obj = infos;
                if (downloadHandler != null) {
                    downloadHandler.sendMessage(message);
                }

                // For an empty list, NO_CACHE is posted, and the handler does nothing with it.
                if (size < 1) {
                    Message msg = new Message();
                    msg.what = NO_CACHE;
                    msg.obj = infos;
                    if (downloadHandler != null) {
                        downloadHandler.sendMessage(msg);
                    }
                } else {
                    // The primary external storage path is what tells phone storage apart from an
                    // SD card.
                    String dPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    Logger.d(TAG, "size---" + size);
                    paths = new String[size];
                    for (int countId = 1, i = 0; i < size && this != null; i++) {
                        final SDCardInfo sInfo = infos.get(i);
                        String path = sInfo.path;
                        if (size > 1 || size == 1) {
                            // With a single volume, it always counts as phone storage. With more
                            // than one, any entry whose path differs from the primary path counts
                            // as a card. For example, a list of primary and card sends PHONE_CACHE
                            // for the first and PHONE_AND_SD_CACHE for the second.
                            if (!infos.get(i).path.equals(dPath) && size != 1) {
                                // With more than two volumes, the cards are numbered from 1 in
                                // list order, and countId goes up only for non-primary entries.
                                if (size > 2) {
                                    sInfo.desc = "SD卡" + countId + "存储";
                                    sInfo.descCurPath = "SD卡" + countId;
                                    Message msg = new Message();
                                    msg.what = SD_CACHE_MORE;
                                    msg.obj = infos;
                                    if (downloadHandler != null) {
                                        downloadHandler.sendMessage(msg);
                                    }
                                    countId++;
                                } else {
                                    Message msg = new Message();
                                    msg.what = PHONE_AND_SD_CACHE;
                                    msg.obj = infos;
                                    if (downloadHandler != null) {
                                        downloadHandler.sendMessage(msg);
                                    }
                                    sInfo.desc = "SD卡存储";
                                    sInfo.descCurPath = "SD卡";
                                }
                            } else {
                                sInfo.desc = "手机内存";
                                sInfo.descCurPath = "手机内存";
                                Message msg = new Message();
                                msg.what = PHONE_CACHE;
                                msg.obj = infos;
                                if (downloadHandler != null) {
                                    downloadHandler.sendMessage(msg);
                                }
                            }
                        }
                        // Sizes are computed for each volume in turn, so the shared size fields
                        // end up holding the last volume's values.
                        setProgressValues(sInfo);
                    }
                }
            }
        };
        downloadThread.start();
    }

    private void setProgressValues(SDCardInfo info) {
        // If the volume does not exist, Total_mem and Yiyong_mem keep their previous values;
        // otherwise they get the formatted total and the total minus free space.
        SDCardManager m = new SDCardManager(info.path);
        if (m.exist()) {
            Total_mem = Util.formatSize(m.getTotalSize());
            Yiyong_mem = Util.formatSize(m.getTotalSize() - m.getFreeSize());
        }
    }
}
