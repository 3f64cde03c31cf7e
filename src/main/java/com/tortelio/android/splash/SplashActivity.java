/*
 * Shows a splash screen and then opens MainActivity after a delay. onCreate makes the window
 * translucent, binds the views and runs defaultSplash, which shows a white background, a bundled
 * foreground and a fading logo and starts a 3000 ms timer. bootSplash instead uses a
 * server-configured boot image once SplashManager has cached it locally. It picks the layers by
 * display mode and the logo slot by position, and takes its delay from the config. One Timer field
 * is shared by startTimer, the timer task and onDestroy, and is cancelled and cleared before
 * navigation or teardown.
 */
package com.tortelio.android.splash;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.baseproject.utils.UIUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tortelio.android.Base.TorteLioBaseActivity;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.initial.InitialResult;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends TorteLioBaseActivity {
    @InjectView(R.id.root_bg)
    public SimpleDraweeView root_bg;
    @InjectView(R.id.defulte_root_fg)
    public ImageView defulte_root_fg;
    @InjectView(R.id.defulte_root_logo)
    public ImageView defulte_root_logo;
    @InjectView(R.id.logo_top)
    public SimpleDraweeView logo_top;
    @InjectView(R.id.logo_middle)
    public SimpleDraweeView logo_middle;
    @InjectView(R.id.logo_down)
    public SimpleDraweeView logo_down;
    private static final String DEFAULT_RES_PATH = "res://com.tortelio.android/";
    private static final String DEFAULT_FILE_STR = "file://";
    private static final long DEFAULT_TIME = 3000;
    private static final boolean DEFAULT_SPLASH = true;
    private Timer timer;
    private TimerTask tt;
    InitialResult.BootImgBean bootImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status and navigation flags are added only on KitKat and later, and
        // before super.onCreate, so the layout can draw behind the system bars.
        if (UIUtils.hasKitKat()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this call comes before
        // setContentView. Injection follows because the views exist only once the layout is
        // inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_splash);
        ButterKnife.inject(this, this);
        defaultSplash();
    }

    /**
     * 显示开机闪屏
     */
    private void bootSplash() {
        // The boot config comes from HomePageManager. When it is absent, bootImg keeps its earlier
        // value, which is null on first use, so the default branch is taken.
        if (HomePageManager.getInitial() != null) {
            bootImg = HomePageManager.getInitial().boot_img;
        }
        //图片未缓存到本地时，显示默认样式
        if (bootImg == null || TextUtils.isEmpty(bootImg.img_1134_750) || !SplashManager.isExists(bootImg.img_1134_750)) {
            // The cache check looks only at img_1134_750. If that file is missing or empty, the
            // bundled background and middle logo are shown even when img_1136_640 is cached.
            root_bg.setVisibility(View.VISIBLE);
            root_bg.setImageURI(Uri.parse(DEFAULT_RES_PATH + R.drawable.default_bg));
            logo_middle.setVisibility(View.VISIBLE);
            setFrontGround(Uri.parse(DEFAULT_RES_PATH + R.drawable.draw_logo), logo_middle);
        } else {
            String img = "";
            // img_display chooses the layout, ignoring case. A value that matches none of the
            // three types sets no image, but the timer still starts.
            if (ShowType.TYPE_SHOW_NORMAL.getValue().equalsIgnoreCase(bootImg.img_display)) {
                //前背景一起存在
                img = DEFAULT_FILE_STR + SplashManager.getFilePath(bootImg.img_1136_640);
                // In normal mode the cached img_1136_640 becomes the foreground logo and
                // img_1134_750 the background.
                showLogoPos(img);

                img = DEFAULT_FILE_STR + SplashManager.getFilePath(bootImg.img_1134_750);
                root_bg.setImageURI(Uri.parse(img));
                root_bg.setVisibility(View.VISIBLE);
            } else if (ShowType.TYPE_SHOW_BG_ONLY.getValue().equalsIgnoreCase(bootImg.img_display)) {
                //只显示 背景
                showLogoPos("");
                // The empty path passed just above makes showLogoPos use the bundled logo for its
                // slot, so only the background comes from the cache.
                img = DEFAULT_FILE_STR + SplashManager.getFilePath(bootImg.img_1136_640);
                root_bg.setImageURI(Uri.parse(img));
                root_bg.setVisibility(View.VISIBLE);
            } else if (ShowType.TYPE_SHOW_FG_ONLY.getValue().equalsIgnoreCase(bootImg.img_display)) {
                //只显示 前景
                img = DEFAULT_FILE_STR + SplashManager.getFilePath(bootImg.img_1136_640);
                showLogoPos(img);
            }

        }
        long time = DEFAULT_TIME;
        // The duration is used as milliseconds, the unit Timer.schedule takes, so "5000" keeps the
        // splash for five seconds. A missing or empty value keeps 3000.
        if (bootImg != null && !TextUtils.isEmpty(bootImg.duration)) {
            time = Long.parseLong(bootImg.duration);
        } else {
            time = DEFAULT_TIME;
        }
        startTimer(time);
    }

    /**
     * 来控制 前景 logo 的位置
     *
     * @param img：图片路径
     */
    private void showLogoPos(String img) {
        // This reads bootImg.img_pos, so it needs a non-null bootImg, which bootSplash's cached
        // branch guarantees. The middle position and any unrecognised value both use logo_middle;
        // only the up value moves the logo to logo_top. The unused slot is made INVISIBLE, so it
        // still keeps its space in the layout.
        if (PositionType.YPE_POS_MIDDLE.getValue().equalsIgnoreCase(bootImg.img_pos)) {
            //显示到中间
            logo_top.setVisibility(View.INVISIBLE);
            setFrontGround(Uri.parse(TextUtils.isEmpty(img) ? DEFAULT_RES_PATH + R.drawable.draw_logo : img), logo_middle);
            logo_middle.setVisibility(View.VISIBLE);
        } else if (PositionType.TYPE_POS_UP.getValue().equalsIgnoreCase(bootImg.img_pos)) {
            //显示到上面
            logo_middle.setVisibility(View.INVISIBLE);
            setFrontGround(Uri.parse(TextUtils.isEmpty(img) ? DEFAULT_RES_PATH + R.drawable.default_logo_top : img), logo_top);
            logo_top.setVisibility(View.VISIBLE);
        } else {
            //显示到中间
            logo_top.setVisibility(View.INVISIBLE);
            setFrontGround(Uri.parse(TextUtils.isEmpty(img) ? DEFAULT_RES_PATH + R.drawable.draw_logo : img), logo_middle);
            logo_middle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending task from opening MainActivity after this screen has
        // been destroyed.
        cancelTimer();
    }

    private void defaultSplash() {
        root_bg.setBackgroundColor(0xffffffff);
        root_bg.setVisibility(View.VISIBLE);
        defulte_root_fg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_fg));
        defulte_root_fg.setVisibility(View.VISIBLE);
        defulte_root_logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_logo));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        defulte_root_logo.startAnimation(animation);
        defulte_root_logo.setVisibility(View.VISIBLE);
        startTimer(DEFAULT_TIME);
    }

    private void startTimer(long time) {
        // A cancelled Timer accepts no new tasks, so a new one is created whenever cancelTimer has
        // cleared the field.
        if (timer == null) {
            timer = new Timer();
        }
        // A new TimerTask is built on each call because one task instance can be scheduled only
        // once.
        tt = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's background thread. It cancels the timer first, then
                // posts the activity switch to the UI thread, where startActivity and finish are
                // called.
                cancelTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        };
        if (timer != null) {
            // schedule throws IllegalStateException if the timer is already cancelled; that
            // exception is ignored, and no navigation is scheduled.
            try {
                timer.schedule(tt, time);
            } catch (IllegalStateException e) {
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            // purge drops the cancelled tasks from the queue. Clearing the field tells startTimer
            // that a new Timer is needed.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void setFrontGround(Uri uri, final SimpleDraweeView draweeView) {
        // The view is resized for both intermediate and final images, so it matches the image as
        // soon as any version of it is decoded. The other callbacks only log.
        Utils.setFrescoImageBackgroundWarp(uri, draweeView, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                updateUIWidthHeight(imageInfo, draweeView);
                Logger.d("setFrescoImageBackgroundWarp", "onFinalImageSet");
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                updateUIWidthHeight(imageInfo, draweeView);
                Logger.d("setFrescoImageBackgroundWarp", "onIntermediateImageSet");
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                Logger.d("setFrescoImageBackgroundWarp", "onSubmit");
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                Logger.d("setFrescoImageBackgroundWarp", "onIntermediateImageFailed");
            }


            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                Logger.d("setFrescoImageBackgroundWarp", "onFailure");
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
                Logger.d("setFrescoImageBackgroundWarp", "onRelease");
            }
        });
    }

    /**
     * 按图片宽高比设置控件尺寸，宽度取图片宽度，高度自适应
     *
     * @param imageInfo
     */
    private void updateUIWidthHeight(ImageInfo imageInfo, SimpleDraweeView draweeView) {
        if (imageInfo != null) {
            // The width takes the image's pixel width and the aspect ratio gives the height: a 600
            // by 200 image gives a ratio of 3.0, so the view is 600 wide and 200 high. Null info
            // leaves the layout unchanged.
            draweeView.getLayoutParams().width = imageInfo.getWidth();
            draweeView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            draweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
