/*
 * Shows a pager over image URLs passed in the launching Intent, starting at a given index, with
 * four actions on the current page: set as wallpaper, download to external storage, share, and add
 * to favorites. Each action reads pager.getCurrentItem() to pick its URL from imageUrls. Downloads
 * run in an AsyncTask that fetches the bitmap on a worker thread and saves it back on the main
 * thread, checking storage permission first on Android M and later. Favorites live in
 * SharedPreferences as a size plus indexed keys, read and rewritten whole on each add. Banner and
 * interstitial ads are built from an AdConfig extra, and back press shows a loaded interstitial
 * before finishing.
 */
package com.PELBETRA.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.PELBETRA.wallpaper.extendable.AdConfig;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ImagePagerActivity extends AppCompatActivity {

    /**
     * Adds the bitmap to the device's MediaStore image collection, titled with the app name and
     * with no description, and turns the returned content URI string into a Uri.
     */
    public Uri insertImage(Context context, Bitmap b) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String savedImagePath = null;
		savedImagePath = MediaStore.Images.Media.insertImage(
				context.getContentResolver(),
				b,
				"Wallpaper from " + getString(R.string.app_name),
				null);
		// A failed insert gives null, which is returned as is.
		if (savedImagePath == null) return null;
		Uri uri = Uri.parse(savedImagePath);
		return uri;
    }

	/**
	 * Loads the image at indexOfImg through the shared ImageLoader and sets the decoded bitmap as
	 * the system wallpaper in the completion callback; view only anchors the result snackbar.
	 * indexOfImg must be a valid index into imageUrls, or the array access throws before any
	 * loading starts.
	 */
	public void setAsWallpaper(final View view, int indexOfImg) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

            ImageLoader.getInstance().loadImage(imageUrls[indexOfImg], new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                    try {
                        // If setBitmap throws, the error is printed and shown instead of the success
                        // snackbar below.
                        wallpaperManager.setBitmap(loadedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Snackbar.make(view, "There was an error setting this wallpaper.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    }

					Snackbar.make(view, getString(R.string.WallpaperSet), Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();
                }
            });
        }
    
    /**
     * Renders a view at its current laid-out size into a new ARGB_8888 bitmap: the background
     * drawable first, or a white fill when there is none, then the view on top. A view with zero
     * width or height makes Bitmap.createBitmap throw, so the view must already be laid out.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDraw = view.getBackground();
        if(backgroundDraw != null)
            backgroundDraw.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
    
    /**
     * Writes the bitmap as a JPEG at quality 90 to the app-named folder under external storage,
     * e.g. imageName "k3p0z9aa" gives IMG-k3p0z9aa.jpg, replacing any file of that name. flag
     * becomes 1 only if opening, compressing or closing throws; 0 leads to the media scan and
     * success snackbar, 1 to the error snackbar. Both snackbars anchor on downloadButton's root
     * view, so onCreate must have set downloadButton.
     */
    private void saveBitmap(Bitmap bitmap, String imageName) {
    	File storge = Environment.getExternalStorageDirectory();
    	File dir = new File(storge.getAbsolutePath() + "/" + getString(R.string.app_name));
    	// Creates the folder when absent; if it can't be created, the FileOutputStream below
    	// throws and the error path is taken.
    	dir.mkdirs();
    	String fileType = "IMG-";
    	String fileExtension = ".jpg";
    	String filename = fileType + imageName + fileExtension;
    	File file = new File(dir, filename);
    	if (file.exists ()) file.delete ();

        int flag = 0;
		try {
		    FileOutputStream out = new FileOutputStream(file);
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    out.flush();
		    out.close();
		} catch (Exception e) {
			flag = 1;
		    e.printStackTrace();
		}
		
		if (flag == 0) {
			scanFile(dir + "/" + filename, getApplicationContext());
			
			Snackbar.make(downloadButton.getRootView(), "This wallpaper has been downloaded.", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();

			if (config.interstitialEnabled && interstitialAd.isLoaded()) {
			}
		} else {
			Snackbar.make(downloadButton.getRootView(), "There was an error downloading this wallpaper.", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
		}
    }
    
    /**
     * Broadcasts a media-scanner request for the single file at path so the saved image is added
     * to the MediaStore and shows up in gallery apps.
     */
    private static void scanFile(String path, Context context) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanFileIntent);
   }

	/**
	 * Builds len characters, each picked uniformly from the 36 digits and lowercase letters in AB;
	 * len 8 gives 36^8 possible names. saveBitmap replaces an existing file if a name repeats.
	 */
	private static String randomString(int len) {
		String AB = "0123456789qwertyuiopasdfghjklzxcvbnm";
		Random rnd = new Random();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < len; i++) {
			sb.append(AB.charAt(rnd.nextInt(AB.length())));
		}
		return sb.toString();
	}

	/**
	 * Checks the runtime grant of WRITE_EXTERNAL_STORAGE; callers consult it only on Android M and
	 * later.
	 */
	private boolean hasStoragePermission() {
		int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	private void requestStoragePermission() {
		// Provide an additional rationale to the user if the permission was not granted
		// and the user would benefit from additional context for the use of the permission.
		// For example if the user has previously denied the permission.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
		} else {
			// Request code 1 is the case handled in onRequestPermissionsResult, which only reports
			// the outcome, so the user has to tap download or share again after granting.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		}
	}

	/**
	 * Raw AsyncTask: doInBackground fetches the image at the url field on a worker thread, and
	 * onPostExecute saves it or reports failure on the main thread. The download uses the url
	 * field, not the parameters passed to execute.
	 */
	private class ImageDownloadTask extends AsyncTask {
		String url;
		Context context;

		public ImageDownloadTask(String url, Context context) {
			this.url = url;
			this.context = context;
		}

		/**
		 * Opens the URL stream and decodes it into a bitmap; any exception, or a stream
		 * BitmapFactory can't decode, leaves null, which showResult reports as a download error.
		 */
		protected Bitmap downloadBitmap(String... params) {
			Bitmap img = null;
			try {
				URL url = new URL(this.url);
				InputStream stream = url.openStream();
				img = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) {
				Log.e("Error", "Exceptioon : " + e.getMessage());
				e.printStackTrace();
			}
			return img;
		}

		/**
		 * Runs on the main thread. Null means the download failed; otherwise the bitmap is saved
		 * under a random 8-character name, except that on Android M and later without the storage
		 * grant the permission is requested instead of saving.
		 */
		protected void showResult(Bitmap bmp) {
			if (bmp == null) {
				Log.e("Effectivement", "NULL BMP");
				Snackbar.make(findViewById(R.id.DownloadBTN), "There was an error downloading this wallpaper.", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					//Android M Or Over
					if (hasStoragePermission()) {
						saveBitmap(bmp, randomString(8));
					} else {
						requestStoragePermission();
					}
				} else {
					saveBitmap(bmp, randomString(8));
				}
			}
		}

		/**
		 * The cast to String[] holds because execute is given a String[], which Java passes as the
		 * varargs array itself.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return downloadBitmap((String[]) params);
		}

		/**
		 * Runs on the main thread, so showResult can touch views and show snackbars.
		 */
		@Override
		protected void onPostExecute(Object result) {
			Bitmap bmp = (Bitmap) result;
			showResult(bmp);
		}
	}

	/**
	 * Supplies one inflated page per URL; each page shows its spinner while the shared ImageLoader
	 * fetches the image into the page's ImageView using the activity's displayOptions.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] imageUrls;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		/**
		 * Inflates a page without attaching it, starts an asynchronous load, then adds the page at
		 * child index 0; the returned view is the key isViewFromObject and destroyItem use. It
		 * also overwrites the activity's imageView field, which therefore holds the most recently
		 * created page, not necessarily the one on screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage(imageUrls[position], imageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Maps the loader's failure type to a short toast message before hiding the
					// spinner.
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		   /**
		    * Removes the page view that instantiateItem returned when the pager drops that
		    * position.
		    */
		   @Override
			public void destroyItem(ViewGroup container, int position, Object object) {

		        container.removeView((View) object);

		    }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key because instantiateItem returns the page view itself as the
			// key.
			return view.equals(object);
		}

		/**
		 * The adapter keeps no state of its own; after recreation the page index comes from
		 * STATE_POSITION in onCreate.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
    
    /**
     * Starting page index: the launch extra, replaced by the saved STATE_POSITION after
     * recreation.
     */
    int position;
    ImageView imageView;
    /**
     * URLs from the launching Intent; pager indices index this array for every action.
     */
    String[] imageUrls;
    DisplayImageOptions displayOptions;
    CustomViewPager pager;
	android.widget.Button downloadButton;
	/**
	 * Stays null when adMode is 0 or 2 and interstitials are disabled; each use first tests
	 * config.interstitialEnabled, and whenever that flag is true onCreate has created this ad.
	 */
	InterstitialAd interstitialAd;
	AdConfig config;
    
    /**
     * With a loaded interstitial, finish() is deferred to the ad's close callback, so the activity
     * ends only after the ad is dismissed; otherwise it finishes at once.
     */
    @Override
    public void onBackPressed() {
		if (config.interstitialEnabled && interstitialAd.isLoaded()) {
			interstitialAd.show();

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					finish();
				}
			});
		} else {
			finish();
		}
    }
    
    /**
     * Reads config, the URL list and the start index from the Intent, wires the four buttons,
     * builds displayOptions before the adapter is attached, then sets up the pager and ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		// config comes from the "config" extra and is dereferenced below without a null check, so
		// the launching code must supply it.
		config = (AdConfig) getIntent().getSerializableExtra("config");

		Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // These keys must match the launching code's extras; a missing start index defaults to
        // page 0.
        imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        position = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        // After recreation the saved page takes precedence over the Intent's start index.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }

		android.widget.Button setAsWallButton = (android.widget.Button) findViewById(R.id.SetAsWall);
		downloadButton = (android.widget.Button) findViewById(R.id.DownloadBTN);
		android.widget.Button shareButton = (android.widget.Button) findViewById(R.id.ShareBTN);
		android.widget.Button favoriteButton = (android.widget.Button) findViewById(R.id.FavoriteBTN);

		final ImagePagerActivity activity = this;

		setAsWallButton.setOnClickListener(new android.widget.Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Setting as wallpaper...", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();

				final View v = view;

				final Handler handler = new Handler();
				// setAsWallpaper runs 400 ms after the tap via a Handler on the main thread, and
				// reads the pager's current item at that moment rather than at tap time.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setAsWallpaper(v, pager.getCurrentItem());
					}
				}, 400);

				if (config.interstitialEnabled && interstitialAd.isLoaded()) {
				}
			}
		});

		downloadButton.setOnClickListener(new android.widget.Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Downloading...", Snackbar.LENGTH_SHORT)
						.setAction("Action", null).show();

				// download it

				new ImageDownloadTask(imageUrls[pager.getCurrentItem()], activity).execute(new String[]{""});
			}
		});

		shareButton.setOnClickListener(new android.widget.Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing writes into MediaStore, so on M and later it needs the storage grant;
				// without it only the permission request happens.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					//Android M Or Over
					if (hasStoragePermission()) {
						shareImage();
					} else {
						requestStoragePermission();
					}
				} else {
					shareImage();
				}
			}
		});

		favoriteButton.setOnClickListener(new android.widget.Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				String current_url = imageUrls[pager.getCurrentItem()];
				// Reads the whole list, checks for the current URL, and for a new URL writes the
				// entire list back with it appended, e.g. 3 stored favorites become 4 with the new
				// URL at index 3.
				String[] favorites = loadFavorites(activity);

				if (Arrays.asList(favorites).contains(current_url)) {
					Snackbar.make(view, "This wallpaper is already in your favorites.", Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();
				} else {
					List<String> listFavorites = new ArrayList<String>(Arrays.asList(favorites));
					listFavorites.add(current_url);
					String[] newFavorites = listFavorites.toArray(new String[0]);

					saveFavorites(newFavorites, activity);
					Snackbar.make(view, "Wallpaper added to favorites.", Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();
				}
			}
		});

        // Shared by every page load: launcher icon for empty or failed URIs, view cleared before
        // each load, disk caching, exact scaling, RGB_565 bitmaps at 2 bytes per pixel instead of
        // 4, EXIF orientation applied, and a 300 ms fade-in.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        pager = (CustomViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(imageUrls));
        // ViewPager clamps an index outside the list to the nearest valid page.
        pager.setCurrentItem(position);
		// adMode 0 or 2 follows config's banner switch and unit id; any other mode always adds a
		// banner using the unit id written here.
		if (config.adMode == 0 || config.adMode == 2) {
			if (config.bannerEnabled) {
				AdView mAdView = new AdView(this);
				mAdView.setAdUnitId(config.bannerAdUnitId);
				mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

				RelativeLayout rl = (RelativeLayout) findViewById(R.id.img);
				rl.addView(mAdView);

				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}
		} else {
			AdView mAdView = new AdView(this);
			mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

			RelativeLayout rl = (RelativeLayout)findViewById(R.id.img);
			rl.addView(mAdView);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		// Same split for the interstitial: modes 0 and 2 create it only when enabled in config,
		// other modes always create it.
		if (config.adMode == 0 || config.adMode == 2) {
			if (config.interstitialEnabled) {
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(config.interstitialAdUnitId);
				loadInterstitialAd();
			}
		} else {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			loadInterstitialAd();
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the current page index is stored, for onCreate to read back as STATE_POSITION.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Handles request code 1 from requestStoragePermission and only reports the outcome by
		// toast and log.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.e("value", "Permission Granted, Now you can use local drive .");
					Toast.makeText(this, "Awesome, you can now download wallpapers!", Toast.LENGTH_LONG).show();
				} else {
					Log.e("value", "Permission Denied, You cannot use local drive .");
					Toast.makeText(this, "Permission denied, you cannot download wallpapers until you approve it.", Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	/**
	 * Starts an asynchronous load; isLoaded() turns true once it finishes, and only then does back
	 * press show the ad. interstitialAd must already be created.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Stores the array in the private "favorites" preferences as favs_size plus one favs_<i>
	 * string per entry, committing synchronously and returning whether the write succeeded. Keys
	 * past a smaller new size stay stored, but loadFavorites reads only up to favs_size.
	 */
	public boolean saveFavorites(String[] favorites, Context mContext) {

		SharedPreferences.Editor editor = mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit();

		editor.putInt("favs" + "_size", favorites.length);

		for(int i = 0; i < favorites.length; i++)
			editor.putString("favs" + "_" + i, favorites[i]);

		return editor.commit();
	}

	/**
	 * Rebuilds the array from favs_size and favs_0 through favs_<size-1>; with nothing stored,
	 * size is 0 and an empty array is returned, and a missing index key reads as null.
	 */
	public String[] loadFavorites(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE);

		int size = prefs.getInt("favs" + "_size", 0);

		String array[] = new String[size];

		for(int i=0; i < size; i++)
			array[i] = prefs.getString("favs" + "_" + i, null);
		return array;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Iconics before any layout inflation so its icon support
		// applies to this activity.
		super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
	}

	/**
	 * Shares what is on screen rather than the source file: the pager is rendered to a bitmap,
	 * inserted into MediaStore, and its content Uri sent through an ACTION_SEND chooser. A null
	 * insert shows an error snackbar; if no app accepts the chooser intent, the exception is only
	 * printed.
	 */
	public void shareImage(){
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			Uri image = insertImage(this, viewToBitmap(pager));
			if (image == null) {
				Snackbar.make(pager, "There was an error sharing this wallpaper.", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
				return;
			}
			share.putExtra(Intent.EXTRA_STREAM, image);
			try{
			startActivity(Intent.createChooser(share, "My Profile ..."));
			} catch(ActivityNotFoundException e){
				e.printStackTrace();
			}
	}
}
