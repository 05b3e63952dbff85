/*
 * Tests the player's end screen against a VideoApiServer: the related list and its thumbnails,
 * visibility by player state, replay, thumbnail clicks, and the install-or-launch button with its
 * posted events. A fresh activity, player and server are built for each test through field
 * initializers and stopped afterwards.
 */
package com.galvera.Galvera.view.videoplayer.a;

import static com.peltara.ghplugin.Example.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.x;
import com.peltara.ghplugin.Example;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;

import videoapi.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
public class EndscreenTest {
    private final VideoApiServer api = new VideoApiServer();
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final x player = new x(screen);
    /**
     * The part that x's constructor registers under "endscreen".
     */
    private final y endscreen = (y) player.b("endscreen");
    private final ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));

    public EndscreenTest() throws Exception {
        // Attaching the player to a window lets isShown reflect the parts' visibility.
        screen.setContentView(player);
    }

    @After
    public void stop() {
        api.stop();
    }

    private void play(String json) throws Exception {
        player.setVideo(new com.galvera.Galvera.c.v(new JSONObject(json)));
    }

    private CharSequence button() {
        return ((TextView) player.findViewById(R.id.endscreenInstallButtonText)).getText();
    }

    @Test
    public void theRelatedVideosAreListedWithTheirThumbnailsAndMalformedOnesSkipped() throws Exception {
        play("{id: 1, url: 'one.mp4', game: {package: 'com.example.tower'}}");
        // The related list arrives off the main thread, so await idles the looper until it is
        // there.
        await(() -> endscreen.h.getChildCount() == 2);
        assertEquals(2, endscreen.m);
        assertFalse(endscreen.l);
        // No app is installed for com.example.tower yet, so the button offers the install.
        assertEquals("Install game", button());
        ImageView thumbnail = endscreen.h.getChildAt(0).findViewById(R.id.endscreenThumb);
        // Thumbnail images load on a worker thread and are set through the main looper.
        await(() -> thumbnail.getDrawable() != null);
        assertEquals(32, thumbnail.getDrawable().getIntrinsicWidth());
        // Calls the callback directly with four entries: two well-formed ones, a bare string and
        // one without an id. The count goes from 2 to 4, so only the well-formed two are added.
        new ae(endscreen).a(new JSONArray("[{id: 5, url: 'five.mp4'}, 'junk', {url: 'no id'}, {id: 6, url: 'six.mp4'}]"));
        assertEquals(4, endscreen.h.getChildCount());
    }

    @Test
    public void theEndScreenShowsOnlyWhenCompletedAndReplayRestarts() throws Exception {
        play("{id: 1, url: 'one.mp4'}");
        // Right after setVideo the player is PLAYING, so the end screen stays hidden.
        assertFalse(endscreen.c.isShown());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(endscreen.c.isShown());
        player.findViewById(R.id.galveraControlReplayButton).performClick();
        assertFalse(endscreen.c.isShown());
        // Replay calls start on the VideoView, which the shadow records as START.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aThumbnailPlaysItsVideo() throws Exception {
        play("{id: 42, url: 'x.mp4'}");
        await(() -> endscreen.h.getChildCount() == 3);
        // Clicking the third thumbnail must switch the VideoView to that video's url.
        endscreen.h.getChildAt(2).performClick();
        assertEquals("/media/3.mp4", video.getVideoURIString());
        // The new video loads its own related list, which has two entries.
        await(() -> endscreen.m == 2);
        assertEquals(2, endscreen.h.getChildCount());
    }

    @Test
    public void theButtonOpensTheStoreUntilTheGameIsInstalledThenLaunchesIt() throws Exception {
        String tower = "{id: 9, url: 'nine.mp4', game: {package: 'com.example.tower'}}";
        play(tower);
        player.findViewById(R.id.endscreenInstallButton).performClick();
        await(() -> api.events.size() == 1);
        // A button click stops playback before it leaves the app.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals("market://details?id=com.example.tower", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(api.events.get(0).matches("/event/click .*\"appstoreButton\".*"));
        Example.install("com.example.tower");
        // Playing the video again lets the button check afresh whether the package is now
        // installed.
        play(tower);
        assertEquals("Play game", button());
        player.findViewById(R.id.endscreenInstallButton).performClick();
        await(() -> api.events.size() == 2);
        assertEquals("com.example.tower", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(api.events.get(1).matches("/event/click .*\"playgameButton\".*"));
    }

    @Test
    public void noButtonWhenTheGameNamesNoPackage() throws Exception {
        play("{id: 1, url: 'one.mp4', game: {}}");
        // With no package the button's view is GONE.
        assertEquals(View.GONE, player.findViewById(R.id.endscreenInstallButton).getVisibility());
    }
}
