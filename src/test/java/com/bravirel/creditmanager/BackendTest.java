package com.bravirel.creditmanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.server.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the backend replacement, on a copy of its sample data folder. */
public abstract class BackendTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Server server;
    protected File data;

    @Before
    public void startBackend() throws Exception {
        data = Files.createTempDirectory("backend").toFile();
        Path from = new File("stubs/server/data").toPath();
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
            Path to = data.toPath().resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
        }
        server = new Server(0, data, new File(data, "state.json"));
        System.setProperty("backend.url", server.url());
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("backend.url");
    }

    /** What the backend keeps, as saved in its state file. */
    protected JSONObject backendState() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(data, "state.json").toPath()), "UTF-8"));
    }

    /** Runs the main looper while the app's background threads work, until done (at most 30 s). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
