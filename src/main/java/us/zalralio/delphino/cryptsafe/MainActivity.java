/*
 * Keeps the folder's tree URI in shared preferences and finds the vault file by listing that
 * folder. Parsing and saving run as jobs on one background thread through runBusy, and each job
 * hands a runnable back to the main thread through handler. All view work and every assignment to
 * vault, vaultFile, shownEntry and listed happen on the main thread. Write mode exists only while
 * lockManager is set: lockRefresher reposts itself each interval, save refreshes the lock before
 * writing, and setReadOnly ends both, so closeVault and onDestroy call it before the vault is
 * dropped.
 */
package us.zalralio.delphino.cryptsafe;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import us.zalralio.delphino.cryptsafe.databinding.ActivityMainBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowBrowserBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailPasswordBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailTitleBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailUsernameBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowEntryBinding;

/**
 * Opens the first "*.dcs" vault in a chosen document folder, lists its groups and entries, shows
 * an entry's fields and copies them. In write mode, under the vault's lock, edits are saved.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Name of the preferences file; the only value stored there is the folder's tree URI as a
     * string.
     */
    private static final String PREFS = "cryptsafe_prefs";
    private static final String PREF_FOLDER = "vault_folder";

    /**
     * Request code for a pick from Settings or the menu; when the result comes back, any open
     * vault is closed but nothing is opened.
     */
    private static final int REQUEST_FOLDER = 1;
    /**
     * The folder was asked for by Open, so the vault is opened once the folder is chosen.
     */
    private static final int REQUEST_FOLDER_THEN_OPEN = 2;

    /**
     * Always shown in place of the password, and in place of the notes when hideNotes is set, so
     * its fixed length tells nothing about the hidden text; copy and edit still use the real
     * values in shownEntry.
     */
    private static final String MASK = "••••••••";

    /**
     * With a single thread, an open job and a save job run one after the other in the order they
     * were submitted, never at the same time.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Runs the busy ticker, the lock refresher and every job result on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ActivityMainBinding binding;
    /**
     * Inflated once in onCreate and inserted into panelDetails; kept so showEntry can fill their
     * values and onCreate can wire their copy and edit buttons.
     */
    private RowDetailTitleBinding titleRow;
    private RowDetailUsernameBinding usernameRow;
    private RowDetailPasswordBinding passwordRow;

    /**
     * Null until a folder is restored from preferences in onCreate or picked in onActivityResult;
     * closing the vault keeps it.
     */
    private Uri folderUri;
    /**
     * Save writes over this file, and write mode passes its name to VaultLockManager.
     */
    private DocumentFile vaultFile;
    /**
     * Null while no vault is open; search and showGroups do nothing then.
     */
    private CryptSafeParser.Vault vault;
    /**
     * The copy and edit listeners read it without a null check; their buttons are on panelDetails,
     * which becomes visible only after showEntry sets this field, and closeVault hides the panel
     * when it clears it.
     */
    private CryptSafeParser.Entry shownEntry;
    /**
     * onRowClick maps a tapped position back to an item through this list, so it must be the list
     * the adapter shows; showRows sets both in the same call.
     */
    private List<?> listed = new ArrayList<>();
    /**
     * Set from uptimeMillis, which does not jump when the wall clock is changed, so the elapsed
     * seconds stay steady.
     */
    private long busySince;

    /**
     * Holds the write lock while write mode is on, and is null in read-only mode.
     */
    private VaultLockManager lockManager;

    /**
     * Counts the seconds of the background job under panelBusy.
     */
    private final Runnable busyTicker = new Runnable()
    {
        @Override
        public void run()
        {
            // Integer division gives whole seconds, e.g. 2500 ms elapsed shows "2 s".
            binding.textBusyTime.setText((SystemClock.uptimeMillis() - busySince) / 1000 + " s");
            // The chain continues until the job's result runnable removes this callback.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Keeps the write lock fresh. A failed refresh goes back to read-only mode.
     */
    private final Runnable lockRefresher = new Runnable()
    {
        @Override
        public void run()
        {
            // Reposts only after a successful refresh; on failure refreshLock has already switched
            // to read-only mode, so the chain ends.
            if (refreshLock())
                handler.postDelayed(this, VaultLockManager.REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // The title, username and password rows go between the icon and the URL and notes views.
        titleRow = RowDetailTitleBinding.inflate(getLayoutInflater(), binding.panelDetails, false);
        usernameRow = RowDetailUsernameBinding.inflate(getLayoutInflater(), binding.panelDetails, false);
        passwordRow = RowDetailPasswordBinding.inflate(getLayoutInflater(), binding.panelDetails, false);
        // Indexes 1 to 3 place the rows in order right after the first child of panelDetails; each
        // addView shifts the later children down.
        binding.panelDetails.addView(titleRow.getRoot(), 1);
        binding.panelDetails.addView(usernameRow.getRoot(), 2);
        binding.panelDetails.addView(passwordRow.getRoot(), 3);

        // Only picks a folder; the vault is not reopened afterwards.
        binding.buttonSettings.setOnClickListener(v -> pickFolder(REQUEST_FOLDER));
        binding.buttonOpen.setOnClickListener(v ->
        {
            // The same button closes a loaded vault and opens one when none is loaded.
            if (vault != null)
                closeVault();
            else
                openVault();
        });
        binding.closedActionButton.setOnClickListener(v -> openVault());
        binding.buttonBrowse.setOnClickListener(v -> showGroups());
        binding.buttonWriteMode.setOnClickListener(v -> toggleWriteMode());
        // The position indexes listed, the list behind the current adapter.
        binding.listBrowser.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        binding.editSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each change reruns the search over all entries; clearing the text brings back
                // the group list.
                search(s.toString());
            }
        });

        // The copy buttons copy the real fields, including the password that is shown masked.
        titleRow.copyTitle.setOnClickListener(v -> copy("Title", shownEntry.title));
        usernameRow.copyUsername.setOnClickListener(v -> copy("Username", shownEntry.username));
        passwordRow.copyPassword.setOnClickListener(v -> copy("Password", shownEntry.password));
        binding.copyUrl.setOnClickListener(v -> copy("URL", shownEntry.url));
        binding.copyNotes.setOnClickListener(v -> copy("Notes", shownEntry.notes));
        binding.buttonOpenUrl.setOnClickListener(v -> openUrl(shownEntry.url));

        // Each edit button passes a setter that stores the accepted text in shownEntry before save
        // serializes the whole vault.
        titleRow.editTitle.setOnClickListener(v ->
                edit("Title", shownEntry.title, false, value -> shownEntry.title = value));
        usernameRow.editUsername.setOnClickListener(v ->
                edit("Username", shownEntry.username, false, value -> shownEntry.username = value));
        passwordRow.editPassword.setOnClickListener(v ->
                edit("Password", shownEntry.password, false, value -> shownEntry.password = value));
        binding.editUrl.setOnClickListener(v ->
                edit("URL", shownEntry.url, false, value -> shownEntry.url = value));
        binding.editNotes.setOnClickListener(v ->
                edit("Notes", shownEntry.notes, true, value -> shownEntry.notes = value));

        // The permission taken in onActivityResult is kept across restarts, so the folder restored
        // here can still be read.
        String folder = prefs().getString(PREF_FOLDER, null);
        folderUri = folder != null ? Uri.parse(folder) : null;

        // The activity always starts closed; a vault opens only when the user asks for it.
        showClosed();
    }

    @Override
    protected void onDestroy()
    {
        // Releases any held lock and removes the refresher before the handler's other callbacks
        // are cleared.
        setReadOnly();
        // Drops pending ticks, refreshes and posted job results so none of them touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // shutdown accepts no new jobs, but a job that is already running still finishes.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Does the same as buttonSettings: it picks a folder and does not open it.
        if (item.getItemId() == R.id.action_settings)
        {
            pickFolder(REQUEST_FOLDER);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private SharedPreferences prefs()
    {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    private void pickFolder(int requestCode)
    {
        // The request code comes back in onActivityResult and decides whether the vault is opened
        // after the pick.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;

        folderUri = data.getData();

        // The permission is kept, so the folder can still be read after a restart.
        getContentResolver().takePersistableUriPermission(folderUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        prefs().edit().putString(PREF_FOLDER, folderUri.toString()).apply();

        // The new folder may hold another vault, so the current one is closed and its lock
        // released.
        closeVault();

        // The vault opens only when the pick was started by openVault.
        if (requestCode == REQUEST_FOLDER_THEN_OPEN)
            openVault();
    }

    private String folderName()
    {
        // Shown in textVaultPath; without a folder, a prompt is shown instead.
        return folderUri != null ? folderUri.getLastPathSegment() : "No vault folder chosen.";
    }

    private void showClosed()
    {
        binding.closedActionPanel.setVisibility(View.VISIBLE);
        binding.closedActionText.setText("No vault is open.");
        binding.listBrowser.setVisibility(View.GONE);
        binding.panelDetails.setVisibility(View.GONE);
        binding.panelBusy.setVisibility(View.GONE);
        binding.buttonOpen.setImageResource(R.drawable.ic_open_vault);
        // Only the label changes here; ending write mode itself is the work of setReadOnly.
        binding.textMode.setText("Read-only");
        binding.textVaultPath.setText(folderName());
    }

    private void openVault()
    {
        if (folderUri == null)
        {
            pickFolder(REQUEST_FOLDER_THEN_OPEN);
            return;
        }

        DocumentFile found = null;

        // When the folder holds several ".dcs" files, the order of listFiles decides which one
        // opens, because the first match wins.
        for (DocumentFile file : DocumentFile.fromTreeUri(this, folderUri).listFiles())
        {
            String name = file.getName();

            if (name != null && name.endsWith(".dcs"))
            {
                found = file;
                break;
            }
        }

        if (found == null)
        {
            toast("No .dcs vault file was found in the folder.");
            return;
        }

        // An effectively final copy, so the job lambdas can capture it.
        DocumentFile file = found;

        // Parsing runs off the main thread; the runnable it returns assigns vault and vaultFile on
        // the main thread, so a failed parse leaves them as they were.
        runBusy("Opening " + file.getName() + "…", "The vault could not be opened: ", () ->
        {
            // A ParseException or IOException thrown here becomes a toast through runBusy, e.g.
            // "The vault could not be opened: " followed by the message.
            CryptSafeParser.Vault opened = CryptSafeParser.parse(read(file));

            return () ->
            {
                vault = opened;
                vaultFile = file;
                binding.closedActionPanel.setVisibility(View.GONE);
                binding.buttonOpen.setImageResource(R.drawable.ic_close_vault);
                binding.textVaultPath.setText(folderName() + "/" + file.getName());
                showGroups();
            };
        });
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, then decodes it as UTF-8.
     */
    private String read(DocumentFile file) throws IOException
    {
        try (InputStream input = getContentResolver().openInputStream(file.getUri()))
        {
            // openInputStream can return null; the IOException turns this into the usual failure
            // toast.
            if (input == null)
                throw new IOException("No vault input stream.");

            ByteArrayOutputStream memory = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];
            int read;

            while ((read = input.read(buffer)) != -1)
                memory.write(buffer, 0, read);

            // Decoding waits until all bytes are in, so a multi-byte character split across two
            // reads still decodes correctly.
            return memory.toString("UTF-8");
        }
    }

    private void closeVault()
    {
        // The lock is released before the vault reference is dropped.
        setReadOnly();
        vault = null;
        vaultFile = null;
        shownEntry = null;
        showClosed();
    }

    /**
     * Work for the background thread. It returns what the main thread does with its result.
     */
    private interface Job
    {
        /**
         * Returns the step the main thread runs afterwards; if this method throws, that step is
         * replaced by a failure toast.
         */
        Runnable run() throws Exception;
    }

    /**
     * Runs job on the background thread while panelBusy shows text and the seconds so far. A
     * failure shows failurePrefix and the exception's message.
     */
    private void runBusy(String text, String failurePrefix, Job job)
    {
        busySince = SystemClock.uptimeMillis();
        binding.textBusy.setText(text);
        binding.panelBusy.setVisibility(View.VISIBLE);
        // Calling run directly shows "0 s" at once and starts the one-second chain.
        busyTicker.run();

        worker.execute(() ->
        {
            Runnable done;

            try
            {
                done = job.run();
            }
            catch (Exception ex)
            {
                // A failure is turned into a toast runnable, so the main-thread step below runs in
                // both cases and the busy panel is always hidden.
                String message = VaultLockManager.safeMessage(ex);
                done = () -> toast(failurePrefix + message);
            }

            // done is assigned in two branches, so it is copied to a final local for the lambda to
            // capture.
            Runnable result = done;

            handler.post(() ->
            {
                // Stops the ticker before the panel is hidden; the next runBusy starts it again.
                handler.removeCallbacks(busyTicker);
                binding.panelBusy.setVisibility(View.GONE);
                result.run();
            });
        });
    }

    private void showGroups()
    {
        if (vault != null)
            showRows(vault.groups);
    }

    private void search(String text)
    {
        if (vault == null)
            return;

        // An empty query brings back the group list; it does not list every entry.
        if (text.isEmpty())
        {
            showGroups();
            return;
        }

        // Lower-casing both sides with Locale.ROOT keeps matching the same on every device locale,
        // e.g. "SHOP" becomes "shop" and matches a URL containing "shop".
        String query = text.toLowerCase(Locale.ROOT);
        List<CryptSafeParser.Entry> found = new ArrayList<>();

        // Only title, username and URL are searched; notes and password are not.
        for (CryptSafeParser.Entry entry : vault.entries)
            if (holds(entry.title, query) || holds(entry.username, query) || holds(entry.url, query))
                found.add(entry);

        showRows(found);
    }

    private static boolean holds(String field, String query)
    {
        // A null field never matches.
        return field != null && field.toLowerCase(Locale.ROOT).contains(query);
    }

    /**
     * Scans every entry on each call; getView calls it once per group row to count that group's
     * entries.
     */
    private List<CryptSafeParser.Entry> entriesOf(CryptSafeParser.Group group)
    {
        List<CryptSafeParser.Entry> entries = new ArrayList<>();

        // Entries belong to a group by reference, as the serializer matches them.
        for (CryptSafeParser.Entry entry : vault.entries)
            if (entry.group == group)
                entries.add(entry);

        return entries;
    }

    /**
     * Lists groups as row_browser rows or entries as row_entry rows in place of the details.
     */
    private void showRows(List<?> items)
    {
        listed = items;
        binding.panelDetails.setVisibility(View.GONE);
        binding.listBrowser.setVisibility(View.VISIBLE);
        // A new adapter is set on every call, and getView inflates a fresh row each time without
        // reusing convertView.
        binding.listBrowser.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return items.size();
            }

            @Override
            public Object getItem(int position)
            {
                return items.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                Object item = items.get(position);

                // Groups and entries can share one adapter because items is a List<?>; any item
                // that is not a Group is cast to Entry.
                if (item instanceof CryptSafeParser.Group)
                {
                    CryptSafeParser.Group group = (CryptSafeParser.Group) item;
                    RowBrowserBinding row = RowBrowserBinding.inflate(getLayoutInflater(), parent, false);
                    row.browserTitle.setText(group.name);
                    // Indents 48 px per level: a top group at level 0 gets no padding, and a "--"
                    // group at level 1 gets 48 px.
                    row.browserTitle.setPaddingRelative(group.level * 48, 0, 0, 0);
                    // The count comes from entriesOf, e.g. a group with one entry shows "1
                    // entries".
                    row.browserSubtitle.setText(entriesOf(group).size() + " entries");
                    return row.getRoot();
                }

                CryptSafeParser.Entry entry = (CryptSafeParser.Entry) item;
                RowEntryBinding row = RowEntryBinding.inflate(getLayoutInflater(), parent, false);
                row.entryTitle.setText(entry.title);
                row.entrySubtitle.setText(entry.username);
                return row.getRoot();
            }
        });
    }

    private void onRowClick(int position)
    {
        Object item = listed.get(position);

        // Tapping a group lists its entries; Browse goes back to the groups.
        if (item instanceof CryptSafeParser.Group)
            showRows(entriesOf((CryptSafeParser.Group) item));
        else
            showEntry((CryptSafeParser.Entry) item);
    }

    private void showEntry(CryptSafeParser.Entry entry)
    {
        shownEntry = entry;
        binding.listBrowser.setVisibility(View.GONE);
        binding.panelDetails.setVisibility(View.VISIBLE);

        titleRow.valueTitle.setText(entry.title);
        usernameRow.valueUsername.setText(entry.username);
        // The password is always masked, whatever its length.
        passwordRow.valuePassword.setText(MASK);
        binding.valueUrl.setText(entry.url);
        // Hidden notes are masked here, but copy and edit still use the real text.
        binding.valueNotes.setText(entry.hideNotes ? MASK : entry.notes);
    }

    private void copy(String label, String value)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A null field is copied as empty text.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value != null ? value : ""));
        toast(label + " copied.");
    }

    private void openUrl(String url)
    {
        if (url == null || url.isEmpty())
        {
            toast("This entry has no URL.");
            return;
        }

        try
        {
            // Uri.parse does not check the URL; when no app can handle it, startActivity throws
            // ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (ActivityNotFoundException ex)
        {
            toast("No app can open this URL.");
        }
    }

    private void toggleWriteMode()
    {
        // Tapping while write mode is on turns it off.
        if (lockManager != null)
        {
            setReadOnly();
            return;
        }

        if (vault == null)
        {
            toast("Open a vault first.");
            return;
        }

        // The lock is looked for in the vault's folder and identified by the vault file's name.
        VaultLockManager manager = new VaultLockManager(this, DocumentFile.fromTreeUri(this, folderUri),
                vaultFile.getName());
        // acquire runs on the main thread, and the result is needed before write mode can start.
        VaultLockManager.Result result = manager.acquire();

        // Shown whether or not the lock was taken, so a refusal tells the user why.
        toast(result.message);

        if (!result.success)
            return;

        lockManager = manager;
        binding.textMode.setText("Write mode");
        // The first refresh comes one interval after the lock is acquired.
        handler.postDelayed(lockRefresher, VaultLockManager.REFRESH_INTERVAL_MS);
    }

    /**
     * Refreshes the write lock. On failure read-only mode returns and the message is shown.
     */
    private boolean refreshLock()
    {
        // Called by lockRefresher and by save.
        VaultLockManager.Result result = lockManager.refresh();

        if (!result.success)
        {
            setReadOnly();
            toast(result.message);
        }

        return result.success;
    }

    private void setReadOnly()
    {
        // Removed first, so a pending refresh cannot run after the lock is released.
        handler.removeCallbacks(lockRefresher);

        if (lockManager != null)
            lockManager.release();

        lockManager = null;
        binding.textMode.setText("Read-only");
    }

    private void edit(String label, String value, boolean multiLine, Consumer<String> setter)
    {
        // Write mode is checked when the dialog opens.
        if (lockManager == null)
        {
            toast("Write mode is off: the vault is read-only.");
            return;
        }

        EditText input = new EditText(this);
        input.setText(value);

        // Notes get a multi-line field so the line breaks typed in them are kept; every other
        // field is single-line.
        if (multiLine)
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        else
            input.setSingleLine();

        new AlertDialog.Builder(this)
                .setTitle("Edit " + label)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                {
                    // The setter changes the parsed Entry in place; save then serializes the whole
                    // vault.
                    setter.accept(input.getText().toString());
                    save();
                    // Redraws the details with the new values; the password stays masked.
                    showEntry(shownEntry);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Refreshes the lock, then writes the whole vault over its file on the background thread.
     * Without the lock nothing is written.
     */
    private void save()
    {
        // Every write is preceded by a refresh; a failed refresh has already switched to read-only
        // mode, so nothing is written.
        if (!refreshLock())
            return;

        DocumentFile file = vaultFile;
        // The vault is serialized on the main thread before the job starts, so the bytes match the
        // vault as it was right after the edit.
        byte[] text = CryptSafeSerializer.serialize(vault).getBytes(StandardCharsets.UTF_8);

        runBusy("Saving " + file.getName() + "…", "The vault could not be saved: ", () ->
        {
            // Mode "wt" truncates the file, so a shorter vault leaves no bytes of the old one.
            try (OutputStream output = getContentResolver().openOutputStream(file.getUri(), "wt"))
            {
                if (output == null)
                    throw new IOException("No vault output stream.");

                output.write(text);
            }

            // The toast appears only after the stream has closed without an exception.
            return () -> toast("Vault saved.");
        });
    }

    private void toast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
