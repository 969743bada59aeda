package com.lf.coupon.logic.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lf.app.ServerCase;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.NetLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class ClassifyLoadersTest extends ServerCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The last broadcast sent with the action, or null. */
	private Intent broadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Later matches replace earlier ones, so the newest broadcast wins.
			last = action.equals(i.getAction()) ? i : last;
		}
		return last;
	}

	@Test
	public void categoriesAndRecommendedFill() throws Exception {
		final AllClassifyLoader all = new AllClassifyLoader(app);
		final AllClassifyLoader other = new AllClassifyLoader(app);
		final RecommendLoader top = new RecommendLoader(app);
		// Two instances of one loader class still get different actions. This keeps the
		// never-loaded instance's checks below apart from the loaded one.
		assertNotEquals(all.getAction(), other.getAction());
		assertNotEquals(all.getAction(), top.getAction());
		all.loadResource();
		top.loadResource();
		waitFor(() -> broadcast(all.getAction()) != null && broadcast(top.getAction()) != null);
		assertTrue(broadcast(all.getAction()).getBooleanExtra("baseloader_status", false));
		assertEquals(3, all.get().size());
		// This is the second side category of the first main category. Its icon comes back as a
		// full address on the server host.
		ClassifyBean shirts = all.get().get(0).getSideBeanList().get(1);
		assertEquals("衬衫", shirts.getName());
		assertEquals("http://www.app-server.example/img/classify/12.png", shirts.getIcon());
		assertEquals("潮流男装", top.get().get(0).getName());
		assertEquals(3, top.get().size());
		// A loader that was never asked to load holds an empty list and has sent no broadcast.
		assertTrue(other.get().isEmpty());
		assertNull(broadcast(other.getAction()));
		all.release();
		top.release();
	}

	@Test
	public void failuresBroadcastStatusFalseWithMessage() throws Exception {
		// A loader whose parse hands back the raw text and whose task requires goods_id.
		NetLoader strict = new NetLoader(app) {
			@Override
			public Object parse(String json, Object... params) {
				return json;
			}

			@Override
			protected DownloadCheckTask initDownloadTask() {
				DownloadCheckTask task = new DownloadCheckTask();
				task.mUrl = "http://www.app-server.example/taobao/shopCouponInvalid.json";
				task.addMustParams("goods_id");
				return task;
			}
		};
		final String action = strict.getAction();
		// Loading without goods_id must end in a failure broadcast: status false, and a message
		// naming the missing parameter.
		strict.loadWithParams(new HashMap<String, String>());
		waitFor(() -> broadcast(action) != null);
		assertFalse(broadcast(action).getBooleanExtra("baseloader_status", true));
		assertEquals("missing parameter goods_id", broadcast(action).getStringExtra("message"));
	}
}
