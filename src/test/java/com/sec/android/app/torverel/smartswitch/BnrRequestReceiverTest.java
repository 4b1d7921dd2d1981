package com.sec.android.app.torverel.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sec.android.app.torverel.DatabaseTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The backup app asks for a backup or a restore by broadcast, handing over a folder; TorveRel
 * answers with the result when it is done.
 */
public class BnrRequestReceiverTest extends DatabaseTest {
    private static final String BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE";
    private static final String RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE";

    private static Intent request(String action, File folder) {
        Intent intent = new Intent(action);
        intent.putExtra("SOURCE", "backup app");
        intent.putExtra("SESSION_KEY", "session secret");
        intent.putExtra("EXPORT_SESSION_TIME", "20261217");
        intent.setClipData(ClipData.newRawUri("folder", Uri.fromFile(folder)));
        return intent;
    }

    /** Sends the request as the backup app does and waits for the answer that the task sends when done. */
    private static Intent answer(Application app, Intent request, String answer) throws InterruptedException {
        app.sendBroadcast(request);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent.toArray(new Intent[0])) {
                if (answer.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Before
    public void giveTheDeviceADataPartition() throws Exception {
        // The backup checks the free space of the device's data partition, which this machine lacks.
        Field data = Environment.class.getDeclaredField("DIR_ANDROID_DATA");
        data.setAccessible(true);
        data.set(null, Files.createTempDirectory("data").toFile());
    }

    @Test
    public void backupThenRestoreBringsTheSettingsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pages_backup", 0).edit().putString("colour", "green").commit();
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs/pages_backup.xml");
        File folder = Files.createTempDirectory("bnr").toFile();

        Intent backedUp = answer(app, request(BACKUP, folder), "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE");
        assertEquals(0, backedUp.getIntExtra("RESULT", -1));
        assertEquals(0, backedUp.getIntExtra("ERR_CODE", -1));
        assertEquals("backup app", backedUp.getStringExtra("SOURCE"));
        File encrypted = new File(folder, "shared_prefs/encrypt.pages_backup.xml");
        assertTrue(encrypted.exists());
        assertFalse(new String(Files.readAllBytes(encrypted.toPath()), StandardCharsets.ISO_8859_1).contains("green"));

        assertTrue(prefs.delete());
        Intent restored = answer(app, request(RESTORE, folder), "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE");
        assertEquals(0, restored.getIntExtra("RESULT", -1));
        assertEquals(0, restored.getIntExtra("ERR_CODE", -1));
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8).contains("green"));
    }

    @Test
    public void aRestoreFromACutShortBackupFailsAndKeepsTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pages_backup", 0).edit().putString("colour", "green").commit();
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs/pages_backup.xml");
        File folder = Files.createTempDirectory("bnr").toFile();
        answer(app, request(BACKUP, folder), "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE");
        app.getSharedPreferences("pages_backup", 0).edit().putString("colour", "blue").commit();
        // The backed-up copy lost its last bytes, so decrypting it ends in an I/O error.
        File encrypted = new File(folder, "shared_prefs/encrypt.pages_backup.xml");
        Files.write(encrypted.toPath(), Arrays.copyOf(Files.readAllBytes(encrypted.toPath()), (int) encrypted.length() - 5));

        Intent restored = answer(app, request(RESTORE, folder), "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE");
        assertEquals(1, restored.getIntExtra("RESULT", -1));
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8).contains("blue"));
    }

    @Test
    public void aRestoreOverExistingProfilesIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addProfile(app, "Mia");
        File folder = Files.createTempDirectory("bnr").toFile();

        Intent restored = answer(app, request(RESTORE, folder), "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE");
        assertEquals(1, restored.getIntExtra("RESULT", -1));
        assertEquals(8, restored.getIntExtra("ERR_CODE", -1));
    }

    @Test
    public void aCancelledRequestIsNotRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = Files.createTempDirectory("bnr").toFile();
        Intent cancel = request(BACKUP, folder).putExtra("ACTION", 2);
        app.sendBroadcast(cancel);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(0, folder.list().length);
    }
}
