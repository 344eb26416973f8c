/*
 * Multipart upload body that reports how many bytes it has written to a listener. The nested
 * interface gives setTotalSize an empty default, so a listener here implements only the remaining
 * progress callback.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.android4task.UploadMultiPartEntity;

/**
 * 上传文件的multipart请求体：写出时把已写的字节数报给ProgressListener
 */
public class MyMultiPartEntity extends UploadMultiPartEntity {

	public MyMultiPartEntity(ProgressListener listener) {
		super(listener);
	}

	/** 只报已写字节数 */
	public interface ProgressListener extends UploadMultiPartEntity.ProgressListener {
		@Override
		default void setTotalSize(long totalSize) {
		}
	}
}
