/*
 * Exercises the demand-publishing screen against the server held by BackendRule. The tests cover a
 * text demand, refused inputs and their toasts, leaving with typed input, saving a recording with
 * no sound, and voice notes that are uploaded or deleted. Small helpers open the screen, type,
 * click and then idle, poll with a moving clock, and read private fields by reflection. Most tests
 * end by reading the server's stored demands list, so they check what was actually sent and not
 * just what the screen showed.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.obdalin.idl.demand.DemandProto;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDemandActivityTest {
    /**
     * The rule's server is where demands and uploaded files land; the tests read them back through
     * its private fields.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** ButterKnife's debounce is static: a click whose re-enable never ran must not block the next test's. */
    @Before
    public void clicksEnabled() throws Exception {
        // The flag is static, so it is written with a null target; without the reset, a test that
        // ends mid-click could leave every later click ignored.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * setup() takes the activity through creation until it is visible, so its views can be found
     * and clicked at once.
     */
    private Activity open() {
        return Robolectric.buildActivity(ReleaseDemandActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls for up to 200 rounds. Each round moves the paused main-looper clock 50 ms, so delayed
     * posts fire, and sleeps 20 ms of real time for worker threads such as network calls. The
     * worst case is 10 s of looper time and about 4 s of sleep, after which the final assert fails
     * the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** ButterKnife's click listener takes one click until the main looper runs its re-enable. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the queued re-enable and anything else the click posted, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones; a
     * wrong name throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private List<?> demands() throws Exception {
        // The server keeps its published requests in the demands list of its catalog; the list's
        // size is the number of demands the screen sent.
        return (List<?>) field(field(backend.server, "catalog"), "demands");
    }

    /**
     * Resolves a string resource from the running application, so assertions compare against the
     * exact text the screen shows.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void publishesTextDemandAndOpensSuccess() throws Exception {
        Activity a = open();
        type(a, R.id.demand_dEt, "想注册一家公司");
        type(a, R.id.input_name_Edt, "王先生");
        type(a, R.id.input_phone_number_Edt, "13912345678");
        click(a, R.id.demand_commit_Btn);
        // A successful publish closes this screen and starts the success screen.
        waitFor(() -> a.isFinishing());
        assertEquals(ReleaseDemandSuccessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, demands().size());
        assertTrue(demands().get(0).toString().contains("13912345678"));
    }

    @Test
    public void refusedInputsGiveTheirMessages() throws Exception {
        Activity a = open();
        type(a, R.id.input_name_Edt, "王先生");
        type(a, R.id.input_phone_number_Edt, "13912345678");
        // With an empty description the commit button is disabled. performClick still runs the
        // listener, so the screen's own check gives its toast.
        assertFalse(a.findViewById(R.id.demand_commit_Btn).isEnabled());
        click(a, R.id.demand_commit_Btn);
        assertEquals(text(R.string.demand_unable_description_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.demand_dEt, "想注册一家公司");
        // The description is now filled, so only the one-character name is left to be refused.
        type(a, R.id.input_name_Edt, "王");
        click(a, R.id.demand_commit_Btn);
        assertEquals(text(R.string.demand_less_than_a_word), ShadowToast.getTextOfLatestToast());

        type(a, R.id.input_name_Edt, "王先生");
        // The name is valid again, so this eleven-digit number is the only input left to fail.
        type(a, R.id.input_phone_number_Edt, "12345678901");
        click(a, R.id.demand_commit_Btn);
        assertEquals(text(R.string.login_mobile_error_tip), ShadowToast.getTextOfLatestToast());
        // Runs whatever the refused clicks left queued before the check that nothing reached the
        // server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demands().isEmpty());
    }

    @Test
    public void leavingWithInputAsksFirst() {
        Activity a = open();
        type(a, R.id.demand_dEt, "想注册一家公司");
        // With a description typed, back shows a dialog and keeps the screen open.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordingWithoutSoundSaysSo() {
        // The permission is granted so the record button opens its popup without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity a = open();
        a.findViewById(R.id.rv_record).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Saves straight away, before anything has been written to the recorder's file, which
        // gives the hint toast.
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertEquals(text(R.string.demand_record_jurisdiction_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Records a note in the popup and saves it; the note is uploaded before tv_delete shows. */
    private Activity openAndRecord() throws Exception {
        // Logs in through OrderJobsTest's helper before the screen opens.
        OrderJobsTest.login("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // frames only as the test moves the clock: the popup's pulse never ends
        ShadowChoreographer.setPaused(true);
        Activity a = open();
        a.findViewById(R.id.rv_record).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Five seconds of looper time let the popup's recording run before content is supplied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the host's microphone: what it heard goes into the file the recorder was given
        try (FileOutputStream out = new FileOutputStream((File) field(field(popup, "voiceRecorder"), "audioFile"))) {
            // These bytes are the ones the download in publishesVoiceDemandWithUploadedNote must
            // return exactly.
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        // tv_delete appears only after the upload, so this wait also waits for the upload to
        // finish.
        waitFor(() -> a.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void publishesVoiceDemandWithUploadedNote() throws Exception {
        Activity a = openAndRecord();
        click(a, R.id.demand_commit_Btn);
        waitFor(() -> a.isFinishing());

        // The first stored request is cast to the protobuf type so its voice path can be read.
        String voice = ((DemandProto.DemandPublishRequest) demands().get(0)).getVoice();
        assertTrue(voice, voice.startsWith("/voice/"));
        // The path is joined to the file server's base address and fetched over plain HTTP,
        // outside the app.
        HttpURLConnection c = (HttpURLConnection) new URL(field(field(backend.server, "files"), "base") + voice).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("#!AMR\n voice", new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void deletedVoiceNoteIsNotPublished() throws Exception {
        Activity a = openAndRecord();
        // Deleting asks first; the positive button on the next line confirms it.
        click(a, R.id.tv_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // With the note gone a description is typed, because an empty one is refused.
        type(a, R.id.demand_dEt, "想注册一家公司");
        click(a, R.id.demand_commit_Btn);
        waitFor(() -> a.isFinishing());
        // An unset protobuf string field reads as "", so this shows no voice path was sent.
        assertEquals("", ((DemandProto.DemandPublishRequest) demands().get(0)).getVoice());
    }
}
