/*
 * Stand-in for the device that runs the app: starts MainActivity under Robolectric, its host here,
 * over the stand-in storage, as the tests do. Run alone, it opens the vault in stubs/vault (or in
 * -Dvault.folder=DIR) and prints what the screen shows: mvn -B -ntp test -Dtest=AppHost
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zalralio.delphino.cryptsafe.MainActivity;
import us.zalralio.delphino.cryptsafe.R;

@RunWith(RobolectricTestRunner.class)
public class AppHost
{
    /** Starts MainActivity as Android does and chooses folder through the folder picker. */
    public static MainActivity start(File folder)
    {
        android.net.Uri tree = FolderDocumentsProvider.register(folder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonSettings).performClick();
        FolderDocumentsProvider.answerPicker(activity, tree);
        return activity;
    }

    /** Starts MainActivity over folder, presses Open and waits until the vault is read. */
    public static MainActivity openVault(File folder) throws InterruptedException
    {
        MainActivity activity = start(folder);
        activity.findViewById(R.id.buttonOpen).performClick();
        waitWhileBusy(activity);
        return activity;
    }

    /** Lets the background thread finish and the main thread take its result. */
    public static void waitWhileBusy(Activity activity) throws InterruptedException
    {
        View busy = activity.findViewById(R.id.panelBusy);

        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 1000 && busy.getVisibility() == View.VISIBLE; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The rows that listBrowser shows, each as "title | subtitle". */
    public static List<String> rows(Activity activity)
    {
        ListView list = activity.findViewById(R.id.listBrowser);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();

        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
        {
            View row = adapter.getView(i, null, list);
            TextView title = row.findViewById(R.id.browserTitle);
            TextView subtitle = row.findViewById(R.id.browserSubtitle);

            if (title == null)
            {
                title = row.findViewById(R.id.entryTitle);
                subtitle = row.findViewById(R.id.entrySubtitle);
            }

            rows.add(title.getText() + " | " + subtitle.getText());
        }

        return rows;
    }

    @Test
    public void run() throws Exception
    {
        MainActivity activity = openVault(new File(System.getProperty("vault.folder", "stubs/vault")));

        System.out.println(((TextView) activity.findViewById(R.id.textVaultPath)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.textMode)).getText());

        for (String row : rows(activity))
            System.out.println(row);
    }
}
