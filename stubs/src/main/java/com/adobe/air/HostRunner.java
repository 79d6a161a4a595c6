package com.adobe.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AIR app that hosts an extension, run under Robolectric. It creates and resumes
 * an Activity, hands it to AndroidActivityWrapper, loads the extension through its FREExtension
 * class, creates its context, tells the state listeners STARTED and RESUMED, then makes calls as
 * ActionScript would, running the main looper until idle after each, and at the end disposes the
 * extension as the runtime does when the app exits. It prints each call's
 * result and every status event, and answers permission requests as the system dialog would:
 * the names in grant are granted from then on, the others denied.
 *
 * <p>From the command line: {@code HostRunner <extension class> <calls file>}, with the names to
 * grant in the system property "grant", comma-separated. A calls file holds one call a line: the
 * function name, then its arguments (true or false, numbers, {@code [a,b]} an Array whose
 * elements read the same way, a String in double quotes, {@code ""} the empty one, else a
 * String). {@code wait MS} lets that much time pass, and
 * {@code pause} and {@code resume} take the activity through those states.
 */
public class HostRunner {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final ActivityController<Activity> controller;
    private final List<String> grant;
    private final FREExtension extension;
    private final FREContext context;
    private final Map<String, FREFunction> functions;

    public HostRunner(String extensionClass, String... grant) throws ReflectiveOperationException {
        this.grant = Arrays.asList(grant);
        FREContext.host = (code, level) -> {
            events.add(code + " " + level);
            System.out.println("event " + code + " " + level);
        };
        controller = Robolectric.buildActivity(Activity.class).setup();
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        wrapper.activity = controller.get();
        wrapper.listeners.clear();
        extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext("");
        functions = context.getFunctions();
        tell(AndroidActivityWrapper.ActivityState.STARTED);
        tell(AndroidActivityWrapper.ActivityState.RESUMED);
    }

    /**
     * Calls a function by name with arguments as ActionScript gives them: String, Integer, Double,
     * Boolean, or an array (String[], Object[]) for an Array. Then runs the main looper until idle.
     */
    public FREObject call(String name, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = toObject(args[i]);
        }
        FREFunction function = functions.get(name);
        if (function == null) {
            throw new IllegalArgumentException("The extension has no function " + name);
        }
        FREObject result = function.call(context, objects);
        idle();
        return result;
    }

    /**
     * Ends the extension, as the runtime does when the app exits.
     */
    public void dispose() {
        extension.dispose();
        idle();
    }

    /**
     * Runs one line of a calls file and prints what the call returns.
     */
    public void run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "wait":
                waitFor(Long.parseLong(words[1]));
                break;
            case "pause":
                controller.pause();
                tell(AndroidActivityWrapper.ActivityState.PAUSED);
                break;
            case "resume":
                controller.resume();
                tell(AndroidActivityWrapper.ActivityState.RESUMED);
                break;
            default:
                Object[] args = new Object[words.length - 1];
                for (int i = 1; i < words.length; i++) {
                    args[i - 1] = parse(words[i]);
                }
                System.out.println(line.trim() + " -> " + call(words[0], args));
        }
    }

    private void tell(AndroidActivityWrapper.ActivityState state) {
        for (AndroidActivityWrapper.StateChangeCallback listener : new ArrayList<>(AndroidActivityWrapper.GetAndroidActivityWrapper().listeners)) {
            listener.onActivityStateChanged(state);
        }
        idle();
    }

    /**
     * Real time passes for timers on their own threads, and the looper's clock moves with it.
     */
    private void waitFor(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 50) {
            long step = Math.min(50, left);
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult request;
        while ((request = activity.getNextStartedActivityForResult()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                continue;
            }
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                if (grant.contains(names[i])) {
                    shadowOf(controller.get().getApplication()).grantPermissions(names[i]);
                    results[i] = PackageManager.PERMISSION_GRANTED;
                } else {
                    results[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            activity.receiveResult(request.intent, Activity.RESULT_OK, answer);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object parse(String word) {
        if (word.length() >= 2 && word.startsWith("\"") && word.endsWith("\"")) {
            return word.substring(1, word.length() - 1);
        } else if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        } else if (word.matches("-?\\d+")) {
            return Integer.valueOf(word);
        } else if (word.matches("-?\\d*\\.\\d+")) {
            return Double.valueOf(word);
        } else if (word.startsWith("[") && word.endsWith("]")) {
            String list = word.substring(1, word.length() - 1);
            return list.isEmpty() ? new Object[0] : Arrays.stream(list.split(",")).map(HostRunner::parse).toArray();
        }
        return word;
    }

    private static FREObject toObject(Object arg) {
        if (arg instanceof Object[]) {
            Object[] elements = (Object[]) arg;
            FREArray array = FREArray.newArray("Object", elements.length, false);
            for (int i = 0; i < elements.length; i++) {
                array.setObjectAt(i, toObject(elements[i]));
            }
            return array;
        } else if (arg instanceof Integer) {
            return FREObject.newObject((int) arg);
        } else if (arg instanceof Double) {
            return FREObject.newObject((double) arg);
        } else if (arg instanceof Boolean) {
            return FREObject.newObject((boolean) arg);
        }
        return FREObject.newObject((String) arg);
    }

    public static void main(String[] args) {
        System.setProperty("host.extension", args[0]);
        System.setProperty("host.calls", args[1]);
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The command line's run, inside Robolectric's Android.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            String grant = System.getProperty("grant", "");
            HostRunner host = new HostRunner(System.getProperty("host.extension"), grant.isEmpty() ? new String[0] : grant.split(","));
            for (String line : Files.readAllLines(Paths.get(System.getProperty("host.calls")))) {
                host.run(line);
            }
            host.dispose();
        }
    }
}
