/*
 * Reports a picked item's position and title, and the window hiding.
 */
package com.ralvalix.ui.floating;

/**
 * TabBarView 的回调：点击某一项，或菜单窗口被隐藏。
 */
public interface TabSelectionListener {

    void onTabSelected(int position, String title);

    void onWindowHidden();
}
