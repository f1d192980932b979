/*
 * Exercises the app's HTTP layer against a local test server: before each test the server's URL is
 * stored in Hawk under root_url and Http is initialised again, so each test has its own server and
 * client. Requests run through the same io2main transform and HttpObserver the presenters use. A
 * RequestCallBack writes {code, payload} into a two-slot array, recording success as 200, so
 * network calls and direct envelope delivery are checked with one assertion shape.
 */
package com.evlanex.njhealthy.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import njserver.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0);
        Hawk.put("root_url", server.url());
        Http.init();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginTokenGoesWithTheNextCall() {
        HttpApi api = Http.http.createApi(HttpApi.class);
        // No token is stored yet, so the user-info call is expected to fail, and the fail path
        // passes the server's code and message straight into the array.
        assertArrayEquals(new Object[]{401, "请先登录"}, call(api.getUserInfo()));
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", "13800000001");
        map.put("password", MD5Util.INSTANCE.strToMD5("123456"));
        // The token from the login reply is stored in Hawk under "token"; the next getUserInfo is
        // expected to succeed, showing that later calls pick up the stored token.
        Hawk.put("token", ((LoginBean) call(api.toLogin(RequestBodyUtil.creatJsonRequestBody(map)))[1]).getToken());
        assertEquals("张三", ((UserInfoBean) call(api.getUserInfo())[1]).getRealName());
    }

    @Test
    public void observerSplitsOnCode() {
        // deliver skips the network and feeds a parsed envelope to onNext: code 200 sends data to
        // success, and the 403 case shows any other code sends code and msg to fail.
        assertArrayEquals(new Object[]{200, "x"}, deliver("{code:200,msg:'成功',data:'x'}"));
        assertArrayEquals(new Object[]{403, "请先绑定银行卡"}, deliver("{code:403,msg:'请先绑定银行卡'}"));
    }

    /** Runs the request as the presenters do and answers {code, data or msg}. */
    private <T> Object[] call(Observable<HttpData<T>> request) {
        Object[] got = new Object[2];
        request.compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<>(into(got)));
        // The first slot doubles as the done flag, null until a callback runs. The loop runs at
        // most 500 rounds with a 20 ms park, about 10 s in all, idling the main looper each round
        // so results posted by io2main are delivered; on timeout got comes back with nulls and the
        // caller's assertion fails.
        for (int i = 0; got[0] == null && i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (got[0] == null) LockSupport.parkNanos(20_000_000);
        }
        return got;
    }

    private Object[] deliver(String envelope) {
        Object[] got = new Object[2];
        // The anonymous TypeToken subclass keeps the generic type HttpData<String> so Gson builds
        // data as a String, and this.<String>into fixes the callback to the same type.
        new HttpObserver<>(this.<String>into(got)).onNext(new Gson().fromJson(envelope, new TypeToken<HttpData<String>>() {}.getType()));
        return got;
    }

    private <T> RequestCallBack<T> into(Object[] got) {
        return new RequestCallBack<T>() {
            @Override
            public void success(T data) {
                got[0] = 200;
                got[1] = data;
            }

            @Override
            public void fail(int code, String msg) {
                got[0] = code;
                got[1] = msg;
            }
        };
    }
}
