package com.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * Small working replacement for the MaterialFilePicker library (not served): starts
 * FilePickerActivity for a result; the chosen file's path comes back in the extra
 * "result_file_path".
 */
public class MaterialFilePicker {
	private Activity activity;
	private int requestCode;
	private boolean filterDirectories = true;
	private Pattern filter;
	private boolean hiddenFiles;

	public MaterialFilePicker withActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public MaterialFilePicker withRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	/** false: folders are always listed; true: a folder too must match the filter. */
	public MaterialFilePicker withFilterDirectories(boolean filterDirectories) {
		this.filterDirectories = filterDirectories;
		return this;
	}

	/** Only files whose name matches the pattern are listed. */
	public MaterialFilePicker withFilter(Pattern filter) {
		this.filter = filter;
		return this;
	}

	public MaterialFilePicker withHiddenFiles(boolean hiddenFiles) {
		this.hiddenFiles = hiddenFiles;
		return this;
	}

	public void start() {
		Intent intent = new Intent(activity, FilePickerActivity.class);
		intent.putExtra(FilePickerActivity.FILTER, filter == null ? null : filter.pattern());
		intent.putExtra(FilePickerActivity.FILTER_DIRECTORIES, filterDirectories);
		intent.putExtra(FilePickerActivity.HIDDEN_FILES, hiddenFiles);
		activity.startActivityForResult(intent, requestCode);
	}
}
