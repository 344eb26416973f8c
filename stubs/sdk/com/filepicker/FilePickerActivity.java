/*
 * Shows a plain scrolling list of text rows in place of the library's styled picker, and always
 * starts at external storage because no withRootPath or withPath option is read.
 */
package com.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The screen of the MaterialFilePicker replacement (the library is not served). It lists the
 * folder it is in, starting at external storage: ".." (up, above the start only), then folders,
 * then files, each by name, as MaterialFilePicker's options allow. Tapping a folder opens it;
 * tapping a file returns RESULT_OK with its path in "result_file_path".
 */
public class FilePickerActivity extends Activity {
	static final String FILTER = "filter";
	static final String FILTER_DIRECTORIES = "filterDirectories";
	static final String HIDDEN_FILES = "hiddenFiles";
	public static final String RESULT_FILE_PATH = "result_file_path";

	private File start;
	private Pattern filter;
	private boolean filterDirectories, hiddenFiles;
	private TextView txtPath;
	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pattern = getIntent().getStringExtra(FILTER);
		filter = pattern == null ? null : Pattern.compile(pattern);
		filterDirectories = getIntent().getBooleanExtra(FILTER_DIRECTORIES, true);
		hiddenFiles = getIntent().getBooleanExtra(HIDDEN_FILES, false);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		txtPath = new TextView(this);
		layout.addView(txtPath);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		layout.addView(scroll);
		setContentView(layout);
		start = Environment.getExternalStorageDirectory();
		show(start);
	}

	private void show(final File dir) {
		txtPath.setText(dir.getPath());
		list.removeAllViews();
		// The '..' row is the only way up, and it is left out at the start folder; the Back key is
		// not overridden, so it closes the screen from any folder.
		if (!dir.equals(start)) {
			addEntry("..", dir.getParentFile());
		}
		File[] files = dir.listFiles();
		List<File> entries = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
		Collections.sort(entries);
		for (boolean folders : new boolean[] { true, false }) {
			for (File file : entries) {
				if (file.isDirectory() == folders && isShown(file)) {
					addEntry(file.getName(), file);
				}
			}
		}
	}

	private boolean isShown(File file) {
		if (!hiddenFiles && file.getName().startsWith(".")) {
			return false;
		}
		if (file.isDirectory() && !filterDirectories) {
			return true;
		}
		return filter == null || filter.matcher(file.getName()).matches();
	}

	private void addEntry(String name, final File file) {
		TextView entry = new TextView(this);
		entry.setText(name);
		entry.setPadding(16, 16, 16, 16);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (file.isDirectory()) {
					show(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
					finish();
				}
			}
		});
		list.addView(entry);
	}
}
