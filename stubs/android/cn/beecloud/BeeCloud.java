// Stand-in for the BeeCloud billing service (not served by any registry): it pays nothing.
package cn.beecloud;

public class BeeCloud {

    /** Set by tests alone, to stand for a bill the user paid; the app never sets it. */
    public static boolean paidInTests;

    public static void setAppIdAndSecret(String id, String secret) {
    }

    /**
     * Asks for fee yuan for the bill billNum through the given channel (the app's payment
     * method); the answer goes to the callback. Nothing is ever paid here: it is unpaid unless a
     * test has set paidInTests.
     */
    public static void pay(int channel, int fee, String billNum, PayCallback callback) {
        callback.done(paidInTests);
    }

    public interface PayCallback {
        void done(boolean paid);
    }
}
