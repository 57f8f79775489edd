/*
 * Binds the views of the activity_test layout to typed fields, so the test screen can reach its
 * two input fields and its text views without repeated lookups. Callers either inflate the layout
 * through one of the inflate methods, which end in bind, or hand an existing root straight to
 * bind. bind looks up every view in a fixed order and builds the binding only when all of them
 * exist. Otherwise it throws, naming the first id that was not found.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;

/**
 * Instances are immutable: every view field is final and is set once by the private constructor.
 */
public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessToken;

  @NonNull
  public final TextView accountId;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAddCalendar;

  @NonNull
  public final TextView tvAddCoin;

  @NonNull
  public final TextView tvAddGameCoin;

  @NonNull
  public final TextView tvLogoutAccount;

  @NonNull
  public final TextView tvRemoveCalendar;

  @NonNull
  public final TextView tvSubCoin;

  @NonNull
  public final TextView tvSubGameCoin;

  @NonNull
  public final TextView tvUnbindAliPay;

  @NonNull
  public final TextView tvUnbindPhone;

  @NonNull
  public final TextView tvUnbindWeChat;

  @NonNull
  public final TextView tvUpdateDialog;

  @NonNull
  public final TextView tvUpdateDownloadDialog;

  @NonNull
  public final TextView tvVisitor;

  /**
   * Only bind calls this, after it has checked that no argument is null.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accessToken,
      @NonNull TextView accountId, @NonNull EditText etAccount, @NonNull EditText etNumber,
      @NonNull TextView tvAccount, @NonNull TextView tvAddCalendar, @NonNull TextView tvAddCoin,
      @NonNull TextView tvAddGameCoin, @NonNull TextView tvLogoutAccount,
      @NonNull TextView tvRemoveCalendar, @NonNull TextView tvSubCoin,
      @NonNull TextView tvSubGameCoin, @NonNull TextView tvUnbindAliPay,
      @NonNull TextView tvUnbindPhone, @NonNull TextView tvUnbindWeChat,
      @NonNull TextView tvUpdateDialog, @NonNull TextView tvUpdateDownloadDialog,
      @NonNull TextView tvVisitor) {
    this.rootView = rootView;
    this.accessToken = accessToken;
    this.accountId = accountId;
    this.etAccount = etAccount;
    this.etNumber = etNumber;
    this.tvAccount = tvAccount;
    this.tvAddCalendar = tvAddCalendar;
    this.tvAddCoin = tvAddCoin;
    this.tvAddGameCoin = tvAddGameCoin;
    this.tvLogoutAccount = tvLogoutAccount;
    this.tvRemoveCalendar = tvRemoveCalendar;
    this.tvSubCoin = tvSubCoin;
    this.tvSubGameCoin = tvSubGameCoin;
    this.tvUnbindAliPay = tvUnbindAliPay;
    this.tvUnbindPhone = tvUnbindPhone;
    this.tvUnbindWeChat = tvUnbindWeChat;
    this.tvUpdateDialog = tvUpdateDialog;
    this.tvUpdateDownloadDialog = tvUpdateDownloadDialog;
    this.tvVisitor = tvVisitor;
  }

  /**
   * Returns the layout's top view, which bind requires to be a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and its layout attributes that
   * depend on a parent are not applied.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, because
    // attaching is done by hand below. Passing parent still lets the root's layout parameters be
    // generated from it.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but when attachToParent is true a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that, after any break, it holds the id of the view that
    // was not found.
    int id;
    // Each break leaves this block early, skipping the constructor and falling through to the
    // throw below. For example, if tv_add_calendar is missing, the five earlier views are found
    // and then discarded, id holds R.id.tv_add_calendar, and the error names it.
    missingId: {
      id = R.id.access_token;
      TextView accessToken = rootView.findViewById(id);
      if (accessToken == null) {
        break missingId;
      }

      id = R.id.account_id;
      TextView accountId = rootView.findViewById(id);
      if (accountId == null) {
        break missingId;
      }

      // This id, like several below, is read from com.idioms.miaobi.R instead of the imported R.
      // It must still match a view inside the inflated layout, or the lookup returns null.
      id = com.idioms.miaobi.R.id.et_account;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.et_number;
      EditText etNumber = rootView.findViewById(id);
      if (etNumber == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_add_calendar;
      TextView tvAddCalendar = rootView.findViewById(id);
      if (tvAddCalendar == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_add_coin;
      TextView tvAddCoin = rootView.findViewById(id);
      if (tvAddCoin == null) {
        break missingId;
      }

      id = R.id.tv_add_game_coin;
      TextView tvAddGameCoin = rootView.findViewById(id);
      if (tvAddGameCoin == null) {
        break missingId;
      }

      id = R.id.tv_logout_account;
      TextView tvLogoutAccount = rootView.findViewById(id);
      if (tvLogoutAccount == null) {
        break missingId;
      }

      id = R.id.tv_remove_calendar;
      TextView tvRemoveCalendar = rootView.findViewById(id);
      if (tvRemoveCalendar == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_sub_coin;
      TextView tvSubCoin = rootView.findViewById(id);
      if (tvSubCoin == null) {
        break missingId;
      }

      id = R.id.tv_sub_game_coin;
      TextView tvSubGameCoin = rootView.findViewById(id);
      if (tvSubGameCoin == null) {
        break missingId;
      }

      id = R.id.tv_unbind_ali_pay;
      TextView tvUnbindAliPay = rootView.findViewById(id);
      if (tvUnbindAliPay == null) {
        break missingId;
      }

      id = R.id.tv_unbind_phone;
      TextView tvUnbindPhone = rootView.findViewById(id);
      if (tvUnbindPhone == null) {
        break missingId;
      }

      id = R.id.tv_unbind_we_chat;
      TextView tvUnbindWeChat = rootView.findViewById(id);
      if (tvUnbindWeChat == null) {
        break missingId;
      }

      id = R.id.tv_update_dialog;
      TextView tvUpdateDialog = rootView.findViewById(id);
      if (tvUpdateDialog == null) {
        break missingId;
      }

      id = R.id.tv_update_download_dialog;
      TextView tvUpdateDownloadDialog = rootView.findViewById(id);
      if (tvUpdateDownloadDialog == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_visitor;
      TextView tvVisitor = rootView.findViewById(id);
      if (tvVisitor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityTestBinding((ConstraintLayout) rootView, accessToken, accountId,
          etAccount, etNumber, tvAccount, tvAddCalendar, tvAddCoin, tvAddGameCoin, tvLogoutAccount,
          tvRemoveCalendar, tvSubCoin, tvSubGameCoin, tvUnbindAliPay, tvUnbindPhone, tvUnbindWeChat,
          tvUpdateDialog, tvUpdateDownloadDialog, tvVisitor);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
