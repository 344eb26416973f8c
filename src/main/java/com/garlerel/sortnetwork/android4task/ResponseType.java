/*
 * Codes for HttpTask.responseType; any value other than STRING or FILE returns the raw stream.
 */
package com.garlerel.sortnetwork.android4task;

public interface ResponseType {

	public final static int STRING = 1;

	public final static int FILE = 2;

	public final static int SOAPOBJECT = 3;
}
