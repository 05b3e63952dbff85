package com.peltara.ghplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.x;

import java.io.*;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import videoapi.VideoApiServer;

/**
 * The host's part under Robolectric: launches the game's activity, calls GHPlugin as the game's
 * Unity scripts do, starts GHActivity with each action, and shows the video player with its end
 * screen against the video API stand-in. Run with: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ActivityController<ImmersivePlayerNativeActivity> launch = Robolectric.buildActivity(ImmersivePlayerNativeActivity.class).setup();
        Activity game = launch.get();
        View decor = game.getWindow().getDecorView();
        System.out.println("1. flags after resume: " + decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        Configuration keyboardHidden = new Configuration(game.getResources().getConfiguration());
        keyboardHidden.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
        launch.configurationChange(keyboardHidden);
        System.out.println("1. flags after keyboard hidden: " + decor.getSystemUiVisibility());
        System.out.println("2. init: " + GHPlugin.init());
        decor.setSystemUiVisibility(0);
        GHPlugin.TriggerImmersiveMode(game);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("3. flags after TriggerImmersiveMode: " + decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.getOnFocusChangeListener().onFocusChange(decor, true);
        System.out.println("3. flags after focus came back: " + decor.getSystemUiVisibility());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        System.out.println("4. GetAndroidID: " + GHPlugin.GetAndroidID());
        System.out.println("5. GetAndroidAdvertisingID: " + GHPlugin.GetAndroidAdvertisingID(game));

        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        GHPlugin.ShowLocalNotification(game, "Energy refilled", "Your energy is full!", 60, 1);
        GHPlugin.ShowLocalNotification(game, "Daily chest", "Your chest is ready.", 3600, 2);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("6. notification: " + posted.extras.get(Notification.EXTRA_TITLE) + " / " + posted.extras.get(Notification.EXTRA_BIG_TEXT)
                + " / app_icon " + (posted.getSmallIcon().getResId() == R.drawable.app_icon) + " / opens " + shadowOf(posted.contentIntent).getSavedIntent().getComponent());
        GHPlugin.CancelLocalNotification(game, 1);
        System.out.println("7. left after cancelling key 1: " + shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getAction());
        GHPlugin.CancelAllLocalNotifications(game);
        System.out.println("8. left after cancelling all: " + alarms.getScheduledAlarms().size());

        for (String action : new String[] {"getAlbumPath", "getCameraPhotoPath"})
            for (File picture : new File[] {picture("large.jpg", 3000, 2000), picture("small.jpg", 800, 600), null}) {
                String sent = photo(action, picture);
                Bitmap got = sent.endsWith("()") ? null : android.graphics.BitmapFactory.decodeFile(sent.substring(sent.indexOf('(') + 1, sent.length() - 1));
                System.out.println("9/10. " + action + " " + (picture == null ? "cancelled" : picture.getName()) + ": " + sent + (got == null ? "" : " " + got.getWidth() + "x" + got.getHeight()));
            }

        VideoApiServer api = new VideoApiServer();
        x player = new x(game);
        game.setContentView(player);
        ViewGroup thumbnails = player.findViewById(R.id.endscreenVideoContainer);
        TextView install = player.findViewById(R.id.endscreenInstallButtonText);
        player.setVideo(new com.galvera.Galvera.c.v(new JSONObject("{id: 42, url: '/media/42.mp4', game: {package: 'com.example.tower'}}")));
        await(() -> thumbnails.getChildCount() == 3);
        System.out.println("11. related thumbnails: " + thumbnails.getChildCount() + "; button: " + install.getText());
        View endscreen = player.b("endscreen").c();
        System.out.println("12. end screen shown while playing: " + endscreen.isShown());
        shadowOf((VideoView) player.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        System.out.println("12. end screen shown when completed: " + endscreen.isShown());
        player.findViewById(R.id.galveraControlReplayButton).performClick();
        System.out.println("13. after replay: end screen shown " + endscreen.isShown());
        thumbnails.getChildAt(1).performClick();
        await(() -> thumbnails.getChildCount() == 2);
        System.out.println("14. thumbnail click plays " + shadowOf((VideoView) player.getChildAt(0)).getVideoURIString() + "; related: " + thumbnails.getChildCount());
        player.findViewById(R.id.endscreenInstallButton).performClick();
        await(() -> api.events.size() == 1);
        System.out.println("15. " + install.getText() + " started " + shadowOf(game).getNextStartedActivity().getData());
        install("com.example.racer");
        player.setVideo(player.f);
        player.findViewById(R.id.endscreenInstallButton).performClick();
        await(() -> api.events.size() == 2);
        System.out.println("15. once installed, " + install.getText() + " started " + shadowOf(game).getNextStartedActivity());
        api.stop();
    }

    /** Installs the package with a launcher activity on the Robolectric device. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Starts GHActivity with the action, lets the gallery or the camera answer with the picture
     * (cancelled when null), and gives what Unity received. A capture request to a file asks the
     * device's media provider to scan it first, and Robolectric's answers no scan_file call: for
     * the start, one that gives the file's URI back answers it.
     */
    static String photo(String action, File picture) throws Exception {
        ShadowLog.clear();
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentProvider scanner = new SearchRecentSuggestionsProvider() {
            { setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES); }
            @Override public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
        };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, action.equals("getCameraPhotoPath") ? scanner : media);
        GHActivity activity = Robolectric.buildActivity(GHActivity.class, new Intent().putExtra("action", action)).setup().get();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent, data = null;
        if (picture != null && request.getAction().equals(Intent.ACTION_PICK)) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
            Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
                Files.copy(picture.toPath(), out);
            }
            data = new Intent().setData(picked);
        } else if (picture != null) {
            Files.copy(picture.toPath(), new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        }
        shadowOf(activity).receiveResult(request, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return ShadowLog.getLogsForTag("UnitySendMessage").get(0).msg + (activity.isFinishing() ? "" : " not finished");
    }

    static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper, as Android would, until done holds or five seconds have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
