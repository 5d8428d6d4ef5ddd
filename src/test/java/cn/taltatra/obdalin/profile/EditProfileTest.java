/*
 * Edits six profile fields on UserInfoActivity and checks that each is saved and shown again.
 * Name, working years, company and job go through SelfInfoEditActivity by way of editField,
 * industry goes through a NumberPicker popup, and city goes through SelectCityActivity. After each
 * edit the test waits for the row text to change. At the end, a newly opened screen must show all
 * six values and the stored UserInfo name must match.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.latestPopup;
import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.openUserInfo;
import static cn.taltatra.obdalin.profile.Screens.reply;
import static cn.taltatra.obdalin.profile.Screens.started;
import static cn.taltatra.obdalin.profile.Screens.text;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.SelectCityActivity;
import cn.taltatra.obdalin.activity.SelfInfoEditActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the profile: name, working years, company, job, industry and city, each saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * editField taps the row, takes the edit screen that row started, saves the value and returns
     * the edit screen's result to info. It does not wait for the change, so every call is followed
     * by until.
     */
    static void editField(UserInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        SelfInfoEditActivity edit = started(info, SelfInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.self_info_edt)).setText(value);
        edit.findViewById(R.id.self_info_save_btn).performClick();
        reply(info, edit);
    }

    @Test
    public void eachEditIsSavedByTheServerAndShownAfterReopening() throws Exception {
        logIn("13900000001");
        UserInfoActivity info = openUserInfo();
        editField(info, R.id.lv_user_name, "王大明");
        until(() -> "王大明".equals(text(info, R.id.tv_name)));
        editField(info, R.id.lv_years_working, "12");
        until(() -> "12".equals(text(info, R.id.tv_years_working)));
        editField(info, R.id.lv_current_company, "大明科技");
        until(() -> "大明科技".equals(text(info, R.id.tv_current_company)));
        editField(info, R.id.lv_job, "董事长");
        until(() -> "董事长".equals(text(info, R.id.tv_job)));

        info.findViewById(R.id.lv_industry).performClick();
        ViewGroup picker = (ViewGroup) latestPopup().getContentView();
        // The picker starts at 2 for this user. Setting it to 1 and tapping the popup's second
        // child confirms the choice.
        assertEquals(2, ((NumberPicker) picker.getChildAt(0)).getValue());
        ((NumberPicker) picker.getChildAt(0)).setValue(1);
        picker.getChildAt(1).performClick();
        until(() -> "知识产权".equals(text(info, R.id.tv_industry)));

        info.findViewById(R.id.lv_area).performClick();
        SelectCityActivity city = started(info, SelectCityActivity.class);
        ListView list = (ListView) city.findViewById(android.R.id.list);
        // The city list counts as ready only once it has over 30 entries and row 1 holds the
        // failed-locating text.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 30
                && list.getAdapter().getItem(1).toString().equals(city.getString(R.string.fail_locating)));
        // The scan from index 0 assumes 成都 is in the list. Without it, the index would run past
        // the list's end.
        int chengdu = 0;
        while (!list.getAdapter().getItem(chengdu).toString().equals("成都")) {
            chengdu++;
        }
        // A null view is passed, and the list's item listener gets only the position and id.
        list.performItemClick(null, chengdu, chengdu);
        reply(info, city);
        until(() -> "成都".equals(text(info, R.id.tv_area)));

        // A newly opened screen must show every value, so each one was kept beyond the first
        // screen's own views.
        UserInfoActivity again = openUserInfo();
        assertEquals("王大明", text(again, R.id.tv_name));
        assertEquals("12", text(again, R.id.tv_years_working));
        assertEquals("大明科技", text(again, R.id.tv_current_company));
        assertEquals("董事长", text(again, R.id.tv_job));
        assertEquals("知识产权", text(again, R.id.tv_industry));
        assertEquals("成都", text(again, R.id.tv_area));
        assertEquals("王大明", ZfwApplication.getInstance().getUserInfo().getName());
    }
}
