/*
 * Binds the row_detail_password layout, a LinearLayout root with copy and edit image buttons and a
 * password text view, to typed fields. inflate creates the tree from R.layout.row_detail_password
 * and forwards its root to bind. bind resolves copyPassword, editPassword and valuePassword in
 * that order. It builds the binding only if none is missing, otherwise it throws a
 * NullPointerException that names the first absent ID.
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

public final class RowDetailPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton copyPassword;

  @NonNull
  public final ImageButton editPassword;

  @NonNull
  public final TextView valuePassword;

  /**
   * The two ImageButton parameters are adjacent, so swapping copyPassword and editPassword in the
   * call from bind would compile yet wire each button to the other's field.
   */
  private RowDetailPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton copyPassword, @NonNull ImageButton editPassword,
      @NonNull TextView valuePassword) {
    this.rootView = rootView;
    this.copyPassword = copyPassword;
    this.editPassword = editPassword;
    this.valuePassword = valuePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root rather than parent; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.row_detail_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Because id is set before each search, a break leaves id pointing at the failed view: if
    // copyPassword is found but editPassword is not, id ends as R.id.editPassword and
    // valuePassword is never searched.
    missingId: {
      id = R.id.copyPassword;
      ImageButton copyPassword = ViewBindings.findChildViewById(rootView, id);
      if (copyPassword == null) {
        break missingId;
      }

      id = R.id.editPassword;
      ImageButton editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.valuePassword;
      TextView valuePassword = ViewBindings.findChildViewById(rootView, id);
      if (valuePassword == null) {
        break missingId;
      }

      return new RowDetailPasswordBinding((LinearLayout) rootView, copyPassword, editPassword,
          valuePassword);
    }
    // getResourceName converts the failing ID to its package:type/entry name so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
