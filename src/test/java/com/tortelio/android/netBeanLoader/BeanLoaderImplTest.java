/*
 * Tests BeanLoaderImpl on its own. Each test starts a ContentServer in a temporary folder, routes
 * the JVM's HTTP and HTTPS traffic through it, writes the JSON answers it needs into the server's
 * store, and then loads a bean. Answer records which callback fired, the state, the parsed result
 * and whether delivery happened on the main looper. Its await method idles the main looper while
 * the worker thread finishes. The cases covered are success, success with a null result, failure
 * on an unanswered path, cache replay after the server stops, and the form encoding of a POST.
 */
package com.tortelio.android.netBeanLoader;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.Search.bean.AlbumDirectBean;
import com.tortelio.android.Search.bean.AlbumDirectResult;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBeanResult;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelLabelTopBean;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.netBeanLoader.IBeanLoader.LoadState;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;
import com.tortelio.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * BeanLoaderImpl against the content stand-in, with first-commit beans on their real hosts and paths (the JVM
 * proxy settings bring them to the stand-in). Each test writes the answers it needs into the stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeanLoaderImplTest {

    /**
     * TemporaryFolder gives each test a fresh data folder and deletes it afterwards, so stored
     * answers never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(tmp.newFolder("data")).useAsProxy();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // the settings useAsProxy made, so they don't outlive the stand-in
        for (String p : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
                "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(p);
        }
    }

    /** What one callback received, and on which thread. */
    static class Answer<T> implements IBeanLoader.ILoadCallback<T> {
        /**
         * kind is volatile and written last in record, so once await sees it non-null, the fields
         * written before it on the delivering thread are visible as well.
         */
        volatile String kind;
        LoadState state;
        T result;
        boolean onMainThread;

        @Override
        public void onHttpComplete(LoadState state, T result) {
            record("http", state, result);
        }

        @Override
        public void onCacheComplete(LoadState state, T result) {
            record("cache", state, result);
        }

        @Override
        public void onContentChange() {
        }

        private void record(String kind, LoadState state, T result) {
            this.state = state;
            this.result = result;
            // Captured at delivery, so tests can check that the answer was posted to the main
            // thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.kind = kind;
        }

        /** Idles the main looper until the worker thread's answer has been delivered (10 s at most). */
        Answer<T> await() throws InterruptedException {
            // A wall-clock deadline; each pass idles the main looper so posted callbacks run, then
            // sleeps 10 ms to let the worker progress.
            long end = System.currentTimeMillis() + 10000;
            while (kind == null) {
                if (System.currentTimeMillis() > end) fail("no callback within 10 s");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private void store(String name, String json) throws Exception {
        server.store.write(name, JSON.parseObject(json));
    }

    /**
     * Creates a loader, sets the callback before loading and blocks until the answer arrives; T
     * comes from the caller, as in the explicit type argument in the cache test.
     */
    private static <T> Answer<T> loadHttp(INetBean bean) throws InterruptedException {
        BeanLoaderImpl<T> loader = new BeanLoaderImpl<T>(RuntimeEnvironment.getApplication());
        Answer<T> answer = new Answer<T>();
        loader.setCallback(answer);
        loader.loadHttp(bean);
        return answer.await();
    }

    @Test
    public void loadHttpAnswersOnTheMainLooperToACallbackSetAfterwards() throws Exception {
        // the stand-in narrows the stored albums to the keyword the GET sends in its query
        store("/v1/search/direct_all", "{\"results\":[{\"cate_id\":5,\"title\":\"海贼王\"},{\"cate_id\":5,\"title\":\"火影忍者\"}]}");
        BeanLoaderImpl<AlbumDirectResult> loader = new BeanLoaderImpl<AlbumDirectResult>(RuntimeEnvironment.getApplication());
        loader.loadHttp(new AlbumDirectBean("海贼王"));
        Answer<AlbumDirectResult> answer = new Answer<AlbumDirectResult>();
        // The callback is set only after loadHttp, yet it must still receive the answer, which
        // arrives later through the main looper.
        loader.setCallback(answer); // as ModuleManager and FavouriteManager do
        answer.await();

        assertEquals("http", answer.kind);
        assertEquals(LoadState.LOAD_SUCCESS, answer.state);
        assertEquals("海贼王", answer.result.results.get(0).title);
        assertTrue(answer.onMainThread);
    }

    @Test
    public void parsedAnswerWithoutResultIsSuccessNull() throws Exception {
        // category 6 (a person) is one AlbumDirectBean parses to no result
        store("/v1/search/direct_all", "{\"results\":[{\"cate_id\":6,\"title\":\"周杰伦\"}]}");
        Answer<AlbumDirectResult> answer = loadHttp(new AlbumDirectBean("周杰伦"));

        // A response that parses to no result is reported as LOAD_SUCCESS_NULL, which is distinct
        // from LOAD_FAIL.
        assertEquals(LoadState.LOAD_SUCCESS_NULL, answer.state);
        assertNull(answer.result);
    }

    @Test
    public void unansweredRequestIsFailure() throws Exception {
        // nothing stored for this path: the stand-in answers 404
        Answer<AlbumDirectResult> answer = loadHttp(new AlbumDirectBean("没有"));

        assertEquals("http", answer.kind);
        // A 404 still reaches the HTTP callback, as LOAD_FAIL with a null result.
        assertEquals(LoadState.LOAD_FAIL, answer.state);
        assertNull(answer.result);
    }

    @Test
    public void loadCacheReplaysTheBodySavedByLoadHttp() throws Exception {
        Answer<ChannelFilterVideosBeanResult> before = new Answer<ChannelFilterVideosBeanResult>();
        BeanLoaderImpl<ChannelFilterVideosBeanResult> first = new BeanLoaderImpl<ChannelFilterVideosBeanResult>(RuntimeEnvironment.getApplication());
        first.setCallback(before);
        // All three loads use the same bean arguments, so the later cache lookup matches the body
        // that the HTTP load saved.
        first.loadCache(new ChannelLabelTopBean("1", "20", "7", "3"));
        assertEquals(LoadState.LOAD_FAIL, before.await().state); // nothing saved yet

        store("/v1/channel/label_top", "{\"msg\":\"热门\",\"total\":42}");
        assertEquals(LoadState.LOAD_SUCCESS, BeanLoaderImplTest.<ChannelFilterVideosBeanResult>loadHttp(
                new ChannelLabelTopBean("1", "20", "7", "3")).state);
        server.stop(); // the replay must come from the saved body

        Answer<ChannelFilterVideosBeanResult> cached = new Answer<ChannelFilterVideosBeanResult>();
        BeanLoaderImpl<ChannelFilterVideosBeanResult> later = new BeanLoaderImpl<ChannelFilterVideosBeanResult>(RuntimeEnvironment.getApplication());
        later.setCallback(cached);
        // A new loader instance shows that the saved body outlives the loader that wrote it.
        later.loadCache(new ChannelLabelTopBean("1", "20", "7", "3"));
        cached.await();

        assertEquals("cache", cached.kind);
        assertEquals(LoadState.LOAD_SUCCESS, cached.state);
        assertEquals("热门", cached.result.msg);
        assertEquals(42, cached.result.total);
    }

    @Test
    public void postSendsItsParamsAsAForm() throws Exception {
        final AtomicReference<ContentServer.Request> arrived = new AtomicReference<ContentServer.Request>();
        // The existing handler is wrapped rather than replaced, so the request is captured and
        // still answered normally.
        final ContentServer.Handler favorOperate = server.routes.get("/v1/user/favor_operate");
        server.routes.put("/v1/user/favor_operate", new ContentServer.Handler() {
            @Override
            public ContentServer.Response handle(ContentServer.Request request) throws java.io.IOException {
                arrived.set(request);
                return favorOperate.handle(request);
            }
        });
        Answer<FavouriteResponse> answer = loadHttp(
                new FavouriteOperatePost("v100,v200", "add", FavouriteOperatePost.TYPE.TYPE_VIDEO));

        ContentServer.Request request = arrived.get();
        assertEquals("POST", request.method);
        assertTrue(request.headers.get("content-type").startsWith("application/x-www-form-urlencoded"));
        // Padding the body with '&' on both sides lets each field be matched whole, so "&op=add&"
        // cannot match inside a longer field; %2C is the encoded comma between the two ids.
        String form = "&" + new String(request.body, StandardCharsets.UTF_8) + "&";
        assertTrue(form, form.contains("&item_codes=v100%2Cv200&") && form.contains("&op=add&")
                && form.contains("&favor_type=2&"));
        assertEquals(LoadState.LOAD_SUCCESS, answer.state);
        assertEquals("0", answer.result.code);
    }
}
