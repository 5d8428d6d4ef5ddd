package cn.taltatra.obdalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import cn.taltatra.obdalin.activity.BalanceActivity;
import cn.taltatra.obdalin.activity.BalanceWithdrawDepositActivity;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.activity.CropImageActivity;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.SelectCityActivity;
import cn.taltatra.obdalin.activity.SelfInfoEditActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The profile jobs: the Me tab, editing each profile field, and picking a city. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileTest {
    @Rule
    public BackendRule backend = new BackendRule();

    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Logs in through the log-in screen, as a user would. */
    static void logIn(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        until(() -> ZfwApplication.getInstance().getUserInfo() != null);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void reply(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void editField(UserInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        SelfInfoEditActivity edit = Robolectric.buildActivity(SelfInfoEditActivity.class, request).setup().get();
        EditText box = (EditText) edit.findViewById(R.id.self_info_edt);
        box.setText(value);
        edit.findViewById(R.id.self_info_save_btn).performClick();
        reply(info, request, edit);
    }

    static UserInfoActivity openUserInfo() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        until(() -> text(info, R.id.tv_number).length() > 0);
        return info;
    }

    @Test
    public void meTabShowsTheUserFromTheServer() throws Exception {
        logIn("13900000001");
        UserInfo stale = ZfwApplication.getInstance().getUserInfo();
        stale.setName("旧名字");
        stale.save();
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        until(() -> "王小明".equals(text(tabs, R.id.tv_name)));
        assertEquals("创始人", text(tabs, R.id.tv_job));
        assertEquals("小明科技", text(tabs, R.id.tv_company));
        tabs.findViewById(R.id.rv_me_open_shop).performClick();
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewWithTitleActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ZfwApplication.getInstance().getAppConfig().getOpenShopUrl(), web.getStringExtra("url"));
    }

    @Test
    public void sellerWithoutTheSellerAppGetsTheGuide() throws Exception {
        logIn("13800000002");
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        until(() -> tabs.findViewById(R.id.rv_me_go_shop).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.rv_me_go_shop).performClick();
        PopupWindow guide = latestPopup();
        assertTrue(guide != null && guide.isShowing());
    }

    @Test
    public void editedFieldsAreSavedAndShownAgain() throws Exception {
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
        ((NumberPicker) picker.getChildAt(0)).setValue(1);
        picker.getChildAt(1).performClick();
        until(() -> "知识产权".equals(text(info, R.id.tv_industry)));

        info.findViewById(R.id.lv_area).performClick();
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        ListView list = (ListView) city.findViewById(android.R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        int shanghai = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals("上海") && shanghai < 0) {
                shanghai = i;
            }
        }
        list.performItemClick(null, shanghai, shanghai);
        reply(info, request, city);
        until(() -> "上海".equals(text(info, R.id.tv_area)));

        UserInfoActivity again = openUserInfo();
        assertEquals("王大明", text(again, R.id.tv_name));
        assertEquals("12", text(again, R.id.tv_years_working));
        assertEquals("大明科技", text(again, R.id.tv_current_company));
        assertEquals("董事长", text(again, R.id.tv_job));
        assertEquals("知识产权", text(again, R.id.tv_industry));
        assertEquals("上海", text(again, R.id.tv_area));
        assertEquals("王大明", ZfwApplication.getInstance().getUserInfo().getName());
    }

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws Exception {
        logIn("13900000001");
        UserInfoActivity info = openUserInfo();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.rv_person_avatar).performClick();
        ViewGroup choice = (ViewGroup) latestPopup().getContentView();
        choice.getChildAt(1).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(picked.getPath(), cropRequest.getStringExtra("path"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.crop_ok_btn).performClick();
        reply(info, cropRequest, crop);
        until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = ZfwApplication.getInstance().getUserInfo().getAvatar();
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:") && avatar.contains("/avatar/1/"));
        assertEquals(avatar, openUserInfoAvatarFromServer());
    }

    private String openUserInfoAvatarFromServer() throws Exception {
        UserInfo user = ZfwApplication.getInstance().getUserInfo();
        user.setAvatar("");
        user.save();
        openUserInfo();
        return ZfwApplication.getInstance().getUserInfo().getAvatar();
    }

    static View page(FragmentActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void favouritesListServicesAndShops() throws Exception {
        logIn("13900000001");
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        tabs.findViewById(R.id.lv_collect).performClick();
        Intent request = shadowOf(tabs).getNextStartedActivityForResult().intent;
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, request).setup().get();
        until(() -> ((RecyclerView) page(collection, 0).findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 2
                && ((RecyclerView) page(collection, 1).findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 1);
        assertEquals(View.GONE, page(collection, 0).findViewById(R.id.order_empty_layout).getVisibility());
    }

    @Test
    public void emptyFavouritesSayNoneAndLeaveWithResult100() throws Exception {
        logIn("13800000002");
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        until(() -> page(collection, 0).findViewById(R.id.order_empty_layout).getVisibility() == View.VISIBLE
                && page(collection, 1).findViewById(R.id.order_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("您还没有相关收藏", ((TextView) page(collection, 0).findViewById(R.id.tv_tilte)).getText().toString());
        page(collection, 1).findViewById(R.id.order_empty_btn).performClick();
        assertEquals(100, shadowOf(collection).getResultCode());
        assertTrue(collection.isFinishing());
    }

    @Test
    public void balanceShowsTheAccountAndOpensWithdrawal() throws Exception {
        logIn("13800000002");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        until(() -> "0.00".equals(text(balance, R.id.tv_RMB)));
        assertEquals(View.VISIBLE, balance.findViewById(R.id.lv_no_balance).getVisibility());
        balance.findViewById(R.id.tv_commit).performClick();
        Intent web = shadowOf(balance).getNextStartedActivity();
        assertEquals("balanceactivity", web.getStringExtra("balanceactivity"));
    }

    @Test
    public void withdrawalFormShowsWhatArrives() throws Exception {
        logIn("13800000002");
        BalanceWithdrawDepositActivity form = Robolectric.buildActivity(BalanceWithdrawDepositActivity.class).setup().get();
        assertEquals("李会计", text(form, R.id.tv_account_name));
        ((EditText) form.findViewById(R.id.et_bank_account)).setText("6222000011112222");
        ((EditText) form.findViewById(R.id.et_amount_drawn)).setText("100");
        assertEquals("94.0", text(form, R.id.tv_actual_to_account_details));
    }
}
