/*
 * Tests LikeAndThankAdapter in a ListView of 480 by 800 inside a real activity. show builds user
 * maps from name and id pairs, sets the adapter, and forces a layout so rows exist. The tests read
 * each row's name and icon, check the avatar URL and that avatars load from the stub, check that
 * recycled rows reset their name and icon visibility, and check that the avatar setting hides
 * icons.
 */
package com.syledor.tapatalkpro.postdata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.settings.DisplaySettings;
import com.syledor.tapatalkpro.util.PreferenceHelper;
import com.syledor.tools.activity.ActivityContext;
import com.tapatalk.lxforumscomboard.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class LikeAndThankAdapterTest {

    private final ActivityContext activity = Robolectric.buildActivity(ActivityContext.class).setup().get();
    private final ListView list = new ListView(activity);
    @Rule
    public final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        activity.setContentView(list);
    }

    /**
     * Arguments come in pairs of name then id; for example, ("alice", "7", "bob", "8") makes two
     * users.
     */
    private LikeAndThankAdapter show(String... nameAndIds) {
        ArrayList<HashMap> users = new ArrayList<>();
        for (int i = 0; i < nameAndIds.length; i += 2) {
            HashMap<String, String> user = new HashMap<>();
            user.put("username", nameAndIds[i]);
            user.put("userid", nameAndIds[i + 1]);
            users.add(user);
        }
        TapatalkForum forum = new TapatalkForum();
        forum.setUrl(server.url("/forum"));
        LikeAndThankAdapter adapter = new LikeAndThankAdapter(activity, new ForumStatus(activity, forum), users);
        list.setAdapter(adapter);
        // OR-ing each size with EXACTLY builds exact specs of 480 and 800 pixels. Measure and
        // layout then create the child rows that getChildAt reads.
        list.measure(480 | View.MeasureSpec.EXACTLY, 800 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 800);
        return adapter;
    }

    private String text(int row) {
        // Appending "" turns the CharSequence into a String for assertEquals.
        return ((TextView) list.getChildAt(row).findViewById(R.id.user_name)).getText() + "";
    }

    private ImageView icon(int row) {
        return list.getChildAt(row).findViewById(R.id.user_icon);
    }

    @Test
    public void rowsShowTheNamesAndTheForumsAvatars() {
        show("alice", "7", "bob", "8");
        assertEquals("alice", text(0));
        assertEquals("bob", text(1));
        // The avatar URL is the forum's mobiquo/avatar.php with user_id 8, followed by an
        // underscore and more text.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon(1))
                .startsWith(server.url("/forum/mobiquo/avatar.php?user_id=8_")));
        // Avatars come 48 pixels wide from the stub; the default is 8.
        Loop.until(() -> ((BitmapDrawable) icon(0).getDrawable()).getBitmap().getWidth() == 48
                && ((BitmapDrawable) icon(1).getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void recycledRowsShowNoStaleNameAndIconHidesWithoutUseridOrAvatars() {
        // The second user has an empty name and the third a null userid.
        LikeAndThankAdapter adapter = show("alice", "7", "", "9", "carol", null);
        // Passing row 0's view as convertView for position 1 must return that same view, now
        // showing the empty name.
        assertSame(list.getChildAt(0), adapter.getView(1, list.getChildAt(0), list));
        assertEquals("", text(0));
        // The icon hides for the user with no userid.
        assertEquals(View.GONE, icon(2).getVisibility());
        // Reusing that hidden row for alice makes its icon visible again.
        assertSame(list.getChildAt(2), adapter.getView(0, list.getChildAt(2), list));
        assertEquals(View.VISIBLE, icon(2).getVisibility());

        // commit writes right away, so the next getView already sees avatars switched off.
        PreferenceHelper.getPreferences(activity).edit().putBoolean(DisplaySettings.SHOW_AVATARS, false).commit();
        // With avatars off, even alice's row, which has a userid, hides its icon.
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.user_icon).getVisibility());
    }
}
