/*
 * Starts the program at its welcome screen and builds the main tabs from the intent it started. It
 * waits for the home list to fill from the rule's server, then checks what the groups, banner
 * pages, labels and hot services open. It also checks that hot services load in pages as the list
 * scrolls. start must run first: it sets activity and list, which row and clicked rely on. Each
 * row count is a sum of section sizes. For example, 1 + 4 + 5 + 7 + 1 = 18 is the banner, two
 * groups with header and more, three interesting items with header and more, six hot services with
 * header, and the footer.
 */
package cn.taltatra.obdalin.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.HotServiceGroupActivity;
import cn.taltatra.obdalin.activity.HotServiceListActivity;
import cn.taltatra.obdalin.activity.ReleaseDemandActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.activity.WelcomeActivity;
import cn.taltatra.obdalin.fragment.HomeFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The home tab from the program's start: sections, banner kinds, service pages, paging of hot services. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule public BackendRule backend = new BackendRule();
    /**
     * Set by start; row and clicked use it to read started intents.
     */
    private TabMainActivity activity;
    /**
     * The home fragment's RecyclerView, found by start.
     */
    private RecyclerView list;

    /**
     * Polls up to 1000 times, idling the main looper without moving its clock and sleeping 20 ms
     * each time, so the limit is about 20 s of real time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void start(int rows) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Building from the welcome screen's intent gives the main screen whatever extras the
        // welcome screen passed.
        activity = Robolectric.buildActivity(TabMainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) list = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        }
        await(() -> list.getAdapter().getItemCount() == rows);
    }

    private View row(int position) throws Exception {
        // Scrolling only requests a layout, so the row's view exists only after the looper runs
        // it.
        list.scrollToPosition(position);
        await(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Intent clicked(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the click started no activity, which the label3 check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheSectionsAndOpensGroupsAndServicePages() throws Exception {
        // banner, groups (header, 2, more), interesting (header, 3, more), hot services (header, 6), footer
        start(1 + 4 + 5 + 7 + 1);
        // Rows 0 and 1 are the banner and the groups header, so row 2 is the first group, with id
        // 1.
        Intent group = clicked(row(2));
        assertEquals(HotServiceListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getIntExtra("id", 0));
        // Row 4 comes after the header and two groups, so it is the groups' more row.
        assertEquals(HotServiceGroupActivity.class.getName(), clicked(row(4)).getComponent().getClassName());
        // the first hot service opens its page from the stand-in's fuwu_detail template
        Intent page = clicked(row(11));
        assertEquals(WebViewWithTitleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/h5/fuwu/\\d+\\?from=app"));
    }

    @Test
    public void eachBannerKindOpensItsScreen() throws Exception {
        start(18);
        View top = row(0);
        ViewPager pager = (ViewPager) top.findViewById(R.id.banner_viewpager);
        // instantiateItem builds the banner page views at positions 0 and 1 so they can be clicked
        // directly.
        Intent web = clicked((View) pager.getAdapter().instantiateItem(pager, 0));
        assertTrue(web.getStringExtra("url").endsWith("/h5/event/1"));
        assertEquals(ReleaseDemandActivity.class.getName(), clicked((View) pager.getAdapter().instantiateItem(pager, 1)).getComponent().getClassName());
        assertTrue(clicked(top.findViewById(R.id.label1)).getStringExtra("url").endsWith("/h5/event/3"));
        assertTrue(clicked(top.findViewById(R.id.label2)).getStringExtra("url").endsWith("/h5/store/2?from=app"));
        Intent second = clicked(top.findViewById(R.id.label4));
        assertEquals(ClassificationSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(21, second.getIntExtra("secondClassificationId", 0));
        // an industry switches to the categories tab
        assertEquals(null, clicked(top.findViewById(R.id.label3)));
        // Item 1 of the main pager is the categories tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.homepage_viewpager)).getCurrentItem());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void hotServicesComeInPagesOf20() throws Exception {
        // The server's fuwu map holds the service data by id; it is filled before start so the
        // home list sees the added entries.
        Field field = backend.server.getClass().getDeclaredField("fuwu");
        field.setAccessible(true);
        Map<Integer, JSONObject> fuwu = (Map<Integer, JSONObject>) field.get(backend.server);
        // Twenty copies of service 101 take ids 1000 to 1019, making 6 + 20 = 26 hot services.
        for (int i = 0; i < 20; i++) {
            fuwu.put(1000 + i, new JSONObject(fuwu.get(101).toString()).put("id", 1000 + i));
        }
        // The first page shows 20 services, so the hot section is 21 rows with its header.
        start(1 + 4 + 5 + 21 + 1);
        // Position 31 is the footer, the last of 32 rows; reaching it loads the next page.
        list.scrollToPosition(31);
        // The remaining 6 services arrive, so the hot section becomes 1 + 26 = 27 rows.
        await(() -> list.getAdapter().getItemCount() == 1 + 4 + 5 + 27 + 1);
    }
}
