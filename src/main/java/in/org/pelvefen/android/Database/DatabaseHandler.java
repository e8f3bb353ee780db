/*
 * Defines the app's local SQLite schema and brings older database files up to it. SQLiteOpenHelper
 * calls onCreate for a new file and onUpgrade when the stored version is below DATABASE_VERSION.
 * onUpgrade runs the one switch case chosen by oldVersion, then runs onCreate again to build any
 * absent table, then checks two user_login_data columns. addColumnIfMissing reads the table's
 * layout before appending a column, and every table statement is CREATE TABLE IF NOT EXISTS, so
 * the cases can repeat each other's steps without error. The static open method gives callers a
 * shared handle on the same file through Context, outside the helper's create and upgrade flow.
 */
package in.org.pelvefen.android.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.org.pelvefen.android.Common.CommonUtilities;

/**
 * Every field is static, so all instances and the static open method share the table-name strings
 * and the single handle kept in sqLiteDatabase; an instance adds nothing of its own beyond what
 * the superclass keeps.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	public static Cursor cursor;
	/**
	 * The helper constructor and open both use this name, so both reach one file in the app's
	 * private database directory. Changing the value makes both point at a new, empty file that
	 * gets a fresh onCreate, while the old file stays on disk untouched.
	 */
	public static String DATABASE_NAME = "eodisha.sqlite";

	/**
	 * SQLiteOpenHelper keeps this number in the file's user_version. A file stored at 30 leads to
	 * onUpgrade(db, 30, 33); a brand-new file gets onCreate and is stamped 33 directly, with no
	 * onUpgrade call. The switch below has cases 7 through 32, so if this became 34, a file stored
	 * at 33 would fall into the default branch.
	 */
	private static int DATABASE_VERSION = 33;

	/**
	 * Each value is spliced into the SQL by string concatenation, so it is the real table name
	 * inside the file. BLOCK_TABLE and BLOCK_TABLE1 hold the same string and so address one table.
	 * Changing a value points the code at a different table, while existing files keep their rows
	 * under the old name.
	 */
	public  static   String CHECK_RETWEET_COUNT = "check_retweet_count",
			DISTRICT_DATA = "district_data",
			CATEGORY_DETAILS = "category_details", SUBSCRIPTION_TABLE =
			"subscription_table", RETWEET_TABLE = "retweet_table", TWITTER_POST
			= "twitter_post", ALARM_TABLE = "alarm_table", HANDLER_LIST =
			"handler_list", RETWEET_DETAILS_TABLE = "retweet_details_table",
			TWITTER_ACCOUNT_DETAIL = "twitter_account_detail",

	VOTER_LIST = "voter_list",
			BLOCK_TABLE1 = "block_table", CALLING_DATA_INSERT =
			"calling_data_insert", MESSAGE_TABLE = "message_table",
			HANDLER_NAME = "handler_name", VOLLEY_ERROR_TABLE =
			"volley_error_table", CALL_SUBMIT_DATA = "calling_submit_data",
			BLOCK_TABLE = "block_table", LANGUAGE_TABLE = "language_table", PENDING_LIST = "pending_list", USER_LOGIN_DATA = "user_login_data", USER_DATA = "user_data", TWITTER_DETAIL = "twitter_detail", GP_DATA = "gp_data", STATUS_TABLE = "status_table";
	/**
	 * MEMBER_LIST names the table member_list1, with the trailing digit. In the upgrade path,
	 * pc_ac_table and pc_ac_details_table first appear in case 28, add_member_data_table in case
	 * 27, and ward_for_booth and booth_add only in onCreate, so an upgraded file gets those last
	 * two from the onCreate that ends onUpgrade.
	 */
	public static String BLOCK_LIST = "block_list", MISSED_MSG ="missed_msg",
	WARD_FOR_BOOTH = "ward_for_booth",PC_AC_TABLE="pc_ac_table",PC_AC_DETAILS_TABLE="pc_ac_details_table",
			BOOTH_ADD = "booth_add",DONATION_LIST = "donation_list",SET_TONE = "set_tone",INCLUSION_LIST = "inclusion_list",CHECK_USER_ONLINE = "check_user_online",MEMBER_LIST = "member_list1",POP_UP_MSG = "pop_up_msg",ADD_MEMBER_DATA_TABLE = "add_member_data_table",
			EXCLUSION_LIST = "exclusion_list";
	/**
	 * Shared by all instances. open assigns it, and so do the screens that open the file
	 * themselves.
	 */
	public static SQLiteDatabase sqLiteDatabase;

	/**
	 * Opens the shared handle by file name, unless an open one is already there to reuse.
	 */
	public static void open(Context context) {
		// A first call and a call made after someone closed the shared handle both take this path,
		// because isOpen returning false is treated like null. A call while the handle is open
		// returns at once and does not use context.
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			// openOrCreateDatabase goes straight to the file and does not run onCreate or
			// onUpgrade. If it runs on a new install before any helper open, it leaves an empty
			// file at user_version 0; the next helper open sees version 0 and runs onCreate on
			// that same file.
			sqLiteDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		}
	}


	/**
	 * Only records the file name, the default cursor factory (null) and version 33. Nothing is
	 * read or created here: the helper creates or upgrades the file the first time a caller asks
	 * it for a database, and only then returns the handle.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs on a fresh file and again at the end of every onUpgrade call. Because each statement is
	 * CREATE TABLE IF NOT EXISTS, the second kind of call adds only absent tables and leaves an
	 * existing table exactly as it is, even where the column list here is longer. The helper runs
	 * this inside a transaction, so an exception from any statement undoes all of them and no
	 * version is stored.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// status_table declares no key, so its rows are told apart only by SQLite's implicit
		// rowid, and two rows with the same min and max can coexist.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + STATUS_TABLE + "(min INTEGER,max INTEGER);");
		// Every column except active_flag is TEXT, including the two server_inc_id columns.
		// Comparisons or ORDER BY on those two therefore follow string order, where '10' sorts
		// before '9'.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TWITTER_DETAIL + "(user_id TEXT, access_token TEXT," +
				"access_token_secret TEXT,handler_name TEXT,active_flag INTEGER,tweet_time_present TEXT," +
				"tweet_content TEXT,tweet_time_future TEXT,content_id TEXT,email_id TEXT,server_inc_id TEXT,server_inc_id_lastdigit TEXT);");

		// CallerId is declared INTEGER but is not a key, so nothing stops two rows from sharing a
		// value. Islogin is stored as TEXT, not as a number.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_DATA + "(CallerId INTEGER,Number TEXT,fName TEXT,lName TEXT,Email TEXT,Islogin TEXT);");
		// This is the full column list a fresh file gets. On an upgraded file, columns that arrive
		// through addColumnIfMissing are appended after its existing ones, in the order the
		// upgrade runs them, so column positions can differ from this list. Looking columns up by
		// name gives the same answer on both kinds of file.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_LOGIN_DATA + "(LoginId INTEGER,fName TEXT,lName TEXT," +
				"Email TEXT,Islogin TEXT,Phone1 TEXT,Profile_Image TEXT,Id INTEGER,Flag TEXT,Count INTEGER," +
				"Color_Flag TEXT,User_Role TEXT,jwt_token TEXT,ref_url TEXT,setType TEXT,mute_unmute INTEGER,user_attendance INTEGER," +
				"check_photo INTEGER,Monitor TEXT,Notification TEXT,User_type TEXT,Constituency TEXT,District TEXT," +
				"Block TEXT,Dtoken TEXT,CheckAbraham TEXT,NumberProvider TEXT,Tagger_User INTEGER,Check_Pending_flag INTEGER,Add_Member INTEGER," +
				"Donation_flag INTEGER,Notif_Screen TEXT,Prority_Notif INTEGER," +
				"Call_Beep TEXT,share_url_text TEXT,member_ward1 INTEGER);");

		// district_data and gp_data both store names and ids as TEXT, so an id read back is a
		// string and compares as one.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DISTRICT_DATA + "(DISTRICT_NAME TEXT,DISTRICT_ID TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GP_DATA + "(GP_NAME TEXT,GP_ID TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_DETAILS + "(Category_Tag TEXT,Category_Name TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SUBSCRIPTION_TABLE + "(C_District TEXT,P_District TEXT,User_role TEXT);");
		// Search_date is declared DATETIME, which SQLite maps to NUMERIC affinity. A date string
		// that is not a well-formed number is kept as text, so sorting on it follows the
		// characters of that text. limit_count is the only INTEGER column.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RETWEET_TABLE
				+ "(retweet_url TEXT,retweet_time TEXT," +
				"retweet_content TEXT,retweet_id TEXT,retweet_handler_name TEXT,retweet_oauth_token" +
				" TEXT,retweet_oauth_token_secret TEXT,email_id TEXT," +
				"content_id TEXT,Flag TEXT,confirm_time TEXT,Expiry TEXT,type TEXT," +
				"Sound TEXT,Owner_handle TEXT,Favourite TEXT,specific_type TEXT,retweet_time_text TEXT," +
				"Rt_Comment TEXT,Rp_Comment TEXT,Check_Special_Flag TEXT,limit_count INTEGER," +
				"Priority_Tweet TEXT,Shared_Flag TEXT,Share_handler_name TEXT,Monitor_flag TEXT,Shared_time TEXT,Search_date DATETIME);");
		// tweet_flag is the only INTEGER column here; the tokens, times and ids are all TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TWITTER_POST + "(access_token TEXT," +
				"access_token_secret TEXT,handler_name TEXT,tweet_content TEXT," +
				"tweet_time_present TEXT,tweet_time_future TEXT,content_id TEXT," +
				"email_id TEXT,tweet_id TEXT,tweet_flag INTEGER,Sound TEXT);");

		// Date, Duration and Call_type are also appended to older copies of this table by the
		// upgrade cases: Date by case 7, and Duration and Call_type by cases 8 through 11. A fresh
		// file gets all three here.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ALARM_TABLE + "(Time TEXT,Type TEXT,Date TEXT,Duration TEXT,Call_type INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HANDLER_LIST + "(handler_id TEXT,handler_name TEXT,name TEXT,setflag TEXT,beepflag TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RETWEET_DETAILS_TABLE + "(content_id TEXT," +
				"owner_handle TEXT,owner_name TEXT,comment_msg TEXT,content TEXT,type TEXT," +
				"like_count INTEGER,Specific_type TEXT,time TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TWITTER_ACCOUNT_DETAIL + "(mobile TEXT,email TEXT," +
				"first_name TEXT,last_name TEXT,dob TEXT,twitter_handle_name TEXT,password TEXT,assigned_to TEXT,authorize_flag TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CALLING_DATA_INSERT + "(RadioValue TEXT,Question TEXT,Answer TEXT,CommunityIssue TEXT,IndividualIssue TEXT,FourthPage TEXT,SixthPage TEXT);");
		// Calltype is also appended by cases 7 through 13 when an older message_table lacks it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE + "(Number TEXT,Message TEXT,Value TEXT,Time TEXT,Calltype TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HANDLER_NAME + "(Name TEXT,Id TEXT);");
		// Notification_id is also appended by cases 8 through 25 to an older volley_error_table
		// that lacks it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + VOLLEY_ERROR_TABLE + "(Error TEXT,Notification_id INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CHECK_RETWEET_COUNT + "(First_Id TEXT,count INTEGER,Last_id TEXT);");
		// Increment_Id is an alias for the rowid. With AUTOINCREMENT, SQLite records the highest
		// id in sqlite_sequence and never hands out a used id again: after ids 1 to 5 exist and
		// row 5 is deleted, the next insert still gets 6.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BLOCK_TABLE + "(Id INTEGER,Full_name TEXT,Age TEXT,Occ TEXT,Voter_sr_no TEXT," +
				"Voter_id TEXT,Phone_no TEXT,Gram TEXT,Ward INTEGER,Type TEXT,Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Checkbox TEXT,Is_approved TEXT,Is_locked INTEGER,Check_lock INTEGER);");
		// ward_for_booth and booth_add are created only in this method, so a file upgraded from
		// any version gets them from the onCreate that runs after the switch.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + WARD_FOR_BOOTH +
				"(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER,Gram TEXT,Ward INTEGER,Const TEXT,Dist TEXT,Block TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOTH_ADD +
				"(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Parent_Id INTEGER,ward_id INTEGER,Const TEXT,Dist TEXT,Block TEXT,GP TEXT,WD TEXT,Bname TEXT,Bno TEXT,Hs_No TEXT,Name TEXT,F_Name TEXT,V_srNo TEXT,Phone TEXT,Pension TEXT,Ration TEXT,Const_Assist TEXT,Type TEXT)");
		// Check_Block is also appended to older copies of block_list by cases 7 through 13 and
		// case 15.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BLOCK_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,block_name TEXT,District TEXT,Constituency TEXT,Check_Block INTEGER)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
		// This is pending_list's full column list. The upgrade cases also contain a CREATE for
		// pending_list with only its first six columns, and they append Gram, District, Wing and
		// the rest one at a time to copies that already exist.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
				"Name TEXT,Number TEXT,Email TEXT,activity TEXT,Admin_role TEXT,Engage TEXT,Gender TEXT,Fb TEXT,Tweet TEXT," +
				"Ref_Name TEXT,Ref_No TEXT,District TEXT,Constituency TEXT,Wing TEXT,Act_Time TEXT,Reg_Time TEXT,Gram TEXT)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
		 // member_list1 has exactly the same columns, in the same order, as donation_list, so a
		 // row read from one matches the other's layout.
		 db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");
		// Server_Id is INTEGER here, while donation_list and member_list1 store their Server_Id as
		// TEXT.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT,Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Show_Time TEXT,Click_Time TEXT)");
		// Date is declared DATETIME, which gives NUMERIC affinity, the same rule as Search_date in
		// retweet_table.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + POP_UP_MSG + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Msg_Id TEXT,Msg TEXT,Date DATETIME,Type TEXT)");
		// language_table has no key, so repeated inserts of the same language leave duplicate
		// rows.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE + "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Id INTEGER,PC_Name TEXT,AC_Name TEXT,BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER,LEAD INTEGER)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_DETAILS_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Id INTEGER,PC_Name TEXT,ROUND INTEGER,BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER)");
		// Every column is TEXT, including LAT, LONGT and Age, so coordinates and ages come back as
		// strings. Cases 27 through 32 create this table with the same column list.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE
				+ "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT," +
				"Contact_Number TEXT," +
				"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
				"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
				"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
	}

	/**
	 * The helper passes the stored version and DATABASE_VERSION and wraps this call in a
	 * transaction that is committed only if the method returns normally. The method works in three
	 * phases: one version case, a full onCreate, then two user_login_data column checks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The helper calls onUpgrade only when the stored version is below the new one, so on that
		// path this test is always true; the else branch runs only when onUpgrade is called
		// directly.
		if (newVersion > oldVersion) {
			// Every case ends in break, so only one case body runs per call: a file at 20 runs
			// case 20 and none of 21 through 32. The cases therefore repeat steps from one
			// another, and each step is written to change nothing when its table or column is
			// already present.
			switch (oldVersion) {
				case 7:
					// addColumnIfMissing passes over a column the table already has and a table
					// that does not exist yet (the onCreate at the end makes it), so one step does
					// not stop the others.
					try {
						// The log text is fixed; it does not print the real oldVersion or
						// newVersion.
						Log.i(CommonUtilities.TAG,
								"upgrade 1->2: adding new column");
						// Each call reads the table's layout first. If user_login_data lacks
						// Check_Pending_flag, this runs ALTER TABLE user_login_data ADD COLUMN
						// Check_Pending_flag INTEGER; if the column is there, nothing runs.
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, ALARM_TABLE, "Date", "TEXT");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
					} catch (SQLException e) {
						// The failure is only logged, so onUpgrade still returns normally and the
						// new version is recorded.
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					// Leaving here skips every other case; control goes straight to the onCreate
					// after the switch and then to the two closing column checks.
					break;

				// For a version 8 file: creates set_tone, member_list1, donation_list,
				// pending_list and voter_list if absent, and appends the listed columns to
				// pending_list, user_login_data, volley_error_table, block_list, message_table and
				// alarm_table when they lack them.
				case 8:
					// A step that throws skips the rest of this case only. Steps that already ran
					// stay in the helper's transaction and are kept when it commits, because the
					// catch lets onUpgrade return normally.
					try {
						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						// A no-op when set_tone already exists.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						// member_list1 is created with the same columns it has in onCreate, so a
						// file that first gets it here matches a fresh file.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						// donation_list's layout here also matches onCreate, column for column.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						// The same column is also added by case 7; a device that went through case
						// 7 already has it, and it is left as it is.
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						// voter_list's layout here matches onCreate, so the closing onCreate finds
						// it already present and leaves it alone.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						// Duration and Call_type are appended in this order, so in an upgraded
						// alarm_table they come after Date and any columns the table already had.
						addColumnIfMissing(db, ALARM_TABLE, "Duration", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Call_type", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");
					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				// Runs the same steps as case 8, in the same order, so a file at 9 ends up with
				// the same columns as one at 8.
				case 9:
					try {
						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Duration", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Call_type", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				// Creating inclusion_list comes first.
				case 10:
					// After the inclusion_list step, the list and order match case 8 exactly.
					try {
						// inclusion_list gets the same columns as in onCreate, so a file that
						// first gets it here matches a fresh file.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT,Block_id TEXT," +
								"Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Duration", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Call_type", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Adds check_user_online ahead of the case 10 steps.
				case 11:
					// After check_user_online, the steps match case 10 from inclusion_list onward.
					try {
						// check_user_online has the same three columns as in onCreate;
						// Increment_Id is its AUTOINCREMENT rowid alias.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT,Block_id TEXT," +
								"Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Duration", "TEXT");
						addColumnIfMissing(db, ALARM_TABLE, "Call_type", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Follows case 11's list through the voter_list create, then runs only
				// message_table's Calltype and user_login_data's NumberProvider.
				case 12:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				// Same steps and order as case 12.
				case 13:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");
						addColumnIfMissing(db, MESSAGE_TABLE, "Calltype", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "NumberProvider", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Runs case 12's opening steps through the pending_list create, then Tagger_User
				// and the voter_list create as its last two steps.
				case 14:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Runs case 14's list with block_list's Check_Block placed between the
				// pending_list create and Tagger_User.
				case 15:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PENDING_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER," +
								"Name TEXT,Number TEXT,Email TEXT,activity TEXT)");
						addColumnIfMissing(db, BLOCK_LIST, "Check_Block", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Tagger_User", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + VOTER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Id INTEGER,Gp TEXT,Wd TEXT,Parent_Name TEXT,Parent_Number TEXT,Child_Name TEXT,Child_Number TEXT,Voter_id TEXT)");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Matches the opening of case 15; its last step is Check_Pending_flag on
				// user_login_data.
				case 16:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Check_Pending_flag", "INTEGER");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Matches case 16 up to and including Tweet on pending_list, which is its last
				// step.
				case 17:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_Name", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Ref_No", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Admin_role", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Engage", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Gender", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Fb", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Tweet", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Its last step is Wing on pending_list. Cases 19 through 23 run this same list in
				// the same order.
				case 18:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Identical to case 18.
				case 19:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Identical to case 18.
				case 20:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Identical to case 18.
				case 21:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;

				// Identical to case 18.
				case 22:
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");


						} catch (SQLException e) {

								Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
						}
						// Ends case 22. The deeper indentation of the next lines is only layout:
						// case 23 is a separate label of the same switch.
						break;
						// The braces only open a block for this case; the break inside it still
						// leaves the switch.
						case 23: {
								try {
										db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
												"Show_Time TEXT,Click_Time TEXT)");
										db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
												"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
												"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

										addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
										addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
										db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

										addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
										addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
										addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
										db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
												"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
										addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
										addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
										db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
												"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
										addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
										addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
										addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
										addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
										addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");

								} catch (SQLException e) {
										Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
								}
								break;
						}
				// The two new steps, language_table and share_url_text, come first.
				case 24: {
                    // After the two steps named above, the list repeats case 23's from
                    // check_user_online through Wing.
                    try {
                  		db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE+ "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
                        // The closing check after the switch asks for share_url_text again; when
                        // this call has already added it, that second call finds the name and
                        // returns.
                        addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");

                    } catch (SQLException e) {
                        Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
                    }
                    break;
                }
				// Adds a pop_up_msg create right after the two case 24 steps; the rest follows
				// case 24.
				case 25: {
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE+ "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + POP_UP_MSG + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Msg_Id TEXT,Msg TEXT,Date DATETIME,Type TEXT)");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Call_Beep", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + SET_TONE + "(Tone1 TEXT ,Tone2 TEXT,Tone3 TEXT)");

						addColumnIfMissing(db, USER_LOGIN_DATA, "Prority_Notif", "TEXT");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Notif_Screen", "TEXT");
						addColumnIfMissing(db, VOLLEY_ERROR_TABLE, "Notification_id", "INTEGER");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + MEMBER_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Act_Time", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Reg_Time", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + DONATION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id TEXT,Name TEXT,Number TEXT,TAmount TEXT,Count INTEGER,Dt TEXT,MFlag TEXT,Trans_Id INTEGER)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Add_Member", "INTEGER");
						addColumnIfMissing(db, USER_LOGIN_DATA, "Donation_flag", "INTEGER");
						addColumnIfMissing(db, PENDING_LIST, "District", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Constituency", "TEXT");
						addColumnIfMissing(db, PENDING_LIST, "Wing", "TEXT");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				}
				// A short list: language_table, share_url_text, pop_up_msg, check_user_online,
				// inclusion_list and pending_list's Gram, in that order.
				case 26: {
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE+ "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + POP_UP_MSG + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Msg_Id TEXT,Msg TEXT,Date DATETIME,Type TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");

						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				}
				// Puts the add_member_data_table create and member_ward1 in front of case 26's
				// list.
				case 27: {
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
								"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
								"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
								"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
						// The declared type INTERGER contains INT, so SQLite gives the column
						// integer affinity, the same as INTEGER. The name check matches only on
						// member_ward1, so once this has run, the INTEGER call at the end of
						// onUpgrade finds the column and does nothing.
						addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE+ "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + POP_UP_MSG + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Msg_Id TEXT,Msg TEXT,Date DATETIME,Type TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHECK_USER_ONLINE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Show_Time TEXT,Click_Time TEXT)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + INCLUSION_LIST + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Server_Id INTEGER,Name TEXT,Email TEXT,Phone_No TEXT,Age TEXT,Gender TEXT,District_id TEXT,Const_id TEXT," +
								"Block_id TEXT,Gp_id TEXT,Party_wing INTEGER,Note TEXT,Flag INTEGER)");
						addColumnIfMissing(db, PENDING_LIST, "Gram", "TEXT");


					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				}
				// Adds the two pc_ac tables at the end of the block.
				case 28: {
					// Before the two pc_ac tables it runs the add_member_data_table create,
					// member_ward1, language_table and share_url_text.
					try {
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
								"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
								"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
								"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");

						db.execSQL(" CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE+ "(Language_Name TEXT,Language_Id TEXT,Previous_Select TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");
						// pc_ac_table and pc_ac_details_table get the same columns as in onCreate,
						// so the closing onCreate leaves them alone.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_TABLE+ "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER,PC_Name TEXT,AC_Name TEXT," +
								"BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER,LEAD INTEGER)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_DETAILS_TABLE+ "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER,PC_Name TEXT,ROUND INTEGER," +
								"BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER)");

					} catch (SQLException e) {
						Log.e(CommonUtilities.TAG, "Error executing SQL: ", e);
					}
					break;
				}
				
				// No try surrounds these steps, so an SQLException leaves onUpgrade. The helper
				// then rolls back the whole transaction, nothing from this call is kept, the
				// version stays at 29, and the next helper open runs the upgrade again from the
				// start. Cases 30 to 32 work the same way.
				case 29: {
					
						// Same add_member_data_table columns as in onCreate.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
								"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
								"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
								"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
						// Appends member_ward1 only when user_login_data does not have it yet.
						addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");

						// The pc_ac tables here match the layout used in case 28 and onCreate.
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_TABLE+ "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER,PC_Name TEXT,AC_Name TEXT," +
								"BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER,LEAD INTEGER)");
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + PC_AC_DETAILS_TABLE+ "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER,PC_Name TEXT,ROUND INTEGER," +
								"BJD INTEGER,BJP INTEGER,INC INTEGER,OTH INTEGER)");

					break;

				}
				// Only the add_member_data_table create and the member_ward1 column; everything
				// else comes from the closing onCreate and the two checks after it.
				case 30: {
					
						db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
								"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
								"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
								"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
								"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
						addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");


					break;

				}
				// Same two steps as case 30.
				case 31: {

					db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
							"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
							"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
							"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
							"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
					addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");


					break;

				}
				// Adds a gp_data create ahead of case 31's two steps; gp_data's columns match
				// onCreate's.
				case 32: {

					db.execSQL(" CREATE TABLE IF NOT EXISTS " + GP_DATA+ "(GP_NAME TEXT,GP_ID TEXT)");
					db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADD_MEMBER_DATA_TABLE + "(Increment_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
							"Name TEXT,Email TEXT,Phone1 TEXT,WhatsApp1 TEXT,WhatsApp2 TEXT,CheckBoxContact TEXT,Contact_Number TEXT," +
							"Phone2 TEXT,ReferenceNumber TEXT,Age TEXT,Gender TEXT,District TEXT,Constituency TEXT,Block TEXT," +
							"GP TEXT,Facebook TEXT,Twitter TEXT,PartyWing TEXT,Add_checkBox TEXT,LAT TEXT,LONGT TEXT,CurrentLocation TEXT," +
							"MemberShipId TEXT,Image TEXT,FatherName TEXT,VoterId TEXT,Ward TEXT,Gram TEXT,PoliceStation TEXT,PostOffice TEXT)");
					addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTERGER");


					break;

				}
				// Since the helper only passes a stored version between 1 and 32 here and the
				// cases cover 7 to 32, this is reached for a file at 1 to 6. A file at 0 never
				// arrives, because the helper calls onCreate for it instead.
				default:
					// no upgrade information, so just create any missing tables
					// with the current schema
					Log.w(CommonUtilities.TAG,
							"Unknown version " + oldVersion
									+ ". Creating new database.");
					// This only adds absent tables. Tables that exist keep their old column lists,
					// apart from the two user_login_data columns checked after the switch.
					onCreate(db);
					break;
			}
		} else {
			// A higher stored version goes to the helper's onDowngrade, not to this method, so
			// this warning appears only when onUpgrade is called directly with newVersion not
			// above oldVersion.
			Log.w(CommonUtilities.TAG,
					"Don't know how to downgrade. Will not touch database and hope they are compatible.");
		}
		// Runs after every branch, including the default one that already called onCreate; the
		// repeat does nothing because every statement there is CREATE TABLE IF NOT EXISTS. It
		// creates any table a case skipped or never mentioned, using the full onCreate column
		// list. It never adds a column to a table that already exists, so columns can only arrive
		// through the addColumnIfMissing steps above and below.
		onCreate(db);
		// On every upgrade driven by the helper this test passes. Example: a file at 20 runs case
		// 20, which touches neither column; these two calls then append share_url_text TEXT and
		// member_ward1 INTEGER to its existing user_login_data. They sit outside any try, so a
		// failure here rolls back the whole upgrade.
		if (newVersion > oldVersion) {
			addColumnIfMissing(db, USER_LOGIN_DATA, "share_url_text", "TEXT");
			addColumnIfMissing(db, USER_LOGIN_DATA, "member_ward1", "INTEGER");
		}
	}

	/**
	 * Appends column with type to table only when the table exists and has no column of that name.
	 * Example: pending_list holds Increment_Id, Id, Name, Number, Email and activity, and the call
	 * asks for Gram. Six rows come back with no match, so ALTER TABLE pending_list ADD COLUMN Gram
	 * TEXT runs; a second call finds Gram and returns. Table, column and type are concatenated
	 * into the SQL, so each must be a plain identifier or type word.
	 */
	private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		// The finally closes the cursor on every path, including the two early returns and a throw
		// from getString.
		try {
			// A table that isn't there yet gets all its columns from the onCreate that follows.
			if (c.getCount() == 0) {
				return;
			}
			while (c.moveToNext()) {
				// Column 1 of a table_info row is the column name (column 0 is its index). SQLite
				// names ignore case, so a request for gram matches an existing Gram. Only the name
				// is compared, never the declared type.
				if (column.equalsIgnoreCase(c.getString(1))) {
					// Found: the column stays as it is, whatever type it was declared with.
					return;
				}
			}
		} finally {
			// Closing here, before the ALTER TABLE runs, means no cursor is open on the table
			// while its layout changes.
			c.close();
		}
		// Reached only after a full scan finds no match. ADD COLUMN appends the column at the end,
		// and existing rows read NULL in it. An SQLException is not caught here: cases 7 to 28
		// catch it in their own try, while cases 29 to 32 and the two closing calls let it end
		// onUpgrade.
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
	}
}
