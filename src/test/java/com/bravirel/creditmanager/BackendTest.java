package com.bravirel.creditmanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.commons.api.MailTaskRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.AppHelper;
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
    private final String backendUrl = System.getProperty("backend.url");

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

    /** The backend stops; the app's databases are singletons, so each test gets new files. */
    @After
    public void stopBackend() {
        server.stop();
        if (backendUrl == null) {
            System.clearProperty("backend.url");
        } else {
            System.setProperty("backend.url", backendUrl);
        }
        Jobs.closeDatabases();
    }

    /** A mailbox imported before: the backend's token for it, stored by the app. */
    protected void mailbox(String mail, String password) throws Exception {
        ApiClient client = AppHelper.createApiClient(app);
        ValueProvider rule = client.execute(new MailTaskRequest(mail, password, null));
        client.uploadPending();
        new EmailDao(app).save(rule.getValue());
    }

    /** What the backend keeps, as saved in its state file (empty before its first request). */
    protected JSONObject backendState() {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(data, "state.json").toPath()), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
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
