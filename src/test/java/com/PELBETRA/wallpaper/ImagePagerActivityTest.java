/*
 * Drives ImagePagerActivity under Robolectric against a local HTTP server that renders PNGs at the
 * size named in the path, so a page's bitmap width shows which URL it came from. Each test starts
 * the activity through LaunchScreen.start with an AdConfig, a start position and URLs. It then
 * clicks a button or calls a callback, and polls with idleUntil, because image fetches run off the
 * main thread while snackbars, toasts and ad callbacks arrive through the main looper. The two
 * @Before methods give each test a fresh server and an empty snackbar manager, and @After stops
 * the server.
 */
package com.PELBETRA.wallpaper;

import static com.PELBETRA.wallpaper.LaunchScreen.idleUntil;
import static com.PELBETRA.wallpaper.LaunchScreen.shownImage;
import static com.PELBETRA.wallpaper.LaunchScreen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELBETRA.wallpaper.extendable.AdConfig;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	private HttpServer server;

	/** Serves /N.png as an N x N PNG on this machine; any other path is not found. */
	@Before
	public void serveImages() throws Exception {
		// Port 0 lets the system choose a free port, which url() reads back later; backlog 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Drops the leading slash, so a request for /30.png yields "30.png".
			String name = exchange.getRequestURI().getPath().substring(1);
			if (name.matches("\\d+\\.png")) {
				// For "30.png" the size is 30, so the reply is a 30 x 30 image; widths of 20 and
				// 30 keep pages apart in the asserts.
				int size = Integer.parseInt(name.replace(".png", ""));
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
				// Sending the exact byte count first gives the client a fixed-length body.
				exchange.sendResponseHeaders(200, png.size());
				try (OutputStream body = exchange.getResponseBody()) {
					png.writeTo(body);
				}
			} else {
				// In this server API a length of 0 means a chunked body of any length, so the text
				// can follow; closing the exchange ends it, and the client sees a 404.
				exchange.sendResponseHeaders(404, 0);
				exchange.getResponseBody().write("not found".getBytes());
				exchange.close();
			}
		});
		server.start();
	}

	/** The design library keeps the snackbar on show in a static manager: each test starts with none. */
	@Before
	public void forgetSnackbars() throws Exception {
		// setAccessible lifts the access check on the library's field, and a null receiver is how
		// Field.set writes a static field, so the manager and whatever it was showing are dropped.
		Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	@After
	public void stopServer() {
		// Delay 0 stops at once without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Uses the port chosen at bind time, so it is only valid after serveImages has run.
	 */
	private String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	@Test
	public void opensAtPositionLoadsItsImageToastsAFailureAndKeepsThePageOnRecreate() {
		ActivityController<ImagePagerActivity> controller =
				start(new AdConfig(), 1, url("20.png"), url("30.png"), url("missing.png"));

		// Position 1 of three URLs must be the current item straight after setup; the wait below
		// needs the 30-wide image from that page and a toast for missing.png, a neighbouring page
		// whose 404 the test expects to fail.
		assertEquals(1, controller.get().pager.getCurrentItem());
		assertTrue(idleUntil(() -> shownImage(controller.get()) != null
				&& "Input/Output error".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(30, shownImage(controller.get()).getWidth());

		// Recreating rebuilds the activity, and the current item must still be 1 afterwards.
		controller.recreate();
		assertEquals(1, controller.get().pager.getCurrentItem());
	}

	/**
	 * Searches the whole decor view for the snackbar's text view; answers null while no snackbar
	 * is attached.
	 */
	private static String snackbarText(Activity activity) {
		TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
		return text == null ? null : text.getText().toString();
	}

	/**
	 * Tests that save to storage call this before starting the activity; the permission-request
	 * test leaves it out.
	 */
	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void setAsWallpaperSetsTheCurrentImageAfterTheDelay() {
		ImagePagerActivity activity = start(new AdConfig(), 1, url("20.png"), url("30.png")).get();

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
		activity.findViewById(R.id.SetAsWall).performClick();
		assertTrue(idleUntil(() -> "Setting as wallpaper...".equals(snackbarText(activity))));
		// The snackbar is already up but no wallpaper is set yet, so setting must happen later;
		// the next wait then sees the WallpaperSet text and a 30-wide bitmap from page 1.
		assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertTrue(idleUntil(() -> activity.getString(R.string.WallpaperSet).equals(snackbarText(activity))));
		assertEquals(30, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void downloadSavesTheImageAndTellsTheScannerOrSaysTheFetchFailed() {
		grantStorage();
		ImagePagerActivity activity = start(new AdConfig(), 0, url("20.png"), url("missing.png")).get();

		activity.findViewById(R.id.DownloadBTN).performClick();
		assertTrue(idleUntil(() -> "This wallpaper has been downloaded.".equals(snackbarText(activity))));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Wallpapers").listFiles();
		// Page 0 is 20.png, and exactly one file must land in Wallpapers, named IMG- plus eight
		// lowercase letters or digits, then .jpg.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("IMG-[0-9a-z]{8}\\.jpg"));
		// The first broadcast must be the media scan for that same file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());

		// Page 1 is missing.png, which the server answers with 404, so this download must end in
		// the error snackbar.
		activity.pager.setCurrentItem(1);
		activity.findViewById(R.id.DownloadBTN).performClick();
		assertTrue(idleUntil(() -> "There was an error downloading this wallpaper.".equals(snackbarText(activity))));
	}

	@Test
	public void downloadWithoutThePermissionRequestsItOnce() {
		ImagePagerActivity activity = start(new AdConfig(), 0, url("20.png")).get();

		activity.findViewById(R.id.DownloadBTN).performClick();
		// peek waits without consuming, so the get below still reads the permission request; the
		// second get being null shows it was started once, and no toast or Wallpapers folder
		// appears.
		assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Wallpapers").exists());
	}

	@Test
	public void shareInsertsTheShownPagerIntoTheGalleryAndOpensAChooserOrSaysTheInsertFailed() {
		grantStorage();
		ImagePagerActivity activity = start(new AdConfig(), 0, url("20.png")).get();

		activity.findViewById(R.id.ShareBTN).performClick();
		// No idling is needed here: with storage granted the chooser is started by the time the
		// click returns, and it wraps an ACTION_SEND whose stream is under the external images
		// collection.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		// Registers a provider for the media authority whose insert answers null, so the second
		// share has no URI; the test expects no chooser and an error snackbar.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
			@Override public String getType(Uri uri) { return null; }
			/** The gallery's storage is unavailable: nothing is inserted. */
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String where, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		activity.findViewById(R.id.ShareBTN).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(idleUntil(() -> "There was an error sharing this wallpaper.".equals(snackbarText(activity))));
	}

	@Test
	public void favoriteStoresTheCurrentUrlOnce() {
		ImagePagerActivity activity = start(new AdConfig(), 1, url("20.png"), url("30.png")).get();
		SharedPreferences favorites = activity.getSharedPreferences("favorites", Context.MODE_PRIVATE);

		activity.findViewById(R.id.FavoriteBTN).performClick();
		assertTrue(idleUntil(() -> "Wallpaper added to favorites.".equals(snackbarText(activity))));
		activity.findViewById(R.id.FavoriteBTN).performClick();
		assertTrue(idleUntil(() -> "This wallpaper is already in your favorites.".equals(snackbarText(activity))));
		// Two clicks on page 1 store 30.png once: favs_size counts the entries and favs_0 holds
		// the first.
		assertEquals(1, favorites.getInt("favs_size", 0));
		assertEquals(url("30.png"), favorites.getString("favs_0", null));
	}

	@Test
	public void thePermissionAnswerShowsItsToast() {
		ImagePagerActivity activity = start(new AdConfig(), 0, url("20.png")).get();
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

		// Calling the callback directly with request code 1 skips any dialog; only the grant
		// result picks the toast.
		activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("Awesome, you can now download wallpapers!", ShadowToast.getTextOfLatestToast());
		activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Permission denied, you cannot download wallpapers until you approve it.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFinishesOnceTheInterstitialClosesOrAtOnceWithoutOne() {
		AdConfig withInterstitial = new AdConfig();
		withInterstitial.interstitialEnabled = true;
		ImagePagerActivity activity = start(withInterstitial, 0, url("20.png")).get();
		activity.onBackPressed();
		// With interstitials on, back does not finish at once; InterstitialAd.show posts
		// onAdClosed to the main looper, so isFinishing turns true only after idleUntil runs it.
		assertFalse(activity.isFinishing());
		assertTrue(idleUntil(activity::isFinishing));

		// A plain AdConfig has interstitialEnabled false, so back finishes straight away.
		ImagePagerActivity plain = start(new AdConfig(), 0, url("20.png")).get();
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
	}

	/**
	 * The unit ids carry the mode number, such as "interstitial-2", so an assert can tell this
	 * config's ids from any others.
	 */
	private static AdConfig ads(int mode, boolean banner, boolean interstitial) {
		AdConfig config = new AdConfig();
		config.adMode = mode;
		config.bannerEnabled = banner;
		config.bannerAdUnitId = "banner-" + mode;
		config.interstitialEnabled = interstitial;
		config.interstitialAdUnitId = "interstitial-" + mode;
		return config;
	}

	/**
	 * The tests expect a banner AdView, when there is one, to be the last child of R.id.img; any
	 * other last child answers null.
	 */
	private static String bannerUnit(ImagePagerActivity activity) {
		RelativeLayout img = (RelativeLayout) activity.findViewById(R.id.img);
		View last = img.getChildAt(img.getChildCount() - 1);
		return last instanceof AdView ? ((AdView) last).getAdUnitId() : null;
	}

	@Test
	public void adsFollowTheModeAndFlags() {
		// Mode 0 with only the banner flag shows banner-0 and creates no interstitial.
		ImagePagerActivity bannerOnly = start(ads(0, true, false), 0, url("20.png")).get();
		assertEquals("banner-0", bannerUnit(bannerOnly));
		assertNull(bannerOnly.interstitialAd);

		// Mode 2 with only the interstitial flag adds no banner, and the interstitial carries
		// interstitial-2.
		ImagePagerActivity interstitialOnly = start(ads(2, false, true), 0, url("20.png")).get();
		assertNull(bannerUnit(interstitialOnly));
		assertEquals("interstitial-2", interstitialOnly.interstitialAd.getAdUnitId());

		// Mode 1 shows a banner and creates an interstitial although both flags are off, with unit
		// ids that are not this config's.
		ImagePagerActivity otherMode = start(ads(1, false, false), 0, url("20.png")).get();
		assertEquals("YOUR_BANNER_AD_UNIT_ID", bannerUnit(otherMode));
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", otherMode.interstitialAd.getAdUnitId());
	}

	@Test
	public void thePagerTakesTouchesOnlyWithPagingEnabled() {
		CustomViewPager pager = start(new AdConfig(), 0, url("20.png"), url("30.png")).get().pager;
		// A single down event at (10, 10) is offered twice: refused while paging starts disabled,
		// accepted after setPagingEnabled(true).
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);

		assertFalse(pager.onTouchEvent(down));
		pager.setPagingEnabled(true);
		assertTrue(pager.onTouchEvent(down));
	}
}
