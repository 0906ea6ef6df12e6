/*
 * Runs a countdown on its own thread and shows the remaining time in a TextView as minutes,
 * seconds and hundredths. setTime fixes an end time per good id in a static map, so every later
 * loader for the same good counts to the same end. run formats the remaining time about every 48
 * ms and posts it to a Handler, which sets the text and passes it to the listener. Once the end
 * time has passed, the text becomes CACULATING.
 */
package cn.tellazo.yylb.common.custom.other;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.tellazo.yylb.utils.StringCheck;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;

/**
 * Des:自定义时间加载器
 */

public class TimeLoader extends Thread {

    /**
     * Shared by all instances and never cleared here, so the first end time stored for a good id
     * stays in use for the life of the process.
     */
    public static HashMap<String, Long> mThreadPools = new HashMap<>();

    public long Surplus;
    private TextView mTextView;
    private CountDownListener mListener;
    public static final String CACULATING = "正在计算....";
    private Handler timeHandler;
    private final int UPDATE_TIME = 10;
    /**
     * Set by run. Clearing it from outside stops the loop after the current sleep, with no
     * CACULATING text while time is still left.
     */
    public boolean Running = false;
    private long cur = 0;
    public long endTime = 0;

    public TimeLoader(TextView textView) {
        mTextView = textView;
        mTextView.setText("");
        initHandler();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The Handler binds to the looper of the thread that builds the loader, so build it on the
        // main thread for the TextView updates to run there.
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TIME:
                        String time = msg.obj.toString();
                        if (StringCheck.isValid(time)) {
                            mTextView.setText(time);
                            if (mListener != null)
                                mListener.Running(time);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Later messages go to the new view; the old view keeps its last text.
     */
    public void attachTextView(TextView textView) {
        textView.setText("");
        mTextView = textView;
    }

    public void setTime(long surplus, String goodId) {
        Surplus = surplus;
        // Zero leaves endTime as it was (0 for a new loader). run then skips the loop and, because
        // the remaining time is negative, shows CACULATING.
        if (surplus == 0) {
            try {
                throw new Exception("have no set time");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mThreadPools.get(goodId) != null) {
                endTime = mThreadPools.get(goodId);
            } else {
                // E.g. a surplus of 90000 ms stores now + 90000. Later calls for the same good
                // reuse that end time, whatever surplus they pass.
                endTime = System.currentTimeMillis() + surplus;
                mThreadPools.put(goodId, endTime);
            }
        }
    }


    @Override
    public void run() {

        Running = true;
        Date t = new Date();
        StringWriter sw = new StringWriter();
        StringBuffer sb = sw.getBuffer();
        PrintWriter pw = new PrintWriter(sw);
        while (Running && (cur = endTime - System.currentTimeMillis()) > 0) {
            t.setTime(cur);//this is countdown time, you can set other
            // Uses the Date as a duration: 125347 ms formats as "02:05:347", and dropping the last
            // character gives "02:05:34".
            pw.format("%1$tM:%1$tS:%tL", t);
            pw.flush();
            String time = sb.toString();
            Message msg = Message.obtain();
            msg.what = UPDATE_TIME;
            msg.obj = time.substring(0, time.length() - 1);
            timeHandler.sendMessage(msg);
            // Empties the reused buffer so the next format starts fresh.
            sb.setLength(0);
            try {
                Thread.sleep(48);
            } catch (InterruptedException e) {
            }
        }
        if ((endTime - System.currentTimeMillis()) < 0) {
            Running = false;
            Message msg = Message.obtain();
            msg.what = UPDATE_TIME;
            msg.obj = CACULATING;
            timeHandler.sendMessage(msg);
        }
        Running = false;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public interface CountDownListener {
        void Running(String time);

    }

}
