/*
 * Turns a JSON array of danmaku entries into a Danmakus set: parse takes the array from a
 * JSONSource, doParse walks it, and _parse builds one item for each entry whose status is 99 or 2.
 * Type and color are read from the entry's propertis string by getDanmakuType and getDanmakuColor,
 * and the base size comes from the size field, scaled by display density. Entries with headImg,
 * isVip and nickName become star items whose text is a spannable holding the avatar drawable, the
 * name and the content. For that reason setDefaultDrawale must supply the drawable and context
 * before any such entry is parsed.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.VerticalImageSpan;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.danmaku.util.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 土豆弹幕解析类
 */
public class TudouDanmakuParser extends BaseDanmakuParser {
    /**
     * Base text size, changed through setTextSize and read again for every entry; with 25 and
     * mDispDensity 2.0 an item gets 25 * 1.4 = 35.
     */
    private int size = 25;

    /**
     * Used only in createSpannable to turn 32 dp into pixels, so it must be set through
     * setDefaultDrawale before star entries are parsed.
     */
    private Context tudouContext; // 上下文

    private Drawable defaultDrawable; // 主播默认的头像

    @Override
    public Danmakus parse() {
        // Any other kind of source, or none at all, gives an empty set rather than null.
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            JSONSource jsonSource = (JSONSource) mDataSource;
            return doParse(jsonSource.data());
        } else {
            return new Danmakus();
        }
    }

    @Override
    public Danmakus doParse(JSONArray danmakuListData) {
        Danmakus danmakus = new Danmakus();
        if (danmakuListData == null || danmakuListData.length() == 0) {
            return danmakus;
        }
        // The loop counter becomes item.index, so an entry that is skipped still uses up its
        // number and the indices can have gaps.
        for (int i = 0; i < danmakuListData.length(); i++) {
            try {
                JSONObject danmakuArray = danmakuListData.getJSONObject(i);
                if (danmakuArray != null) {
                    // _parse adds to the same set it is given and returns it, so every entry lands
                    // in one collection.
                    danmakus = _parse(danmakuArray, danmakus, i);
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return danmakus;
    }

    private Danmakus _parse(JSONObject jsonObject, Danmakus danmakus, int index) {
        if (danmakus == null) {
            danmakus = new Danmakus();
        }
        try {
            // A missing status reads as 0, so entries without one are dropped like any other
            // status outside 99 and 2.
            if (jsonObject.optInt("status", 0) == 99 || jsonObject.optInt("status", 0) == 2) {
                int type = getDanmakuType(jsonObject);
                long time = jsonObject.optLong("playat", 0);
                // Forces full alpha on the 24-bit color, e.g. 0xff0000 becomes 0xffff0000.
                int color = getDanmakuColor(jsonObject) | 0xff000000;
                float textSize = size;
                BaseDanmaku item = null;
                // With no context or factory the item stays null and the entry is skipped without
                // an error.
                if (mContext != null && mContext.mDanmakuFactory != null) {
                    item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
                }
                if (item != null) {
                    // Must run before the isStar check below, because it is what sets isStar.
                    getStarInfo(item, jsonObject);
                    item.time = time;
                    item.textSize = textSize * (mDispDensity - 0.6f);
                    if(item.isStar) {
                        item.textColor = color;
                        item.textShadowColor = 0;
                        item.content = jsonObject.optString("content", "....");
                        item.text = createSpannable(defaultDrawable, item.starName, item.content, color);
                    } else {
                        item.textColor = color;
                        // Color.BLACK is 0xff000000, the smallest opaque value as a signed int, so
                        // only pure black gets a white shadow; 0xffffffff (-1) gets a black one.
                        item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                        DanmakuUtils.fillText(item, jsonObject.optString("content", "...."));
                    }
                    item.index = index;
                    item.setTimer(mTimer);
                    danmakus.addItem(item);
                }
            }
        } catch (NumberFormatException e) {

        }
        return danmakus;
    }

    private void getStarInfo(BaseDanmaku item, JSONObject jsonObject) {
        // All three keys must be present, but the isVip value itself is never read.
        if (jsonObject.has("headImg") && jsonObject.has("isVip") && jsonObject.has("nickName")) {
            item.isStar     = true;
            item.starUrl    = jsonObject.optString("headImg", "");
            item.starName   = jsonObject.optString("nickName", "");
        }
    }

    /**
     * 将主播头像转换为 Span Drawable
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, String starName, String content, int color) {
        // Sets the bounds on the shared drawable itself, so every star item reuses the same 32 dp
        // square.
        int drawblelength = DensityUtil.dip2px(tudouContext, 32);
        drawable.setBounds(0, 0, drawblelength, drawblelength);

        // The image span covers these placeholder characters, so the avatar is drawn in their
        // place instead of the letters.
        String text = "bitmap";
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        sb.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(starName);
        // The orange span runs from 0 to the current end, covering the avatar placeholder and the
        // name, and the content then gets its own span in the entry's color.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF612A")), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int start = sb.length();
        sb.append(content);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * 弹幕的类型
     */
    private int getDanmakuType(JSONObject jsonObject) {
        if (jsonObject.has("propertis")) {
            String propertis = jsonObject.optString("propertis", "");
            // Splitting on double quotes lets the next piece be cut down to a number: for
            // {"pos":4,"color":255} the parts are "{", "pos", ":4,", "color", ":255}", and
            // dropping the first and last character of ":4," leaves "4".
            String[] values = propertis.split("\"");
            int pos = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("pos")) {
                    try {
                        // A bad number or a missing next part leaves pos at 0, which the switch
                        // below turns into 1.
                        pos = Integer.parseInt(values[i + 1].substring(1, values[i + 1].length() - 1));
                    } catch (Exception e) {
                    }
                    break;
                }
            }
            // Codes 0 and 3, and any other code, map to type 1; code 4 maps to 5 and code 6 maps
            // to 4.
            switch (pos) {
                case 0:
                    pos = 1;
                    break;
                case 3:
                    pos = 1;
                    break;
                case 4:
                    pos = 5;
                    break;
                case 6:
                    pos = 4;
                    break;
                default:
                    pos = 1;
                    break;
            }
            return pos;
        } else {
            return 1;
        }
    }

    /**
     * 弹幕的颜色
     */
    private int getDanmakuColor(JSONObject jsonObject) {
        // Default when propertis or its color is absent or unreadable; _parse adds the alpha
        // afterwards.
        int color = 0xffffff;
        if (jsonObject.has("propertis")) {
            String propertis = jsonObject.optString("propertis", "");
            String[] values = propertis.split("\"");
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("color")) {
                    try {
                        long colrStr = Long.parseLong(values[i + 1].substring(1, values[i + 1].length() - 1));
                        // Keeps only the low 24 bits, e.g. 4294901760 (0xffff0000) gives 0xff0000.
                        color = (int) (colrStr & 0x00ffffff);
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
        return color;
    }

    /**
     * 弹幕的大小
     */
    private float getDanmakuTextSize(JSONObject jsonObject) {
        // Maps size code 0, 1 and 2 to 18, 24 and 30, and any other code to 18; unlike the two
        // readers above, a bad number here throws to the caller.
        int size = 18;
        if (jsonObject.has("propertis")) {
            String propertis = jsonObject.optString("propertis", "");
            String[] values = propertis.split("\"");
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("size")) {
                    switch (Integer.parseInt(values[i + 1].substring(1, values[i + 1].length() - 1))) {
                        case 0:
                            size = 18;
                            break;
                        case 1:
                            size = 24;
                            break;
                        case 2:
                            size = 30;
                            break;
                        default:
                            size = 18;
                            break;
                    }
                    break;
                }
            }
        }
        return size;
    }

    @Override
    public void setTextSize(int size) {
        // Takes effect from the next entry parsed; items already built keep their size.
        this.size = size;
    }

    @Override
    public Danmakus doParsed(ArrayList<LiveDanmakuInfo> liveMessages) {
        return null;
    }

    @Override
    public void setDefaultDrawale(Drawable drawale, Context context) {
        // Both values are stored for createSpannable and must be set before parsing any star
        // entry.
        defaultDrawable = drawale;
        tudouContext    = context;
    }
}
