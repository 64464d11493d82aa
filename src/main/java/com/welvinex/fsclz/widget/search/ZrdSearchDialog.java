/*
 * Shows a searchable list in a dialog and hands the picked item back through a listener. Items
 * come either as an array or as a list; onCreate wraps whichever is present in a ZrdSearchAdapter,
 * and each change to the search box text is passed to the adapter's filter. Picking a row hides
 * the keyboard, reports inputId with the item and cancels the dialog.
 */
package com.welvinex.fsclz.widget.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvinex.fsclz.activity.R;

import java.util.List;

public class ZrdSearchDialog<T> extends Dialog {
    private String title = "查询";// 标题
    private Context context = null;
    private EditText etSearch = null;
    private ListView lvSearch = null;
    private ImageView lvDelete = null;
    private ZrdSearchAdapter<T> adapter = null;
    private List<T> t_list = null;
    private T[] t_array = null;

    /**
     * Passed back unchanged with the picked item so a caller sharing one listener can tell which
     * input asked; the array constructor leaves it 0.
     */
    private int inputId;
    private SearchDialogListener listener = null;

    public ZrdSearchDialog(Context context, List<T> t_list, int inputId, String title) {
        super(context);
        this.context = context;
        this.t_list = t_list;
        this.inputId = inputId;
        this.title = title;
    }

    public ZrdSearchDialog(Context context, T[] t_array, String title) {
        super(context);
        this.context = context;
        this.t_array = t_array;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_search);
        setTitle(this.title);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lvSearch = (ListView) findViewById(R.id.lvSearch);
        lvDelete = (ImageView) findViewById(R.id.lvDelete);

        // The array takes precedence when both exist. With neither, onCreate returns before any
        // listener is attached, so the dialog shows an empty list whose box and delete icon do
        // nothing.
        if (t_array != null) {
            adapter = new ZrdSearchAdapter<T>(context, t_array, 20);
        } else {
            if (t_list != null) {
                adapter = new ZrdSearchAdapter<T>(context, t_list, 20);
            } else {
                return;
            }
        }
        lvSearch.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i("SearchDialog", "position=" + position + ",id=" + id);
                hideKeyboard(etSearch);
                if (listener != null) {
                    // The item is looked up through the adapter by the clicked position, not in
                    // t_list or t_array.
                    listener.OnGetRightVal(inputId, adapter.getItem(position));
                }
                ZrdSearchDialog.this.cancel();
            }
        });
        etSearch.addTextChangedListener(filterTextWatcher);
        lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which runs the filter on an empty string.
                etSearch.setText("");
                hideKeyboard(etSearch);
            }
        });
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The guard covers the case where no adapter was created.
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * May stay null; a row click then only hides the keyboard and closes the dialog.
     */
    public void setOnSearchDialogListener(SearchDialogListener listener) {
        this.listener = listener;
    }

    public interface SearchDialogListener<T> {
        public void OnGetRightVal(int inputId, T val);
    }
}
