/*
 * Runs the audio record-and-replay extension through a HostRunner, with host.run wait advancing
 * time. It checks that recording sends volume events, that replay sends PlayComplete with an empty
 * payload when it ends or finds no file, and that recording needs prepare first.
 */
package com.mellero.anes.avr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.adobe.air.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AURExtensionTest {
    private HostRunner host;

    @Before
    public void start() throws Exception {
        host = new HostRunner("com.mellero.anes.avr.AURExtension");
    }

    @Test
    public void recordingReportsTheVolumeAndReplayEndsWithoutAFile() throws Exception {
        assertTrue(host.call("prepare").getAsBool());
        assertTrue(host.call("startRecord").getAsBool());
        // Over 1200 ms at least two volume events arrive, and under Robolectric each one reads 0.
        host.run("wait 1200");
        host.call("stopRecord");
        host.run("wait 600");
        assertTrue(host.events.size() >= 2);
        assertTrue(host.events.stream().allMatch(event -> event.equals("Logging volume 0")));

        host.events.clear();
        host.call("startReplay");
        host.call("stopReplay");
        assertEquals(List.of("PlayComplete "), host.events);
    }

    @Test
    public void aRecordingPlaysToTheEndUnlessStopped() throws Exception {
        // A 16-byte avr_audio.m4a in external storage is the file that replay opens here.
        Files.write(new File(Environment.getExternalStorageDirectory(), "avr_audio.m4a").toPath(), new byte[16]);
        // Every data source gets a 1000 ms duration, so a replay that is not stopped completes
        // after wait 1000.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        host.call("startReplay");
        host.call("stopReplay");
        host.run("wait 1000");
        // A stopped replay sends no PlayComplete, even after its full length has passed.
        assertEquals(List.of(), host.events);

        host.call("startReplay");
        host.run("wait 1000");
        assertEquals(List.of("PlayComplete "), host.events);
    }

    @Test
    public void withoutPrepareStartRecordFailsAndStopRecordDoesNothing() {
        assertFalse(host.call("startRecord").getAsBool());
        host.call("stopRecord");
        assertEquals(List.of(), host.events);
    }
}
