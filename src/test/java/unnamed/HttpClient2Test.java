/*
 * Drives HttpClient2 against the local BackendServer, which starts once for the class and records
 * each request it gets as a method plus host-and-path string in REQUESTS. Asynchronous calls are
 * checked through await, which idles the Robolectric main looper until a callback stores an
 * outcome, so results posted to the main thread can run inside the test thread. The tests cover
 * parsing into the callback's generic type, form posts, the four failure routes of DataCallback,
 * worker-side conversion in RequestCallback, and the blocking get and post calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.egame.terminal.cloudtv.bean.ConsumeDetailsBean;
import cn.egame.terminal.net.exception.TubeException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Requests go to the backend stand-in; answers and failures reach the callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClient2Test {
    /**
     * The backend records requests to this URL under service.example, so it answers them; its body
     * holds two consumption_list entries, as the first and fourth tests assert.
     */
    private static final String CONSUMPTION = "http://service.example/api/v2/tv/cloud/user/consumption.json";
    /**
     * Paths under this host give the answers the tests below expect: nothing-here.json a 404,
     * broken.json a body that cannot be parsed, refused.json one routed to onDataError, empty.json
     * one routed to onEmpty.
     */
    private static final String TEST_HOST = "http://httptest.example/";

    @BeforeClass
    public static void startBackend() throws IOException {
        // Runs before any test, so every request in this class has a server to reach; a failure to
        // start aborts the class with IOException.
        BackendServer.start();
    }

    /** Runs the main looper until the callback has put something into the reference. */
    static <T> T await(AtomicReference<T> outcome) throws InterruptedException {
        // The 5000 ms deadline bounds the wait; callbacks posted to the main looper run only when
        // idle() drains it, so the loop both pumps and polls.
        long end = System.currentTimeMillis() + 5000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets the background request threads make progress between pumps
            // instead of spinning.
            Thread.sleep(10);
        }
        // A null outcome after the deadline fails here with a clear message, rather than as a
        // later ClassCastException or NullPointerException.
        assertTrue("no callback within 5 s", outcome.get() != null);
        return outcome.get();
    }

    /** Records which callback method ran (and on which thread) with what. */
    static class Recorder<T> extends DataCallback<T> {
        /**
         * Every callback method writes here, so await returns after whichever one runs first;
         * onEmpty and onDataError store marker strings since they carry no data.
         */
        final AtomicReference<Object> outcome = new AtomicReference<>();
        /**
         * Set only by onSuccess and onFailed, the two paths whose thread the tests check.
         */
        Thread thread;

        @Override
        public void onSuccess(T data) {
            thread = Thread.currentThread();
            outcome.set(data);
        }

        @Override
        public void onEmpty() {
            outcome.set("empty");
        }

        @Override
        public void onDataError() {
            outcome.set("data error");
        }

        @Override
        public void onFailed(TubeException e) {
            thread = Thread.currentThread();
            outcome.set(e);
        }
    }

    @Test
    public void answerIsParsedIntoTheCallbackTypeOnTheMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", "42");
        // The anonymous subclass body records ConsumeDetailsBean in the class's generic
        // superclass, where it can be read at runtime; a plain new Recorder<>() would not keep it.
        Recorder<ConsumeDetailsBean> callback = new Recorder<ConsumeDetailsBean>() {
        };
        // The params map is sent as the query string, as the recorded GET line with ?user_id=42
        // shows.
        HttpClient2.request(null, CONSUMPTION, params, callback);

        ConsumeDetailsBean bean = (ConsumeDetailsBean) await(callback.outcome);
        // Success must be delivered on the main looper's thread, not on whatever thread made the
        // request.
        assertSame(Looper.getMainLooper().getThread(), callback.thread);
        assertEquals(2, bean.getConsumption_list().size());
        assertTrue(BackendServer.REQUESTS.contains("GET service.example/api/v2/tv/cloud/user/consumption.json?user_id=42"));
    }

    @Test
    public void postSendsTheParamsAsAForm() throws Exception {
        Recorder<ConsumeDetailsBean> callback = new Recorder<ConsumeDetailsBean>() {
        };
        // post takes the same arguments as request but sends the params in the body.
        HttpClient2.post(null, CONSUMPTION, Collections.<String, Object>singletonMap("user_id", "42"), callback);

        assertTrue(await(callback.outcome) instanceof ConsumeDetailsBean);
        // The recorded line has no query string, which shows that user_id did not go into the URL.
        assertTrue(BackendServer.REQUESTS.contains("POST service.example/api/v2/tv/cloud/user/consumption.json"));
    }

    @Test
    public void failuresAndRefusalsReachTheirCallbacks() throws Exception {
        Recorder<ConsumeDetailsBean> missing = new Recorder<ConsumeDetailsBean>() {
        };
        HttpClient2.request(null, TEST_HOST + "nothing-here.json", null, missing);
        // An HTTP error status reaches onFailed with the status as the exception code, here 404,
        // and still on the main thread.
        TubeException notFound = (TubeException) await(missing.outcome);
        assertEquals(404, notFound.getCode());
        assertSame(Looper.getMainLooper().getThread(), missing.thread);

        Recorder<ConsumeDetailsBean> broken = new Recorder<ConsumeDetailsBean>() {
        };
        HttpClient2.request(null, TEST_HOST + "broken.json", null, broken);
        // A body that cannot be parsed into ConsumeDetailsBean fails with CODE_PARSE rather than
        // reaching onSuccess.
        assertEquals(TubeException.CODE_PARSE, ((TubeException) await(broken.outcome)).getCode());

        Recorder<ConsumeDetailsBean> refused = new Recorder<ConsumeDetailsBean>() {
        };
        HttpClient2.get(null, TEST_HOST + "refused.json", null, refused);
        // With a callback, get routes this answer to onDataError, which Recorder marks with the
        // string data error.
        assertEquals("data error", await(refused.outcome));

        Recorder<ConsumeDetailsBean> empty = new Recorder<ConsumeDetailsBean>() {
        };
        HttpClient2.get(null, TEST_HOST + "empty.json", null, empty);
        // An empty answer goes to onEmpty, not to onSuccess with null.
        assertEquals("empty", await(empty.outcome));
    }

    @Test
    public void requestCallbackConvertsOnTheWorkerAndFailsWhenItThrows() throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        // requestJson hands doInBackground a JSONObject; its return value is what onSuccess
        // receives, here the list length 2.
        HttpClient2.requestJson(null, CONSUMPTION, null, new RequestCallback() {
            @Override
            public Object doInBackground(Object result) {
                worker.set(Thread.currentThread());
                return ((JSONObject) result).optJSONObject("ext").optJSONArray("consumption_list").length();
            }

            @Override
            public void onSuccess(Object result) {
                outcome.set(result);
            }
        });
        assertEquals(2, await(outcome));
        // Conversion runs off the main thread, unlike the delivery of its result.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());

        final AtomicReference<Object> failure = new AtomicReference<>();
        // requestString hands doInBackground the raw body as a String.
        HttpClient2.requestString(null, CONSUMPTION, null, new RequestCallback() {
            @Override
            public Object doInBackground(Object result) throws Exception {
                // getJSONObject throws JSONException for a missing key; the exception thrown from
                // doInBackground comes back as onFailed with CODE_PARSE.
                return new JSONObject((String) result).getJSONObject("missing");
            }

            @Override
            public void onFailed(TubeException e) {
                failure.set(e);
            }
        });
        assertEquals(TubeException.CODE_PARSE, ((TubeException) await(failure)).getCode());
    }

    @Test
    public void blockingCallsReturnTheBodyOrFail() throws Exception {
        // Without a callback, get blocks and returns the body text; casting null to Map picks that
        // overload.
        assertTrue(HttpClient2.get(null, CONSUMPTION, (Map<String, Object>) null).contains("consumption_list"));
        // For an error status the blocking get returns null instead of throwing.
        assertNull(HttpClient2.get(null, TEST_HOST + "nothing-here.json", (Map<String, Object>) null));
        try {
            // The instance post with a string body throws IOException on an error status, with the
            // status in its message.
            new HttpClient2().post(TEST_HOST + "nothing-here.json", "{}");
            fail("an error status must fail the post");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }
}
