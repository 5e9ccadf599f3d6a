package com.qualeno.kalker;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app as README says: the stub server on 127.0.0.1, then MainActivity under
 * Robolectric (FirstScreen), which prints what the first screen shows and saves it as a PNG.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("kalker.apiUrl", url);
        System.setProperty("kalker.avatarUrl", url + "avatar/");
        System.out.println("Stub server: " + url);

        Result result = JUnitCore.runClasses(FirstScreen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // Robolectric's and Glide's threads are no daemons.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
