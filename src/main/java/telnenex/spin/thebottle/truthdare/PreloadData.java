/*
 * Fills empty rule tables with a built-in set of ten dares and ten truths. `MainActivity` calls
 * each method only when a count shows that table has no rows. Each method runs its own `open()`
 * before inserting through `createDareRules` or `createTruthRules`, so a closed `BottleRulesDB`
 * can be passed in.
 */
package telnenex.spin.thebottle.truthdare;

public class PreloadData {
	
	public static void preloadDareRules(BottleRulesDB mDb) {

		// `open()` must come first, because the create methods insert through the database handle
		// it sets.
		mDb.open();

		// Rules go in one at a time, so they get ids 1 to 10 in this order, matching list
		// positions 0 to 9.
		mDb.createDareRules("Go up to the next person that you see, give them a huge kiss on the lips, and then walk away saying nothing.");
		mDb.createDareRules("Stand on a street corner and have a conversation with a wall, pole or the like for 15 minutes, never acknowledging anyone else.");
		mDb.createDareRules("For a guy, paint your fingernails pink for the day.");
		mDb.createDareRules("For girls, wear a fake mustache for the entire day.");
		mDb.createDareRules("Call a friend in the middle of the night to tell them that you saw an alien spaceship and convince them of it.");
		mDb.createDareRules("Be blindfolded, dance slowly with a random player, and guess who you are dancing with by touch alone.");
		mDb.createDareRules("Answer your phone for the day by saying “You’re going to die” and hang up.");
		mDb.createDareRules("When someone greets you for the day, just look at them angrily and do not reciprocate the greeting.");
		mDb.createDareRules("For guys, carry a purse for a few minutes on a crowded walkway.");
		mDb.createDareRules("Give a random person a hug and refuse to let go.");


		mDb.close();
		// Writes a plain line to standard output once the dare inserts are done.
		System.out.println("rules updated > dare");
	}
	
	public static void preloadTruthRules(BottleRulesDB mDb) {
		
		// Opens its own session, just as `preloadDareRules` does.
		mDb.open();

		mDb.createTruthRules("Of those who are in this room, which person would you choose to kiss?");
		mDb.createTruthRules("What is the worst birthday gift you have ever received?");
		mDb.createTruthRules("What is the one guilty pleasure that you have but you hide from everyone?");
		mDb.createTruthRules("What is the one personality trait that you hide when wanting to impress someone?");
		mDb.createTruthRules("What is one incident that you regret to this day? Tell everyone all about it.");
		mDb.createTruthRules("What is the most embarrassing act that you have done but you do not want anyone to know about?");
		mDb.createTruthRules("If you were to be granted one wish, what would this wish be?");
		mDb.createTruthRules("If you only had 24 hours to live, what would you do in these hours?");
		mDb.createTruthRules("What article of clothing would you wear that belongs to the opposite sex?");
		mDb.createTruthRules("What is the one thing that you do not like about the person that is sitting to your left?");
	
		// Writes a plain line to standard output after the ten truth inserts.
		System.out.println("rules updated > truth");
	}

}
