/*
 * Checks that the home carousel adapter reads view types and bound data through its
 * position-wrapping getItem. Two rows with different view types, 5 and 7, and different data let
 * the test see which row position 3 resolves to. A recording holder keeps the data passed to
 * onBind, and the test also checks that binding gives the holder the adapter's activity.
 */
package com.tortelio.android.Adapter;

import android.app.Activity;
import android.view.View;

import com.tortelio.android.HomePage.adapterHolder.HomePageTopSlideAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * TorteLioBaseAdapter takes view types and bound data through getItem, so the home carousel's adapter, which
 * reports endless positions and wraps them in getItem, shows its real rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TorteLioBaseAdapterTest {

    /**
     * Row with a fixed view type, so getItemViewType shows which row was picked.
     */
    static class Row extends BaseItemInfo<String> {
        private final int viewType;

        Row(int viewType, String data) {
            this.viewType = viewType;
            setData(data);
        }

        @Override
        public int getViewType() {
            return viewType;
        }
    }

    /**
     * Holder that only remembers the last value passed to onBind.
     */
    static class RecordingHolder extends BaseHolder<String> {
        String bound;

        RecordingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView() {
        }

        @Override
        public void onBind(String data) {
            bound = data;
        }
    }

    @Test
    public void viewTypeAndBindingGoThroughTheWrappedGetItem() {
        // A real activity built through setup, needed as the adapter's context and compared with
        // the holder's activity below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageTopSlideAdapter adapter = new HomePageTopSlideAdapter(activity, "游戏");
        List<BaseItemInfo> rows = new ArrayList<BaseItemInfo>();
        rows.add(new Row(5, "first"));
        rows.add(new Row(7, "second"));
        adapter.setData(rows);

        // position 3 of the endless carousel is row 1
        assertEquals(7, adapter.getItemViewType(3));
        RecordingHolder holder = new RecordingHolder(new View(activity));
        adapter.onBindViewHolder(holder, 3);
        assertEquals("second", holder.bound);
        // Same activity object as the adapter's, so binding gives it to the holder.
        assertSame(activity, holder.getActivity());
    }
}
