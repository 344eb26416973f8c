/*
 * Plain holder for one chat message. Which fields matter depends on type, and nothing here checks
 * that they agree.
 */
package com.garlerel.renjianlogistics.news;

/**
 * 讲话消息：type 1 文字，2 语音(text 为录音文件路径，time 为秒数)，3 文章(title、content)
 */
public class ChatMsgEntity {
	private String date;
	private String name;
	/**
	 * Callers set 1, 2 or 3. No value is checked or enforced here.
	 */
	private int type;
	private String text;
	/**
	 * Only meaningful for voice messages. It stays 0 unless set.
	 */
	private int time;
	private String title;
	private String content;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
