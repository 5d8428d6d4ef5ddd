/*
 * Covers PersonInfoActivity. The open helper waits until the phone row shows the logged-in number,
 * which marks the person info as loaded. One test edits the job through SelfInfoEditActivity and
 * checks the screen, the stored UserInfo title and a reopened screen. The other removes a city
 * from the BackendRule server's seed data by reflection, picks 安庆, and expects the server's
 * refusal message as a toast while the screen stays open.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.reply;
import static cn.taltatra.obdalin.profile.Screens.started;
import static cn.taltatra.obdalin.profile.Screens.text;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.PersonInfoActivity;
import cn.taltatra.obdalin.activity.SelectCityActivity;
import cn.taltatra.obdalin.activity.SelfInfoEditActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The older profile screen on the GrpcController path: loads the person info and saves an edit. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * open builds a new screen on each call, so the final check in the first test reads values
     * loaded afresh rather than the edited views.
     */
    private static PersonInfoActivity open() throws InterruptedException {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        until(() -> "13900000001".equals(text(info, R.id.tv_phone_number)));
        return info;
    }

    @Test
    public void editedJobIsSavedAndShownAfterReopening() throws Exception {
        logIn("13900000001");
        PersonInfoActivity info = open();
        assertEquals("北京", text(info, R.id.tv_area_name));
        assertEquals("设计开发", text(info, R.id.tv_user_industry));
        info.findViewById(R.id.lv_job).performClick();
        SelfInfoEditActivity edit = started(info, SelfInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.self_info_edt)).setText("合伙人");
        edit.findViewById(R.id.self_info_save_btn).performClick();
        reply(info, edit);
        // The job row is checked with no wait right after the reply, while the stored title is
        // waited for, so the screen shows the new job before the save completes.
        assertEquals("合伙人", text(info, R.id.tv_user_job));
        until(() -> "合伙人".equals(ZfwApplication.getInstance().getUserInfo().getTitle()));
        assertEquals("合伙人", text(open(), R.id.tv_user_job));
    }

    @Test
    public void refusedCityShowsTheServersMessageAndKeepsThePageOpen() throws Exception {
        logIn("13900000001");
        PersonInfoActivity info = open();
        // The server object keeps its data in a private JSONObject field named seed. The entry
        // keyed 2 is removed from its cities object before the city screen opens, and the refusal
        // expected for 安庆 depends on that removal.
        Field seed = backend.server.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(backend.server)).getJSONObject("cities").remove("2");
        info.findViewById(R.id.lv_person_area).performClick();
        SelectCityActivity city = started(info, SelectCityActivity.class);
        ListView list = (ListView) city.findViewById(android.R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 30);
        // The scan from index 0 assumes 安庆 is in the list. Without it, the index would run past
        // the list's end.
        int anqing = 0;
        while (!list.getAdapter().getItem(anqing).toString().equals("安庆")) {
            anqing++;
        }
        list.performItemClick(null, anqing, anqing);
        reply(info, city);
        until(() -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused city leaves the activity unfinished, so the user stays on the screen after the
        // error toast.
        assertFalse(info.isFinishing());
    }
}
