package com.cynoro.voicecall;

import java.io.File;
import java.net.Socket;

import org.junit.rules.ExternalResource;

/** The backend stand-in (stubs/backend), started on the port native-lib names, stopped after. */
public class Backend extends ExternalResource {

    private final String settings;
    private Process process;

    public Backend() {
        this(null);
    }

    /** With another settings file (server.js reads env SETTINGS); null for stubs/backend/settings.json. */
    public Backend(String settings) {
        this.settings = settings;
    }

    @Override
    protected void before() throws Exception {
        String port = System.getProperty("backend.port");
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/backend"))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
        builder.environment().put("PORT", port);
        if (settings != null) {
            builder.environment().put("SETTINGS", new File(settings).getAbsolutePath());
        }
        process = builder.start();
        // Polls up to 100 times, 50 ms apart (about 5 s), opening and at once closing a socket;
        // the first connect that succeeds returns.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("backend did not start");
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor(); // the port is free again for the next test's backend
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
