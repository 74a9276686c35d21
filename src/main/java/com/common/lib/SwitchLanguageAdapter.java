/*
 * Supplies one row per language name in the given list to a list-type view, inflating the row
 * layout and finding its text view by resource name through ResourceUtil.
 */
package com.common.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.lib.utils.ResourceUtil;

import java.util.List;

/**
 * 切换语言适配器
 */

public class SwitchLanguageAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public SwitchLanguageAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A holder is inflated and tagged only when no recycled row is given; a recycled row reuses
     * its holder, so the id lookup runs once per created row. The row text is always reset from
     * data at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "switchlanguage_item"), parent, false);
            holder = new ViewHodler();
            holder.language_text = convertView.findViewById(ResourceUtil.getId(context, "language_item_text"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        holder.language_text.setText(data.get(position));
        return convertView;
    }

    public class ViewHodler {
        TextView language_text;
    }
}
