package com.filepicker.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/** Small working replacement for the file picker's FileUtils (not served): an intent that opens a file with a viewer. */
public class FileUtils {

	/** A VIEW intent for the file, typed by its extension; null when there is no such file. */
	public static Intent openFile(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		File file = new File(path);
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}
}
