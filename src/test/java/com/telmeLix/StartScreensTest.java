package com.telmeLix;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void beginOpensNewStartScreen() {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		Intent next = Shadows.shadowOf(begin).getNextStartedActivity();
		assertEquals(NewStartActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(begin.isFinishing());
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class, next).setup().get();
		assertNotNull(start);
	}
}
