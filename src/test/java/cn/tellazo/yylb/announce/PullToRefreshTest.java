/*
 * Inflates the share-order pull-to-refresh layout into a bare Activity over a fixed 30-row
 * adapter. It then feeds hand-built MotionEvents to the RefreshLayout and counts the
 * PullToRefreshHelper callbacks in two fields. The checks run in one sequence: a long pull
 * refreshes once and holds the content open; after setRefreshing(false) the content slides back
 * only as frames are drawn; a slow pull still moves the content; and reaching the list's end asks
 * to load more once.
 */
package cn.tellazo.yylb.announce;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.xutil.pulltorefresh.PullToRefreshHelper;
import com.belnoro.xutil.pulltorefresh.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pull-to-refresh list of the share-order tabs (layout recyclerview_show_order): RefreshLayout,
 * RecyclerViewLayout, RefreshIndicatorView and a RefreshRecyclerView, with a PullToRefreshHelper.
 */
public class PullToRefreshTest extends AppTestBase {

    /**
     * Bumped only by the helper's callbacks. JUnit makes a new instance per test, so both start at
     * 0.
     */
    private int refreshes;
    private int loads;

    @Test
    public void aPullPastTheHeaderRefreshesAndTheEndOfTheListLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = (RefreshLayout) LayoutInflater.from(activity).inflate(R.layout.recyclerview_show_order, null);
        RecyclerView list = layout.findViewById(R.id.id_refresh_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Width -1 is MATCH_PARENT. Thirty rows of 100 px make 3000 px, more than a
                // screen, so the list has an end to scroll to.
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        layout.setPullToRefreshListener(new PullToRefreshHelper() {
            @Override
            public void pullToRefresh() {
                refreshes++;
            }

            @Override
            public void pullToLoadMore() {
                loads++;
            }
        });
        activity.setContentView(layout);
        // Lets the layout measure and lay out before any touch arrives.
        Host.pass(100);

        View content = layout.findViewById(R.id.id_refresh_recyclerview_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y=100, then moves of 10 px up to 300 (20 moves, a 200 px pull), timestamped t +
        // y so time runs forward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 300; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(1, refreshes);
        assertEquals("正在刷新", ((TextView) layout.findViewById(R.id.id_refreshText)).getText().toString());
        // A negative scrollY means the content is shifted down, leaving the header and its
        // progress bar in view.
        assertTrue(content.getScrollY() < 0);    // held open while it refreshes
        assertTrue(layout.findViewById(R.id.id_refresh_progressbar).getAlpha() > 0.5f);

        int held = content.getScrollY();
        layout.setRefreshing(false);
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Advances the main looper 1 s without drawing. The content staying within 2 px of held
        // after the first draw shows the slide back is driven by drawing, timed from that draw
        // rather than from setRefreshing(false).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));    // it slides back from here
        layout.draw(frame);
        assertEquals(held, content.getScrollY(), 2);
        // After a further second and another draw the slide has ended at 0, with the progress bar
        // fully transparent.
        Host.pass(1000);
        layout.draw(frame);
        assertEquals(0, content.getScrollY());
        assertEquals(0f, layout.findViewById(R.id.id_refresh_progressbar).getAlpha(), 0f);

        // a slow pull, two pixels a move, moves the content along as well
        t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Twenty moves of 2 px each, 40 px in all. The content must already have moved at least 13
        // px before the finger lifts.
        for (int y = 102; y <= 140; y += 2) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(String.valueOf(content.getScrollY()), content.getScrollY() <= -13);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 140, 0));
        // Lets the release settle, so the scroll below is not mixed with the header's return.
        Host.pass(1000);

        // Scrolling far past 3000 px reaches the end, and load-more must fire exactly once.
        list.scrollBy(0, 10000);
        assertEquals(1, loads);
    }
}
