/*
 * Fills the edit screen from the UserUtil singleton in initView, then sends two independent HTTP
 * requests: one for the user's tags and one for the hot tags. Each answer arrives on the main
 * thread and refills one WordWrapView. The two tag views are linked by WordWrapView.connect and
 * share mLabelContainsHot and mTagHandler. Saving checks the nickname, writes name, birthday and
 * gender back into UserUtil, stores them with saveToLocal, posts a LoginState event and closes the
 * screen. save itself never reads the tag views.
 */
package com.tortelio.android.User.Fragment;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.User.CustomUI.WordWrapView;
import com.tortelio.android.User.DataInfo.Tags;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.netBeans.GetTagsBean;
import com.tortelio.android.User.netBeans.GetTagsResult;
import com.tortelio.android.User.netBeans.HotTagsBean;
import com.tortelio.android.User.netBeans.HotTagsResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits what the user data holds: nickname, gender ("1" male, "2" female) and birthday, kept by
 * UserUtil; and the tags: the user's own (GetTagsBean) in an editable WordWrapView, hot tags
 * (HotTagsBean) to pick from. Saving posts LoginState{infoChanged}.
 */
public class UserInfoEditFragment extends TorteLioBaseFragment {
    /**
     * These are the gender codes UserUtil stores. save writes an empty string when neither radio
     * button is checked.
     */
    private static final String GENDER_MALE = "1";
    private static final String GENDER_FEMALE = "2";

    EditText mEdtName;
    EditText mEdtBirth;
    RadioGroup mGender;
    WordWrapView mTagsView;
    WordWrapView mHotTagsView;
    /** labels of the user's tags that are also hot tags (shared by both tag views) */
    private List<String> mLabelContainsHot = new ArrayList<String>();
    /** told by WordWrapView when a tag is added or removed */
    private Handler mTagHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_edit;
    }

    @Override
    public void retryLoad() {
        loadTags();
    }

    @Override
    public void initView() {
        TitleView customToolbar = (TitleView) findViewById(R.id.custom_toolbar);
        customToolbar.setTitleText("编辑资料");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolbar.setRightViewShowType(TitleView.Type.TYPE_TEXT, "保存");
        customToolbar.setRightOtherViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs only when Utils.isGoOn allows it for this key.
                if (Utils.isGoOn("user_info_save")) {
                    save();
                }
            }
        });
        customToolbar.showBottomLine(true);

        UserUtil user = UserUtil.getInstance();
        SimpleDraweeView pic = (SimpleDraweeView) findViewById(R.id.user_edit_pic);
        // An empty picture preference leaves the layout's default image instead of parsing an
        // empty Uri.
        if (!TextUtils.isEmpty(user.getUserPic())) {
            pic.setImageURI(Uri.parse(user.getUserPic()));
        }
        mEdtName = (EditText) findViewById(R.id.user_edit_name);
        mEdtName.setText(user.getTorteLioName());
        mEdtBirth = (EditText) findViewById(R.id.user_edit_birth);
        mEdtBirth.setText(user.getBirth());
        mGender = (RadioGroup) findViewById(R.id.user_edit_gender);
        // A stored gender other than these two codes, including the empty default, leaves both
        // radio buttons unchecked.
        if (GENDER_MALE.equals(user.getGender())) {
            mGender.check(R.id.user_edit_male);
        } else if (GENDER_FEMALE.equals(user.getGender())) {
            mGender.check(R.id.user_edit_female);
        }

        mTagsView = (WordWrapView) findViewById(R.id.user_edit_tags);
        mHotTagsView = (WordWrapView) findViewById(R.id.user_edit_hot_tags);
        // The views are linked before any data exists, so later refills from loadTags happen on
        // views that already know each other.
        WordWrapView.connect(mTagsView, mHotTagsView);
        mTagsView.initAddButton((ImageView) findViewById(R.id.user_edit_tag_add),
                (EditText) findViewById(R.id.user_edit_tag_input));
        // Both views start empty with the same handler and shared label list; the loaded data is
        // passed later through the same inflateView call.
        mTagsView.inflateView(getActivity(), new ArrayList<Tags>(), mTagHandler, mLabelContainsHot);
        mHotTagsView.inflateView(getActivity(), new ArrayList<Tags>(), mTagHandler, mLabelContainsHot);
    }

    @Override
    public void initData() {
        // initData and retryLoad take the same path: both tag requests are sent again, and the
        // views are not cleared first.
        loadTags();
    }

    private void loadTags() {
        // Each request has its own loader and uses only the HTTP answer. The cache callbacks stay
        // empty, since loadHttp never delivers to them.
        IBeanLoader tagsLoader = new BeanLoaderImpl(getActivity());
        tagsLoader.setCallback(new IBeanLoader.ILoadCallback<GetTagsResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, GetTagsResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, GetTagsResult bean) {
                // The answer is posted to the main looper and may come after the screen closed;
                // isFinishing keeps a late answer away from the views. A failed answer, or a
                // success with no data (LOAD_SUCCESS_NULL), leaves the view as it is.
                if (isFinishing() || loadState != IBeanLoader.LoadState.LOAD_SUCCESS || bean == null
                        || bean.result == null || bean.result.data == null) {
                    return;
                }
                List<Tags> tags = new ArrayList<Tags>();
                for (GetTagsResult.HotTagItem item : bean.result.data) {
                    // Each server item becomes a Tags of name and id, in the order the server
                    // sent.
                    tags.add(new Tags(item.name, item.id));
                }
                mTagsView.inflateView(getActivity(), tags, mTagHandler, mLabelContainsHot);
            }
        });
        tagsLoader.loadHttp(new GetTagsBean());

        IBeanLoader hotLoader = new BeanLoaderImpl(getActivity());
        hotLoader.setCallback(new IBeanLoader.ILoadCallback<HotTagsResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, HotTagsResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, HotTagsResult bean) {
                if (isFinishing() || loadState != IBeanLoader.LoadState.LOAD_SUCCESS || bean == null
                        || bean.result == null || bean.result.tags == null) {
                    return;
                }
                List<Tags> tags = new ArrayList<Tags>();
                for (HotTagsResult.Result.HotTagItem item : bean.result.tags) {
                    tags.add(new Tags(item.name, item.id));
                }
                mHotTagsView.inflateView(getActivity(), tags, mTagHandler, mLabelContainsHot);
            }
        });
        hotLoader.loadHttp(new HotTagsBean());
    }

    private void save() {
        String name = mEdtName.getText().toString().trim();
        // The trimmed nickname must be non-empty and pass Utils.checkUserNickName. On failure
        // nothing is stored and the screen stays open.
        if (TextUtils.isEmpty(name) || !Utils.checkUserNickName(name)) {
            Utils.showTips("昵称只能包含中文、字母、数字和下划线");
            return;
        }
        UserUtil user = UserUtil.getInstance();
        user.setTorteLioName(name);
        user.setBirth(mEdtBirth.getText().toString().trim());
        // getCheckedRadioButtonId returns -1 when nothing is checked, and that maps to the empty
        // gender.
        int checked = mGender.getCheckedRadioButtonId();
        user.setGender(checked == R.id.user_edit_male ? GENDER_MALE
                : checked == R.id.user_edit_female ? GENDER_FEMALE : "");
        // The setters above change only the in-memory singleton; saveToLocal writes every field,
        // including the unchanged login flag and id, to the preferences.
        user.saveToLocal();
        Utils.showTips("资料已保存");
        LoginState state = new LoginState();
        state.infoChanged = true;
        // The event carries only infoChanged, so receivers have to read the new values from
        // UserUtil.
        EventBus.getDefault().post(state);
        finish();
    }
}
