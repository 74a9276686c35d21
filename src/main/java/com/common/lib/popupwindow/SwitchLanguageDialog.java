/*
 * Shows a title-less dialog listing language choices; tapping one stores a language code through
 * Store.setLanguageLocal, broadcasts a refresh action and closes itself. initview builds the list
 * labels, and the tapped position picks either an entry of the locales array or, for the last
 * entry, the current language from LanguageUtils. BaseActivity registers for the same action, and
 * each of its live instances reapplies the stored language and recreates itself when the broadcast
 * arrives.
 */
package com.common.lib.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.lib.R;
import com.common.lib.Store;
import com.common.lib.SwitchLanguageAdapter;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchLanguageDialog extends Dialog {

    private Activity context;
    private ListView listView;
    private List<String> data = new ArrayList<>();
    public SwitchLanguageAdapter adapter;
    /**
     * Codes indexed by list position; positions 0 to 2 line up with the first three labels built
     * in initview.
     */
    final String locales[] = {"zh_CN", "en", "zh_TW", "ko"};
    private static final String TAG = SwitchLanguageDialog.class.getSimpleName();

    public SwitchLanguageDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The no-title feature has to be requested before setContentView below, or the window
        // rejects the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by its resource name at runtime, so the name must match a layout
        // in the host's resources.
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "dialog_swicthlanguage"), null));

        initview();
    }


    private void initview() {
        String languageNames[] = {context.getString(R.string.simplified_Chinese), context.getString(R.string.English),
                context.getString(R.string.Chinese_Traditional), context.getString(R.string.follow_system)};
        listView = findViewById(ResourceUtil.getId(context, "switch_language_listview"));

        for (int i = 0; i < languageNames.length; i++) {
            data.add(languageNames[i]);
        }
        adapter = new SwitchLanguageAdapter(data, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String language = null;
                // The last entry follows the system language
                if (position == 3) {
                    language = LanguageUtils.getCurrentLanguage();
                } else {
                    language = locales[position];
                }

                Store.setLanguageLocal(context, language);
                // The action string must match the filter registered in BaseActivity.onCreate, and
                // the msg extra is the value its receiver compares before recreating the activity.
                Intent intent = new Intent("com.example.action");
                intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                context.sendBroadcast(intent);
                SwitchLanguageDialog.this.dismiss();

            }
        });

    }


}
