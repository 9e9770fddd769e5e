package us.zalralio.delphino.cryptsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class VaultLockManagerTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private DocumentFile folder;
    private File lock;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        folder = DocumentFile.fromTreeUri(context, FolderDocumentsProvider.register(temp.getRoot()));
        lock = new File(temp.getRoot(), "v.dcs.lock");
    }

    private VaultLockManager manager()
    {
        return new VaultLockManager(context, folder, "v.dcs");
    }

    private String ownId()
    {
        return context.getSharedPreferences("cryptsafe_lock_prefs", Context.MODE_PRIVATE)
                .getString("client_id", "");
    }

    private void writeLock(String clientId, long createdUtc, long refreshedUtc) throws Exception
    {
        Files.writeString(lock.toPath(), "CRYPTSAFE-LOCK-1\nclientId=" + clientId
                + "\nclientName=Other phone\ncreatedUtc=" + createdUtc + "\nrefreshedUtc=" + refreshedUtc + "\n");
    }

    private long value(String key) throws Exception
    {
        for (String line : Files.readAllLines(lock.toPath()))
            if (line.startsWith(key + "="))
                return Long.parseLong(line.substring(key.length() + 1));

        throw new AssertionError("No " + key);
    }

    @Test
    public void acquireCreatesThisClientsLock() throws Exception
    {
        VaultLockManager.Result result = manager().acquire();

        assertTrue(result.message, result.success);
        assertTrue(Files.readString(lock.toPath()).contains("\nclientId=" + ownId() + "\n"));
        assertTrue(value("createdUtc") > 0);
        assertEquals(value("createdUtc"), value("refreshedUtc"));
    }

    @Test
    public void foreignLockHoldsWhileFreshAndIsTakenOverWhenStaleOrUnreadable() throws Exception
    {
        long now = System.currentTimeMillis();
        writeLock("other", 1, now);

        VaultLockManager.Result refused = manager().acquire();

        assertFalse(refused.success);
        assertEquals("The vault is currently locked by Other phone. Read-only mode remains active.",
                refused.message);
        assertEquals("other", Files.readAllLines(lock.toPath()).get(1).substring(9));

        writeLock("other", 1, now - VaultLockManager.STALE_AFTER_MS - 1);
        assertTrue(manager().acquire().success);
        assertTrue(Files.readString(lock.toPath()).contains("clientId=" + ownId()));

        // A folder under the lock's name cannot be read as a lock.
        assertTrue(lock.delete() && lock.mkdir());
        assertTrue(manager().acquire().success);
        assertTrue(lock.isFile());
    }

    @Test
    public void resumingOwnLockKeepsItsCreationTime() throws Exception
    {
        manager().acquire();
        writeLock(ownId(), 1234, 1234);

        assertEquals("Own write lock resumed.", manager().acquire().message);
        assertEquals(1234, value("createdUtc"));
        assertTrue(value("refreshedUtc") > 1234);
    }

    @Test
    public void refreshRewritesOwnLockAndRefusesForeignOne() throws Exception
    {
        VaultLockManager manager = manager();
        manager.acquire();
        writeLock(ownId(), 1234, 1234);

        assertTrue(manager.refresh().success);
        assertTrue(value("refreshedUtc") > 1234);

        writeLock("other", 1, 1);
        assertEquals("The lock belongs to another client.", manager.refresh().message);
        assertEquals(1, value("refreshedUtc"));
    }

    @Test
    public void releaseDeletesOnlyOwnLock() throws Exception
    {
        VaultLockManager manager = manager();
        manager.acquire();
        manager.release();
        assertFalse(lock.exists());

        writeLock("other", 1, System.currentTimeMillis());
        manager.release();
        assertTrue(lock.exists());
    }
}
