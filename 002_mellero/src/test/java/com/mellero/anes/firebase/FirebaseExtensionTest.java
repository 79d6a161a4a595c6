/*
 * Runs the Firebase analytics extension through a HostRunner and reads what it logged under the
 * FirebaseAnalytics tag. pass advances the main looper's clock, which the instrumented classes use
 * as their time. The expected strings fix the logEvent parameter rules and the hour, minute and
 * second format of timed events.
 */
package com.mellero.anes.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The extension's classes are instrumented so that their clock is the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mellero.anes.firebase")
public class FirebaseExtensionTest {
    private HostRunner host;

    @Before
    public void start() throws Exception {
        host = new HostRunner("com.mellero.anes.firebase.FirebaseExtension");
    }

    /**
     * What reached analytics.
     */
    private static List<String> logged() {
        // Only the message text is kept, in logging order.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void logEventLogsTheNameAloneOrWithItsParameters() {
        host.call("logEvent", "level_start");
        // The three arrays are parallel: names, a type code per name, and values. As logged, code
        // 1 keeps the string, code 2 the int and code 3 the number.
        host.call("logEvent", "purchase", new Object[]{"item", "count", "price"}, new Object[]{1, 2, 3}, new Object[]{"sword", 2, 9.5});
        assertEquals(List.of("event level_start {}", "event purchase {count=2, item=sword, price=9.5}"), logged());
    }

    @Test
    public void parametersThatDoNotFitAreLeftOut() {
        // lengths differ
        host.call("logEvent", "a", new Object[]{"x", "y"}, new Object[]{1}, new Object[]{"v", "w"});
        // an unknown type, and a value that is not an int
        host.call("logEvent", "b", new Object[]{"x", "y", "z"}, new Object[]{9, 2, 2}, new Object[]{"v", 3, "w"});
        // no arrays
        host.call("logEvent", "c", "x");
        // For a, arrays of different lengths drop every parameter, but the event is still logged
        // with {}. For b, x with code 9 is dropped and z's non-int value under code 2 becomes 0.
        // For c, with no arrays the parameters print as null.
        assertEquals(List.of("event a {}", "event b {y=3, z=0}", "event c null"), logged());
    }

    @Test
    public void logScreenSetsTheScreenButNotAnEmptyOne() {
        host.call("logScreen", "menu");
        host.call("logScreen", "");
        // Only the non-empty name reaches the log.
        assertEquals(List.of("screen menu Activity"), logged());
    }

    @Test
    public void aStoppedTimeEventIsLoggedWithItsTimeOnce() {
        host.call("startTimeEvent", "battle");
        // 3725400 ms is 3600000 + 120000 + 5400, that is 1 hour, 2 minutes and 5.4 seconds, which
        // is the times value logged.
        pass(3725400);
        host.call("stopTimeEvent", "battle");
        // A second stop and a stop of a name never started log nothing.
        host.call("stopTimeEvent", "battle");
        host.call("stopTimeEvent", "never_started");
        assertEquals(List.of("event battle {times=1时2分5.4秒}"), logged());
    }

    @Test
    public void disposeLogsTheTimeEventsStillRunning() {
        host.call("startTimeEvent", "level");
        host.call("startTimeEvent", "boss");
        pass(42000);
        // Starting boss again restarts its clock. boss shows 90.5 s, while level, started once,
        // shows 42 + 90.5 = 132.5 s, printed as 2分12.5秒 with no hour part.
        host.call("startTimeEvent", "boss");
        pass(90500);
        // dispose logs every event still running. The lines are sorted so the check does not
        // depend on the order they are logged in.
        host.dispose();
        assertEquals(List.of("event boss {times=1分30.5秒}", "event level {times=2分12.5秒}"), logged().stream().sorted().collect(Collectors.toList()));
    }
}
