/*
 * Counts pullToLoadMore calls as a RefreshRecyclerView scrolls, inside a bare Robolectric
 * activity. The adapter's rows are 100 px high, and the count field sets how many there are.
 * layout() sizes the list to 480×800 px, so 8 rows fit on screen.
 */
package com.belnoro.xutil.pulltorefresh;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshRecyclerViewTest {

    /**
     * How many times pullToLoadMore has fired.
     */
    private int loads;
    /**
     * The number of rows the adapter reports; raising it stands for a page arriving.
     */
    private int count = 30;

    @Test
    public void loadMoreFiresOnceAtTheEndAndAgainAfterAPageArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RefreshRecyclerView list = new RefreshRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // -1 is MATCH_PARENT for the width, and each row is 100 px high.
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
        list.setAdapter(adapter);
        list.setLoadPositionOffset(2);
        list.setRecyclerViewRefershListener(new RefreshRecyclerView.RecyclerViewRefershListener() {
            @Override
            public void pullToRefresh() {
            }

            @Override
            public void pullToLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // The list is measured and laid out by hand after setContentView, so scrollBy has sizes to
        // work with.
        layout(list);

        // Trace: 30 rows of 100 px is 3000 px, of which 2200 px can scroll, so stopping at 1000 px
        // is far from the end and nothing loads.
        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        list.scrollBy(0, 10000);
        // The jump reaches the end and fires once; another 100 px while still at the end does not
        // fire again.
        list.scrollBy(0, 100);
        assertEquals(1, loads);

        // With 60 rows the list can scroll 5200 px, so moving from 2200 to 2300 px is in the
        // middle and does not fire. The next long scroll reaches the new end and fires the second
        // time.
        count = 60;
        adapter.notifyDataSetChanged();
        layout(list);
        list.scrollBy(0, 100);
        assertEquals(1, loads);
        list.scrollBy(0, 10000);
        assertEquals(2, loads);
    }

    /**
     * Exact specs give the list a fixed 480×800 px size, the same on every run.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
