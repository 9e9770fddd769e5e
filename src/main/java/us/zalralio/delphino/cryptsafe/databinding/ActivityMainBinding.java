/*
 * Connects the activity_main layout to typed view references. inflate builds the tree from
 * R.layout.activity_main and hands its root to bind. bind looks up each required child by resource
 * ID and passes them all to the private constructor only if every one is found. The resulting
 * object exposes the root CoordinatorLayout through getRoot and each child as a public final
 * field, so callers reach views without repeated lookups. A missing child stops binding with a
 * NullPointerException naming the first absent ID.
 */
package us.zalralio.delphino.cryptsafe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import us.zalralio.delphino.cryptsafe.R;

/**
 * Holds one reference per view of a single inflated tree; every field is assigned once in the
 * constructor and never changes, so a binding stays tied to the tree it was built from and a
 * freshly inflated tree needs a new binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which is what ViewBinding requires; its static type
   * comes from the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is non-null once a binding exists, because bind refuses to construct
   * the object unless every lookup succeeded.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton buttonBrowse;

  @NonNull
  public final ImageButton buttonOpen;

  @NonNull
  public final ImageButton buttonOpenUrl;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final ImageButton buttonWriteMode;

  @NonNull
  public final ImageButton closedActionButton;

  @NonNull
  public final LinearLayout closedActionPanel;

  @NonNull
  public final TextView closedActionText;

  @NonNull
  public final ImageButton copyNotes;

  @NonNull
  public final ImageButton copyUrl;

  @NonNull
  public final ImageButton editNotes;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageButton editUrl;

  @NonNull
  public final ImageView imageEntryIcon;

  @NonNull
  public final ListView listBrowser;

  @NonNull
  public final LinearLayout panelBusy;

  @NonNull
  public final LinearLayout panelDetails;

  @NonNull
  public final ProgressBar progressBusy;

  @NonNull
  public final TextView textBusy;

  @NonNull
  public final TextView textBusyTime;

  @NonNull
  public final TextView textMode;

  @NonNull
  public final TextView textVaultPath;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView valueNotes;

  @NonNull
  public final TextView valueUrl;

  /**
   * Private, so bind is the only entry point and every argument has already been checked. The
   * parameter order must match the argument order in the new-expression inside bind: runs of the
   * same type sit next to each other, such as the adjacent ImageButton parameters, and swapping
   * two of them would still compile but wire each field to the wrong view.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton buttonBrowse, @NonNull ImageButton buttonOpen,
      @NonNull ImageButton buttonOpenUrl, @NonNull ImageButton buttonSettings,
      @NonNull ImageButton buttonWriteMode, @NonNull ImageButton closedActionButton,
      @NonNull LinearLayout closedActionPanel, @NonNull TextView closedActionText,
      @NonNull ImageButton copyNotes, @NonNull ImageButton copyUrl, @NonNull ImageButton editNotes,
      @NonNull EditText editSearch, @NonNull ImageButton editUrl,
      @NonNull ImageView imageEntryIcon, @NonNull ListView listBrowser,
      @NonNull LinearLayout panelBusy, @NonNull LinearLayout panelDetails,
      @NonNull ProgressBar progressBusy, @NonNull TextView textBusy,
      @NonNull TextView textBusyTime, @NonNull TextView textMode, @NonNull TextView textVaultPath,
      @NonNull MaterialToolbar toolbar, @NonNull TextView valueNotes, @NonNull TextView valueUrl) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonBrowse = buttonBrowse;
    this.buttonOpen = buttonOpen;
    this.buttonOpenUrl = buttonOpenUrl;
    this.buttonSettings = buttonSettings;
    this.buttonWriteMode = buttonWriteMode;
    this.closedActionButton = closedActionButton;
    this.closedActionPanel = closedActionPanel;
    this.closedActionText = closedActionText;
    this.copyNotes = copyNotes;
    this.copyUrl = copyUrl;
    this.editNotes = editNotes;
    this.editSearch = editSearch;
    this.editUrl = editUrl;
    this.imageEntryIcon = imageEntryIcon;
    this.listBrowser = listBrowser;
    this.panelBusy = panelBusy;
    this.panelDetails = panelDetails;
    this.progressBusy = progressBusy;
    this.textBusy = textBusy;
    this.textBusyTime = textBusyTime;
    this.textMode = textMode;
    this.textVaultPath = textVaultPath;
    this.toolbar = toolbar;
    this.valueNotes = valueNotes;
    this.valueUrl = valueUrl;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the layout root that was passed to bind, never the parent given to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and there is no container for the root's
    // layout parameters to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when attachToParent is true, makes the inflater return the layout
    // root itself rather than parent, which is what bind needs; parent, if given, still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The view is attached
    // before bind runs, so a bind failure happens after the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to a tree that has already been inflated, whether by inflate or elsewhere; rootView must
   * be the layout root itself. Each call builds a new binding and never returns null.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Each lookup sets id before searching, so when a break leaves the labelled block, id holds
    // the ID that failed. For example, if appBar and buttonBrowse are found but buttonOpen is not,
    // the block exits with id equal to R.id.buttonOpen. Lookups follow field order and stop at the
    // first miss, so only one missing view is ever reported.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the children of rootView and their descendants; a null result
      // means no view in this tree carries the ID.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttonBrowse;
      // The lookup is generic, so the result is cast to the declared type on assignment; a view
      // that has this ID but is not an ImageButton throws ClassCastException instead of taking the
      // break.
      ImageButton buttonBrowse = ViewBindings.findChildViewById(rootView, id);
      if (buttonBrowse == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      ImageButton buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.buttonOpenUrl;
      ImageButton buttonOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenUrl == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonWriteMode;
      ImageButton buttonWriteMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteMode == null) {
        break missingId;
      }

      id = R.id.closedActionButton;
      ImageButton closedActionButton = ViewBindings.findChildViewById(rootView, id);
      if (closedActionButton == null) {
        break missingId;
      }

      id = R.id.closedActionPanel;
      LinearLayout closedActionPanel = ViewBindings.findChildViewById(rootView, id);
      if (closedActionPanel == null) {
        break missingId;
      }

      id = R.id.closedActionText;
      TextView closedActionText = ViewBindings.findChildViewById(rootView, id);
      if (closedActionText == null) {
        break missingId;
      }

      id = R.id.copyNotes;
      ImageButton copyNotes = ViewBindings.findChildViewById(rootView, id);
      if (copyNotes == null) {
        break missingId;
      }

      id = R.id.copyUrl;
      ImageButton copyUrl = ViewBindings.findChildViewById(rootView, id);
      if (copyUrl == null) {
        break missingId;
      }

      id = R.id.editNotes;
      ImageButton editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = R.id.editSearch;
      // editSearch is an EditText, unlike the ImageButton lookups around it, so the layout must
      // place an EditText under this ID or the assignment cast fails.
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.editUrl;
      ImageButton editUrl = ViewBindings.findChildViewById(rootView, id);
      if (editUrl == null) {
        break missingId;
      }

      id = R.id.imageEntryIcon;
      ImageView imageEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageEntryIcon == null) {
        break missingId;
      }

      id = R.id.listBrowser;
      ListView listBrowser = ViewBindings.findChildViewById(rootView, id);
      if (listBrowser == null) {
        break missingId;
      }

      id = R.id.panelBusy;
      LinearLayout panelBusy = ViewBindings.findChildViewById(rootView, id);
      if (panelBusy == null) {
        break missingId;
      }

      id = R.id.panelDetails;
      LinearLayout panelDetails = ViewBindings.findChildViewById(rootView, id);
      if (panelDetails == null) {
        break missingId;
      }

      id = R.id.progressBusy;
      ProgressBar progressBusy = ViewBindings.findChildViewById(rootView, id);
      if (progressBusy == null) {
        break missingId;
      }

      id = R.id.textBusy;
      TextView textBusy = ViewBindings.findChildViewById(rootView, id);
      if (textBusy == null) {
        break missingId;
      }

      id = R.id.textBusyTime;
      TextView textBusyTime = ViewBindings.findChildViewById(rootView, id);
      if (textBusyTime == null) {
        break missingId;
      }

      id = R.id.textMode;
      TextView textMode = ViewBindings.findChildViewById(rootView, id);
      if (textMode == null) {
        break missingId;
      }

      id = R.id.textVaultPath;
      TextView textVaultPath = ViewBindings.findChildViewById(rootView, id);
      if (textVaultPath == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.valueNotes;
      TextView valueNotes = ViewBindings.findChildViewById(rootView, id);
      if (valueNotes == null) {
        break missingId;
      }

      id = R.id.valueUrl;
      // Last of the 26 child lookups; reaching the return below means every one of them resolved.
      TextView valueUrl = ViewBindings.findChildViewById(rootView, id);
      if (valueUrl == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all lookups have already passed.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBar, buttonBrowse, buttonOpen,
          buttonOpenUrl, buttonSettings, buttonWriteMode, closedActionButton, closedActionPanel,
          closedActionText, copyNotes, copyUrl, editNotes, editSearch, editUrl, imageEntryIcon,
          listBrowser, panelBusy, panelDetails, progressBusy, textBusy, textBusyTime, textMode,
          textVaultPath, toolbar, valueNotes, valueUrl);
    }
    // Reached only through a break. getResourceName turns the integer ID into its
    // package:type/entry name, for example one ending in id/buttonOpen, so the message names the
    // absent view rather than printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing inside bind surfaces a layout mismatch at binding time rather than at the first use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
