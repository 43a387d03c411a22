package com.elnovel.ui.store.purchases;

import android.view.View;

import com.elnovel.ui.account.LoginActivity;

/** Opens the sign-in screen from the list's signed-out message. */
class SignInClickListener implements View.OnClickListener {
  private final PurchasesListFragment fragment;

  SignInClickListener(PurchasesListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    LoginActivity.start(fragment.getActivity());
  }
}
