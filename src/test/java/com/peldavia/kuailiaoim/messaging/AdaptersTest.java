/*
 * Builds each list adapter against a bare Robolectric activity and calls getView to get its row
 * views. It then checks the texts, icons and selection marks each row shows. Helper text reads a
 * row's TextView as a String, and helper image reads the resource id an ImageView's drawable was
 * loaded from. Helper file builds SendFile entries with a fixed size and date, so only the name
 * and is_file vary between rows. The activity and the ListView are made anew for each test
 * instance and serve as context and parent for every getView call.
 */
package com.peldavia.kuailiaoim.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aswife.ui.MaskImageView;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.adapter.ChooseAlbumAdapter;
import com.peldavia.kuailiaoim.adapter.DownloadedFileAdapter;
import com.peldavia.kuailiaoim.adapter.FolderAdapter;
import com.peldavia.kuailiaoim.adapter.GroupMemberAdapter;
import com.peldavia.kuailiaoim.adapter.LocalImageAdapter;
import com.peldavia.kuailiaoim.choosemorepic.PhotoGridItem;
import com.peldavia.kuailiaoim.entities.FileType;
import com.peldavia.kuailiaoim.entities.SendFile;
import com.qyx.android.entity.GroupMemberEntity;
import com.qyx.android.weight.choosemorepic.PhotoAibum;
import com.qyx.android.weight.choosemorepic.PhotoItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * setup() drives the activity through create, start and resume; here it only serves as the
	 * Context the adapters inflate their rows with.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Passed as the parent of every getView call so inflated rows get layout params; it is never
	 * added to the activity's layout.
	 */
	private final ListView list = new ListView(activity);

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int image(View row, int id) {
		// Comparing the id the drawable was created from tells which icon a row shows without
		// comparing bitmaps.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * is_file is passed through unchanged; the tests use 0 for a folder row and 1 for a file row.
	 */
	private static SendFile file(String name, int is_file) {
		SendFile file = new SendFile();
		file.fileName = name;
		file.fileSize = "12KB";
		file.fileAddDate = "2026-12-01";
		file.is_file = is_file;
		return file;
	}

	@Test
	public void albumRowShowsNameAndCount() {
		ChooseAlbumAdapter adapter = new ChooseAlbumAdapter(activity,
				new ArrayList<PhotoAibum>(Arrays.asList(new PhotoAibum("相机", 12, 5))));
		View row = adapter.getView(0, null, list);
		assertEquals("相机", text(row, R.id.album_name));
		assertEquals("(12)", text(row, R.id.album_image_count));
	}

	@Test
	public void photoGridKeepsOneSelection() {
		// The first item is built with true and the second with false, yet after setSelectImage(1)
		// row 0 is unchecked and row 1 checked, so the adapter's selected position, not the item's
		// flag, decides the mark.
		PhotoAibum album = new PhotoAibum("相机", 2, 5);
		album.getBitList().add(new PhotoItem(5, true));
		album.getBitList().add(new PhotoItem(6, false));
		LocalImageAdapter adapter = new LocalImageAdapter(activity, album);
		adapter.setSelectImage(1);
		assertFalse(((PhotoGridItem) adapter.getView(0, null, list)).isChecked());
		assertTrue(((PhotoGridItem) adapter.getView(1, null, list)).isChecked());
	}

	@Test
	public void downloadedFileRowsShowTypeAndSelection() {
		DownloadedFileAdapter adapter = new DownloadedFileAdapter(
				new ArrayList<SendFile>(Arrays.asList(file("报告.docx", 1), file("歌.MP3", 1))), activity);
		// The selection is set before any row is built, so row 0 must show the unchecked icon and
		// row 1 the checked one.
		adapter.setSelectFile(1);
		View row = adapter.getView(0, null, list);
		assertEquals("报告.docx", text(row, R.id.download_file_name));
		assertEquals("Word文档", text(row, R.id.file_type_name));
		assertEquals("12KB", text(row, R.id.download_file_size));
		assertEquals("2026-12-01", text(row, R.id.download_file_add_date));
		assertEquals(R.drawable.icon_uncheck, image(row, R.id.download_select_file_image));
		// The first row is passed back as convertView, so this checks that a recycled row is
		// rewritten for the new position: "歌.MP3" with an upper-case extension must still read as
		// audio.
		row = adapter.getView(1, row, list);
		assertEquals("音频", text(row, R.id.file_type_name));
		assertEquals(R.drawable.icon_checked, image(row, R.id.download_select_file_image));
	}

	@Test
	public void fileTypeNameFollowsTheExtension() {
		// "a.b.JPG" shows that only the last extension counts and that its case is ignored; a name
		// without a dot and an unknown extension both fall back to the other-file name.
		assertEquals("图片", FileType.getFileTypeName("a.b.JPG"));
		assertEquals("其他文件", FileType.getFileTypeName("README"));
		assertEquals("其他文件", FileType.getFileTypeName("a.xyz"));
	}

	@Test
	public void folderRowsTellFoldersFromFilesAndShowTheSelection() {
		FolderAdapter adapter = new FolderAdapter(
				new ArrayList<SendFile>(Arrays.asList(file("照片", 0), file("a.txt", 1))), activity);
		View folder = adapter.getView(0, null, list);
		assertEquals("照片", text(folder, R.id.file_name));
		assertEquals(View.VISIBLE, folder.findViewById(R.id.is_file_image).getVisibility());
		assertEquals(R.drawable.ic_folder, image(folder, R.id.selected_image));
		View file = adapter.getView(1, null, list);
		assertEquals(View.GONE, file.findViewById(R.id.is_file_image).getVisibility());
		assertEquals(R.drawable.icon_uncheck, image(file, R.id.selected_image));
		// Selecting the folder after its row was first drawn and reusing that row as convertView
		// must swap the folder icon for the checked icon.
		adapter.setSelectedItem(0);
		assertEquals(R.drawable.icon_checked, image(adapter.getView(0, folder, list), R.id.selected_image));
	}

	@Test
	public void groupMemberRowShowsNameAndAvatarUrl() {
		GroupMemberEntity member = new GroupMemberEntity();
		member.cust_id = 10002;
		member.nick_name = "张三";
		// The test checks only that the avatar URL contains the member's cust_id, not the rest of
		// the address.
		View row = new GroupMemberAdapter(activity, new ArrayList<GroupMemberEntity>(Arrays.asList(member)))
				.getView(0, null, list);
		assertEquals("张三", text(row, R.id.group_member_name));
		assertTrue(((MaskImageView) row.findViewById(R.id.group_member_avatar)).GetUrl()
				.contains("custid=10002"));
	}
}
