package cn.taltatra.obdalin.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule public BackendRule backend = new BackendRule();

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeTabShowsTheSections() throws Exception {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        View home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = f.getView();
        }
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 10);
        // banner, groups header + 2 + more, interesting header + 3 + more, hot header + 6, footer
        assertEquals(1 + 4 + 5 + 7 + 1, list.getAdapter().getItemCount());
    }
}
