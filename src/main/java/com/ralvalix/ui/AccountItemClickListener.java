/*
 * Fills the login view's user and password fields from the saved account the user taps, then hides
 * the account list.
 */
package com.ralvalix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralvalix.api.ApiRequests;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private LoginView owner;

    AccountItemClickListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The entry at the tapped position is cast to ApiRequests, so the adapter's accounts list
        // must hold only that type or the cast throws.
        this.owner.userEdit.setText(((ApiRequests) this.owner.accountAdapter.accounts.get(position)).userName);
        this.owner.pwdEdit.setText(((ApiRequests) this.owner.accountAdapter.accounts.get(position)).password);
        this.owner.hideAccountList();
    }
}
