/*
 * Checks the search round trip under Robolectric. Typing a word and tapping search hands the
 * keyword to the result screen, that screen lists matching services from the BackendRule, and a
 * newly built search screen then shows the word in its recent list. The last step depends on the
 * first search having kept the word.
 */
package cn.taltatra.obdalin.browse;

import static cn.taltatra.obdalin.browse.HomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.SearchActivity;
import cn.taltatra.obdalin.activity.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A word searched shows its services and is among the recent searches next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aSearchedWordShowsResultsAndIsKept() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edt)).setText("注册");
        search.findViewById(R.id.search_btn).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("注册", intent.getStringExtra("keyword"));

        RecyclerView results = (RecyclerView) Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        // More than two items must load before the first row is inspected, and that row's titleLl
        // section must be hidden.
        await(() -> results.getAdapter().getItemCount() > 2);
        assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.titleLl).getVisibility());

        // A fresh search screen is built instead of reusing the first one, so the recent list is
        // read back from what the earlier search stored. Exactly one entry is expected.
        RecyclerView recent = (RecyclerView) Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.search_recent_rv);
        await(() -> recent.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand rather than taken from the list's children, so
        // reading row 0 does not depend on the list having laid out its items.
        RecyclerView.ViewHolder row = recent.getAdapter().createViewHolder(recent, 0);
        recent.getAdapter().bindViewHolder(row, 0);
        assertEquals("注册", ((TextView) row.itemView.findViewById(R.id.hot_keyWord_Txt)).getText().toString());
    }
}
