/*
 * Opens three list screens under Robolectric and checks the item count that each screen's
 * RecyclerView settles on once data from the BackendRule arrives. The shows helper builds and sets
 * up the activity, then waits on its adapter.
 */
package cn.taltatra.obdalin.browse;

import static cn.taltatra.obdalin.browse.HomeTest.await;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.HotServiceGroupActivity;
import cn.taltatra.obdalin.activity.HotServiceListActivity;
import cn.taltatra.obdalin.activity.InterestingServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All hot groups, one group's services, all interesting services. */
@RunWith(RobolectricTestRunner.class)
public class HotGroupsTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * shows casts the view with id recycler_view, so every screen passed in must have one. The
     * null check lets the wait begin before any adapter is attached. The count must equal rows
     * exactly, not just reach it.
     */
    private void shows(Class<? extends android.app.Activity> screen, Intent intent, int rows) throws Exception {
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void groupsGroupItemsAndInterestingListsShowTheStandInsData() throws Exception {
        // 3 groups and the (hidden) footer
        shows(HotServiceGroupActivity.class, null, 4);
        // The list screen gets a title and the group id 1 as extras. The 3 expected rows belong to
        // that group.
        shows(HotServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotServiceListActivity.class)
                .putExtra("title", "创业必备").putExtra("id", 1), 3);
        shows(InterestingServiceActivity.class, null, 4);
    }
}
