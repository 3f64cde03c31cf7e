package com.tortelio.android.Detail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tortelio.android.Detail.PluginSmall.PluginSmall;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.TorteLioApi;
import com.youku.player.plugin.MediaPlayerDelegate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the player tests share: the sample store plus the player's own videos (p2001, p2002 of album 2001,
 * src/test/resources/player-data), Wi-Fi, and MainActivity playing a video the way a card starts it.
 */
public abstract class PlayerTestBase extends HomeTestBase {

    @Before
    public void addPlayerData() throws IOException {
        Path from = Paths.get("src/test/resources/player-data");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = server.store.dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        network(ConnectivityManager.TYPE_WIFI);
    }

    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** MainActivity with vid opened from a card and playing. */
    protected MainActivity play(String vid) throws InterruptedException {
        final MainActivity main = start(MainActivity.class, null);
        TorteLioApi.playVideo(main, vid, null, null, -1, false);
        waitFor("playing " + vid, () -> vid.equals(player(main).nowVid) && player(main).isPlaying());
        return main;
    }

    /** Lets real time pass while the main looper runs (the player's clock and the loader's answers). */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    protected static MediaPlayerDelegate player(MainActivity main) {
        return main.getMediaPlayerDelegate();
    }

    protected static PluginSmall small(MainActivity main) {
        return find(main.getWindow().getDecorView(), PluginSmall.class);
    }

    protected static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
