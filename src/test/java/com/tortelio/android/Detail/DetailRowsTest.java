/*
 * Checks the rows below the player: for an album (v1001) the brief, counts, episode numbers and
 * recommendations, and for a playlist (v1004) its videos and video recommendations. Tapping an
 * episode, a recommendation or a playlist entry must start that video, and the brief must follow
 * it. The uploader's avatar in the bottom panel must open the channel page with the uploader's id.
 */
package com.tortelio.android.Detail;

import android.view.View;
import android.widget.TextView;

import com.tortelio.android.DefaultChannelPage.Fragment.DefaultChannelFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rows below the player: brief, episodes or playlist, recommendations; taps play what they show. */
public class DetailRowsTest extends DetailTestBase {

    @Test
    public void albumShowsBriefCountsEpisodesAndRecommendations() throws Exception {
        MainActivity main = open("v1001");
        List<String> shown = texts(rows(main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("星海远征 第1集 启航", "播放：12.6万 . 更新至3集",
                "01", "02", "03", "樱花物语", "机甲少年", "魔法学院", "12条")));
        // The bubbles show the comment, share and favourite counts of v1001: 12, 15 and 12.
        assertEquals("12", text(main, R.id.tv_detail_brief_comment_bubble));
        assertEquals("15", text(main, R.id.tv_detail_brief_share_bubble));
        assertEquals("12", text(main, R.id.tv_detail_brief_favorite_bubble));

        // Tapping the title opens the bottom panel with the full brief: description, cast, type
        // and region.
        tapText(rows(main), "星海远征 第1集 启航");
        assertEquals(View.VISIBLE, bottomPanel(main).getVisibility());
        assertTrue(texts(bottomPanel(main)).toString(), texts(bottomPanel(main)).containsAll(Arrays.asList(
                "简介：少年舰长带领船员穿越星海，寻找失落的母星。", "林晓/周宁/", "类型：科幻/冒险", "地区：日本")));
    }

    @Test
    public void tappingAnEpisodeOrAnAlbumRecommendationPlaysIt() throws Exception {
        MainActivity main = open("v1001");
        // Episode "02" plays v1006, and the brief row then switches to episode 2's title.
        tapText(rows(main), "02");
        playsNow(main, "v1006");
        waitFor("brief of episode 2", () -> texts(rows(main)).contains("星海远征 第2集 暗流"));

        tapText(rows(main), "樱花物语");
        playsNow(main, "v1002");
        waitFor("brief of the recommended album", () -> texts(rows(main)).contains("樱花物语 第1集"));
    }

    @Test
    public void playlistShowsItsVideosAndVideoRecommendations() throws Exception {
        MainActivity main = open("v1004");
        List<String> shown = texts(rows(main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2个视频", "声优访谈", "录音棚探访",
                "王者对决 总决赛", "深夜速通 直播回放", "夏日音乐节 全场回放")));
        // A playlist entry and a video recommendation each play their own video, v1009 and v3001.
        tapText(rows(main), "录音棚探访");
        playsNow(main, "v1009");
        tapText(rows(main), "夏日音乐节 全场回放");
        playsNow(main, "v3001");
    }

    @Test
    public void uploaderOpensTheUserChannelPage() throws Exception {
        MainActivity main = open("v2003");
        tapText(rows(main), "深夜速通 直播回放");
        assertTrue(texts(bottomPanel(main)).contains("阿飞"));
        tap(bottomPanel(main).findViewById(R.id.fresco_detail_bottom_brief_upload_userpic));
        waitFor("channel page", () -> page(main, DefaultChannelFragment.class) != null);
        // The channel page receives the uploader's id of v2003, 300001, as its "channel_id"
        // argument.
        assertEquals("300001", page(main, DefaultChannelFragment.class).getArguments().getString("channel_id"));
    }

    /**
     * Looks only inside the detail list, so ids that exist elsewhere in the activity are not
     * matched.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) rows(main).findViewById(id)).getText().toString();
    }
}
