package cn.tellazo.yylb.announce;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.other.CountDownService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The countdown clock: CountDownService, bound by MyApplication at start, keeps the server's time
 * (/index/time) and ticks it each second into MyApplication.getRunTime().
 */
public class ServerClockTest extends AppTestBase {

    @Test
    public void theClockFallsBackToTheDeviceThenTicksOnTheServersTime() {
        long device = System.currentTimeMillis();
        assertTrue(Math.abs(MyApplication.getRunTime() - device) < 50);    // no tick yet

        Host.pass(1500);
        long first = MyApplication.getRunTime();
        Host.pass(1300);
        long later = MyApplication.getRunTime();
        assertEquals(0, (later - first) % 1000);    // whole seconds from the server's time
        assertInStep(later);
    }

    @Test
    public void aResyncKeepsTheClockInStepAndABadTimeReplyLeavesIt() throws InterruptedException {
        CountDownService service = ReflectionHelpers.getField(app, "mService");
        Host.pass(1500);
        service.updateTime();    // the resync that runs every 2 minutes
        Host.pass(1500);
        for (int i = 0; i < 25; i++) {
            assertInStep(MyApplication.getRunTime());
            Thread.sleep(100);
        }

        answer("index/time", null);    // the server answers 404
        service.updateTime();
        Host.pass(1500);
        assertInStep(MyApplication.getRunTime());
    }

    /** Not ahead of the server's time (the device's clock here), and at most a tick behind. */
    private static void assertInStep(long runTime) {
        long now = System.currentTimeMillis();
        assertTrue(runTime - now + " ms", runTime <= now + 50 && runTime > now - 1500);
    }
}
