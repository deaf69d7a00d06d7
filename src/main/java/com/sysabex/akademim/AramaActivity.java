/*
 * Search screen made of a text field and a list of recent search terms kept in a private file. The
 * history is reread from the file whenever the screen is shown or changed, so the file, not the
 * in-memory list, holds the real state. Submitting a term from the keyboard or tapping a history
 * row goes through performSearch. That method moves the term to the front of the history, saves
 * it, logs the search, and hands the term to the results screen before closing this one.
 */
package com.sysabex.akademim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.akademim.adapter.LvSearchHistoryAdapter;
import com.sysabex.akademim.util.GaUtil;
import com.sysabex.akademim.util.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

public class AramaActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener, TextWatcher
{
	private EditText							search_edt;
	private ListView							search_lst;
	private LvSearchHistoryAdapter				adapter;
	private ArrayList<String>					searchHistory;
	private ImageButton							clear_btn;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		setMainLayout(R.layout.activity_arama);
		super.onCreate(savedInstanceState);

		search_edt = (EditText) findViewById(R.id.edittext_arama);
		search_edt.setOnEditorActionListener(this);
		search_edt.addTextChangedListener(this);
		clear_btn = (ImageButton) findViewById(R.id.imagebutton_clear);

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search_edt, 0);

		search_lst = (ListView) findViewById(R.id.listview_arama);

		initSearchHistory();

		search_lst.setOnItemClickListener(this);

	}

	/**
	 * Builds a new adapter each time, so calling it again from onResume replaces the rows rather
	 * than adding duplicates.
	 */
	private void initSearchHistory()
	{
		searchHistory = loadArray();

		adapter = new LvSearchHistoryAdapter(this, this);

		for (String item : searchHistory)
		{
			adapter.add(item);
		}
		search_lst.setAdapter(adapter);
	}

	public void onAramaBackClick(View view)
	{
		Utils.hideKeyboard(this);
		finish();
	}

	public void onAramaDeleteClick(View view)
	{
		search_edt.setText("");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Searches only on the search action with at least two characters
		if (actionId == EditorInfo.IME_ACTION_SEARCH && search_edt.getText() != null && search_edt.getText().toString().length() > 1)
		{
			performSearch(search_edt.getText().toString());
			return true;
		}
		// False leaves other actions, and input shorter than two characters, to the default
		// handling.
		return false;
	}

	/**
	 * File format: an int count followed by that many modified-UTF strings. MODE_PRIVATE
	 * overwrites the previous file, and a write error is swallowed.
	 */
	private void saveArray(ArrayList<String> array)
	{
		try
		{
			FileOutputStream fos = openFileOutput("lines.txt", Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeInt(array.size());
			for (String line : array)
			{
				dos.writeUTF(line);
			}
			dos.flush();
			dos.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * A missing file on first run, or any read error, ends reading quietly. The list then holds
	 * whatever entries were read before that point, so it may be empty.
	 */
	private ArrayList<String> loadArray()
	{
		ArrayList<String> ret = new ArrayList<String>();
		try
		{
			FileInputStream fis = openFileInput("lines.txt");
			DataInputStream dis = new DataInputStream(fis);
			int count = dis.readInt();
			for (int i = 0; i < count; i++)
			{
				ret.add(dis.readUTF());
			}
			dis.close();
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	public void setSearchText(String string)
	{
		search_edt.setText(string);
		// Moves the cursor to the end of the new text.
		search_edt.setSelection(search_edt.getText().length());

	}

	/**
	 * History is kept most recent first, with at most five entries. A term already present moves
	 * to the front: [a, b, c] with c gives [c, a, b]. A new term is pushed on the front, and when
	 * the list already holds five the oldest is dropped: [a, b, c, d, e] with x gives [x, a, b, c,
	 * d].
	 */
	public void performSearch(String string)
	{
		searchHistory = loadArray();
		if (searchHistory.contains(string))
		{
			searchHistory.remove(string);

			Deque<String> deque = new LinkedList<String>();
			for (int i = 0; i < searchHistory.size(); i++)
			{
				deque.add(searchHistory.get(i));
			}
			deque.addFirst(string);
			searchHistory = new ArrayList<String>();
			for (int i = 0; i < deque.size(); i++)
			{
				searchHistory.add((String) deque.toArray()[i]);
			}
		}
		else
		{

			// Trimming happens only at exactly five entries; a shorter list simply grows by one.
			if (searchHistory.size() != 5)
			{
				Deque<String> deque = new LinkedList<String>();
				for (int i = 0; i < searchHistory.size(); i++)
				{
					deque.add(searchHistory.get(i));
				}
				deque.addFirst(string);
				searchHistory = new ArrayList<String>();
				for (int i = 0; i < deque.size(); i++)
				{
					searchHistory.add((String) deque.toArray()[i]);
				}
			}
			else
			{
				Deque<String> deque = new LinkedList<String>();
				for (int i = 0; i < searchHistory.size(); i++)
				{
					deque.add(searchHistory.get(i));
				}
				deque.removeLast();
				deque.addFirst(string);
				searchHistory = new ArrayList<String>();
				for (int i = 0; i < deque.size(); i++)
				{
					searchHistory.add((String) deque.toArray()[i]);
				}
			}
		}
		saveArray(searchHistory);

		GaUtil.logSearch(this, "ui_search_action", string);

		Intent intentAramaSonucu = new Intent(getBaseContext(), AramaSonucuListActivity.class);
		intentAramaSonucu.putExtra(AramaSonucuListActivity.SEARCH_KEYWORD, string);
		intentAramaSonucu.putExtra(AramaSonucuListActivity.SHOW_MENU_BUTTON, true);
		intentAramaSonucu.putExtra(AramaSonucuListActivity.GSA_SEARCH, false);
		intentAramaSonucu.putExtra(AramaSonucuListActivity.FROM_SEARCH, true);
		startActivity(intentAramaSonucu);

		// This screen closes once the results screen is started, and the zero transitions suppress
		// the switch animation.
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Removes the first matching term from both the file copy and the adapter so the two stay in
	 * step. The position indexes the adapter's rows.
	 */
	public void remove(int position)
	{
		String item = adapter.getItem(position);
		ArrayList<String> array = loadArray();
		array.remove(item);
		adapter.remove(item);
		adapter.notifyDataSetChanged();
		saveArray(array);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		performSearch(adapter.getItem(position));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The clear button shows only while the field holds text.
		if (s.length() == 0)
		{
			clear_btn.setVisibility(View.GONE);
		}
		else if (s.length() > 0)
		{
			clear_btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search_edt, 0);
		// Rereads the file so that changes made elsewhere show here. On first show this repeats
		// the read already done in onCreate.
		initSearchHistory();
	}
}
