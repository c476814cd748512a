/*
 * Tests the SetRules screen under Robolectric, always after one MainActivity start so the ten
 * preloaded rules of each kind exist. Each change is checked in the list of the SetRules screen
 * that the action starts next, which reopened builds, and also in the database through
 * MainActivityTest.rules. Dialog answers go through MainActivityTest.click, and text is typed
 * straight into the etRules field of the latest dialog.
 */
package telnenex.spin.thebottle.truthdare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static telnenex.spin.thebottle.truthdare.MainActivityTest.click;
import static telnenex.spin.thebottle.truthdare.MainActivityTest.rules;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetRulesTest {

	/**
	 * Renders each adapter row through getView with no recycled view and reads its tvRules text,
	 * giving the rows in display order. The list id lvTruthRules serves both truth and dare
	 * screens.
	 */
	static List<String> rows(SetRules activity) {
		ListView list = (ListView) activity.findViewById(R.id.lvTruthRules);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvRules)).getText().toString());
		return rows;
	}

	/** Opens SetRules of a kind, on the rules that MainActivity's first start preloads. */
	private static SetRules open(String category) {
		MainActivityTest.start();
		// In these tests the Category extra is either "truth" or "dare".
		return Robolectric.buildActivity(SetRules.class, new Intent().putExtra("Category", category)).setup().get();
	}

	/** Follows refreshActivity: the list opened anew. */
	private static SetRules reopened(SetRules activity) {
		// Builds a new SetRules from the intent the previous action started, so its list shows the
		// database after the change.
		return Robolectric.buildActivity(SetRules.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static AlertDialog typeInto(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etRules)).setText(text);
		return dialog;
	}

	private static void longPress(SetRules activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lvTruthRules);
		// Calls the long-click listener directly with a null view and id position + 1, skipping
		// touch handling. position is the row index as shown on screen.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position + 1);
	}

	@Test
	public void addMoreSavesTheRuleAndCancelStoresNothing() {
		SetRules activity = open("dare");
		List<String> dares = rules(true);

		activity.findViewById(R.id.btAddMore).performClick();
		// Negative discards the typed text: the dares stay unchanged and no refreshed screen is
		// started.
		click(typeInto("Sing a song"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(dares, rules(true));
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.btAddMore).performClick();
		// Positive stores the rule, and it must then appear after the existing dares both on
		// screen and in the table.
		click(typeInto("Sing a song"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Dare Rule added", ShadowToast.getTextOfLatestToast());
		dares.add("Sing a song");
		assertEquals(dares, rows(reopened(activity)));
		assertEquals(dares, rules(true));
	}

	@Test
	public void deleteThenEditHitTheRulesShownAtThosePositions() {
		SetRules activity = open("truth");
		List<String> truths = rules(false);

		longPress(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete or Edit", shadowOf(dialog).getTitle().toString());
		// Positive deletes row 2, the third one shown. The reopened list must lack only that rule.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		truths.remove(2);
		activity = reopened(activity);
		assertEquals(truths, rows(activity));

		longPress(activity, 2);
		// Negative on the same question edits instead, and the row now at index 2 must take the
		// new text in place.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		click(typeInto("Edited truth"), DialogInterface.BUTTON_POSITIVE);
		truths.set(2, "Edited truth");
		assertEquals(truths, rows(reopened(activity)));
	}
}
