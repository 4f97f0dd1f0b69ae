package stubserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.eyemakeuptips.R;
import com.brivivel.helper.ConstantsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: plays the part of the Android system for the app under Robolectric. It brings up
 * the stub server with the sample data in stubs/, points the app's server settings at it, starts
 * the manifest's launcher activity, starts each activity the app asks for, and prints what the
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static StubServer server;

    // The stub server, started once, with the app's server settings pointed at it
    public static StubServer startServer() throws Exception {
        if (server == null)
            server = new StubServer(new File("stubs/data/videos.tsv"), new File("stubs/files")).start();
        ConstantsApi.videoListUrl = server.baseUrl() + "youtube/v3/playlistItems";
        ConstantsApi.serverUrl = server.baseUrl();
        return server;
    }

    // Runs the main thread, with the clock going on, until the condition holds or 10 s have passed
    public static boolean idle(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The main looper moves only inside this loop, 50 ms of clock at a time, unlike
            // Android, where it runs on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (until.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    // Starts the activity the app asked for last, as the system would
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null)
            return null;
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Intent flags and the task stack are not applied here, unlike Android; every call builds
        // a fresh activity and runs it up to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Starts the manifest's launcher activity and follows the app until a list is on screen
    public static Activity launch() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        idle(splash::isFinishing);
        Activity screen = startNext();
        idle(() -> ((ListView) screen.findViewById(R.id.data_listView)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        ListView list = screen.findViewById(R.id.data_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + (i + 1) + ". " + ((TextView) row.findViewById(R.id.tv_title)).getText());
        }
    }
}
