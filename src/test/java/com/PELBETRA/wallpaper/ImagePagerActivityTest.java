package com.PELBETRA.wallpaper;

import static com.PELBETRA.wallpaper.LaunchScreen.idleUntil;
import static com.PELBETRA.wallpaper.LaunchScreen.shownImage;
import static com.PELBETRA.wallpaper.LaunchScreen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.PELBETRA.wallpaper.extendable.AdConfig;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	private HttpServer server;

	/** Serves /N.png as an N x N PNG on this machine; any other path is not found. */
	@Before
	public void serveImages() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			if (name.matches("\\d+\\.png")) {
				int size = Integer.parseInt(name.replace(".png", ""));
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
				exchange.sendResponseHeaders(200, png.size());
				try (OutputStream body = exchange.getResponseBody()) {
					png.writeTo(body);
				}
			} else {
				exchange.sendResponseHeaders(404, 0);
				exchange.getResponseBody().write("not found".getBytes());
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	@Test
	public void opensAtPositionLoadsItsImageToastsAFailureAndKeepsThePageOnRecreate() {
		ActivityController<ImagePagerActivity> controller =
				start(new AdConfig(), 1, url("20.png"), url("30.png"), url("missing.png"));

		assertEquals(1, controller.get().pager.getCurrentItem());
		assertTrue(idleUntil(() -> shownImage(controller.get()) != null
				&& "Input/Output error".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(30, shownImage(controller.get()).getWidth());

		controller.recreate();
		assertEquals(1, controller.get().pager.getCurrentItem());
	}
}
