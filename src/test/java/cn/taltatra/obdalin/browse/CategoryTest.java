/*
 * Follows a category from the main screen's categories tab into the second-category screen. It
 * waits for the tab's list of three second categories to load from the rule's server, clicks the
 * second one, and builds the next screen from the intent that was started. There it waits for
 * three order-type pages and turns to the last. For each page fragment that has a view, it waits
 * until the list holds one service plus the footer. Polling uses HomeTest.await.
 */
package cn.taltatra.obdalin.browse;

import static cn.taltatra.obdalin.browse.HomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.fragment.ClassificationFragment;
import cn.taltatra.obdalin.fragment.SecondClassificationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Categories tab → a second category → its order-type tabs with the services of that category. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aSecondCategoryOpensWithItsOrderTypeTabs() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.tab_class).performClick();
        // Stays null if no ClassificationFragment is attached, and the next lookup then throws.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassificationFragment) tab = f.getView();
        }
        ListView seconds = (ListView) tab.findViewById(R.id.list_second_classification);
        await(() -> seconds.getAdapter() != null && seconds.getAdapter().getCount() == 3);
        // performItemClick takes view, position and id. Position 1 is the second entry, whose
        // intent must carry id 11.
        seconds.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(11, intent.getIntExtra("secondClassificationId", 0));

        ClassificationSecondActivity second = Robolectric.buildActivity(ClassificationSecondActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) second.findViewById(R.id.vp_classification);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Turns to the last tab and idles so the pages' fragments and views are in place before
        // they are counted.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // a copy: Glide adds its own fragment when the first row binds, while await runs the looper
        for (Fragment f : new ArrayList<>(second.getSupportFragmentManager().getFragments())) {
            // Only fragments with a created view count, so other fragments in the manager are
            // skipped.
            if (f instanceof SecondClassificationFragment && f.getView() != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
                // service 101 (company registration) and the footer
                await(() -> list.getAdapter().getItemCount() == 2);
                shown++;
            }
        }
        // All three order-type pages must have shown their service.
        assertEquals(3, shown);
    }
}
