/*
 * Builds and drives the sliding left menu for screens that extend this class. The menu items come
 * from the App instance and live in mMenuItems. The adapter draws that list, and the click
 * handlers change the items' opened and selected flags before the list is drawn again. A click on
 * a group that is not a menu group, or on a child, goes through onMenuItemClick, which checks
 * login, marks the selection and opens the target screen. initializeLeftMenu must run before
 * showBackButton or any click, since those use the slide holder and adapter it sets up.
 */
package com.sysabex.akademim;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.akademim.enums.SysabexLoginDialogContent;
import com.sysabex.akademim.models.MenuItem;
import com.sysabex.akademim.util.LoginUtil;
import com.sysabex.akademim.util.SlideHolder;
import com.sysabex.akademim.util.SysabexLoginDialog;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;

/**
 * Base for screens with the left menu. A subclass sets its layout with setMainLayout and calls
 * initializeLeftMenu after super.onCreate; the layout holds slide_holder with the menu
 * (include_left_menu) and the content, whose toolbar has the menu button.
 */
public abstract class MenuActivity extends BaseActivity {

    /**
     * Null until initializeLeftMenu runs; onBackPressed checks for that.
     */
    protected SlideHolder mSlideHolder;
    private ArrayList<MenuItem> mMenuItems;
    private MenuAdapter mMenuAdapter;

    protected void initializeLeftMenu() {
        mSlideHolder = (SlideHolder) findViewById(R.id.slide_holder);

        findViewById(R.id.imagebutton_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideHolder.toggle();
            }
        });

        mMenuItems = App.getInstance().getMenuItems(this, false);
        ExpandableListView menuList = (ExpandableListView) findViewById(R.id.expandablelistview_left_menu);
        mMenuAdapter = new MenuAdapter();
        menuList.setAdapter(mMenuAdapter);
        // Groups whose item is marked opened start expanded.
        for (int i = 0; i < mMenuItems.size(); i++) {
            if (mMenuItems.get(i).isOpened()) {
                menuList.expandGroup(i);
            }
        }

        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MenuItem item = mMenuItems.get(groupPosition);
                // A menu group only expands or collapses; returning false lets the list do that.
                // Any other top-level item behaves like a child and opens its screen.
                if (item.isMenuGroup()) {
                    if (item.isLoginRequired() && App.getUser_2() == null) {
                        new SysabexLoginDialog(MenuActivity.this, SysabexLoginDialogContent.DEFAULT).show();
                        // Returning true consumes the click, so a guest's locked group stays
                        // closed.
                        return true;
                    }
                    // The open state is stored before the list expands or collapses the group.
                    item.setOpened(!parent.isGroupExpanded(groupPosition));
                    return false;
                }
                onMenuItemClick(item);
                return true;
            }
        });
        menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children have no login check of their own here; onMenuItemClick does it.
                onMenuItemClick(mMenuItems.get(groupPosition).getChildren().get(childPosition));
                return true;
            }
        });

        findViewById(R.id.text_left_menu_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideHolder.close();
                // The menu closes before LoginUtil runs the logout with REQUEST_LOGOUT.
                LoginUtil.logInOrOut(MenuActivity.this, false, false, false, LoginUtil.REQUEST_LOGOUT);
            }
        });
    }

    /**
     * For screens opened from a list: the toolbar shows a back button instead of the menu button,
     * and the menu stays closed.
     */
    void showBackButton() {
        findViewById(R.id.relative_toolbar_menu).setVisibility(View.GONE);
        mSlideHolder.setEnabled(false);
        View back = findViewById(R.id.frame_toolbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * An item without a target (the user's name) does nothing. An item with a target becomes the
     * selected one and opens its screen with its menu tag as a boolean extra and its object as
     * "DATA_OBJECT".
     */
    private void onMenuItemClick(MenuItem item) {
        if (item.getTargetActivity() == null) {
            return;
        }
        if (item.isLoginRequired() && App.getUser_2() == null) {
            new SysabexLoginDialog(this, SysabexLoginDialogContent.DEFAULT).show();
            return;
        }

        // Clearing every group and child first leaves exactly one selected item;
        // notifyDataSetChanged then redraws the active and passive icons.
        for (MenuItem menuItem : mMenuItems) {
            menuItem.setSelected(false);
            for (MenuItem child : menuItem.getChildren()) {
                child.setSelected(false);
            }
        }
        item.setSelected(true);
        mMenuAdapter.notifyDataSetChanged();

        if (item.isCloseAfterClick()) {
            mSlideHolder.close();
        }

        Intent intent = new Intent(this, item.getTargetActivity());
        if (item.getMenuTag() != null) {
            // The target screen gets the menu tag as an extra set to true.
            intent.putExtra(item.getMenuTag(), true);
        }
        if (item.getObject() != null) {
            intent.putExtra("DATA_OBJECT", item.getObject());
        }
        // With these flags, an instance of the target already in the back stack is reused and the
        // screens above it are closed.
        if (item.isClearPreviousActivities()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0);
        // A list screen closes when another screen is opened from its menu.
        Utils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first, and only leaves the screen when the menu is closed.
        if (mSlideHolder != null && mSlideHolder.isOpened()) {
            mSlideHolder.close();
        } else {
            super.onBackPressed();
        }
    }

    private class MenuAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mMenuItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mMenuItems.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mMenuItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mMenuItems.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds reports false, so the list does not rely
            // on them across changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Only the child position is used, so children of different groups share ids.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return bind(mMenuItems.get(groupPosition), convertView, parent, 0);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return bind(mMenuItems.get(groupPosition).getChildren().get(childPosition), convertView, parent, 1);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View bind(MenuItem item, View convertView, ViewGroup parent, int level) {
            // A row is inflated only when there is no view to reuse; padding, icon and title are
            // reset every time, so a reused row keeps nothing of its last item.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(MenuActivity.this).inflate(R.layout.item_left_menu, parent, false);
            // Children start further in than their group.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            // The left padding is 16dp for a group and 48dp for a child. At density 2, padding is
            // 32 px: a group gets 32 px on the left, a child 32 × 3 = 96 px, and both get 32 px on
            // the right.
            view.setPadding(padding * (1 + 2 * level), 0, padding, 0);
            ((ImageView) view.findViewById(R.id.image_left_menu_icon))
                    .setImageResource(item.isSelected() ? item.getActiveImageId() : item.getPassiveImageId());
            ((TextView) view.findViewById(R.id.text_left_menu_title)).setText(item.getTitle());
            return view;
        }
    }
}
