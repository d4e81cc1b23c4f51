/*
 * Plain holder for a server reply's status code and message.
 */
package com.peldavia.kuailiaoim.entities;

public class HttpInvokeResult {
	public int status;
	public String msg;
}
