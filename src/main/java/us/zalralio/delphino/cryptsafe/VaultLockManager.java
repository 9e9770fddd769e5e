/*
 * Keeps a cooperative write lock as a small text file named after the vault inside a document-tree
 * directory. acquire creates the file or takes over one that is stale or unreadable, refresh
 * rewrites its refreshed timestamp, and release deletes it if this client owns it. Ownership is
 * decided by a UUID stored in SharedPreferences, so it is kept across app restarts. The fields
 * lockFile and createdUtc carry state between these calls, and release resets both.
 */
package us.zalralio.delphino.cryptsafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class VaultLockManager
{
    private static final String PREFS = "cryptsafe_lock_prefs";
    private static final String PREF_CLIENT_ID = "client_id";

    /**
     * The stale window of 150000 ms is five times this 30000 ms interval.
     */
    public static final long REFRESH_INTERVAL_MS = 30000L;
    public static final long STALE_AFTER_MS = 150000L;

    private final Context context;
    private final DocumentFile directory;
    private final String vaultName;
    private final String lockName;
    private final String clientId;
    private final String clientName;

    /**
     * Null until acquire or a lookup finds the file; createdUtc is kept so refreshes preserve the
     * original creation time.
     */
    private DocumentFile lockFile;
    private long createdUtc;

    public VaultLockManager(Context context, DocumentFile directory, String vaultName)
    {
        this.context = context.getApplicationContext();
        this.directory = directory;
        this.vaultName = vaultName != null ? vaultName : "vault.dcs";
        this.lockName = this.vaultName + ".lock";

        this.clientId = loadOrCreateClientId(this.context);

        // Written into the lock so other clients can name the holder in their failure message.
        this.clientName = Build.MANUFACTURER + " " + Build.MODEL;
    }

    public Result acquire()
    {
        try
        {
            lockFile = directory.findFile(lockName);

            long now = System.currentTimeMillis();

            if (lockFile != null)
            {
                LockData existing = readLock(lockFile);

                if (existing != null)
                {
                    // Same client id: the lock is resumed, keeping its original creation time
                    // unless the stored value is missing or zero.
                    if (clientId.equals(existing.clientId))
                    {
                        createdUtc = existing.createdUtc > 0 ? existing.createdUtc : now;
                        writeLock(lockFile, createdUtc, now);

                        return Result.ok("Own write lock resumed.");
                    }

                    // A negative age, from a timestamp ahead of this clock, counts as stale.
                    // Refreshed 100 s ago gives 100000 ≤ 150000, so the lock is honoured; 200 s
                    // ago gives 200000, so it is removed.
                    long age = now - existing.refreshedUtc;

                    // A foreign lock is honoured only while it has been refreshed recently.
                    if (age >= 0 && age <= STALE_AFTER_MS)
                    {
                        return Result.fail(
                                "The vault is currently locked by "
                                        + existing.clientName
                                        + ". Read-only mode remains active."
                        );
                    }
                }

                // Reached when the lock is unreadable or stale; it is deleted before a new file is
                // created under the same name.
                if (!lockFile.delete())
                    return Result.fail("An expired lock exists but could not be removed.");

                lockFile = null;
            }

            lockFile = directory.createFile("application/octet-stream", lockName);

            if (lockFile == null)
                return Result.fail("The lock file could not be created.");

            createdUtc = now;
            writeLock(lockFile, createdUtc, now);

            return Result.ok("Write mode enabled.");
        }
        catch (Exception ex)
        {
            // Any exception becomes a failed result instead of propagating.
            return Result.fail("Lock error: " + safeMessage(ex));
        }
    }

    public Result refresh()
    {
        try
        {
            // Looks the file up again if the handle was never set or was cleared by release.
            if (lockFile == null)
                lockFile = directory.findFile(lockName);

            if (lockFile == null)
                return Result.fail("The lock file disappeared.");

            LockData existing = readLock(lockFile);

            // An unreadable lock (null) is overwritten as if it were this client's own.
            if (existing != null && !clientId.equals(existing.clientId))
                return Result.fail("The lock belongs to another client.");

            long now = System.currentTimeMillis();

            // createdUtc is zero when refresh runs without a prior acquire or after release.
            if (createdUtc <= 0)
                createdUtc = now;

            writeLock(lockFile, createdUtc, now);

            return Result.ok("Lock refreshed.");
        }
        catch (Exception ex)
        {
            return Result.fail("Lock refresh failed: " + safeMessage(ex));
        }
    }

    public void release()
    {
        try
        {
            if (lockFile == null)
                lockFile = directory.findFile(lockName);

            if (lockFile != null)
            {
                LockData existing = readLock(lockFile);

                // Deletes only a lock this client owns or one that cannot be read; the delete
                // result and all exceptions are ignored.
                if (existing == null || clientId.equals(existing.clientId))
                    lockFile.delete();
            }
        }
        catch (Exception ignored)
        {
        }
        finally
        {
            // Runs even after an exception, so the next call always starts by looking the file up
            // again.
            lockFile = null;
            createdUtc = 0L;
        }
    }

    private void writeLock(DocumentFile file, long createdUtc, long refreshedUtc) throws Exception
    {
        String text =
                "CRYPTSAFE-LOCK-1\n"
                        + "vault=" + vaultName + "\n"
                        + "clientId=" + clientId + "\n"
                        + "clientName=" + clientName + "\n"
                        + "createdUtc=" + createdUtc + "\n"
                        + "refreshedUtc=" + refreshedUtc + "\n";

        // Mode "wt" truncates the file, so a shorter text leaves no old bytes behind.
        try (OutputStream output = context.getContentResolver().openOutputStream(file.getUri(), "wt"))
        {
            if (output == null)
                throw new Exception("No lock output stream.");

            output.write(text.getBytes(StandardCharsets.UTF_8));
            output.flush();
        }
    }

    /**
     * Returns null on any read failure; keys missing from the file keep the LockData defaults.
     */
    private LockData readLock(DocumentFile file)
    {
        try
        {
            String text;

            try (InputStream input = context.getContentResolver().openInputStream(file.getUri()))
            {
                if (input == null)
                    return null;

                ByteArrayOutputStream memory = new ByteArrayOutputStream();

                byte[] buffer = new byte[2048];
                int read;

                while ((read = input.read(buffer)) != -1)
                    memory.write(buffer, 0, read);

                text = new String(memory.toByteArray(), StandardCharsets.UTF_8);
            }

            LockData data = new LockData();
            // Lines without '=' or starting with '=' are skipped; splitting at the first '=' lets
            // values contain '='.
            String[] lines = text.replace("\r\n", "\n").split("\n");

            for (String line : lines)
            {
                int index = line.indexOf('=');

                if (index <= 0)
                    continue;

                String key = line.substring(0, index);
                String value = line.substring(index + 1);

                if ("clientId".equals(key))
                    data.clientId = value;
                else if ("clientName".equals(key))
                    data.clientName = value;
                else if ("createdUtc".equals(key))
                    data.createdUtc = parseLong(value);
                else if ("refreshedUtc".equals(key))
                    data.refreshedUtc = parseLong(value);
            }

            return data;
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    private static long parseLong(String value)
    {
        try
        {
            // A malformed number gives 0; as refreshedUtc that makes the age huge, so the lock
            // counts as stale.
            return Long.parseLong(value);
        }
        catch (Exception ignored)
        {
            return 0L;
        }
    }

    private static String loadOrCreateClientId(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS,
                Context.MODE_PRIVATE
        );

        // A missing or empty stored id generates a new UUID, saved asynchronously through apply.
        String value = prefs.getString(PREF_CLIENT_ID, "");

        if (!value.isEmpty())
            return value;

        value = UUID.randomUUID().toString();
        prefs.edit().putString(PREF_CLIENT_ID, value).apply();

        return value;
    }

    static String safeMessage(Exception ex)
    {
        String message = ex.getMessage();

        // Falls back to the simple class name, e.g. "NullPointerException", when the message is
        // null or blank.
        return message != null && !message.trim().isEmpty()
                ? message
                : ex.getClass().getSimpleName();
    }

    public static final class Result
    {
        public final boolean success;
        public final String message;

        private Result(boolean success, String message)
        {
            this.success = success;
            this.message = message;
        }

        public static Result ok(String message)
        {
            return new Result(true, message);
        }

        public static Result fail(String message)
        {
            return new Result(false, message);
        }
    }

    private static final class LockData
    {
        String clientId = "";
        /**
         * Used in the "locked by" message when the file has no clientName line.
         */
        String clientName = "another client";
        long createdUtc = 0L;
        long refreshedUtc = 0L;
    }
}
