/*
 * Runs the plugin's host code end to end under Robolectric and prints what each step gives:
 * immersive flags, device ids, scheduled and posted notifications, album and camera pictures, and
 * then the video player's end screen. Each step zeroes the decor view's flags before the action it
 * checks, so a printed value comes only from that action. The install, photo and await helpers at
 * the end are also used by the unit tests.
 */
package com.peltara.ghplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.x;

import java.io.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import videoapi.VideoApiServer;

/** The host's part under Robolectric, as the README says. Run with: mvn test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ActivityController<ImmersivePlayerNativeActivity> launch = Robolectric.buildActivity(ImmersivePlayerNativeActivity.class).setup();
        Activity game = launch.get();
        View decor = game.getWindow().getDecorView();
        // After setup the activity has passed through resume, so this prints the flags it applied
        // there.
        System.out.print("1. flags after resume " + decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // Copying the current configuration means only keyboardHidden differs in the change
        // delivered next.
        Configuration keyboardHidden = new Configuration(game.getResources().getConfiguration());
        keyboardHidden.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
        launch.configurationChange(keyboardHidden);
        System.out.println(", after the keyboard hid " + decor.getSystemUiVisibility() + "\n2. init " + GHPlugin.init());
        decor.setSystemUiVisibility(0);
        GHPlugin.TriggerImmersiveMode(game);
        // Idling the main looper runs anything TriggerImmersiveMode posted to it before the flags
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.print("3. flags after TriggerImmersiveMode " + decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // Calls the focus listener directly, as if focus returned, to show that the flags are
        // applied again.
        decor.getOnFocusChangeListener().onFocusChange(decor, true);
        // Robolectric's secure settings start without this id, so it is set here for GetAndroidID
        // to read.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        System.out.println(", after focus came back " + decor.getSystemUiVisibility() + "\n4. GetAndroidID " + GHPlugin.GetAndroidID()
                + "\n5. GetAndroidAdvertisingID " + GHPlugin.GetAndroidAdvertisingID(game));

        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        // The delays are in seconds: GHPluginTest checks that 60 becomes an alarm 60000 ms ahead.
        // The two keys let the cancel below remove only one notification.
        GHPlugin.ShowLocalNotification(game, "Energy refilled", "Your energy is full!", 60, 1);
        GHPlugin.ShowLocalNotification(game, "Daily chest", "Your chest is ready.", 3600, 2);
        // The next scheduled alarm is the 60-second one, key 1. Firing it and idling the looper
        // lets the notification be posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        GHPlugin.CancelLocalNotification(game, 1);
        System.out.println("6. posted " + posted.extras.get(Notification.EXTRA_TITLE) + " / " + posted.extras.get(Notification.EXTRA_BIG_TEXT) + " / app_icon "
                + (posted.getSmallIcon().getResId() == R.drawable.app_icon) + " / opens " + shadowOf(posted.contentIntent).getSavedIntent().getComponent()
                + "\n7. left after cancelling key 1: " + shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getAction());
        // Key 2 lies in the 0 to 7 range that cancel-all covers, so 0 is expected.
        GHPlugin.CancelAllLocalNotifications(game);
        System.out.println("8. left after cancelling all: " + alarms.getScheduledAlarms().size());

        for (String action : new String[] {"getAlbumPath", "getCameraPhotoPath"})
            for (int[] size : new int[][] {{3000, 2000}, {800, 600}, {}}) {
                String sent = photo(action, size.length == 0 ? null : Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
                // The message ends in "(path)", so the text between the first '(' and the last
                // character is the path. A cancel gives "Failed()" and an empty path.
                File got = new File(sent.substring(sent.indexOf('(') + 1, sent.length() - 1));
                System.out.println("9/10. " + action + " " + (size.length == 0 ? "cancelled" : size[0] + "x" + size[1]) + ": " + sent + ", " + got.length() + " bytes");
            }

        VideoApiServer api = new VideoApiServer();
        // The player's constructor stores game as the context that install checks, store links and
        // launches use.
        x player = new x(game);
        game.setContentView(player);
        ViewGroup thumbnails = player.findViewById(R.id.endscreenVideoContainer);
        TextView button = player.findViewById(R.id.endscreenInstallButtonText);
        View endscreen = player.b("endscreen").c();
        // The VideoView is child 0 because the base player adds it before any part.
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        // setVideo stores the video in f, loads its url, restarts playback in the PLAYING state
        // and hands the video to each part that takes one.
        player.setVideo(new com.galvera.Galvera.c.v(new JSONObject("{id: 42, url: '/media/42.mp4', game: {package: 'com.example.tower'}}")));
        // The related videos load off the main thread, so await idles the looper until their three
        // thumbnails are there.
        await(() -> thumbnails.getChildCount() == 3);
        System.out.print("11. related " + thumbnails.getChildCount() + ", button " + button.getText() + "\n12. end screen shown " + endscreen.isShown());
        // The completion listener moves the player to COMPLETED, the state in which the end screen
        // shows.
        video.getOnCompletionListener().onCompletion(null);
        System.out.print(", when completed " + endscreen.isShown());
        // Replay seeks to 0, starts and returns to PLAYING, which hides the end screen again.
        player.findViewById(R.id.galveraControlReplayButton).performClick();
        System.out.println("\n13. after replay " + endscreen.isShown() + ", " + video.getVideoURIString());
        thumbnails.getChildAt(1).performClick();
        await(() -> thumbnails.getChildCount() == 2);
        System.out.println("14. thumbnail click plays " + video.getVideoURIString() + ", related " + thumbnails.getChildCount());
        // Each click posts one event, so after round n the server holds n events.
        for (int events : new int[] {1, 2}) {
            player.findViewById(R.id.endscreenInstallButton).performClick();
            await(() -> api.events.size() == events);
            System.out.println("15. " + button.getText() + " started " + shadowOf(game).getNextStartedActivity().toUri(0));
            install("com.example.racer");
            // Handing the same video to the parts again builds the button afresh now that the
            // package is installed.
            player.setVideo(player.f);
        }
        api.stop();
    }

    /** Installs the package, with a launcher activity, on the Robolectric device. */
    public static void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Adding the activity and its MAIN/LAUNCHER filter lets getLaunchIntentForPackage find a
        // launch intent for the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Starts GHActivity with the action, has the gallery or camera answer with the picture (cancel
     * if null) and gives what Unity got. A capture's start asks the media provider to scan_file,
     * which Robolectric's can't: this scanner answers.
     */
    public static String photo(String action, Bitmap picture) throws Exception {
        // Clearing the log makes get(0) below this run's own UnitySendMessage line.
        ShadowLog.clear();
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // A concrete provider whose call answers any method with the path's file Uri in
        // EXTRA_STREAM. The initializer gives it the media authority.
        ContentProvider scanner = new SearchRecentSuggestionsProvider() {
            { setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES); }
            @Override public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Only a capture's start needs the scanner, so an album run keeps the real media provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, action.equals("getCameraPhotoPath") ? scanner : media);
        GHActivity activity = Robolectric.buildActivity(GHActivity.class, new Intent().putExtra("action", action)).setup().get();
        // The real provider comes back before insertImage, so the picture is stored where the
        // gallery reads.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent, data = null;
        // A pick is answered with the Uri of a newly inserted image. A capture is answered by
        // writing a JPEG at quality 90 to the EXTRA_OUTPUT path.
        if (picture != null && request.getAction().equals(Intent.ACTION_PICK))
            data = new Intent().setData(Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), picture, "picked", "")));
        else if (picture != null)
            picture.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(request, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Adds " not finished" when the activity did not finish after the result.
        return ShadowLog.getLogsForTag("UnitySendMessage").get(0).msg + (activity.isFinishing() ? "" : " not finished");
    }

    /** Runs the main looper, as Android would, until done holds or five seconds have passed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give at most five seconds. On timeout it simply returns, and the
        // caller's next check shows the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
