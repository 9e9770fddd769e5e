/*
 * Inflates every view-binding class under the app theme and checks that each has a root, so a
 * layout whose views do not match its binding fails here rather than at runtime.
 */
package us.zalralio.delphino.cryptsafe;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zalralio.delphino.cryptsafe.databinding.ActivityMainBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowBrowserBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailPasswordBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailTitleBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailUrlBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowDetailUsernameBinding;
import us.zalralio.delphino.cryptsafe.databinding.RowEntryBinding;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest
{
    @Test
    public void everyLayoutBindsUnderTheAppTheme()
    {
        // The context is wrapped in Theme_CryptSafe because AppCompat widgets and theme attributes
        // in the layouts need the app theme to inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CryptSafe));

        // Each bind throws when a view is missing or has another type than its field.
        assertNotNull(ActivityMainBinding.inflate(inflater).getRoot());
        assertNotNull(RowBrowserBinding.inflate(inflater).getRoot());
        assertNotNull(RowEntryBinding.inflate(inflater).getRoot());
        assertNotNull(RowDetailTitleBinding.inflate(inflater).getRoot());
        assertNotNull(RowDetailUsernameBinding.inflate(inflater).getRoot());
        assertNotNull(RowDetailPasswordBinding.inflate(inflater).getRoot());
        // Also covers a URL row binding that MainActivity itself does not inflate.
        assertNotNull(RowDetailUrlBinding.inflate(inflater).getRoot());
    }
}
