package com.cyrevel.hcpapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Runs stubs/server/server.py, freshly seeded for each test, on one port for the whole run; the
 * app finds it through the hcp.baseUrl setting.
 */
public class StubServer extends ExternalResource {
    private static int port;
    private Process process;

    @Override
    protected void before() throws Throwable {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("hcp.baseUrl", "http://127.0.0.1:" + port + "/assessment-mobile/");
        }
        File portFile = File.createTempFile("stub-server", ".port");
        portFile.delete();
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--port-file", portFile.getPath(), "--tls-cert", "target/stub-tls/cert.pem",
                "--tls-key", "target/stub-tls/key.pem").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 10000;
        while (!portFile.exists()) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IOException("the server stand-in did not start");
            }
            Thread.sleep(20);
        }
        Files.delete(portFile.toPath());
    }

    @Override
    protected void after() {
        // Lets ButterKnife's click debouncing, which is shared by all tests, turn on again.
        shadowOf(Looper.getMainLooper()).idle();
        stop();
    }

    /**
     * Stops the server, as when it cannot be reached.
     */
    public void stop() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The address of a file the server serves under /media/.
     */
    public static String media(String name) {
        return "http://127.0.0.1:" + port + "/media/" + name;
    }

    /**
     * Runs the main looper until the condition holds, as responses arrive from the server.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }
}
