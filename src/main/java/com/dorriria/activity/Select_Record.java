package com.dorriria.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.adapter.Adapter_ListItem;
import com.dorriria.model.Model_List_Values;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shared picker. It lists appClass.rows_item, which the caller fills just before starting it
 * for a result, under the title from the "title" extra. Typing in the search box narrows the rows
 * by name. Tapping a row returns RESULT_OK with "ID", "Name", "e_one" and "tow" (Adapter_ListItem).
 */
public class Select_Record extends UpActivity {

    public TextView TextNoResult;
    public EditText EditFilter;
    public ListView _list_view;
    public Adapter_ListItem adapter;
    /**
     * The rows on screen: a filtered copy of appClass.rows_item, so filtering never changes the
     * caller's list.
     */
    public List<Model_List_Values> list_item = new ArrayList<>();
    public String TITLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithUp(R.layout.activity_select_record);
        inView();
    }

    private void inView() {
        if (getIntent().getStringExtra("title") != null) {
            TITLE = getIntent().getStringExtra("title");
        }
        setTitle(TITLE);

        TextNoResult = findViewById(R.id.TextNoResult);
        EditFilter = findViewById(R.id.EditFilter);
        _list_view = findViewById(R.id._list_view);

        EditFilter.setHint(getString(R.string.shared_search) + " " + TITLE);
        adapter = new Adapter_ListItem(Select_Record.this, list_item, Select_Record.this);
        _list_view.setAdapter(adapter);
        filter("");

        EditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Keeps the rows whose name contains text, ignoring case; "" keeps them all.
     */
    public void filter(String text) {
        String search = text.trim().toLowerCase(Locale.ROOT);
        list_item.clear();
        for (Model_List_Values row : appClass.rows_item) {
            if (search.equals("") || String.valueOf(row.getName()).toLowerCase(Locale.ROOT).contains(search)) {
                list_item.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        TextNoResult.setVisibility(list_item.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
