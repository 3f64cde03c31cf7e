/*
 * Entry point that runs AppHost's run method as a single JUnit request and turns the outcome into
 * the process exit code.
 */
package com.tortelio.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: Robolectric (the app's host) builds its sandbox only under JUnit's runner, so this main runs the one
 * launcher method {@link AppHost#run()} through JUnitCore.
 */
public class HostMain {
    public static void main(String[] args) {
        run(AppHost.class);
    }

    /** Runs type's one Robolectric method, run(), through JUnitCore and exits with its outcome (the examples too). */
    static void run(Class<?> type) {
        Result r = new JUnitCore().run(Request.method(type, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Exits with status 0 when everything passed and 1 otherwise, after printing each failure
        // trace to standard error.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
