/*
 * Part of the stand-in storage: Robolectric's resolver calls the five-argument query, which
 * DocumentsProvider refuses; this shadow hands it on to the Bundle form that the provider serves.
 */
package host;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider
{
    @RealObject
    private DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        return provider.query(uri, projection, (Bundle) null, (CancellationSignal) null);
    }
}
