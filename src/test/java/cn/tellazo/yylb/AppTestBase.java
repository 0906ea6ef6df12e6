package cn.tellazo.yylb;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.appcomponent.broadcast.MoneyChangeBroadCast;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;

/**
 * Each test starts with the stand-in server's data fresh, no screen open and nobody logged in.
 * Screens move through the Host (the phone's part): Host.launch(), Host.start(intent), Host.top(),
 * Host.back(), Host.settle() after an action, Host.pass(ms) for work the app delays on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The ready account of the stand-in server's data file. */
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "yylb1234";

    protected Application app;
    /** The routes of the stand-in server that this test answers itself, as they were. */
    private final Map<String, Object> routesAsTheyWere = new HashMap<>();

    @BeforeClass
    public static void serverUp() {
        // before the first test's application asks for the server's time
        StubServer.start();
    }

    @Before
    public void freshStart() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.reset();
        Host.reset();
        // the app's static state outlives a test in Robolectric's class loader
        UserManager.setUser(null);
        MyApplication.setFragmentIndex(-1);
        MoneyChangeBroadCast.Money = null;
    }

    @After
    public void closeScreens() {
        Host.reset();
        ReflectionHelpers.<Map<String, Object>>getStaticField(StubServer.class, "ROUTES").putAll(routesAsTheyWere);
    }

    /**
     * Until the test ends, the stand-in server answers this route (a key of its ROUTES, such as
     * "upload/upload") with what reply gives, or with 404 for a null reply. The route it had.
     */
    @SuppressWarnings("unchecked")
    protected Function<Object, Map<String, Object>> answer(String route, Function<Object, Map<String, Object>> reply) {
        Map<String, Object> routes = ReflectionHelpers.getStaticField(StubServer.class, "ROUTES");
        Object had = reply == null ? routes.remove(route) : routes.put(route, reply);
        routesAsTheyWere.putIfAbsent(route, had);
        return (Function<Object, Map<String, Object>>) had;
    }

    /** The network is gone: the stand-in server stops until the next test starts it again. */
    protected static void networkGone() {
        HttpServer server = ReflectionHelpers.getStaticField(StubServer.class, "server");
        server.stop(0);
        ReflectionHelpers.setStaticField(StubServer.class, "server", null);
    }

    /** Logs the ready account in on the server and keeps the session as Login does. */
    protected Customer login() throws IOException {
        return login(MOBILE, PASSWORD);
    }

    protected Customer login(String mobile, String password) throws IOException {
        Customer customer = RestApi.Factory.getInstance(1).login(mobile, password, null).execute().body()
                .getResult().getCustomer();
        customer.setIsThird("false");
        UserManager.SaveUserInfo(customer, app);
        return customer;
    }

    /** A field of the stand-in server's Store (package-private there), e.g. pageSize or countdown. */
    protected static Field store(String name) throws Exception {
        Field field = Class.forName("cn.tellazo.stub.Store").getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Until the test ends, the stand-in server answers this route (as StubServer.ROUTES names it)
     * without the given key in any of the reply's entries.
     */
    @SuppressWarnings("unchecked")
    protected void without(String route, String key) {
        Function<Object, Map<String, Object>> real = answer(route, null);
        answer(route, r -> (Map<String, Object>) drop(real.apply(r), key));
    }

    private static Object drop(Object reply, String key) {
        if (reply instanceof Map) {
            ((Map<?, ?>) reply).remove(key);
            ((Map<?, ?>) reply).values().forEach(v -> drop(v, key));
        } else if (reply instanceof List) {
            ((List<?>) reply).forEach(v -> drop(v, key));
        }
        return reply;
    }

    protected static void click(View view) {
        view.performClick();
        Host.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
