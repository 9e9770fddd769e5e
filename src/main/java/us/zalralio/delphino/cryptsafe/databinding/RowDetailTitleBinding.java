/*
 * Binds the row_detail_title layout, a LinearLayout root with copy and edit image buttons and a
 * title text view, to typed fields. Either inflate overload builds the tree and passes its root to
 * bind. bind finds copyTitle, editTitle and valueTitle in that order. It constructs the binding
 * only when all three are present, and throws a NullPointerException naming the first missing ID
 * otherwise.
 */
package us.zalralio.delphino.cryptsafe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zalralio.delphino.cryptsafe.R;

public final class RowDetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton copyTitle;

  @NonNull
  public final ImageButton editTitle;

  @NonNull
  public final TextView valueTitle;

  /**
   * copyTitle and editTitle share the ImageButton type, so their order here must match the
   * argument order in bind; a swap would compile but attach each listener target to the wrong
   * button.
   */
  private RowDetailTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageButton copyTitle,
      @NonNull ImageButton editTitle, @NonNull TextView valueTitle) {
    this.rootView = rootView;
    this.copyTitle = copyTitle;
    this.editTitle = editTitle;
    this.valueTitle = valueTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the row root; attachment, when
    // requested, is done by addView afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailTitleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Lookups stop at the first miss with id still holding that ID; for example, a missing
    // valueTitle after both buttons are found exits with id equal to R.id.valueTitle.
    missingId: {
      id = R.id.copyTitle;
      ImageButton copyTitle = ViewBindings.findChildViewById(rootView, id);
      if (copyTitle == null) {
        break missingId;
      }

      id = R.id.editTitle;
      ImageButton editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.valueTitle;
      TextView valueTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a LinearLayout.
      return new RowDetailTitleBinding((LinearLayout) rootView, copyTitle, editTitle, valueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
