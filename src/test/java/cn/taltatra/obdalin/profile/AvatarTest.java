/*
 * Runs an avatar change through the user info screen. A 640 by 480 PNG is written to the cache
 * directory and picked through the popup's second entry, which asks for an ACTION_OPEN_DOCUMENT
 * result. The file then goes to CropImageActivity by path, is cropped and returned. The test waits
 * for the upload success toast and checks that the stored avatar points at the local server under
 * /avatar/1/. It then checks that opening the screen again restores the avatar after it was
 * blanked locally.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.latestPopup;
import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.openUserInfo;
import static cn.taltatra.obdalin.profile.Screens.reply;
import static cn.taltatra.obdalin.profile.Screens.started;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.CropImageActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar: picked from the gallery, cropped, uploaded to the signed address, saved. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void pickedImageIsCroppedUploadedAndSavedAsTheAvatar() throws Exception {
        logIn("13900000001");
        UserInfoActivity info = openUserInfo();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A filled bitmap is compressed at quality 100 into a real PNG file, so the crop screen
        // has a decodable image at the path it receives.
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.rv_person_avatar).performClick();
        ((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        // The picked file comes back as a file Uri in the result data, and the crop screen is
        // expected to receive its plain path.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity crop = started(info, CropImageActivity.class);
        assertEquals(picked.getPath(), crop.getIntent().getStringExtra("path"));
        crop.findViewById(R.id.crop_ok_btn).performClick();
        // reply returns the crop screen's result to info, after which the test waits for the
        // upload toast.
        reply(info, crop);
        until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = ZfwApplication.getInstance().getUserInfo().getAvatar();
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:") && avatar.contains("/avatar/1/"));

        // The avatar is blanked and saved locally, so the assertion below can only pass if opening
        // the screen fetches the avatar again.
        UserInfo user = ZfwApplication.getInstance().getUserInfo();
        user.setAvatar("");
        user.save();
        openUserInfo();
        assertEquals(avatar, ZfwApplication.getInstance().getUserInfo().getAvatar());
    }
}
