/*
 * Runs the spin-the-bottle screen: a drag turns the bottle image, and a fling starts a decaying
 * spin that ends in a truth-or-dare choice drawn at random from `BottleRulesDB`. On first launch
 * it seeds empty rule tables through `PreloadData`. Touch handling, fling physics and drawing all
 * share one static `Matrix` applied to `ivBottle`, with every rotation centred on the view's
 * middle. `isBottleStop` and `allowRotating` link the touch listener, the fling runnable and the
 * rules dialog so that a touch halts a spin and each fling shows at most one dialog. Exiting, by
 * button or Back, goes through an interstitial ad when one is loaded and then a confirmation
 * dialog.
 */
package telnenex.spin.thebottle.truthdare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {

	ImageView ivBottle;
	private GestureDetector detector;
	/**
	 * Static, so the decoded bitmap and the rotation matrix outlive a single activity instance;
	 * `onCreate` resets the matrix before reuse.
	 */
	private static Bitmap imageOriginal, imageScaled;
	private static Matrix matrix;
	private int bottleHeight, bottleWidth;
	/**
	 * Indexed by `getQuadrant` results 1 to 4; slot 0 is never set. Cleared on each ACTION_DOWN,
	 * so it records which quadrants the current gesture has crossed.
	 */
	private boolean[] quadrantTouched;
	/**
	 * Set false while a finger is down, which makes any running `FlingRunnable` stop on its next
	 * frame.
	 */
	private boolean allowRotating;
	/**
	 * Set false when a fling starts and true once the rules dialog has been shown, so each fling
	 * gives one dialog.
	 */
	private boolean isBottleStop = true;
	private boolean isRulesOn = true;
	private boolean isAdLoaded = false;
	private BottleRulesDB rulesDB;
	private Cursor truthCursor;
	private Cursor dareCursor;
	TextView tvRules;
	private Button btRulesOnOff;
	private PublisherInterstitialAd interstitial;
	private PublisherAdRequest publisherAdRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// DFP interstitial
		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		publisherAdRequest = new PublisherAdRequest.Builder().build();
		interstitial.loadAd(publisherAdRequest);

		// Closing the ad leads straight into the exit confirmation, so the ad sits between the
		// exit request and the choice.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isAdLoaded = false;
				showExitDialog();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				isAdLoaded = true;
			}
		});
		// add new rules
		findViewById(R.id.btAddRules).setOnClickListener(this);

		btRulesOnOff = (Button) findViewById(R.id.btRulesOnOff);
		btRulesOnOff.setOnClickListener(this);

		findViewById(R.id.btExit).setOnClickListener(this);

		tvRules = (TextView) findViewById(R.id.tvRules);

		// check if database is empty, then fill with preloaded rules
		rulesDB = new BottleRulesDB(this);

		// Counts are taken in their own open/close session, because the preload methods open the
		// database themselves.
		rulesDB.open();
		int truthCount = rulesDB.countRules(false);
		int dareCount = rulesDB.countRules(true);
		rulesDB.close();

		// A count of zero means a fresh or emptied table, which gets the built-in rules.
		if (truthCount <= 0)
			PreloadData.preloadTruthRules(rulesDB);

		if (dareCount <= 0)
			PreloadData.preloadDareRules(rulesDB);

		// set the bottle rotatable
		if (imageOriginal == null) {
			// Decoded only once per process, because the field is static.
			imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.bottle);
		}

		if (matrix == null) {
			matrix = new Matrix();
		} else {
			// The matrix still holds an earlier instance's rotation and translation, so it is
			// cleared before this layout positions the bottle again.
			matrix.reset();
		}

		detector = new GestureDetector(this, new MyGestureListener());

		quadrantTouched = new boolean[] { false, false, false, false, false };

		allowRotating = true;

		ivBottle = (ImageView) findViewById(R.id.ivBottle);
		ivBottle.setOnTouchListener(new MyOnTouchListener());
		ivBottle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout can fire many times; the zero-size guard makes scaling and
				// centring run only once, after the view has been measured.
				if (bottleHeight == 0 || bottleWidth == 0) {
					bottleHeight = ivBottle.getHeight();
					bottleWidth = ivBottle.getWidth();

					// resize
					Matrix resize = new Matrix();
					// Both axes scale to the view's shorter side, so the bitmap becomes a square.
					// Example: a 400x600 view and a 100x200 image give factors 4 and 2, which
					// produce a 400x400 bitmap.
					resize.postScale((float) Math.min(bottleWidth, bottleHeight) / (float) imageOriginal.getWidth(),
							(float) Math.min(bottleWidth, bottleHeight) / (float) imageOriginal.getHeight());
					imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(),
							imageOriginal.getHeight(),
							resize, false);

					// translate to the image view's center
					float translateX = bottleWidth / 2 - imageScaled.getWidth() / 2;
					float translateY = bottleHeight / 2 - imageScaled.getHeight() / 2;
					matrix.postTranslate(translateX, translateY);

					ivBottle.setImageBitmap(imageScaled);
					ivBottle.setImageMatrix(matrix);
				}
			}
		});

	}

	/**
	 * With no ad ready, the user goes directly to the exit confirmation.
	 */
	public void displayInterstitial() {
		// If Ads are loaded
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			showExitDialog();
		}
	}

	private void showExitDialog() {

		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		exitDialog.setTitle("Are you sure?")
		.setMessage("Exit the game or continue playing?")
		.setCancelable(true)
		.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setNegativeButton("Continue playing", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// load ads
				interstitial.loadAd(publisherAdRequest);
				isAdLoaded = false;
			}
		});
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btAddRules:
			AlertDialog.Builder chooseDialog = new AlertDialog.Builder(this);
			chooseDialog.setTitle("Choose one").setMessage("Set Rules of Truth or Dare").setCancelable(true)
			.setPositiveButton("Truth", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent iTruthRules = new Intent(MainActivity.this, SetRules.class);
					iTruthRules.putExtra("Category", "truth");
					startActivity(iTruthRules);
					dialog.dismiss();
				}
			}).setNegativeButton("Dare", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent iDareRules = new Intent(MainActivity.this, SetRules.class);
					iDareRules.putExtra("Category", "dare");
					startActivity(iDareRules);
					dialog.dismiss();
				}
			});
			chooseDialog.show();

			break;
		case R.id.btRulesOnOff:
			// When rules are off, `FlingRunnable` skips the truth-or-dare dialog, but the bottle
			// still spins.
			isRulesOn = !isRulesOn;
			if (isRulesOn == false) {
				Toast.makeText(getApplicationContext(), "Rules are now off", Toast.LENGTH_LONG).show();
				btRulesOnOff.setText("Rules OFF");
			} else {
				Toast.makeText(getApplicationContext(), "Rules are now on", Toast.LENGTH_LONG).show();
				btRulesOnOff.setText("Rules ON");
			}
			break;
		case R.id.btExit:
			displayInterstitial();
			break;
		}
	}

	/**
	 * `postRotate` adds to the existing matrix, so rotations pile up around the view centre;
	 * positive degrees turn clockwise on screen.
	 */
	private void rotateBottle(float degrees) {
		matrix.postRotate(degrees, bottleWidth / 2, bottleHeight / 2);
		ivBottle.setImageMatrix(matrix);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Points are taken relative to the view centre with y flipped so that up is positive,
			// matching `getQuadrant` and `getAngle`.
			int q1 = getQuadrant(e1.getX() - (bottleWidth / 2), bottleHeight - e1.getY() - (bottleHeight / 2));
			int q2 = getQuadrant(e2.getX() - (bottleWidth / 2), bottleHeight - e2.getY() - (bottleHeight / 2));

			// For these start/end quadrant pairs the summed velocity is negated before spinning;
			// every other pair uses it as it is. `quadrantTouched[3]` tells whether the swipe
			// passed through quadrant 3.
			if ((q1 == 2 && q2 == 2 && Math.abs(velocityX) < Math.abs(velocityY))
					|| (q1 == 3 && q2 == 3) || (q1 == 1 && q2 == 3)
					|| (q1 == 4 && q2 == 4 && Math.abs(velocityX) > Math.abs(velocityY))
					|| ((q1 == 2 && q2 == 3) || (q1 == 3 && q2 == 2)) || ((q1 == 3 && q2 == 4) || (q1 == 4 && q2 == 3))
					|| (q1 == 2 && q2 == 4 && quadrantTouched[3]) || (q1 == 4 && q2 == 2 && quadrantTouched[3])) {
				ivBottle.post(new FlingRunnable(-1 * (velocityX + velocityY)));
			} else {
				ivBottle.post(new FlingRunnable(velocityX + velocityY));
			}
			return true;
		}
	}
	
	/**
	 * Points on an axis count as the positive side: (0,0) gives 1, and (-1,0) gives 2.
	 */
	private static int getQuadrant(double x1, double y1) {
		if (x1 >= 0) {
			return y1 >= 0 ? 1 : 4;
		} else {
			return y1 >= 0 ? 2 : 3;
		}
	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private double startAngle;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch forgets the quadrants of the previous gesture.
				for (int i = 0; i < quadrantTouched.length; i++) {
					quadrantTouched[i] = false;
				}
				//clear rules TextView
				tvRules.setVisibility(View.GONE);

				// Stops any fling still running, so the finger takes control of the bottle.
				allowRotating = false;
				startAngle = getAngle(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				double currentAngle = getAngle(event.getX(), event.getY());
				// `getAngle` grows counterclockwise while a positive matrix rotation turns
				// clockwise on screen, so `start - current` makes the bottle follow the finger.
				rotateBottle((float) (startAngle - currentAngle));
				startAngle = currentAngle;
				break;

			case MotionEvent.ACTION_UP:
				allowRotating = true;
				break;
			}

			// Calculate the quadrant
			quadrantTouched[getQuadrant(event.getX() - (bottleWidth / 2),
					bottleHeight - event.getY() - (bottleHeight / 2))] = true;

			// The detector has to see every event in the gesture for `MyGestureListener.onFling`
			// to fire.
			detector.onTouchEvent(event);

			return true;
		}
	}

	/**
	 * Returns the counterclockwise angle from the view's rightward axis, from 0 to under 360.
	 * Example: relative (0,10) gives 90, (-10,0) gives 180, (-10,-10) gives 225, and (0,-10) falls
	 * in quadrant 4 and gives 360 - 90 = 270.
	 */
	private double getAngle(double xTouch, double yTouch) {
		double x = xTouch - (bottleWidth / 2d);
		double y = bottleHeight - yTouch - (bottleHeight / 2d);

		switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

		case 2:
		case 3:
			return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

		case 4:
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		default:
			return 0;
		}
	}

	private class FlingRunnable implements Runnable {
		private float velocity;

		public FlingRunnable(float velocity) {
			this.velocity = velocity;

			// Marks a new spin as running, which re-arms `showTruthOrDareDialog`.
			isBottleStop = false;

		}

		@Override
		public void run() {

			// Each frame turns the bottle by velocity/75 degrees and divides the velocity by
			// 1.0666. Example: 3000 turns 40 degrees first and falls below 5 after about 100
			// frames.
			if (Math.abs(velocity) > 5 && allowRotating) {
				rotateBottle(velocity / 75);
				velocity /= 1.0666F;

				// Once the magnitude drops under 5, the next run fails the check above and the
				// spin ends, so the dialog comes up on the last moving frame.
				if (velocity < 5 && velocity > -5) {

					if (isRulesOn)
						showTruthOrDareDialog();
				}

				// post this instance of the Runnable for future execution
				ivBottle.post(this);
			}
		}
	}

	public void showTruthOrDareDialog() {

		// Stops a second dialog for the same spin.
		if (!isBottleStop) {

			isBottleStop = true;

			// poll random rules
			rulesDB.open();
			// Both cursors are fetched before the dialog opens, and the button handlers read them
			// later.
			truthCursor = rulesDB.fetchRandomTruthRules();
			dareCursor = rulesDB.fetchRandomDareRules();
			rulesDB.close();

			// show dialog with rules
			AlertDialog.Builder rulesDialog = new AlertDialog.Builder(this);
			rulesDialog
			.setMessage("Truth OR Dare?")
			.setPositiveButton("Truth", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty table gives a zero count, and the player is asked to add rules.
					if (truthCursor != null && truthCursor.getCount() > 0) {
						tvRules.setVisibility(View.VISIBLE);
						String truth = truthCursor.getString(truthCursor
								.getColumnIndex(BottleRulesDB.KEY_RULES));
						tvRules.setText("" + truth);
					} else {
						Toast.makeText(getApplicationContext(),
								"Add some rules before you start",
								Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("Dare", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same as the truth branch, using the dare cursor.
					if (dareCursor != null && dareCursor.getCount() > 0) {
						tvRules.setVisibility(View.VISIBLE);
						String dare = dareCursor.getString(dareCursor
								.getColumnIndex(BottleRulesDB.KEY_RULES));
						tvRules.setText("" + dare);
					} else {
						Toast.makeText(getApplicationContext(),
								"Add some rules before you start",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			rulesDialog.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start ad request
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true), so leaving always goes through the ad or the
		// confirmation dialog and never finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isAdLoaded)
				displayInterstitial();
			else
				showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
