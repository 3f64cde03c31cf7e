/*
 * Loads one module's items over HTTP and turns the response into the rows that the module list
 * shows. getModuleList posts a ModulePostBean for the module id through a new BeanLoaderImpl. Its
 * callback sends the caller one of three outcomes: LOAD_FAIL, LOAD_SUCCESS_NULL, or the loader's
 * own state with a built list. In the last case, base_module_inf.sub_type chooses which add method
 * builds rows from module_inf. Posts and special topics get one row per card, while podcast and
 * normal modules group two or three cards per row.
 */
package com.tortelio.android.Module;

import android.content.Context;
import android.text.TextUtils;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.HomePage.bean.HomeHorizontalViewData;
import com.tortelio.android.HomePage.bean.HomeVerticalViewData;
import com.tortelio.android.HomePage.bean.ViewHorizontalItemInfo;
import com.tortelio.android.HomePage.bean.ViewModuleSpecialTopicItemInfo;
import com.tortelio.android.HomePage.bean.ViewPodCastItemInfo;
import com.tortelio.android.HomePage.bean.ViewPostItemInfo;
import com.tortelio.android.HomePage.bean.ViewVerticalItemInfo;
import com.tortelio.android.Module.bean.ModulePostBean;
import com.tortelio.android.Module.bean.ModuleResultInfo;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;

public class ModuleManager
{
    /**
     * These are the sub_type values that choose a row layout. Any other non-empty value matches no
     * branch and yields an empty list reported with the loader's state.
     */
    public static final String TAB_POD_CAST = "podcast_tab";
    public static final String TAB_POST = "post_tab";
    public static final String TAB_NORMAL = "normal_tab";
    public static final String TAB_SPECIAL_TOPIC = "special_topic";

    public static void getModuleList(Context context, String moduleId, final IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>> loadCallback)
    {
        BeanLoaderImpl beanLoader = new BeanLoaderImpl(context);
        ModulePostBean bean = new ModulePostBean(moduleId);
        beanLoader.loadHttp(bean);

        beanLoader.setCallback(new IBeanLoader.ILoadCallback<ModuleResultInfo>()
        {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ModuleResultInfo result)
            {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ModuleResultInfo result)
            {
                // A failure is passed on with null data. A null result, a missing or empty card
                // list, or an empty sub_type all become LOAD_SUCCESS_NULL with null data.
                if (loadState == IBeanLoader.LoadState.LOAD_FAIL) loadCallback.onHttpComplete(IBeanLoader.LoadState.LOAD_FAIL, null);
                else if (result == null || result.module_inf == null || result.module_inf.size() == 0
                        || TextUtils.isEmpty(result.base_module_inf.sub_type)) loadCallback.onHttpComplete(IBeanLoader.LoadState.LOAD_SUCCESS_NULL, null);
                else
                {
                    ArrayList<BaseItemInfo> mDataSet = new ArrayList<>();

                    ArrayList<HomeCardsInfBean> cards = result.module_inf;

                    if (TAB_POD_CAST.equals(result.base_module_inf.sub_type))
                    {
                        ModuleManager.addPodCast(result, mDataSet, cards);
                    } else if (TAB_POST.equals(result.base_module_inf.sub_type))
                    {
                        ModuleManager.addPost(mDataSet, cards);
                    } else if (TAB_NORMAL.equals(result.base_module_inf.sub_type))
                    {
                        ModuleManager.addNormal(result, mDataSet, cards);
                    } else if (TAB_SPECIAL_TOPIC.equals(result.base_module_inf.sub_type))
                    {
                        ModuleManager.addSpecialTopic(mDataSet, cards);
                    }
                    // The loader's state is forwarded unchanged, with the list filled by whichever
                    // branch matched.
                    loadCallback.onHttpComplete(loadState, mDataSet);
                }
            }

            @Override
            public void onContentChange()
            {
                // Content changes are forwarded only when the caller supplied a callback.
                if(loadCallback != null)
                    loadCallback.onContentChange();
            }
        });
    }

    private static void addSpecialTopic(ArrayList<BaseItemInfo> mDataSet, ArrayList<HomeCardsInfBean> cards)
    {
        // A null card list counts as zero cards, so no rows are added.
        int size = cards == null ? 0 : cards.size();
        for (int i = 0; i < size; i++)
        {
            ViewModuleSpecialTopicItemInfo specialTopicItemInfo = new ViewModuleSpecialTopicItemInfo();
            specialTopicItemInfo.setData(cards.get(i));
            mDataSet.add(specialTopicItemInfo);
        }
    }

    private static void addNormal(ModuleResultInfo result, ArrayList<BaseItemInfo> mDataSet, ArrayList<HomeCardsInfBean> cards)
    {
        /** image_state "1": 每行2个，否则每行3个 */
        int col = "1".equals(result.base_module_inf.image_state) ? 2 : 3;
        // The row count is the number of cards divided by col, rounded up. With 7 cards and col 3,
        // 7 % 3 is 1, so there are 7 / 3 + 1 = 3 rows holding cards 0-2, 3-5 and 6.
        int size = cards.size() % col == 0 ? (cards.size() / col) : (cards.size() / col + 1);
        for (int j = 0; j < size; j++)
        {
            if (col == 2)
            {
                HomeHorizontalViewData horizon = new HomeHorizontalViewData();
                horizon.image_state = result.base_module_inf.image_state;
                horizon.drawerTitle = result.base_module_inf.title;
                horizon.cardsInfo1 = cards.get(j * col);
                // Later slots are filled only when that index exists, so the last row can hold
                // fewer cards and leave cardsInfo2 or cardsInfo3 unset.
                if (j * col + 1 < cards.size()) horizon.cardsInfo2 = cards.get(j * col + 1);
                ViewHorizontalItemInfo horizontalItemInfo = new ViewHorizontalItemInfo();
                horizontalItemInfo.setData(horizon);
                mDataSet.add(horizontalItemInfo);
            } else if (col == 3)
            {
                HomeVerticalViewData vertical = new HomeVerticalViewData();
                vertical.image_state = result.base_module_inf.image_state;
                vertical.drawerTitle = result.base_module_inf.title;
                vertical.cardsInfo1 = cards.get(j * col);
                if (j * col + 1 < cards.size()) vertical.cardsInfo2 = cards.get(j * col + 1);
                if (j * col + 2 < cards.size()) vertical.cardsInfo3 = cards.get(j * col + 2);
                ViewVerticalItemInfo verticalItemInfo = new ViewVerticalItemInfo();
                verticalItemInfo.setData(vertical);
                mDataSet.add(verticalItemInfo);
            }
        }
    }

    private static void addPost(ArrayList<BaseItemInfo> mDataSet, ArrayList<HomeCardsInfBean> cards)
    {
        // Adds one post row per card, in the response's order.
        for (int i = 0; i < cards.size(); i++)
        {
            ViewPostItemInfo postItemInfo = new ViewPostItemInfo();
            postItemInfo.setData(cards.get(i));
            mDataSet.add(postItemInfo);
        }
    }

    private static void addPodCast(ModuleResultInfo result, ArrayList<BaseItemInfo> mDataSet, ArrayList<HomeCardsInfBean> cards)
    {
        // Pairs cards two per row, rounding up. For example, 5 cards give 5 / 2 + 1 = 3 rows, and
        // the last row has only cardsInfo1 set.
        int size = cards.size() % 2 == 0 ? (cards.size() / 2) : (cards.size() / 2 + 1);
        for (int j = 0; j < size; j++)
        {
            HomeHorizontalViewData horizon = new HomeHorizontalViewData();
            horizon.image_state = result.base_module_inf.image_state;
            horizon.drawerTitle = result.base_module_inf.title;
            horizon.cardsInfo1 = cards.get(j * 2);
            if (j * 2 + 1 < cards.size()) horizon.cardsInfo2 = cards.get(j * 2 + 1);
            ViewPodCastItemInfo horizontalItemInfo = new ViewPodCastItemInfo();
            horizontalItemInfo.setData(horizon);
            mDataSet.add(horizontalItemInfo);
        }
    }
}
