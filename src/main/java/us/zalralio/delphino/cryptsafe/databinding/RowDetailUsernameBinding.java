/*
 * Binds the row_detail_username layout, a LinearLayout root with copy and edit image buttons and a
 * username text view, to typed fields. inflate builds the tree from R.layout.row_detail_username
 * and passes its root to bind. bind searches for copyUsername, editUsername and valueUsername in
 * that order. It creates the binding only when all three exist, and otherwise throws a
 * NullPointerException that names the first missing ID.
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

public final class RowDetailUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton copyUsername;

  @NonNull
  public final ImageButton editUsername;

  @NonNull
  public final TextView valueUsername;

  /**
   * Because copyUsername and editUsername are both ImageButtons, the order here must match the
   * arguments in bind; swapping them would compile and silently bind the wrong button.
   */
  private RowDetailUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton copyUsername, @NonNull ImageButton editUsername,
      @NonNull TextView valueUsername) {
    this.rootView = rootView;
    this.copyUsername = copyUsername;
    this.editUsername = editUsername;
    this.valueUsername = valueUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the row root is returned for bind; when attachToParent is true,
    // addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.row_detail_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailUsernameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Each step writes id before searching, so a break exits with the ID of the missing view; for
    // example, if editUsername is absent, id ends as R.id.editUsername and valueUsername is not
    // looked up.
    missingId: {
      id = R.id.copyUsername;
      ImageButton copyUsername = ViewBindings.findChildViewById(rootView, id);
      if (copyUsername == null) {
        break missingId;
      }

      id = R.id.editUsername;
      ImageButton editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.valueUsername;
      TextView valueUsername = ViewBindings.findChildViewById(rootView, id);
      if (valueUsername == null) {
        break missingId;
      }

      return new RowDetailUsernameBinding((LinearLayout) rootView, copyUsername, editUsername,
          valueUsername);
    }
    // getResourceName maps the failing ID to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
