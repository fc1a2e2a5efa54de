/*
 * Gives tests one entry to the local backend and to the mail it has sent. start finds the server
 * class by name through the system class loader and calls its startOnce. lastMail starts it as
 * well, then asks its outbox over HTTP.
 */
package testsupport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Starts the stand-in backend (stubs/server, class standin.StandIn) once per test JVM. The app reaches
 * it through the settings alone: surefire's argLine maps every host the app names to 127.0.0.1.
 */
public final class Backend {
    private Backend() {
    }

    /**
     * Idempotent. The server is loaded by the system class loader, outside Robolectric's sandbox loader,
     * so that every test class shares one server; when another JVM already holds the ports, that one
     * answers.
     */
    public static synchronized void start() {
        try {
            // Class.forName with true initialises the class. Any reflective failure, including an
            // exception thrown inside startOnce (wrapped as InvocationTargetException), is
            // reported as the backend not starting.
            Class<?> c = Class.forName("standin.StandIn", true, ClassLoader.getSystemClassLoader());
            c.getMethod("startOnce").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** The last mail the stand-in sent to an address (e.g. a password-reset code), or "" if none. */
    public static String lastMail(String address) {
        start();
        try {
            URL url = new URL("http://api.shiance.example/_outbox?to=" + URLEncoder.encode(address, "UTF-8"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try (InputStream in = con.getInputStream()) {
                // optString gives "" when the answer has no text field. A failed connection, or an
                // HTTP error raised by getInputStream, ends in the catch below.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("text", "");
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
