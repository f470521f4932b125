/*
 * Builds JallaTixBaiduBar inside a plain Activity and checks that the clear button is shown only
 * while the field has text, and that Enter starts JallaTixActivity, whose WebView then loads the
 * search URL for the typed words.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduBarTest {

	@Test
	public void clearButtonAndSearch() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JallaTixBaiduBar bar = new JallaTixBaiduBar(activity,
				Robolectric.buildAttributeSet().build());
		// Children are fetched by index, so the test relies on the input sitting at 1 and the
		// clear button at 2.
		EditText input = (EditText) bar.getChildAt(1);
		View clear = bar.getChildAt(2);
		assertEquals(View.GONE, clear.getVisibility());
		input.setText("手机 news");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		input.setText("手机 news");
		// Only an ACTION_UP Enter event is sent, and that alone starts the search activity.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(JallaTixActivity.class.getName(), intent.getComponent().getClassName());
		Activity search = Robolectric.buildActivity(JallaTixActivity.class, intent).setup().get();
		// The WebView is expected as the first child of the activity's content view.
		WebView webView = (WebView) ((ViewGroup) search.findViewById(android.R.id.content))
				.getChildAt(0);
		// The words are percent-encoded as UTF-8 with the space as %20, not '+'.
		assertEquals("https://m.baidu.com/s?word=%E6%89%8B%E6%9C%BA%20news",
				shadowOf(webView).getLastLoadedUrl());
	}
}
