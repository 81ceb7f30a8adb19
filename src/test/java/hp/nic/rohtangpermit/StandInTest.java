package hp.nic.rohtangpermit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's AsyncTasks in turn, and lets a test change the stand-in's data (put back after). */
public abstract class StandInTest {
    private final Map<Path, byte[]> originals = new HashMap<>();

    @Before
    public void runTasksInTurn() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected void data(String file, String... lines) throws IOException {
        Path path = Paths.get(System.getenv("STAND_IN_DATA"), file);
        originals.putIfAbsent(path, Files.readAllBytes(path));
        Files.write(path, Arrays.asList(lines));
    }

    @After
    public void putDataBack() throws IOException {
        for (Map.Entry<Path, byte[]> original : originals.entrySet()) {
            Files.write(original.getKey(), original.getValue());
        }
    }

    /** Runs what the tasks handed back to the screen. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
