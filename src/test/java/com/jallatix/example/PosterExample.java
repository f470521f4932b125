/*
 * Example, not one of the tests: an app's Activity starts the SDK and shows a poster ad, while the
 * core stand-in plays the core's part. Run it by name (see README.md).
 */
package com.jallatix.example;

import android.app.Activity;

import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;
import com.jallatix.android.JallaTixManager;
import com.jallatix.android.TestCore;
import com.msagecore.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JallaTixManager.getInstance().initJallaTixManager(activity, "example-publisher");

		JallaTixAdPoster poster = new JallaTixAdPoster(activity, "example-slot-token", 0);
		poster.setJallaTixAdPosterListener(new JallaTixAdPosterListener() {
			public void onJallaTixPosterPreShow() {
				System.out.println("listener: onJallaTixPosterPreShow");
			}

			public void onJallaTixPosterError(String error) {
				System.out.println("listener: onJallaTixPosterError " + error);
			}

			public void onJallaTixPosterClick() {
				System.out.println("listener: onJallaTixPosterClick");
			}

			public void onJallaTixPosterClose() {
				System.out.println("listener: onJallaTixPosterClose");
			}
		});

		// The core learns the poster's slot id from the settings that it sends, fetches the ad,
		// and reports it ready; the app shows it, and the user clicks it.
		String slotId = TestCore.lastSlotId("advSlot");
		TestCore.event("advEvent", slotId, 11, null);
		poster.show();
		TestCore.event("advEvent", slotId, 31, null);

		for (Object[] sent : f.a().getSent()) {
			System.out.println("sent to the core: " + sent[0] + " " + sent[1]);
		}
	}
}
