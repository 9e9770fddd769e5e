/*
 * Binds the row_entry layout, a LinearLayout root with an icon and title and subtitle text views,
 * to typed fields. inflate creates the tree from R.layout.row_entry and hands its root to bind.
 * bind looks up entryIcon, entrySubtitle and entryTitle in that order and builds the binding only
 * when all three are present. Otherwise it throws a NullPointerException naming the first missing
 * ID.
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

public final class RowEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView entryIcon;

  @NonNull
  public final TextView entrySubtitle;

  @NonNull
  public final TextView entryTitle;

  private RowEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView entryIcon,
      @NonNull TextView entrySubtitle, @NonNull TextView entryTitle) {
    this.rootView = rootView;
    this.entryIcon = entryIcon;
    this.entrySubtitle = entrySubtitle;
    this.entryTitle = entryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the row root, which bind needs; parent only
    // supplies layout parameters, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEntryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Because id is set before each lookup, a break leaves it on the missing view; for example, if
    // entryIcon is found but entrySubtitle is not, id ends as R.id.entrySubtitle.
    missingId: {
      id = R.id.entryIcon;
      ImageView entryIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryIcon == null) {
        break missingId;
      }

      id = R.id.entrySubtitle;
      TextView entrySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (entrySubtitle == null) {
        break missingId;
      }

      id = R.id.entryTitle;
      TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new RowEntryBinding((LinearLayout) rootView, entryIcon, entrySubtitle, entryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
