/*
 * Two Robolectric checks of the app's widgets. A swipe from the left edge across a BaseActivity
 * screen finishes it only when swipe-back is on. Tapping a label in a LabelsView removes that
 * label and posts a DeleteIllEvent carrying its text. For that second check, the test object joins
 * the default EventBus only around the tap, and its onEvent stores the event for the assertions.
 */
package com.rennevan.visit.widget;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.ui.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private DeleteIllEvent deleted;

	/** 普通界面; enabled 为 false 时像 ProcessActivity 那样关掉右滑返回 */
	public static class Screen extends BaseActivity {
		/**
		 * Static because Robolectric constructs the activity itself; swipe() sets it before
		 * building each screen.
		 */
		static boolean enabled;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dlg_loading, "测试");
			setSwipeBackEnable(enabled);
		}
	}

	@Test
	public void swipeFromLeftEdgeClosesScreenUnlessTurnedOff() {
		assertTrue(swipe(true).isFinishing());
		assertFalse(swipe(false).isFinishing());
	}

	private Activity swipe(boolean enabled) {
		Screen.enabled = enabled;
		Activity a = Robolectric.buildActivity(Screen.class).setup().get();
		View decor = a.getWindow().getDecorView();
		int w = decor.getWidth();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The touch goes down 5 px from the left edge and ends at 70% of the width, for example
		// 0.7 × 480 = 336 px on a decor view 480 px wide; y stays at 300.
		float[] xs = { 5, w * 0.3f, w * 0.7f, w * 0.7f };
		for (int i = 0; i < actions.length; i++) {
			// Every event shares down time t and follows the previous one by 20 ms, so the four
			// form one gesture.
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], 300, 0));
		}
		return a;
	}

	public void onEvent(DeleteIllEvent event) {
		deleted = event;
	}

	@Test
	public void tapOnLabelRemovesItAndPostsDeleteIllEvent() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LabelsView labels = new LabelsView(screen, null);
		screen.setContentView(labels);
		labels.setContentCanClick(Arrays.asList("头痛", "失眠"));
		// Registering only around the tap keeps this object from catching DeleteIllEvents posted
		// elsewhere.
		EventBus.getDefault().register(this);
		// Child 1 is the second label, "失眠", so that text should arrive in the event and one label
		// should remain.
		tap(labels.getChildAt(1));
		EventBus.getDefault().unregister(this);
		assertEquals("失眠", deleted.data);
		assertEquals(1, labels.getChildCount());
	}
}
