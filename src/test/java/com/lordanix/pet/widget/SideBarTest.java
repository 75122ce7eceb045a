package com.lordanix.pet.widget;

import com.lordanix.pet.AppTestCase;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The breed pickers and AtFriendsActivity jump to the letter that SideBar reports for a touch. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest extends AppTestCase {

	private final List<String> reported = new ArrayList<String>();

	private SideBar sideBar(int height) {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				reported.add(s);
			}
		});
		bar.layout(0, 0, 30, height);
		return bar;
	}

	private void touch(SideBar bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 15, y, 0));
	}

	@Test
	public void theLetterUnderTheFingerIsReported() {
		// Letters share the whole height: 22 letters in 220 px, 10 px each (AddFriendsPetTypeSelectActivity).
		SideBar bar = sideBar(220);
		bar.letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
				"P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 85);
		touch(bar, MotionEvent.ACTION_MOVE, 215);
		touch(bar, MotionEvent.ACTION_UP, 215);
		assertEquals(Arrays.asList("A", "J", "Z"), reported);

		// AtFriendsActivity: 18 dp per letter, centred; 23 letters in 1000 px start at y = 293.
		reported.clear();
		bar = sideBar(1000);
		bar.b = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
				"S", "T", "W", "X", "Y", "Z", "#" };
		bar.setSameSizeFlag(false);
		touch(bar, MotionEvent.ACTION_DOWN, 100);
		touch(bar, MotionEvent.ACTION_MOVE, 293 + 18 * 2 + 9);
		touch(bar, MotionEvent.ACTION_MOVE, 293 + 18 * 22 + 9);
		assertEquals(Arrays.asList("C", "#"), reported);
	}
}
