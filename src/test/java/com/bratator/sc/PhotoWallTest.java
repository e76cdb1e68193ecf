/*
 * Checks the photo wall opened from the details screen: adding a picked and cropped photo,
 * deleting a selection, list rows that must not keep a recycled row's picture, and a refused
 * session that leaves the wall unchanged. The grid holds one more cell than the user has photos,
 * because position 0 starts adding a photo and the photos start at position 1. Photos are seeded
 * before login so the logged-in user already has them.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bratator.sc.adapter.ContactItemHolder;
import com.bratator.sc.adapter.NewFriendItemHolder;
import com.bratator.sc.adapter.PhotoWallItemHolder;
import com.bratator.sc.util.Md5Util;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.Photo;
import com.bratator.sc.vo.UserManager;

import org.json.JSONArray;
import org.junit.Test;

import in.srain.cube.views.list.ListViewDataAdapter;

public class PhotoWallTest extends PictureTestBase {
	private PhotoWallActivity wall;
	private GridView grid;

	private void openWall(int photos) throws Exception {
		signUp();
		for (int i = 0; i < photos; i++)
			seed("photoWall");
		login(PHONE, PWD);
		MyDetailsActivity details = open(MyDetailsActivity.class);
		click(details, R.id.lay_pw_set);
		wall = open(PhotoWallActivity.class, nextStarted(details));
		grid = wall.findViewById(R.id.photo_gridview);
	}

	private String shown(int position) {
		return ((Photo) grid.getAdapter().getItem(position)).getUrl();
	}

	private void addPhoto() throws Exception {
		grid.performItemClick(null, 0, 0);
		press(wall, "从相册中选择");
		pick(wall);
		crop(wall);
	}

	@Test
	public void pickedPhotoIsCroppedUploadedAndShownFirst() throws Exception {
		openWall(1);
		addPhoto();
		// One seeded photo, the new photo and the add cell make 3.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		JSONArray onServer = serverUser().getJSONArray("photoWall");
		assertEquals(2, onServer.length());
		assertEquals(onServer.getString(0), shown(1));
		assertEquals(onServer.getString(0), user().getPhotoWall().get(0));
		UserManager.getInstance().setCurrentUser(null); // as after a restart: the saved user is read back
		assertEquals(onServer.getString(0), UserInfoUtil.getCurrentUser(wall).getPhotoWall().get(0));
	}

	@Test
	public void selectedPhotosAreDeleted() throws Exception {
		openWall(3);
		// With three photos at positions 1 to 3, the one at 2 is the only one left unselected
		// below.
		String kept = shown(2);
		click(wall, R.id.text_right);
		grid.performItemClick(null, 2, 2);
		click(wall, R.id.text_right); // 完成 drops that selection
		// Back in edit mode with nothing selected, positions 1 and 3 are chosen next.
		click(wall, R.id.text_right);
		assertEquals("完成", text(wall, R.id.text_right));
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 3, 3);
		click(wall, R.id.btn_del);
		// Four cells minus two deleted photos leave 2: the add cell and the kept photo.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		JSONArray onServer = serverUser().getJSONArray("photoWall");
		assertEquals(1, onServer.length());
		assertEquals(kept, onServer.getString(0));
		assertEquals(kept, shown(1));
		assertEquals("编辑", text(wall, R.id.text_right));
	}

	/** Shows the item in the row (null: a new one), as a list does when it recycles rows; returns the row. */
	private View bind(ListViewDataAdapter adapter, Object item, View row) {
		adapter.getDataList().clear();
		adapter.getDataList().add(item);
		return adapter.getView(0, row, grid);
	}

	private static boolean showsRed(ImageView view) {
		// A picture counts as shown only when the drawable is a bitmap with a red centre, so
		// placeholders and other drawable types fail.
		return view.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void recycledRowsShowTheirOwnPicture() throws Exception {
		// The wall is opened empty only to have an activity and a grid to host the rows.
		openWall(0);
		String url = seed("photoShow");
		FanItem with = new FanItem(), without = new FanItem();
		with.setPortrait(url);
		without.setPortrait("");
		Photo photo = new Photo(), camera = new Photo();
		photo.setUrl(url);
		photo.setStatus(2);
		camera.setUrl("");
		camera.setStatus(1);
		// Each entry holds the holder class, the id of its picture view, an item with the seeded
		// red picture, and an item without one.
		Object[][] rows = { { ContactItemHolder.class, R.id.contact_img, with, without },
				{ NewFriendItemHolder.class, R.id.newFri_portrait, with, without },
				{ PhotoWallItemHolder.class, R.id.stu_photowall, photo, camera } };
		for (Object[] r : rows) {
			ListViewDataAdapter adapter = new ListViewDataAdapter();
			adapter.setViewHolderClass(wall, (Class<?>) r[0]);
			// The row is bound to the pictured item, then reused for the pictureless item, then
			// bound to the pictured item again. The picture must come back each time the pictured
			// item is bound.
			View row = bind(adapter, r[2], null);
			ImageView picture = row.findViewById((Integer) r[1]);
			waitFor(() -> showsRed(picture));
			bind(adapter, r[3], row);
			View mark = row.findViewById(R.id.photo_select); // the camera cell shows no selection mark
			assertTrue(mark == null || mark.getVisibility() == View.GONE);
			bind(adapter, r[2], row);
			waitFor(() -> showsRed(picture));
			assertTrue(r[0].toString(), showsRed(picture));
		}
	}

	@Test
	public void serverRefusalIsShownAndWallKept() throws Exception {
		openWall(1);
		String photo = shown(1);
		// the password changed elsewhere: the server no longer takes this session
		call(PHONE, PWD, "client_pwdUpdate.htm", "pwdOld", Md5Util.md5Short(PWD), "pwdNew", Md5Util.md5Short("other9"));
		// The upload after the crop and the later delete both hit the refused session, and each
		// ends in the same dialog.
		addPhoto();
		waitFor(() -> withText(wall, "登录已失效，请重新登录") != null);
		press(wall, "确定");
		click(wall, R.id.text_right);
		grid.performItemClick(null, 1, 1);
		click(wall, R.id.btn_del);
		waitFor(() -> withText(wall, "登录已失效，请重新登录") != null);
		press(wall, "确定");
		// The add cell and the one seeded photo are still there, unchanged.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(photo, shown(1));
	}
}
