/*
 * Binds the row_detail_url layout, a LinearLayout root with two plain Buttons and a URL text view,
 * to typed fields. inflate creates the tree from R.layout.row_detail_url and forwards its root to
 * bind. bind resolves buttonOpenUrl, copyUrl and valueUrl in that order and constructs the binding
 * only if all are found. A missing view ends in a NullPointerException naming the first absent ID.
 */
package us.zalralio.delphino.cryptsafe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zalralio.delphino.cryptsafe.R;

public final class RowDetailUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOpenUrl;

  @NonNull
  public final Button copyUrl;

  @NonNull
  public final TextView valueUrl;

  /**
   * buttonOpenUrl and copyUrl are both Button parameters, so the argument order in bind must match
   * this order or the fields would swap without a compile error.
   */
  private RowDetailUrlBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOpenUrl,
      @NonNull Button copyUrl, @NonNull TextView valueUrl) {
    this.rootView = rootView;
    this.buttonOpenUrl = buttonOpenUrl;
    this.copyUrl = copyUrl;
    this.valueUrl = valueUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the row root; parent only lends layout parameters,
    // and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.row_detail_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailUrlBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id tracks the view being searched, so after a break it names the one not found; a missing
    // copyUrl, for example, leaves id equal to R.id.copyUrl.
    missingId: {
      id = R.id.buttonOpenUrl;
      // These lookups are typed as Button, so a view with this ID that is not a Button fails the
      // assignment cast with ClassCastException.
      Button buttonOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenUrl == null) {
        break missingId;
      }

      id = R.id.copyUrl;
      Button copyUrl = ViewBindings.findChildViewById(rootView, id);
      if (copyUrl == null) {
        break missingId;
      }

      id = R.id.valueUrl;
      TextView valueUrl = ViewBindings.findChildViewById(rootView, id);
      if (valueUrl == null) {
        break missingId;
      }

      return new RowDetailUrlBinding((LinearLayout) rootView, buttonOpenUrl, copyUrl, valueUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
