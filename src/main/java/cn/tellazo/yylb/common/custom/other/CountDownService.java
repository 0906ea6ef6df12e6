/*
 * Keeps a clock that follows the server's time for bound clients. On creation it requests the
 * server time, and repeats the request every two minutes. Each usable answer resets the static
 * runTime and restarts a worker thread, which adds one second each second and reports the value to
 * the single RunTimeListener. Clients bind, get the service through MyBinder and set the listener.
 * The listener is called from the worker thread and from network callbacks, and gets 0 when a
 * request fails or a ticking thread is replaced.
 */
package cn.tellazo.yylb.common.custom.other;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.StringCheck;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountDownService extends Service {
    private final static String TAG = "CountDownService";
    private MyBinder mbinder;
    private RestApi mRestApi;
    private Handler mHandler;
    /**
     * Static, so the current server-based time in milliseconds can be read without binding. It is
     * written by the network callback and by the tick thread.
     */
    public static long runTime;
    private TimeThread mThread;

    private RunTimeListener mRunListener;
    /**
     * 2 × 60 × 1000 = 120000 ms between server requests.
     */
    private int updateduration = 2 * 60 * 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // A new binder is made on each bind; getInstance on any of them returns this same service.
        return mbinder = new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);
        // Fetches the time now and every 2 minutes, whatever the first answer is.
        updateTime();
    }

    @Override
    public void onDestroy() {
        // The refresh and the tick thread end with the service.
        mHandler.removeCallbacksAndMessages(null);
        if (mThread != null) {
            mThread.Running = false;
            mThread.interrupt();
        }
        super.onDestroy();
    }

    private void getServerTime() {
        Call<String> call = mRestApi.ServerTime();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // A non-2xx reply has no body: it is ignored like a reply that is not JSON.
                if (result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    String time = object.getString("time");
                    // The value must start with a digit, so an empty or signed value is skipped
                    // and the clock keeps its old value.
                    if (StringCheck.isValid(time) && Character.isDigit(time.charAt(0))) {
                        // The server sends seconds, possibly fractional: "12.5" becomes 12500 ms.
                        long lt = (long) (Double.parseDouble(time) * 1000);
                        if (lt != 0) {
                            runTime = lt;
                            runTimeTask();
                        } else {
                            // A zero from the server falls back to the device clock, so ticking
                            // still restarts.
                            runTime = System.currentTimeMillis();
                            runTimeTask();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                throwable.printStackTrace();
                // runTime and any running thread are left as they were; only the listener hears 0.
                if (mRunListener != null)
                    mRunListener.onRun(0);
            }
        });
    }

    /**
     * 开始计时任务
     */
    public void runTimeTask() {
        // The old thread is stopped through its flag and woken from its sleep, so it adds no
        // second to the fresh runTime; the listener gets 0 before a new thread continues from it.
        if (mThread != null) {
            mThread.Running = false;
            mThread.interrupt();
            mThread = null;
            if (mRunListener != null)
                mRunListener.onRun(0);
        }
        mThread = new TimeThread();
        mThread.start();
    }

    public void setRunTimeListener(RunTimeListener listener) {
        mRunListener = listener;
    }

    /**
     * Each call schedules the next one, so requests repeat every updateduration ms until onDestroy
     * clears the handler.
     */
    public void updateTime() {
        getServerTime();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTime();
            }
        }, updateduration);
    }

    class TimeThread extends Thread {
        /**
         * Cleared by runTimeTask or onDestroy; together with interrupt this ends the loop.
         */
        private boolean Running = true;

        @Override
        public void run() {
            while (Running) {
                try {
                    Thread.sleep(1000);
                    // Adds a fixed 1000 ms per sleep instead of reading a clock, so the value
                    // follows the sleeps until the next server answer resets runTime.
                    runTime = runTime + 1000;
                    if (mRunListener != null) {
                        mRunListener.onRun(runTime);
                    }
                } catch (InterruptedException e) {
                    return;     //被新的计时线程替换(runTimeTask)
                }
            }
        }
    }

    public class MyBinder extends Binder {
        public CountDownService getInstance() {
            return CountDownService.this;
        }
    }

    public interface RunTimeListener {
        void onRun(long time);
    }

}
