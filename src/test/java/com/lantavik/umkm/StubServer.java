package com.lantavik.umkm;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lantavik.umkm.activity.Login;
import com.lantavik.umkm.app.AppConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/server.py with its seed data on a free port for one test, and points
 * AppConfig.URL at it.
 */
public class StubServer extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws IOException {
        process = new ProcessBuilder("python3", "stubs/server.py", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        AppConfig.URL = "http://127.0.0.1:" + line.replace("listening on ", "") + "/";
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The activity started last, from any screen.
     */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fills in and sends the Login screen, as a user does.
     */
    public static Login login(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Logs in and waits until the app is back on MainActivity.
     */
    public static void loggedIn(String email, String password) throws InterruptedException {
        waitFor(login(email, password)::isFinishing);
        next();
    }
}
