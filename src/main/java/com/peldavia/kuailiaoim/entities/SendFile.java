/*
 * Plain record of one file or folder entry: name, size and date as text, plus int flags.
 */
package com.peldavia.kuailiaoim.entities;

/**
 * 待发送的文件或文件夹
 */
public class SendFile {
	public String fileName;
	public String fileSize;
	public String fileAddDate;
	/** 1 选中 */
	public int is_selected;
	/** 0 文件夹，其他为文件 */
	public int is_file;
}
