/*
 * Backs the login dropdown with the list LoginView loads; each row shows the userName of the
 * ApiRequests at that position, inflating yyrh_user_list_item only when no row is recycled.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.LoginView;

import java.util.ArrayList;

/**
 * 登录框下拉的历史账号列表，每行显示一个账号名。
 */
public final class AccountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw-typed and public; every element must be an ApiRequests or getView throws
     * ClassCastException. LoginView reads its size to choose between the list and listText.
     */
    public ArrayList accounts;

    public AccountAdapter(LoginView owner, Context context, ArrayList accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public final int getCount() {
        return this.accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, since rows have no other key.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, but the name is set every time because a reused row still
        // shows the previous account.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "yyrh_user_list_item"), parent, false);
        }
        TextView name = convertView.findViewById(ResourceHelper.getViewId(this.context, "history_account"));
        name.setText(((ApiRequests) this.accounts.get(position)).userName);
        return convertView;
    }
}
