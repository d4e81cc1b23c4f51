/*
 * Maps a file name to a Chinese category label by its extension. The extension is the text after
 * the last dot, lower-cased with Locale.ROOT so the match does not depend on the device locale.
 */
package com.peldavia.kuailiaoim.entities;

import java.util.Locale;

/**
 * 按扩展名区分文件类型
 */
public class FileType {

	public static String getFileTypeName(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// Example: "Report.DOCX" gives "docx" and Word文档. A null name, a name with no dot, or a
		// trailing dot gives "", which falls to 其他文件.
		String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
		case "doc":
		case "docx":
			return "Word文档";
		case "xls":
		case "xlsx":
			return "Excel表格";
		case "ppt":
		case "pptx":
			return "PPT演示文稿";
		case "pdf":
			return "PDF文档";
		case "txt":
			return "文本文件";
		case "jpg":
		case "jpeg":
		case "png":
		case "gif":
		case "bmp":
			return "图片";
		case "mp3":
		case "wav":
		case "amr":
			return "音频";
		case "mp4":
		case "3gp":
		case "avi":
			return "视频";
		case "zip":
		case "rar":
		case "7z":
			return "压缩包";
		case "apk":
			return "安装包";
		default:
			return "其他文件";
		}
	}
}
