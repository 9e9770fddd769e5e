/*
 * Robolectric tests drive MainActivity through its views, menu and dialogs against a temporary
 * folder that holds a copy of the sample vault. Helpers from the host package register that folder
 * as a document tree, answer the picker, wait for the background job and read the list rows. The
 * tests cover the closed screen, folder choice, opening, browsing, search, masking, clipboard, URL
 * intent, the write lock and saving.
 */
package us.zalralio.delphino.cryptsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File vaultFile;

    @Before
    public void copySampleVault() throws Exception
    {
        // Each test gets a fresh copy, so edits and lock files never carry over into another test.
        vaultFile = new File(temp.getRoot(), "sample.dcs");
        Files.copy(new File("stubs/vault/sample.dcs").toPath(), vaultFile.toPath());
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
    }

    static void tapRow(Activity activity, int position)
    {
        ListView list = activity.findViewById(R.id.listBrowser);
        // With a null view, the click still reaches onRowClick through its position alone.
        list.performItemClick(null, position, position);
    }

    /** Opens the vault and shows its first entry, Bank, with hidden notes. */
    static MainActivity showBank(File folder) throws Exception
    {
        MainActivity activity = AppHost.openVault(folder);
        // The first tap opens the first group, Internet; the second shows that group's first
        // entry, Bank.
        tapRow(activity, 0);
        tapRow(activity, 0);
        return activity;
    }

    @Test
    public void startShowsTheClosedScreen()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shown(activity, R.id.closedActionPanel));
        assertEquals("No vault is open.", text(activity, R.id.closedActionText));
        assertTrue(!shown(activity, R.id.listBrowser) && !shown(activity, R.id.panelDetails)
                && !shown(activity, R.id.panelBusy));
        assertEquals("Read-only", text(activity, R.id.textMode));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle());
    }

    @Test
    public void chosenFolderIsRememberedAndCancelChangesNothing()
    {
        AppHost.start(temp.getRoot());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new activity restores the folder from preferences; textVaultPath shows the tree URI's
        // last segment, "root" here.
        assertEquals("root", text(again, R.id.textVaultPath));

        shadowOf(again).clickMenuItem(R.id.action_settings);
        Intent picker = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // A cancelled result returns early in onActivityResult, so the folder and the path text
        // stay the same.
        shadowOf(again).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("root", text(again, R.id.textVaultPath));
    }

    @Test
    public void openWithNoFolderAsksForOneThenListsTheGroups() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.net.Uri tree = FolderDocumentsProvider.register(temp.getRoot());

        click(activity, R.id.closedActionButton);
        // The pick started by Open carries REQUEST_FOLDER_THEN_OPEN, so choosing the folder also
        // opens the vault.
        FolderDocumentsProvider.answerPicker(activity, tree);
        // Opening runs on the worker thread, so the rows are read only after the job's result has
        // been posted.
        AppHost.waitWhileBusy(activity);

        // The subtitle comes from entriesOf, so a group with one entry reads "1 entries".
        assertEquals(Arrays.asList("Internet | 2 entries", "Mail | 1 entries"), AppHost.rows(activity));
        assertEquals("root/sample.dcs", text(activity, R.id.textVaultPath));
        assertTrue(!shown(activity, R.id.closedActionPanel) && shown(activity, R.id.listBrowser));
    }

    @Test
    public void missingOrMalformedVaultStaysClosed() throws Exception
    {
        assertTrue(vaultFile.delete());
        MainActivity activity = AppHost.openVault(temp.getRoot());
        assertEquals("No .dcs vault file was found in the folder.", ShadowToast.getTextOfLatestToast());

        Files.writeString(vaultFile.toPath(), "- Internet\r\n");
        // No vault was loaded, so this button opens rather than closes.
        click(activity, R.id.buttonOpen);
        AppHost.waitWhileBusy(activity);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Line 1:"));
        assertTrue(shown(activity, R.id.closedActionPanel) && !shown(activity, R.id.listBrowser));
    }

    @Test
    public void closeReturnsToTheClosedScreen() throws Exception
    {
        MainActivity activity = AppHost.openVault(temp.getRoot());
        // Closing runs on the main thread, so no wait is needed here.
        click(activity, R.id.buttonOpen);

        assertTrue(shown(activity, R.id.closedActionPanel) && !shown(activity, R.id.listBrowser));
        assertEquals("root", text(activity, R.id.textVaultPath));
    }

    @Test
    public void groupListsItsEntriesAndBrowseGoesBack() throws Exception
    {
        MainActivity activity = AppHost.openVault(temp.getRoot());
        tapRow(activity, 0);
        assertEquals(Arrays.asList("Bank | ann", "Shop | ann@shop.example"), AppHost.rows(activity));

        click(activity, R.id.buttonBrowse);
        assertEquals(2, AppHost.rows(activity).size());
        assertTrue(AppHost.rows(activity).get(1).startsWith("Mail"));
    }

    @Test
    public void searchMatchesTitleUsernameOrUrlIgnoringCase() throws Exception
    {
        MainActivity activity = AppHost.openVault(temp.getRoot());
        TextView search = activity.findViewById(R.id.editSearch);

        // The query is lower-cased before matching, so "SHOP" still finds Shop.
        search.setText("SHOP");
        assertEquals(Arrays.asList("Shop | ann@shop.example"), AppHost.rows(activity));

        search.setText("bob");
        assertEquals(Arrays.asList("Webmail | bob"), AppHost.rows(activity));

        // Empty text brings back the group list.
        search.setText("");
        assertEquals("Internet | 2 entries", AppHost.rows(activity).get(0));
    }

    @Test
    public void detailsMaskThePasswordAndHiddenNotes() throws Exception
    {
        MainActivity activity = showBank(temp.getRoot());

        assertTrue(shown(activity, R.id.panelDetails) && !shown(activity, R.id.listBrowser));
        assertEquals("Bank", text(activity, R.id.valueTitle));
        assertEquals("ann", text(activity, R.id.valueUsername));
        assertEquals("https://bank.example", text(activity, R.id.valueUrl));
        // Only checks that the real password is not shown, not what the mask looks like.
        assertNotEquals("s3cret", text(activity, R.id.valuePassword));
        assertTrue(text(activity, R.id.valueNotes).startsWith("•"));

        click(activity, R.id.buttonBrowse);
        // Row 1 is the Mail group, and its first entry has notes that are not hidden.
        tapRow(activity, 1);
        tapRow(activity, 0);
        assertEquals("Second account", text(activity, R.id.valueNotes));
    }

    @Test
    public void copyButtonsPutTheRealValuesOnTheClipboard() throws Exception
    {
        MainActivity activity = showBank(temp.getRoot());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        int[] buttons = {R.id.copyTitle, R.id.copyUsername, R.id.copyPassword, R.id.copyUrl, R.id.copyNotes};
        // The notes are copied in full even though Bank's notes are masked on screen.
        String[] values = {"Bank", "ann", "s3cret", "https://bank.example", "PIN hint: birthday\n.\ncard ends 4242"};

        for (int i = 0; i < buttons.length; i++)
        {
            click(activity, buttons[i]);
            assertEquals(values[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }

        // Only the toast from the last click is checked.
        assertEquals("Notes copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlStartsActionView() throws Exception
    {
        MainActivity activity = showBank(temp.getRoot());
        click(activity, R.id.buttonOpenUrl);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://bank.example", view.getDataString());
    }

    private File lockFile()
    {
        // The lock file is expected next to the vault, under the vault's name with ".lock"
        // appended.
        return new File(temp.getRoot(), "sample.dcs.lock");
    }

    @Test
    public void writeModeTakesTheLockUnlessAnotherClientHoldsIt() throws Exception
    {
        MainActivity activity = AppHost.openVault(temp.getRoot());
        click(activity, R.id.buttonWriteMode);

        assertEquals("Write mode", text(activity, R.id.textMode));
        assertEquals("Write mode enabled.", ShadowToast.getTextOfLatestToast());
        assertTrue(lockFile().isFile());

        click(activity, R.id.buttonWriteMode);
        assertEquals("Read-only", text(activity, R.id.textMode));
        assertTrue(!lockFile().exists());

        // A lock from another clientId with a current refreshedUtc counts as held, and its
        // clientName appears in the refusal toast.
        Files.writeString(lockFile().toPath(), "clientId=other\nclientName=Tablet\nrefreshedUtc="
                + System.currentTimeMillis() + "\n");
        click(activity, R.id.buttonWriteMode);
        assertEquals("Read-only", text(activity, R.id.textMode));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("locked by Tablet"));
    }

    @Test
    public void editInReadOnlyModeChangesNothing() throws Exception
    {
        MainActivity activity = showBank(temp.getRoot());
        click(activity, R.id.editTitle);

        assertEquals("Write mode is off: the vault is read-only.", ShadowToast.getTextOfLatestToast());
        // Read-only mode returns before any dialog is built.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("Bank", text(activity, R.id.valueTitle));
    }

    @Test
    public void editInWriteModeSavesTheVault() throws Exception
    {
        MainActivity activity = showBank(temp.getRoot());
        click(activity, R.id.buttonWriteMode);
        click(activity, R.id.editNotes);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText given to setView is placed inside AppCompat's custom panel.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("PIN hint: birthday\n.\ncard ends 4242", input.getText().toString());
        // The lone "." line must survive the serializer's " ." escape and come back as "." after
        // the save.
        input.setText("new\n.\nnotes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitWhileBusy(activity);

        assertEquals("Vault saved.", ShadowToast.getTextOfLatestToast());
        String saved = Files.readString(vaultFile.toPath());
        assertEquals("new\n.\nnotes", CryptSafeParser.parse(saved).entries.get(0).notes);
        // The other entries are written back unchanged along with the edited one.
        assertEquals("Second account", CryptSafeParser.parse(saved).entries.get(2).notes);
    }

    @Test
    public void writeLockIsRefreshedEveryIntervalAndReleasedOnClose() throws Exception
    {
        MainActivity activity = AppHost.openVault(temp.getRoot());
        click(activity, R.id.buttonWriteMode);
        String before = Files.readString(lockFile().toPath());

        // Advancing the main looper by one interval runs lockRefresher once, and that refresh
        // rewrites the lock file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VaultLockManager.REFRESH_INTERVAL_MS));
        assertNotEquals(before, Files.readString(lockFile().toPath()));

        // Closing the vault goes through setReadOnly, which releases the lock and removes the
        // file.
        click(activity, R.id.buttonOpen);
        assertTrue(!lockFile().exists());
        assertEquals("Read-only", text(activity, R.id.textMode));
    }
}
