/*
 * Builds Danmakus from two inputs: a JSON array, through parse, doParse and _parse, and a list of
 * LiveDanmakuInfo, through doParsed and _parsed. In the JSON path each entry's time comes from
 * pub_time, while its color and text are cut out of the quoted "content" string by getDanmakuColor
 * and getDanmakuContent. Items from both paths are created as type 1 and scaled by display
 * density. The JSON path uses a fixed base size of 25, while the live path uses the size field set
 * by setTextSize.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优酷弹幕解析类
 */
public class YoukuDanmakuParser extends BaseDanmakuParser {
	/**
	 * Only _parsed, the live path, reads this; JSON entries always use 25.
	 */
	private int size = 25;
	@Override
	public Danmakus parse() {
		// Any source that is not a JSONSource gives an empty set.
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
            return  danmakus;
        }
		// The array position becomes item.index, so entries that fail to read still use up their
		// number.
		for (int i = 0; i < danmakuListData.length(); i++) {
			try {
				JSONObject danmakuArray = danmakuListData.getJSONObject(i);
				if (danmakuArray != null) {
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
                // No status filter and no type lookup: every JSON entry becomes a type 1 item.
                int type = 1;
                long time = jsonObject.optLong("pub_time", 0);
                int color = getDanmakuColor(jsonObject) | 0xff000000;
                float textSize = 25;
                // Requires mContext and its factory to be set before parsing.
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
                if (item != null) {
                    item.time = time;
                    item.textSize = textSize * (mDispDensity - 0.6f);
                    item.textColor = color;
                    // Only pure opaque black, 0xff000000, is <= Color.BLACK, so it alone gets a
                    // white shadow.
                    item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                    // An empty content or a missing title gives an item with empty text.
                    DanmakuUtils.fillText(item, getDanmakuContent(jsonObject));
                    item.index = index;
                    item.setTimer(mTimer);
                    danmakus.addItem(item);
                }
		} catch (NumberFormatException e) {
			
		}
		
		return danmakus;
	}
	
	/**
	 * 弹幕的颜色
	 */
	private int getDanmakuColor(JSONObject jsonObject) {
		int color = 0xffffff;
		// For content {"color":"#ff0000","title":"hi"}, splitting on quotes gives "{", "color",
		// ":", "#ff0000", ",", "title", ":", "hi", "}", so the value sits two parts after its key.
		if (jsonObject.has("content")) {
			String propertis = jsonObject.optString("content", "");
            if (propertis == null || propertis.equals("")) {
                return color;
            }
			String[] values = propertis.split("\"");
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals("color")) {
					try {
						// Drops the leading character and parses the rest as hex, so "#ff0000"
						// gives 0xff0000; any failure keeps the white default.
						color = (int) Long.parseLong(values[i + 2].substring(1, values[i + 2].length()), 16);
					} catch (Exception e) {
					}
					break;
				}
			}
		} 
		return color;
	}

    /**
     * 弹幕的内容
     */
    private String getDanmakuContent(JSONObject jsonObject) {
        String content = "";
        if (jsonObject.has("content")) {
            String propertis = jsonObject.optString("content", "");
            if (propertis == null || propertis.equals("")) {
                return content;
            }
            String[] values = propertis.split("\"");
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("title")) {
                    try {
                        // Using the same split as getDanmakuColor, "hi" in the example is the
                        // title; if the part is missing, content stays empty.
                        content = values[i + 2];
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
        return content;
    }

	@Override
	public void setTextSize(int size) {
		this.size = size;
	}

    @Override
    public Danmakus doParsed(ArrayList<LiveDanmakuInfo> liveDanmakuInfos) {
        // Converts live messages already decoded into LiveDanmakuInfo, so no JSON is read here.
        Danmakus danmakus = new Danmakus();
        if (liveDanmakuInfos == null || liveDanmakuInfos.size() == 0) {
            return  danmakus;
        }
        for (int i = 0; i < liveDanmakuInfos.size(); i++) {
            try {
                LiveDanmakuInfo liveDanmakuInfo = liveDanmakuInfos.get(i);
                // Null entries are skipped, and any exception also skips only that entry.
                if (liveDanmakuInfo != null) {
                    danmakus = _parsed(liveDanmakuInfo, danmakus, i);
                }
            } catch (Exception e) {
                continue;
            }
        }
        return danmakus;
    }

    private Danmakus _parsed(LiveDanmakuInfo liveDanmakuInfo, Danmakus danmakus, int index) {
        if (danmakus == null) {
            danmakus = new Danmakus();
        }

        try {
            int type = 1;
            long time = liveDanmakuInfo.pub_time;
            // Adds full alpha to the stored RGB, so the default 16777215 becomes opaque white.
            int color = liveDanmakuInfo.color | 0xff000000;
            float textSize = size;
            BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
            if (item != null) {
                item.time = time;
                item.textSize = textSize * (mDispDensity - 0.6f);
                item.textColor = color;
                item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                DanmakuUtils.fillText(item, liveDanmakuInfo.title);
                item.index = index;
                item.setTimer(mTimer);
                danmakus.addItem(item);
            }
        } catch (NumberFormatException e) {

        }

        return danmakus;
    }

    @Override
    public void setDefaultDrawale(Drawable drawale, Context context) { }
}
