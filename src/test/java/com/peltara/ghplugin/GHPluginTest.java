/*
 * Unit tests for the plugin's host side: the immersive flags on launch, keyboard hide and focus;
 * instance creation; the device ids; the scheduling, posting and cancelling of local
 * notifications; and album and camera pictures through Example.photo. Each test gets a freshly
 * launched ImmersivePlayerNativeActivity, its decor view and its shadow alarm manager through
 * field initializers.
 */
package com.peltara.ghplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.res.Configuration;
import android.graphics.*;
import android.os.*;
import android.provider.*;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GHPluginTest {
    private final ActivityController<ImmersivePlayerNativeActivity> launch = Robolectric.buildActivity(ImmersivePlayerNativeActivity.class).setup();
    private final Activity game = launch.get();
    private final View decor = game.getWindow().getDecorView();
    private final ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
    /**
     * The file a picture is reported at once it has been downscaled.
     */
    private final File copy = new File(game.getExternalCacheDir(), "customBoss.jpg");
    /**
     * A picture this size is over the limit and is expected back 1000 pixels wide.
     */
    private final Bitmap large = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);

    @Test
    public void launchAppliesTheFlagsOnResumeAndWhenTheKeyboardHides() {
        assertEquals(5894, decor.getSystemUiVisibility());
        // Zeroing the flags lets the check after the keyboard change prove that they were applied
        // again.
        decor.setSystemUiVisibility(0);
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
        launch.configurationChange(config);
        assertEquals(5894, decor.getSystemUiVisibility());
    }

    @Test
    public void initMakesANewInstance() {
        assertNotSame(GHPlugin.init(), GHPlugin.init());
    }

    @Test
    public void immersiveModeComesBackWithFocusAndItsListenerIsAttachedOnce() {
        decor.setSystemUiVisibility(0);
        GHPlugin.TriggerImmersiveMode(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5894, decor.getSystemUiVisibility());
        // Kept so the second trigger can be shown to leave the same listener in place.
        View.OnFocusChangeListener listener = decor.getOnFocusChangeListener();
        decor.setSystemUiVisibility(0);
        listener.onFocusChange(decor, true);
        assertEquals(5894, decor.getSystemUiVisibility());
        GHPlugin.TriggerImmersiveMode(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(listener, decor.getOnFocusChangeListener());
    }

    @Test
    public void idsComeFromTheCurrentActivityAndNotFromAbsentPlayServices() {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
        // Shows that the plugin reads from the activity that UnityPlayer currently points at.
        assertSame(game, UnityPlayer.currentActivity);
        assertEquals("0123abcd", GHPlugin.GetAndroidID());
        // Robolectric has no Play services, so the advertising id is null.
        assertNull(GHPlugin.GetAndroidAdvertisingID(game));
    }

    @Test
    public void aDueNotificationIsPostedWithItsTextsIconAndTap() {
        GHPlugin.ShowLocalNotification(game, "Energy", "Full again", 60, 3);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A 60-second delay puts the alarm 60000 ms ahead on the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        // Idling lets the fired alarm's work post the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Energy", posted.extras.get(Notification.EXTRA_TITLE));
        assertEquals("Full again", posted.extras.get(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.app_icon, posted.getSmallIcon().getResId());
        assertEquals(ImmersivePlayerNativeActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancellingAKeyLeavesTheOthersAndCancellingAllCoversKeysZeroToSeven() {
        // Cancelling key 1 leaves 0, 7 and 8. Cancel-all then covers 0 through 7, so only 8 is
        // left.
        for (int key : new int[] {0, 1, 7, 8})
            GHPlugin.ShowLocalNotification(game, "a", "a", 60, key);
        GHPlugin.CancelLocalNotification(game, 1);
        assertEquals("0 7 8", keys());
        GHPlugin.CancelAllLocalNotifications(game);
        assertEquals("8", keys());
    }

    private String keys() {
        // The key is the text after the last '/' of each alarm intent's action. The keys are
        // sorted so the result does not depend on the order of the alarms.
        return alarms.getScheduledAlarms().stream().map(alarm -> shadowOf(alarm.operation).getSavedIntent().getAction().replaceAll(".*/", "")).sorted().collect(Collectors.joining(" "));
    }

    @Test
    public void anAlbumPictureOverTheLimitIsDownscaledAndOneWithinItKeepsItsPath() throws Exception {
        assertEquals("GHPluginManager.photoChooserSucceeded(" + copy + ")", Example.photo("getAlbumPath", large));
        // The 3000-wide picture comes back 1000 wide in the cache copy.
        assertEquals(1000, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        // An 800x600 picture is within the limit, so the gallery's own path is reported, not the
        // copy.
        assertTrue(Example.photo("getAlbumPath", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)).matches(".*Succeeded\\(.*/picked.*jpg\\)"));
    }

    @Test
    public void aCameraPictureGoesToTheGalleryAndIsDownscaled() throws Exception {
        assertEquals("GHPluginManager.cameraPhotoSucceeded(" + copy + ")", Example.photo("getCameraPhotoPath", large));
        assertEquals(1000, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        // A capture also adds the picture to the gallery, so exactly one image row exists.
        assertEquals(1, game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aCancelledPickOrCaptureFails() throws Exception {
        // A cancel sends the Failed message for each action, with no path.
        assertEquals("GHPluginManager.photoChooserFailed()", Example.photo("getAlbumPath", null));
        assertEquals("GHPluginManager.cameraPhotoFailed()", Example.photo("getCameraPhotoPath", null));
    }
}
