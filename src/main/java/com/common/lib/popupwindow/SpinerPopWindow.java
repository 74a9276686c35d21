/*
 * Puts a ListView with its own adapter inside a focusable popup and shares one list with the
 * caller. The adapter builds a row per position, with the name taking the free width and a × mark
 * on the right. Tapping × goes through remove, which hands the change to the listener, refreshes
 * the rows and closes the popup once the list is empty. showAsDropDown refreshes the rows and
 * matches the anchor's width before showing.
 */
package com.common.lib.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.entity.SelectPhone;
import com.common.lib.listener.RemoveUserinfoListner;
import com.common.lib.utils.AppUtils;

import java.util.List;

/**
 * Drop-down of remembered accounts under the login field: a row per account with its name and a
 * delete control. Tapping a row calls the item listener; the delete control calls
 * removeuserinfosuccess(position, list), which removes the entry from the same list.
 */
public class SpinerPopWindow<T extends SelectPhone> extends PopupWindow {

    private Context context;
    /**
     * The caller's own list object, so changes the listener makes to it show up here.
     */
    private List<T> list;
    /**
     * May be null, and then the delete mark only refreshes the rows.
     */
    private RemoveUserinfoListner removeListener;
    private SpinerAdapter adapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener,
                           RemoveUserinfoListner removeListener) {
        super(context);
        this.context = context;
        this.list = list;
        this.removeListener = removeListener;

        ListView listView = new ListView(context);
        adapter = new SpinerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside or the back key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Shows the list as wide as the anchor; an empty or null list shows nothing.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Checked at every show, because the list may have emptied since the popup was built.
        if (list == null || list.isEmpty()) {
            return;
        }
        // A width of 0 means the anchor is not laid out yet, so the popup falls back to wrap
        // content.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rebuilds the rows so that accounts added or removed since the last show appear
        // correctly.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    @SuppressWarnings("unchecked")
    private void remove(int position) {
        if (removeListener != null) {
            // The cast through List<?> only relabels the element type, which holds because T
            // extends SelectPhone.
            removeListener.removeuserinfosuccess(position, (List<SelectPhone>) (List<?>) list);
        }
        // Refreshed after the listener runs, so the rows match the list as it changed it.
        adapter.notifyDataSetChanged();
        // Closes once the last account is gone, so no empty popup stays on screen.
        if (list == null || list.isEmpty()) {
            dismiss();
        }
    }

    private class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is built on every call.
            int pad = AppUtils.dip2px(context, 10);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            TextView tvName = new TextView(context);
            tvName.setText(list.get(position).getName());
            tvName.setTextColor(Color.BLACK);
            tvName.setSingleLine(true);
            // Width 0 with weight 1 lets the single-line name take all the space the × mark
            // leaves.
            row.addView(tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView tvDelete = new TextView(context);
            // The multiplication sign ×, shown as the delete mark.
            tvDelete.setText("\u00D7");
            tvDelete.setTextColor(Color.GRAY);
            tvDelete.setTextSize(18);
            tvDelete.setPadding(pad, 0, 0, 0);
            // Captures the position at bind time; the refresh after a removal rebuilds every row,
            // so later taps get current positions.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });
            row.addView(tvDelete, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
