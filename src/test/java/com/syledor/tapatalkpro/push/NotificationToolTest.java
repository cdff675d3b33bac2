/*
 * Checks how NotificationTool turns pushes into posted notifications under Robolectric. It covers
 * how the title and text are chosen, emoji entities, large icons fetched from the stub server with
 * a local fallback, the big-picture and inbox styles, and the sound, vibration and LED settings
 * taken from the shared preferences. Pushes hand their builder over through a
 * NotificationCallback, so post waits on the paused main looper before posting, while inbox
 * builders come back at once. Each notification is read back from the shadow NotificationManager
 * by its id. The tests change preferences between calls, so the order of steps inside a test
 * matters.
 */
package com.syledor.tapatalkpro.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.syledor.tapatalkpro.util.PreferenceHelper;
import com.tapatalk.lxforumscomboard.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolTest {

    /**
     * The system default notification sound: a notification meant to sound carries exactly this
     * URI, and a silent one carries null.
     */
    private static final Uri SOUND = Uri.parse("content://settings/system/notification_sound");

    /**
     * Serves the image URLs requested below; the assertions rely on the width and height named in
     * each /img path, and paths such as /img/gone.png are expected to fail.
     */
    @Rule
    public final StubServer server = new StubServer();
    private Context context;
    private NotificationManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationTool reads its sound, vibration and LED settings from this same store, so a
        // write here changes the next notification built.
        prefs = PreferenceHelper.getPreferences(context);
    }

    /** Shows, waits for the callback, posts the builder and reads it back. */
    private Notification post(NotificationTool tool, int id, Consumer<NotificationCallback> show) {
        // The callback lambda hands back the builder through one-element arrays, because captured
        // locals must be effectively final.
        NotificationCompat.Builder[] built = new NotificationCompat.Builder[1];
        boolean[] called = {false};
        show.accept(b -> {
            built[0] = b;
            called[0] = true;
        });
        // The callback arrives through the main looper, which Robolectric keeps paused; Loop.until
        // idles it until called is set, and fails the test after 1000 tries.
        Loop.until(() -> called[0]);
        tool.notifyUser(id, built[0].build());
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification n, String key) {
        // Throws NullPointerException when the extra is absent, so a missing title or text fails
        // the test instead of being compared as null.
        return n.extras.getCharSequence(key).toString();
    }

    private Notification inbox(int id, String... lines) {
        NotificationTool tool = new NotificationTool(context);
        // Arrays.asList is fixed-size, so the lines are copied into a growable ArrayList; the
        // builder comes back at once, with no callback to wait for.
        tool.notifyUser(id, tool.buildInboxNotification("New", "s", new ArrayList<>(Arrays.asList(lines))).build());
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void textNotificationTakesTheBoardNameAndShowsEmoji() {
        NotificationTool tool = new NotificationTool(context);
        // With a null icon URL and no third argument, the second argument becomes the text and the
        // title falls back to the board name. The entity &#128512; is code point 0x1F600, which
        // Java holds as the surrogate pair D83D DE00.
        Notification n = post(tool, 1, cb -> tool.showNotification(null, "Hi &#128512;", null, null, 1, cb, null));
        assertEquals("Example Board", text(n, Notification.EXTRA_TITLE));
        assertEquals("Hi \uD83D\uDE00", text(n, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.byo_push_icon, n.getSmallIcon().getResId());
        assertEquals(0xFF1E88E5, n.color);
        assertEquals(SOUND, n.sound);

        // a grouped push keeps its title and stays silent
        NotificationTool grouped = new NotificationTool(context);
        // A new tool per push keeps state such as largeIcon from carrying over. This push has
        // content after "Topic", so "Topic" stays the title, and it passes 3 rather than 1 as its
        // fifth argument.
        n = post(grouped, 2, cb -> grouped.showNotification("", "Topic", "Reply", null, 3, cb, null));
        assertEquals("Topic", text(n, Notification.EXTRA_TITLE));
        assertNull(n.sound);
    }

    @Test
    public void iconIsDownloadedScaledOrRetriedWithTheLocalIcon() {
        NotificationTool tool = new NotificationTool(context);
        Notification n = post(tool, 1, cb -> tool.showNotification(server.url("/img/128x64/a.png"), "T", "C", null, 1, cb, null));
        assertNotNull(n.getLargeIcon());
        // The large icon box is the platform's notification_large_icon_height. A 128x64 image is
        // scaled to fit it with its 2:1 shape kept, so a 96-pixel box gives 96 by 48.
        int box = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
        assertEquals(box, tool.largeIcon.getWidth());
        assertEquals(box / 2, tool.largeIcon.getHeight());

        // The local icon URL travels in the push's Intent under local_forum_icon_url; after the
        // first URL fails, the tool loads this 32x32 icon instead.
        Intent intent = new Intent().putExtra("local_forum_icon_url", server.url("/img/32x32/local.png"));
        NotificationTool retried = new NotificationTool(context);
        n = post(retried, 2, cb -> retried.showNotification(server.url("/img/missing1.png"), "T", "C", null, 1, cb, intent));
        assertNotNull(n.getLargeIcon());

        // the local icon is the failed URL: no retry, no icon
        String missing = server.url("/img/missing2.png");
        Intent same = new Intent().putExtra("local_forum_icon_url", missing);
        NotificationTool plain = new NotificationTool(context);
        n = post(plain, 3, cb -> plain.showNotification(missing, "T", "C", null, 1, cb, same));
        assertNull(n.getLargeIcon());
    }

    @Test
    public void bigPictureOrTextWhenThePictureFails() {
        NotificationTool tool = new NotificationTool(context);
        // The first URL becomes the large icon and the second the big picture; the 200x100 picture
        // keeps its width of 200.
        Notification n = post(tool, 1, cb -> tool.showNotificationWithUrl(server.url("/img/64x64/i.png"),
                server.url("/img/200x100/big.png"), "T", "C", "S", cb));
        assertNotNull(n.getLargeIcon());
        assertEquals(200, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        NotificationTool failed = new NotificationTool(context);
        // With no icon URL and a picture that fails to load, the notification falls back to a
        // big-text style holding the content "C".
        n = post(failed, 2, cb -> failed.showNotificationWithUrl(null, server.url("/img/gone.png"), "T", "C", "S", cb));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("C", text(n, Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void inboxShowsItsLinesAndSoundsOnlyForOneLine() {
        Notification n = inbox(1, "one");
        assertEquals(SOUND, n.sound);
        n = inbox(2, "one", "two");
        assertEquals("two", n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[1].toString());
        assertNull(n.sound);

        // inbox_sound_mode 1 silences even a single line.
        prefs.edit().putInt("inbox_sound_mode", 1).commit();
        assertNull(inbox(3, "one").sound);
        // The mode is set back to 0 so that only sound_muted decides. Preferences persist across
        // calls within one test, while Robolectric gives each test a fresh application.
        prefs.edit().putInt("inbox_sound_mode", 0).putBoolean("sound_muted", true).commit();
        assertNull(inbox(4, "one").sound);
    }

    @Test
    public void settingsChangeVibrationAndLed() {
        Notification n = inbox(1, "a");
        // Defaults with no saved settings: two 500 ms vibration pulses and a white LED.
        assertArrayEquals(new long[]{500, 500}, n.vibrate);
        assertEquals(0xFFFFFFFF, n.ledARGB);

        // vibration_mode 1 cuts the pattern to one 500 ms pulse, and led_color sets the LED colour
        // directly.
        prefs.edit().putInt("vibration_mode", 1).putInt("led_color", 0xFF00FF00).commit();
        n = inbox(2, "a");
        assertArrayEquals(new long[]{500}, n.vibrate);
        assertEquals(0xFF00FF00, n.ledARGB);
        // Once led_custom_color is saved, it wins over led_color's green.
        prefs.edit().putInt("led_custom_color", 0xFFFF0000).commit();
        assertEquals(0xFFFF0000, inbox(3, "a").ledARGB);
        // led_color 0 gives an LED colour of 0 even while a custom colour is still saved.
        prefs.edit().putInt("led_color", 0).commit();
        assertEquals(0, inbox(4, "a").ledARGB);
    }

    @Test
    public void eventIsReadFromTheIntent() {
        assertEquals("reply", NotificationTool.getEventFromIntent(new Intent().putExtra("event", "reply")));
        // An empty event counts as absent: it gives null, just as a missing extra does.
        assertNull(NotificationTool.getEventFromIntent(new Intent().putExtra("event", "")));
        assertNull(NotificationTool.getEventFromIntent(new Intent()));
    }
}
