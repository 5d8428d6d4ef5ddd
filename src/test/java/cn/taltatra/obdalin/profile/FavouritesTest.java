/*
 * Robolectric tests of the favourites screen. It is reached by tapping the Me tab and then the
 * collect entry on the tab screen, and taking the activity that started. Pages 0 and 1 each hold a
 * recycler view and an empty layout, and rows reads one page's adapter count. Each test logs in by
 * phone number through the Screens helpers before opening the screen. One test first rewrites user
 * 1's private service favourites on the server by reflection.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.page;
import static cn.taltatra.obdalin.profile.Screens.started;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourites: services and shops from the Me tab; empty lists say so and leave with result 100. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Builds a fresh tab screen each time, so it must run after logIn for the Me tab to open a
     * logged-in user's favourites.
     */
    private CollectionActivity openFavourites() {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        tabs.findViewById(R.id.lv_collect).performClick();
        return started(tabs, CollectionActivity.class);
    }

    private static int rows(CollectionActivity a, int page) {
        return ((RecyclerView) page(a, page).findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void favouriteServicesAndShopsAreListed() throws Exception {
        logIn("13900000001");
        CollectionActivity favourites = openFavourites();
        // Waits for at least two rows on page 0 and one on page 1 rather than exact counts, so
        // seeded data may hold more.
        until(() -> rows(favourites, 0) >= 2 && rows(favourites, 1) >= 1);
        assertEquals(View.GONE, page(favourites, 0).findViewById(R.id.order_empty_layout).getVisibility());
        assertEquals(View.GONE, page(favourites, 1).findViewById(R.id.order_empty_layout).getVisibility());
    }

    @Test
    public void tenFavouritesAreAllListedTheTenthAtTheEnd() throws Exception {
        logIn("13900000001");
        Field users = backend.server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        Object me = ((Map<?, ?>) users.get(backend.server)).get(1);
        // favFuwu is read as a mutable list of ids. Clearing and refilling it before the screen
        // opens sets exactly ten service favourites.
        Field fav = me.getClass().getDeclaredField("favFuwu");
        fav.setAccessible(true);
        List<Integer> services = (List<Integer>) fav.get(me);
        services.clear();
        for (int i = 0; i < 10; i++) {
            // Ids cycle through the six values, so ten entries repeat: index 6 is 101 again and
            // index 9 is 301.
            services.add(new int[]{101, 102, 201, 301, 302, 401}[i % 6]);
        }
        CollectionActivity favourites = openFavourites();
        until(() -> rows(favourites, 0) >= 9);
        RecyclerView list = (RecyclerView) page(favourites, 0).findViewById(R.id.recycler_view);
        // Scrolling to the last loaded row must bring in the tenth favourite. After that the count
        // is the ten favourites plus one extra row.
        list.scrollToPosition(rows(favourites, 0) - 1);
        until(() -> rows(favourites, 0) == 10 + 1);
    }

    @Test
    public void noFavouritesSaySoAndTheButtonLeavesWithResult100() throws Exception {
        logIn("13800000002");
        CollectionActivity favourites = openFavourites();
        until(() -> page(favourites, 0).findViewById(R.id.order_empty_layout).getVisibility() == View.VISIBLE
                && page(favourites, 1).findViewById(R.id.order_empty_layout).getVisibility() == View.VISIBLE);
        // The empty text is checked on page 0 only; the button on page 1 is the one tapped.
        assertEquals("您还没有相关收藏", ((TextView) page(favourites, 0).findViewById(R.id.tv_tilte)).getText().toString());
        page(favourites, 1).findViewById(R.id.order_empty_btn).performClick();
        // Result 100 and finishing are read right after the click with no wait, so the click must
        // set both synchronously.
        assertEquals(100, shadowOf(favourites).getResultCode());
        assertTrue(favourites.isFinishing());
    }
}
