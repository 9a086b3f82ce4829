/*
 * Checks the series search screen. It is reached from the home search box; typed text queries the
 * fake server, and tapping a result starts the seller list with that series id. A query with no
 * match replaces the earlier rows with the empty view. The box's clear icon empties the text but
 * leaves the last results. The cancel text and the back key each finish the screen.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.SalerListActivity;
import com.lanreto.mall.view.activity.SearchActivity;
import com.lanreto.mall.view.widget.DeleteEditText;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5: series searched by name from the home's search box; a result opens its seller list. */
public class SearchTest extends AppTestBase {

    @Test
    public void typingFindsASeriesThatOpensItsSellerList() {
        Activity search = openSearchFromHome();
        View list = search.findViewById(R.id.mRecyclerView);
        searchBox(search).setText("朗逸");
        waitUntil(() -> showsText(list, "朗逸"));
        tap(list, "朗逸");
        Intent sellers = nextStarted(search);
        assertEquals(SalerListActivity.class.getName(), sellers.getComponent().getClassName());
        // The series id is passed as a string extra named seriesId.
        assertEquals("601", sellers.getStringExtra("seriesId"));
    }

    @Test
    public void aSearchWithoutResultShowsTheEmptyViewInPlaceOfTheLastResults() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View list = search.findViewById(R.id.mRecyclerView);
        DeleteEditText box = searchBox(search);
        box.setText("宝马");
        waitUntil(() -> showsText(list, "宝马3系"));
        // Typing over the old text starts a new query, whose empty answer must replace the earlier
        // rows.
        box.setText("宝马99");
        waitUntil(() -> showsText(list, "暂无数据"));
        assertFalse(showsText(list, "宝马3系"));
    }

    /** The clear button empties the box (the last results stay); cancel and back close the screen. */
    @Test
    public void clearButtonEmptiesTheBoxAndCancelOrBackCloses() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View list = search.findViewById(R.id.mRecyclerView);
        DeleteEditText box = searchBox(search);
        box.setText("凯美瑞");
        waitUntil(() -> showsText(list, "凯美瑞"));
        // Relative drawable index 2 is the end icon, which is present while the box holds text.
        assertTrue(box.getCompoundDrawablesRelative()[2] != null);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP two pixels in from the right edge and two down from the top lands on
        // the clear icon; the widget acts on the up event alone.
        box.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, box.getWidth() - 2, 2, 0));
        assertEquals("", box.getText().toString());
        // The icon is removed once the box is empty.
        assertTrue(box.getCompoundDrawablesRelative()[2] == null);
        assertTrue(showsText(list, "凯美瑞"));

        tap(search.getWindow().getDecorView(), "取消");
        assertTrue(search.isFinishing());
        // A new screen is built for the back key because the first one is already finishing.
        Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private static Activity openSearchFromHome() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the home screen the search box is a click target that launches SearchActivity.
        main.findViewById(R.id.edtSearch).performClick();
        Intent toSearch = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
    }

    private static DeleteEditText searchBox(Activity search) {
        return search.findViewById(R.id.edtSearch);
    }
}
