/*
 * Sends invoke items through HttpRequestHandle.onBaseRequest to the server that AppTest runs, and
 * blocks with waitUntil until the result listener fires. run hands back the same item, so each
 * test reads the output that request parsed. The tests cover listing groups and adding members,
 * acknowledging offline messages, fetching the chat socket address, and uploading a file. Within a
 * method the calls depend on their order: the member counts read at the end reflect the additions
 * made earlier.
 */
package com.peldavia.kuailiaoim.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldavia.kuailiaoim.AppTest;
import com.peldavia.kuailiaoim.callback.OnUploadFileListener;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.invokeitems.GetSocketInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.GroupAddPersonInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.HttpRequestHandle;
import com.peldavia.kuailiaoim.invokeitems.OfflineMsgInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.UploadFile;
import com.peldavia.kuailiaoim.invokeitems.contacts.MyGroupsInvokItem;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qyx.android.entity.GroupTalkEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagingCallsTest extends AppTest {

	/** Runs the item through HttpRequestHandle.onBaseRequest, the generic request path. */
	private static <T extends HttpInvokeItem> T run(T item) {
		// A one-element array lets the anonymous listener write its outcome into a variable the
		// enclosing method can read.
		Object[] done = new Object[1];
		HttpRequestHandle.onBaseRequest(item, 4, new HttpRequestHandle.IRequestResultListener() {
			@Override
			public void onResult(Object result, boolean success, String msg) {
				// On failure result is null, so the message is stored instead: the wait ends on
				// either outcome, and assertSame then fails on the message rather than timing out.
				done[0] = result == null ? msg : result;
			}
		});
		waitUntil(() -> done[0] != null);
		// Proves the listener was handed this very item, so getOutput reads what this request
		// parsed.
		assertSame(item, done[0]);
		return item;
	}

	@Test
	public void myGroupsAndAddingPeopleByGroupType() {
		ArrayList<GroupTalkEntity> groups = run(new MyGroupsInvokItem()).getOutput().groups;
		assertEquals(2, groups.size());
		assertEquals("同学群", groups.get(0).chat_name);
		assertEquals(1, groups.get(0).group_type);
		assertEquals(2, groups.get(0).member_count);

		// The group type and the group id must match for an add to succeed; the two mismatched
		// calls below must be refused.
		assertEquals(0, run(new GroupAddPersonInvokeItem(1, "20001", "10003,10004")).getOutPut().status);
		// An ordinary group can't be reached through the special-chat path, and the other way round.
		assertNotEquals(0, run(new GroupAddPersonInvokeItem(2, "20001", "10004")).getOutPut().status);
		assertNotEquals(0, run(new GroupAddPersonInvokeItem(1, "20002", "10004")).getOutPut().status);
		assertEquals(0, run(new GroupAddPersonInvokeItem(2, "20002", "10004")).getOutPut().status);

		// Rereading the groups shows whether only the accepted additions changed the member
		// counts, so this read must come after the adds.
		groups = run(new MyGroupsInvokItem()).getOutput().groups;
		assertEquals(4, groups.get(0).member_count);
		assertEquals(3, groups.get(1).member_count);
	}

	@Test
	public void offlineMessagesAreAcknowledgedOnce() {
		OfflineMsgInvokeItem.OfflineMsgInvokeItemResult first = run(new OfflineMsgInvokeItem("1,2")).getOutput();
		assertEquals(0, first.status);
		assertTrue(first.msg.contains("2"));
		// Repeating the same ids is refused, so the server remembers acknowledged ids between
		// calls, while an id not yet acknowledged ("3") still succeeds.
		assertNotEquals(0, run(new OfflineMsgInvokeItem("1,2")).getOutput().status);
		assertEquals(0, run(new OfflineMsgInvokeItem("3")).getOutput().status);
	}

	@Test
	public void socketAddressComesFromTheServer() {
		// The port is changed before the request, so a match proves the value comes from the reply
		// and not from a default.
		server.chatPort = 6001;
		GetSocketInvokeItem.GetSocketResult result = run(new GetSocketInvokeItem()).getOutput();
		assertEquals(0, result.status);
		assertEquals(server.chatHost, result.ip);
		assertEquals(6001, result.port);
	}

	@Test
	public void uploadedFileIsStoredAndServed() throws Exception {
		byte[] data = "图片数据".getBytes("UTF-8");
		String[] reply = new String[1];
		new UploadFile(data, new OnUploadFileListener() {
			@Override
			public void OnUploadFileSuccess(String result) {
				reply[0] = result;
			}

			@Override
			public void OnUploadFileFail(String result) {
				// A failure stores "failed", which ends the wait and then fails in the JSON
				// parsing instead of hanging.
				reply[0] = "failed";
			}
		}, APIConfiguration.getBaseUrl() + "File/File/upload");
		waitUntil(() -> reply[0] != null);
		// The url from the reply's data object is fetched back, and its bytes must decode to the
		// same UTF-8 text that was uploaded.
		String url = new JSONObject(reply[0]).getJSONObject("data").getString("url");
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("图片数据", new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
