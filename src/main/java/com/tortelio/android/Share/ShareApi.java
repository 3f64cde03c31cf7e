/*
 * Provides static entry points for sharing. Each one packs share parameters into a Bundle and
 * passes them to ShareUtil, either directly with a fixed target or through a BindDialog where the
 * user picks the target. Both URL methods refuse an empty link with a tip before building
 * anything. The most recent dialog is kept in a static field so that closeShareDialog can dismiss
 * it later. unbindSinaWeiBo blanks the stored Weibo token fields and saves the emptied token back.
 */
package com.tortelio.android.Share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tortelio.android.Utils.Utils;

public class ShareApi {

    /**
     * Used only by shareBindDialogUrl, and only when pictureUrl is null. An empty string is passed
     * through as it is.
     */
    private static final String defaultPictureUrl = "http://img.videoapp.example/0510000057453E446714C03EBC01DE3E";
    /**
     * Holds the last dialog shown and is replaced on each shareBindDialogUrl call. It keeps a
     * reference to that dialog's activity until it is replaced.
     */
    public static BindDialog dialog;

    public static void shareUrl(Activity context, String videoUrl,
                                String shareTitle, String pictureUrl, String videoIntro, int mShareType,
                                String shareType) {
        // A null or empty URL shows a tip and returns early, so no share starts.
        if (TextUtils.isEmpty(videoUrl)) {
            Utils.showTips("分享地址为空，请稍后再试。");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoTitle", shareTitle);
        bundle.putString("videoUrl", videoUrl);
        bundle.putInt("mShareType", mShareType);
        bundle.putString("picUrl", pictureUrl);
        bundle.putString("summary", videoIntro);
        // The target is fixed here by the caller. In shareBindDialogUrl it is left unset, and
        // BindDialog fills it in.
        bundle.putString("shareType", shareType);
        ShareUtil mShareUtil = new ShareUtil(context, bundle);
        mShareUtil.clickThirdPartyIcon();
    }

    public static void shareLocalImg(Activity aActivity, String aImagePath,
                                     String shareType, String videoUrl) {

        ShareUtil.shareImg(aActivity, aImagePath, shareType, videoUrl);
    }

    public static void shareBindDialogUrl(Activity context, String videoUrl,
                                          String shareTitle, String pictureUrl, String videoIntro, int mShareType, String contentId) {
        if (TextUtils.isEmpty(videoUrl)) {
            Utils.showTips("分享地址为空，请稍后再试。");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("videoTitle", shareTitle);
        bundle.putString("videoUrl", videoUrl);
        bundle.putInt("mShareType", mShareType);
        bundle.putString("picUrl",
                pictureUrl == null ? defaultPictureUrl : pictureUrl);
        bundle.putString("summary", videoIntro);
        // contentId is added only on the dialog path. shareUrl sends none.
        bundle.putString("contentId", contentId);
        dialog = new BindDialog(context, context, bundle);
        dialog.show();
    }

    public static void closeShareDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void unbindSinaWeiBo() {
        // Each field is overwritten with an empty string or zero, and the token is written back
        // rather than deleted.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken();
        accessToken.setExpiresIn("");
        accessToken.setExpiresTime(0);
        accessToken.setRefreshToken("");
        accessToken.setToken("");
        accessToken.setUid("");
        AccessTokenKeeper.writeAccessToken(accessToken);
    }

}
