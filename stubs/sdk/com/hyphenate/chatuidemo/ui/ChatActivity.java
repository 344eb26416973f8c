package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.domain.MessageEntity;

/**
 * Stand-in for the chat service's ChatActivity (the chat SDK is Android-native and not served for
 * this UI; there is no chat server here). A plain screen that shows the conversation it is started
 * for: the user it talks to, when given, and the card it is opened with (title, price,
 * description), when given. Extras: "userId" (String), "chatType" (int), "message" (MessageEntity).
 */
public class ChatActivity extends Activity {

	public static void intentActivity(Activity activity, MessageEntity message, int chatType) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("chatType", chatType);
		activity.startActivity(intent);
	}

	public static void intentActivity(Activity activity, int chatType, String userId) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("chatType", chatType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String userId = getIntent().getStringExtra("userId");
		addLine(layout, TextUtils.isEmpty(userId) ? "客服" : userId);
		MessageEntity message = (MessageEntity) getIntent().getSerializableExtra("message");
		if (message != null) {
			addLine(layout, message.title);
			addLine(layout, message.price);
			addLine(layout, message.desc);
		}
		setContentView(layout);
	}

	private void addLine(LinearLayout layout, String text) {
		if (!TextUtils.isEmpty(text)) {
			TextView line = new TextView(this);
			line.setText(text);
			layout.addView(line);
		}
	}
}
