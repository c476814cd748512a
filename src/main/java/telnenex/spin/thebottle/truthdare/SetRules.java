/*
 * Lists the truth or dare rules for the category passed in the "Category" intent extra, and lets
 * the user add, delete or edit them through dialogs. onCreate reads the rows from BottleRulesDB
 * into a cursor shown by a SimpleCursorAdapter. Each dialog button opens the database, calls the
 * create, delete or update method for the category, then closes it. refreshActivity then restarts
 * this screen with the same extra so the list is rebuilt from the database. The shared category
 * field decides which set of truth or dare methods every action calls.
 */
package telnenex.spin.thebottle.truthdare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("InflateParams")
public class SetRules extends Activity implements View.OnClickListener,  AdapterView.OnItemLongClickListener {		

	ListView lvTruthRules;
	Cursor rulesCursor;
	SimpleCursorAdapter rulesAdapter;
	BottleRulesDB rulesDB;
	/**
	 * It is tested for "truth" before "dare" by substring everywhere, so a value containing both
	 * words takes the truth path.
	 */
	String category; 	// Truth or Dare Rules?

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		
		findViewById(R.id.btAddMore).setOnClickListener(this);
		lvTruthRules = (ListView) findViewById(R.id.lvTruthRules);
		
		rulesDB = new BottleRulesDB(this);

		// Checking the category whether truth or dare
		if (getIntent().getExtras() != null) {
			category = getIntent().getExtras().getString("Category");
		}

		rulesDB.open();
		// If category contains neither word, rulesCursor stays null and the adapter is built
		// without a cursor.
		if (category.contains("truth"))
			rulesCursor = rulesDB.fetchTruthRules(); 
		else if (category.contains("dare"))
			rulesCursor = rulesDB.fetchDareRules();
		rulesDB.close();
		
		//Creating the adapter
		
		String from[] = new String[] {BottleRulesDB.KEY_RULES};
		// The from and to arrays pair by index: each row's KEY_RULES column is bound to the
		// tvRules text view of a listview_rules row.
		int to[] = new int[] {R.id.tvRules};

		rulesAdapter = new SimpleCursorAdapter(getApplicationContext(),R.layout.listview_rules , rulesCursor, from, to);
 
		lvTruthRules.setAdapter(rulesAdapter);
		lvTruthRules.setOnItemLongClickListener(this);
	}

	// Add more button
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btAddMore:
			
			// Showing AddRulesDialog
			AlertDialog.Builder addRulesDialog = new AlertDialog.Builder(this);
			// The title embeds the category exactly as passed, e.g. "Add truth Rules" for category
			// "truth".
			addRulesDialog
					.setTitle("Add " + category + " Rules")
					.setCancelable(true);
			LayoutInflater li = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated with a null parent, which the class-level SuppressLint
			// covers; the edit dialog reuses the same layout.
			View addRulesView = li.inflate(R.layout.dialog_add_rules, null);

			final EditText etRules = (EditText) addRulesView
					.findViewById(R.id.etRules);

			addRulesDialog.setView(addRulesView);

			addRulesDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The text is read when Save is pressed, and an empty field is passed on as an
					// empty string.
					String rule = etRules.getText().toString();

					rulesDB.open();

					if (category.contains("truth")) {
						// An exception from the insert is caught and shown as a toast, and
						// refreshActivity is skipped, so the list stays as it was.
						try {
							rulesDB.createTruthRules(rule);
							Toast.makeText(getApplicationContext(),
									"Truth Rule added", Toast.LENGTH_LONG)
									.show();
							refreshActivity();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Failed! Try again", Toast.LENGTH_LONG)
									.show();
						}
					} else if (category.contains("dare")) {
						try {
							rulesDB.createDareRules(rule);
							Toast.makeText(getApplicationContext(),
									"Dare Rule added", Toast.LENGTH_LONG)
									.show();
							refreshActivity();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Failed! Try again", Toast.LENGTH_LONG)
									.show();
						}
					}

					// The database is closed after either branch, even after a caught exception,
					// because both try blocks sit inside the open and close pair.
					rulesDB.close();
					dialog.dismiss();
				}
			})

			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			addRulesDialog.show();

			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only long clicks on the rules list are handled, and returning false reports the long
		// click as not consumed.
		switch (parent.getId()) {

		case R.id.lvTruthRules:
			
			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
			deleteDialog
					.setTitle("Delete or Edit")
					.setMessage("Delete this rule or edit?")
					.setCancelable(true)
					.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rulesDB.open();
							
							if(category.contains("truth")) {
								// The delete and update calls receive the row's position in the
								// list, not the id argument.
								rulesDB.deleteTruthValues(position);
							} else if(category.contains("dare")) {
								rulesDB.deleteDareValues(position);
							}
							
							rulesDB.close();
							
							dialog.dismiss();
							refreshActivity();
						}
					})
					
					.setNegativeButton("Edit", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							
							// SetRules.this is needed because inside the anonymous listener "this"
							// refers to the listener, not to a Context.
							AlertDialog.Builder editDialog = new AlertDialog.Builder(SetRules.this);
							editDialog
							.setTitle("Edit")
							.setMessage("Edit the rule")
							.setCancelable(true);
							
							LayoutInflater li = (LayoutInflater) SetRules.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View editView = li.inflate(R.layout.dialog_add_rules, null);

							final EditText etRules = (EditText) editView.findViewById(R.id.etRules);

							editDialog.setView(editView);
							
							editDialog.setPositiveButton("Edit", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									String rule = etRules.getText().toString();
									
									rulesDB.open();

									if(category.contains("truth")) {
										rulesDB.updateTruthRules(position, rule);
									} else if(category.contains("dare")) {
										rulesDB.updateDareRules(position, rule);
									}

									rulesDB.close();
									
									dialog.dismiss();
									refreshActivity();
								}
								
							})
							
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							
							editDialog.show();
						}

					});
			
			deleteDialog.show();

			break;
		}
		return false;
	}
	
	/** This function refreshes the activity after
	 * adding or deleting items in the rule list
	 */
	public void refreshActivity() {
		// Passing the same Category extra makes the new instance's onCreate reread the rules;
		// finish removes this instance so Back does not return to the old list.
		Intent iRules = new Intent(this, SetRules.class);
		iRules.putExtra("Category", category);
		startActivity(iRules);
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Adding ads
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// A new ad request is built on every onStart, so each return to the foreground loads
		// another ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
