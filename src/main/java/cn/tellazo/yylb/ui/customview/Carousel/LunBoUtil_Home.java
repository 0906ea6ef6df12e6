/*
 * Drives one home carousel with an adapter, a listener and a timer thread. The adapter has a
 * practically endless page count and maps positions onto the page views; the listener moves the
 * red dot. The timer thread posts a tick every five seconds to PageHandler, which moves the pager
 * while Running is true. Each page also gets a click listener that starts TreasureDetail in the
 * given Activity, with its shop id as the goodId extra. The timer thread can be restarted: turning
 * and startTurning share the object's lock, and mTurner records the live thread.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;

import java.util.List;

public class LunBoUtil_Home {

    public boolean Running = true;
    private List<ImageView> backgroundList;
    private List<ImageView> indicatorList;
    private ViewPager mViewPager;
    private PageHandler mHandler;
    private int recordIndicator = 0;
    private int mcurrentpage = 0;
    private int indicatorIndex = 0;
    private int updatePage = 10;

    private String TAG = "";
    private Activity activity;
    /**
     * Shop ids parallel to backgroundList, read with the same index as the tapped view.
     */
    private final List<String> shopidlist;
    private Runnable mTurning;
    /**
     * The live timer thread, or null once it has seen Running false and ended its loop.
     */
    private Thread mTurner;

    public LunBoUtil_Home(List<String> shopidlist, ViewPager viewpager, List<ImageView> viewList, List<ImageView> indicatorList, Activity activity) {
        this.activity = activity;
        this.shopidlist = shopidlist;
        Running = true;
        backgroundList = viewList;
        this.indicatorList = indicatorList;
        mViewPager = viewpager;
        mViewPager.setAdapter(new PagerDataAdapter());
        mViewPager.setOnPageChangeListener(new PageChageListener());
        // A size mismatch is only printed; construction goes on.
        if (indicatorList.size() != backgroundList.size()) {
            try {
                throw new Exception("the size of indicatorList is not equal with lunboview's size");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A Handler built with no arguments binds to the constructing thread's Looper, so this
        // object must be built on a thread that has one, such as the main thread.
        mHandler = new PageHandler();
        // Timer thread: every 5 s it advances mcurrentpage and posts a tick. The loop ends once
        // Running is false; startTurning then starts a new one.
        mTurning = new Runnable() {
            @Override
            public void run() {
                while (turning()) {
                    try {
                        Thread.sleep(5 * 1000);
                        mcurrentpage++;

                        if (mHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = updatePage;
                            msg.arg1 = mcurrentpage;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mTurner = new Thread(mTurning);
        mTurner.start();
    }

    public void addTag(String tag) {
        this.TAG = tag;
    }

    /**
     * If the old thread has not yet seen the cleared flag, setting Running true keeps it looping
     * and no second thread starts. Otherwise a new thread runs the same loop.
     */
    public synchronized void startTurning() {
        Running = true;
        if (mTurner == null) {
            mTurner = new Thread(mTurning);
            mTurner.start();
        }
    }

    /**
     * The timer thread's test before each turn. It and startTurning hold the lock, so a thread that
     * ends its loop is gone (mTurner null) before startTurning looks, and no start is missed.
     */
    private synchronized boolean turning() {
        if (!Running) {
            mTurner = null;
        }
        return Running;
    }

    /**
     * Not synchronized. The thread notices at its next turning() call, which comes after its
     * current sleep and one more tick that the handler ignores.
     */
    public void close() {
        Running = false;
    }

    class PageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (Running && msg.what == updatePage) {
                mViewPager.setCurrentItem(mcurrentpage);
            }
            super.handleMessage(msg);
        }

    }

    class PagerDataAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds a position onto a list index, and the same index selects the shop id; for
            // example, position 7 with three pages gives index 1.
            int i = position % backgroundList.size();
            if (i < 0) {
                i = i + backgroundList.size();
            }

            indicatorIndex = i;
            final int finalPosition = i;
            ImageView view = backgroundList.get(i);
            ViewParent parent = view.getParent();
            // destroyItem never detaches views, so a view still attached at an older position is
            // moved here.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);

            // The listener is set again each time the view is placed, replacing the previous one.
            // finalPosition is the list index, so a tap reads the shop id stored for this very
            // page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids that fail StringCheck or equal "0" make the tap do nothing.
                    if (StringCheck.isValid(shopidlist.get(finalPosition)) && !shopidlist.get(finalPosition).equals("0")) {
                         Intent intent = new Intent(activity, TreasureDetail.class);
                    intent.putExtra("goodId",shopidlist.get(finalPosition));
                    activity.startActivity(intent);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    class PageChageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            mcurrentpage = position;
            indicatorList.get(recordIndicator).setBackgroundResource(R.mipmap.carousel_white);

            // Example: with four pages from two pictures, position 6 gives index 2, a copy that
            // shares the first dot.
            indicatorIndex = mcurrentpage % indicatorList.size();
            Log.d("TAG", "onPageSelected: " + indicatorIndex);
            indicatorList.get(indicatorIndex).setBackgroundResource(R.mipmap.carousel_red);
            recordIndicator = indicatorIndex;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

    }
}
