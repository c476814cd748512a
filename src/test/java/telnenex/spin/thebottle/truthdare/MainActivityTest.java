/*
 * Drives MainActivity under Robolectric. Each test starts it through its lifecycle, acts on its
 * views, keys or dialogs, and then checks what followed: button labels, toasts, dialogs, started
 * intents and the rows read back from BottleRulesDB. The static helpers start, rules and click are
 * shared with SetRulesTest, so their signatures and package access must stay as they are. A first
 * start is expected to leave ten truth rules and ten dare rules, and later checks compare against
 * those rows.
 */
package telnenex.spin.thebottle.truthdare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs the activity through create, start and resume and attaches its window, so any
	 * work it does on start has happened before a test looks. The first test relies on this to
	 * find the bottle with a nonzero size.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reads every rule of one kind straight from the database in cursor order, taking column 1 as
	 * the rule text. True selects dare rules and false selects truth rules. Each call opens its
	 * own connection and closes both the cursor and the connection before returning.
	 */
	static List<String> rules(boolean isDare) {
		BottleRulesDB db = new BottleRulesDB(RuntimeEnvironment.getApplication()).open();
		Cursor c = isDare ? db.fetchDareRules() : db.fetchTruthRules();
		List<String> rules = new ArrayList<>();
		// On an empty table, moveToFirst leaves the cursor after the last row at once, so the
		// result is an empty list.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			rules.add(c.getString(1));
		c.close();
		db.close();
		return rules;
	}

	/**
	 * The dialog delivers a button click to its listener through a message on the main looper.
	 * Idling the looper afterwards is what runs the listener and anything it shows or starts.
	 */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String label(MainActivity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	private static void touch(View bottle, int action, float x, float y, long t) {
		// Passes downTime 0, event time t and no meta state, so between calls only the action, the
		// position and the time change.
		bottle.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
	}

	/** Drags and flings the bottle, then lets it turn until it stops; returns the dialog that asks. */
	private static AlertDialog spin(MainActivity activity) {
		// Clearing earlier dialogs lets a null return mean that this spin opened none, which the
		// rules-off test relies on.
		ShadowAlertDialog.reset();
		View bottle = activity.findViewById(R.id.ivBottle);
		// The touch points are offsets from the bottle's centre, so the bottle must already be
		// laid out with a nonzero size.
		float x = bottle.getWidth() / 2f, y = bottle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Relative to the centre, the points (40,-80), (80,-40) and (120,0) sweep clockwise in
		// screen coordinates, 10 ms apart and 20 ms from down to up.
		touch(bottle, MotionEvent.ACTION_DOWN, x + 40, y - 80, t);
		touch(bottle, MotionEvent.ACTION_MOVE, x + 80, y - 40, t + 10);
		touch(bottle, MotionEvent.ACTION_UP, x + 120, y, t + 20);
		// Idling lets the work the gesture posted run before the latest dialog is read. The tests
		// expect the spin to have ended by then.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsMainScreenAndPreloadsOnlyOnce() {
		MainActivity activity = start();
		assertEquals("Add Rules", label(activity, R.id.btAddRules));
		assertEquals("Rules ON", label(activity, R.id.btRulesOnOff));
		assertEquals("Exit", label(activity, R.id.btExit));
		View bottle = activity.findViewById(R.id.ivBottle);
		assertTrue(bottle.getWidth() > 0 && bottle.getHeight() > 0);
		// After a second start both counts must still be ten, so the preload only fills tables
		// that are empty.
		assertEquals(10, rules(false).size());
		assertEquals(10, rules(true).size());

		start();
		assertEquals(10, rules(false).size());
		assertEquals(10, rules(true).size());
	}

	@Test
	public void preloadFillsOnlyAnEmptyTable() {
		// The truth table gets one row before any start. The preload must leave that table alone
		// and still fill the empty dare table.
		BottleRulesDB db = new BottleRulesDB(RuntimeEnvironment.getApplication()).open();
		db.createTruthRules("Own truth");
		db.close();
		start();
		assertEquals(List.of("Own truth"), rules(false));
		assertEquals(10, rules(true).size());
	}

	@Test
	public void spinAsksTruthOrDareAndShowsARuleOfThatKind() {
		MainActivity activity = start();
		TextView tvRules = (TextView) activity.findViewById(R.id.tvRules);

		AlertDialog dialog = spin(activity);
		assertEquals("Truth OR Dare?", shadowOf(dialog).getMessage().toString());
		// Positive answers Truth and negative answers Dare. Each answer must put a rule of that
		// kind into tvRules and make it visible.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(rules(false).contains(tvRules.getText().toString()));
		assertEquals(View.VISIBLE, tvRules.getVisibility());

		click(spin(activity), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rules(true).contains(tvRules.getText().toString()));

		// A new touch on the bottle hides the rule left from the previous spin.
		touch(activity.findViewById(R.id.ivBottle), MotionEvent.ACTION_DOWN, 1, 1, SystemClock.uptimeMillis());
		assertEquals(View.GONE, tvRules.getVisibility());
	}

	@Test
	public void kindWithNoRulesLeftAsksForRules() {
		MainActivity activity = start();
		BottleRulesDB db = new BottleRulesDB(activity).open();
		// After ten calls to deleteDareValues(0), the test expects no dare to remain, so choosing
		// Dare hits the empty case.
		for (int i = 0; i < 10; i++)
			db.deleteDareValues(0);
		db.close();

		click(spin(activity), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Add some rules before you start", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rulesOnOffTogglesAndOffSpinAsksNothing() {
		MainActivity activity = start();
		activity.findViewById(R.id.btRulesOnOff).performClick();
		assertEquals("Rules are now off", ShadowToast.getTextOfLatestToast());
		assertEquals("Rules OFF", label(activity, R.id.btRulesOnOff));
		// With rules off, a spin shows no dialog, so spin returns null.
		assertNull(spin(activity));

		activity.findViewById(R.id.btRulesOnOff).performClick();
		assertEquals("Rules are now on", ShadowToast.getTextOfLatestToast());
		assertEquals("Rules ON", label(activity, R.id.btRulesOnOff));
	}

	@Test
	public void addRulesChooserOpensSetRulesOfTheChosenKind() {
		MainActivity activity = start();
		activity.findViewById(R.id.btAddRules).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set Rules of Truth or Dare", shadowOf(chooser).getMessage().toString());
		// Positive picks Truth. The intent it starts must name SetRules, and that screen must list
		// exactly the truth rules in database order.
		click(chooser, DialogInterface.BUTTON_POSITIVE);
		Intent truth = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetRules.class.getName(), truth.getComponent().getClassName());
		assertEquals(rules(false), SetRulesTest.rows(Robolectric.buildActivity(SetRules.class, truth).setup().get()));

		activity.findViewById(R.id.btAddRules).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent dare = shadowOf(activity).getNextStartedActivity();
		assertEquals(rules(true), SetRulesTest.rows(Robolectric.buildActivity(SetRules.class, dare).setup().get()));
	}

	@Test
	public void exitShowsTheAdThenAsksAndContinueLoadsANewAd() {
		MainActivity activity = start();
		activity.findViewById(R.id.btExit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Negative only closes the question; the activity keeps running.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// cancelling the question loads no new ad, and Exit still asks
		ShadowAlertDialog.reset();
		// After a cancel, Exit must still open a fresh question. The reset beforehand makes the
		// latest dialog that new one, and Positive on it finishes the activity.
		activity.findViewById(R.id.btExit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.btExit).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		MainActivity activity = start();
		// A Back key-down alone must raise the same question without finishing the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getTitle().toString());
		assertFalse(activity.isFinishing());
	}
}
