/*
 * Drives one carousel by giving the ViewPager three things: an adapter with a practically endless
 * page count that maps each position onto the page views, a listener that turns the selected
 * page's dot red and the previous one white, and a background thread. Every five seconds that
 * thread advances mcurrentpage and posts a message. PageHandler, created on the constructing
 * thread's Looper, moves the pager to that page while Running is true. close and startTurning only
 * flip Running, which the timer loop tests before each sleep and the handler tests before each
 * move.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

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

import java.util.List;

public class LunBoUtil {

    /**
     * Read by the timer thread and the handler; once the loop sees it false, the thread ends.
     */
    public boolean Running = true;
    private List<ImageView> backgroundList;
    private List<ImageView> indicatorList;
    private ViewPager mViewPager;
    private PageHandler mHandler;
    /**
     * The dot made red last, which is turned white at the next selection.
     */
    private int recordIndicator = 0;
    /**
     * Page the pager should show. Both the timer thread and onPageSelected write it, so a swipe
     * resets the count the timer builds on.
     */
    private int mcurrentpage = 0;
    private int indicatorIndex = 0;
    private int updatePage = 10;

    private String TAG="";

    public LunBoUtil(ViewPager viewpager, List<ImageView> viewList, List<ImageView> indicatorList) {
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
        mHandler = new PageHandler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (Running) {
                    try {
                        // The first move comes five seconds after construction. If close is called
                        // during the sleep, the increment and message still follow, but the
                        // handler ignores that message.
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
        }).start();
    }

    public void addTag(String tag) {
        this.TAG = tag;
    }

    public void startTurning() {
        Running = true;
    }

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
            // Integer.MAX_VALUE positions let the pager go forward almost without end;
            // instantiateItem folds each position onto a real page.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds a position onto a list index; for example, position 7 with three pages gives
            // index 1.
            int i = position % backgroundList.size();
            if (i < 0) {
                i = i + backgroundList.size();
            }

            indicatorIndex = i;
            ImageView view = backgroundList.get(i);
            ViewParent parent = view.getParent();
            // destroyItem never detaches a view, so a view still attached at an older position is
            // removed there before being added here.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);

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

            // Example: with four pages from two pictures, position 5 gives dot index 1, the second
            // dot, which page 1 and its copy at 3 share.
            indicatorIndex = mcurrentpage % indicatorList.size();
            Log.d("TAG", "onPageSelected: "+indicatorIndex );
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
