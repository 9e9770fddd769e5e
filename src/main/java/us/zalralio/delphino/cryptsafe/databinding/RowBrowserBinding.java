/*
 * Binds the row_browser layout, a LinearLayout root holding an icon and two text views, to typed
 * fields. inflate builds the tree and passes its root to bind. bind looks up browserIcon,
 * browserSubtitle and browserTitle in that order and constructs the binding only when all three
 * exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package us.zalralio.delphino.cryptsafe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zalralio.delphino.cryptsafe.R;

public final class RowBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView browserIcon;

  @NonNull
  public final TextView browserSubtitle;

  @NonNull
  public final TextView browserTitle;

  private RowBrowserBinding(@NonNull LinearLayout rootView, @NonNull ImageView browserIcon,
      @NonNull TextView browserSubtitle, @NonNull TextView browserTitle) {
    this.rootView = rootView;
    this.browserIcon = browserIcon;
    this.browserSubtitle = browserSubtitle;
    this.browserTitle = browserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root itself; parent, if any, only
    // supplies layout parameters. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.row_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBrowserBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found; for
    // example, a missing browserSubtitle exits with id equal to R.id.browserSubtitle.
    missingId: {
      id = R.id.browserIcon;
      ImageView browserIcon = ViewBindings.findChildViewById(rootView, id);
      if (browserIcon == null) {
        break missingId;
      }

      id = R.id.browserSubtitle;
      TextView browserSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (browserSubtitle == null) {
        break missingId;
      }

      id = R.id.browserTitle;
      TextView browserTitle = ViewBindings.findChildViewById(rootView, id);
      if (browserTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a LinearLayout.
      return new RowBrowserBinding((LinearLayout) rootView, browserIcon, browserSubtitle,
          browserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
