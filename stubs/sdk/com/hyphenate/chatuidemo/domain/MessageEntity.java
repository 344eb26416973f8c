package com.hyphenate.chatuidemo.domain;

import java.io.Serializable;

/** Stand-in for the chat service's MessageEntity (the chat SDK is Android-native and not served for this UI): the card a conversation opens with. */
public class MessageEntity implements Serializable {
	public final String title;
	public final String price;
	public final String desc;
	public final String imgUrl;
	public final String itemUrl;

	public MessageEntity(String title, String price, String desc, String imgUrl, String itemUrl) {
		this.title = title;
		this.price = price;
		this.desc = desc;
		this.imgUrl = imgUrl;
		this.itemUrl = itemUrl;
	}
}
