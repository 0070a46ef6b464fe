package org.talrera.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.talrera.util.Log;

/**
 * Provides data persistence between client sessions.
 * A single table, "objects", is used to persist data between sessions. The table consists of the following fields:
 * <p>
 * <b>      ID        SCHOOL    USER        OBJECT_TYPE       OBJECT_DATE       OBJECT_DATA  </b>
 * <p>
 * ID: row id
 * <p>
 * SCHOOL: name of school
 * <p>
 * USER: name of user
 * <p>
 * OBJECT_TYPE: type of object
 * <p>
 * OBJECT_DATE: date of object
 * <p>
 * OBJECT_DATA: serialized object
 * <p>
 * Objects are stored/retrieved using Java object serialization using ObjectInputStream and ObjectOutputStream.
 * If the class (i.e. java program / interface etc) is changed in any nonbackward compatible manner, 
 * the existing data would need to be unserialized, modified, and reserialized.
 * 
 */
public class SchoolDatabaseHandler extends SQLiteOpenHelper {

	public static final String LOG_TAG = "SchoolDatabaseHandler";
	// All Static variables
	public static int UPDATE_COUNT=0;
	public static int INSERT_COUNT=0;
	public static int SELECT_COUNT=0;
	public static int STRING_COUNT=0;
	public static int TABLEID_COUNT=0;

	public static int Q_TIMEOUT=60;
	// Database Version
	private static final int DATABASE_VERSION = 5;

	// Database Name
	private static final String DATABASE_NAME = "schooldata";

	// objects table name
	private static final String TABLE_NAME =  "objects";

	// objects table column names
	private static final String KEY_INTERNAL_ID = "id";
	private static final String KEY_SCHOOL = "school";
	private static final String KEY_USER = "user";	
	private static final String KEY_DATE="object_date";
	private static final String KEY_OBJECT_TYPE = "object_type";
	private static final String KEY_OBJECT_DATA="object_data";
	
	/**
	 * Request types. Update and insert accept any type starting with these words, while the
	 * selects need an exact match.
	 */
	public static final String INSERT="insert";
	public static final String UPDATE="update";
	public static final String DELETE="delete";
	public static final String SELECT_ALL="select_all";
	
	/**
	 * Values for object_type. Every type shares one table, and rows are told apart by this column.
	 */
	public static final String COURSE="course";
	public static final String ASSIGNMENT="assignment";
	


		
	

	public SchoolDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
        // All object types share the same table; the objects themselves are stored binary.
        String CREATE_OBJECTS_TABLE = "CREATE TABLE " + TABLE_NAME 
				+"("+ KEY_INTERNAL_ID + " INTEGER PRIMARY KEY,"             // Column 0
				+ KEY_SCHOOL + " TEXT," 
				+ KEY_USER + " TEXT," 
				+ KEY_OBJECT_TYPE + " TEXT,"
				+ KEY_DATE + " TEXT, "
				+ KEY_OBJECT_DATA + " BLOB )";
		db.execSQL(CREATE_OBJECTS_TABLE);           
		
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Update a row in objects with the specific key and type
	 */
	public Vector updateObject(Hashtable h)
	{		
		// Returns a Vector whose element 0 is the return code hash. A failure sets "error" there;
		// success sets "updatecount".
		UPDATE_COUNT++;
		print("update request hash is " + h);

		Vector rv = new Vector();

		Hashtable rc = new Hashtable();  // return code hash.
		rv.addElement(rc);  // we need to always return a Vector rememebr!
		
		// Checks run in order: requesttype, then object_type, then user. Only the first one
		// missing is reported. school may be null.
		String requestType = (String) h.get("requesttype");
		if (requestType==null) requestType="";
		requestType=requestType.trim();
		if (requestType.equals(""))
		{
			print("request error, missing requestType");
			rc.put("error","missing requestType");
			UPDATE_COUNT--;
			return rv;
		}
		String object_type = (String) h.get("object_type");
		if (object_type==null)
		{
			print("request error, missing object type");
			rc.put("error","missing object_type");
			UPDATE_COUNT--;
			return rv;
		}
		String user=(String)h.get("user");
		String school=(String)h.get("school");
		
		if (user==null)
		{
			print("request error, missing user");
			rc.put("error","missing user");
			UPDATE_COUNT--;
			return rv;
		}
		String object_date = (String)h.get("object_date");
		if(object_date==null) object_date=""; // object_date cannot be null
		// Any request type starting with "update" is accepted here.
		if (requestType.startsWith(UPDATE))
		{
			Hashtable object_data=(Hashtable)h.get("object_data");
			String internal_id;
			
			if (object_data==null)
			{
				print("update request error, object_data==null");
				rc.put("error","object_data==null");
				UPDATE_COUNT--;
				return rv;
			}
			else
			{				
				internal_id=(String)h.get("internal_id");
				if (internal_id==null)
				{
					print("update request error, internal_id==null");
				}
				else
				{
					String wherePartofSQL = " and internal_id=" + internal_id;
				}
			}

			// This writes object_type into the caller's hashtable before it is serialized, so the
			// stored blob carries its own type.
			object_data.put("object_type",object_type);	
			
			long startq=System.currentTimeMillis();		
		
			
			int count=0;
			
			ContentValues values=new ContentValues();
			
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				
			    ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object_data);
		    	byte ba[] = bos.toByteArray();
		        // The id column is rewritten with the same value that the where clause matches on.
		        values.put(KEY_INTERNAL_ID, internal_id);
		        values.put(KEY_OBJECT_TYPE, object_type);
		        values.put(KEY_SCHOOL, school);
		        values.put(KEY_DATE, object_date);
		        values.put(KEY_OBJECT_DATA, ba);	
		        values.put(KEY_USER, user);
		 
		        // count is the number of rows changed. Anything other than exactly 1 is reported
		        // as an error, for example 0 when no row has that id.
		        count=db.update(TABLE_NAME,values,KEY_INTERNAL_ID+" = ?", new String[]{internal_id});
		        db.close(); // Closing database 
		        
		        long endq=System.currentTimeMillis();		   
				long time=(endq-startq);

				print("SQL updateObject query is "+values+" time (millis) "+time);
				if (count!=1)
				{
					rc.put("error","update_count="+count+" in user_data");
					UPDATE_COUNT--;
					return rv;
				}
				
			}
			catch(Exception e)
			{
				// Any exception, including one from serializing a value that is not Serializable,
				// becomes the error text.
				rc.put("error",e.toString());
				close(); // releases the database opened above
				long endq=System.currentTimeMillis();
				long time=(endq-startq);
				print("SQLERROR updateObject query is "+values+" time (millis) "+time);
				UPDATE_COUNT--;
				return rv;
			}		

			rc.put("updatecount",""+count);

			UPDATE_COUNT--;
		}
		else
		{
			rc.put("error", "unknown requestType");
			UPDATE_COUNT--;
		}
		return rv;
	}

	/**
	 * Insert  a new object into the database
	 */
	public Vector insertObject(Hashtable h)
	{
		// Same return contract as updateObject. On success, element 0 has "insertcount" set to
		// "1".
		INSERT_COUNT++;

		print("request hash is "+h);

		Vector rv = new Vector();

		Hashtable rc = new Hashtable();  // return code hash.
		rv.addElement(rc);  // we need to always return a Vector rememebr!

		String requestType = (String) h.get("requesttype");
		if (requestType==null) requestType="";

		requestType=requestType.trim();
		if (requestType.equals(""))
		{
			print("request error, missing requestType");
			rc.put("error","missing requestType");
			INSERT_COUNT--;
			return rv;
		}

		String object_type = (String) h.get("object_type");
		if (object_type==null)
		{
			print("request error, missing object type");
			rc.put("error","missing object_type");
			INSERT_COUNT--;
			return rv;
		}
		
		String user=(String)h.get("user");
		String school=(String)h.get("school");		
		
		if (user==null)
		{
			print("request error, missing user");
			rc.put("error","missing user");
			INSERT_COUNT--;
			return rv;
		}
		String object_date = (String)h.get("object_date");
		if(object_date==null) object_date="";// object_date cannot be null

		if (requestType.startsWith(INSERT))
		{
			Hashtable object_data=(Hashtable)h.get("object_data");
			if (object_data==null)
			{
				print("update request error, object_data==null");
				rc.put("error","object_data==null");
				INSERT_COUNT--;
				return rv;
			}
			long startq=System.currentTimeMillis();	
			SQLiteStatement sqliteStatement=null;
			try
			{
				// Type, user and school are copied into the serialized hash, so a select returns them
				// with the object. school was never checked above: a null school throws here, and
				// that exception ends in the catch as the error text.
				object_data.put("object_type",object_type);	
				object_data.put("user",user);	
				object_data.put("school",school);			
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object_data);
		    	byte ba[] = bos.toByteArray();
		        
		        
		        SQLiteDatabase db = this.getWritableDatabase();
		        
		        // The id column is left out, so SQLite assigns the INTEGER PRIMARY KEY row id.
		        String query="VALUES ( ?,?,?,?,?)";
		        sqliteStatement =db.compileStatement("INSERT INTO " + TABLE_NAME 
	                    	+" (object_type,school,user,object_date,object_data) "+query);
		        sqliteStatement.bindString(1, object_type);
		        sqliteStatement.bindString(2, school);
		        sqliteStatement.bindString(3, user);
		        sqliteStatement.bindString(4, object_date);
		        sqliteStatement.bindBlob(5, ba);	
		        sqliteStatement.execute();
			       
				db.close(); // Closing database 
			    			   
			    rc.put("insertcount", "1");

				long endq=System.currentTimeMillis();
				long time=(endq-startq);
				print("SQL insertObject query is insert into user_data (internal_id,school,user,object_type,object_data) "
						+ "values(?,?,?,?,?) Time (millis)" + time);

				INSERT_COUNT--;
			}
			catch(Exception e)
			{
				rc.put("error",e.toString());
				long endq=System.currentTimeMillis();
				long time=(endq-startq);
				print("SQLERROR insertObject query is insert into user_data (internal_id,school,user,object_type,object_data) "
						+ "values(?,?,?,?,?) Time (millis)" + time);
				close(); // releases the database if it was opened above
				INSERT_COUNT--;
			}
			finally
			{
				if (sqliteStatement!=null) sqliteStatement.close();
			}
		}
		else
		{
			rc.put("error", "unknown requestType");
			INSERT_COUNT--;
		}	
		return rv;
	}
	
	
	/**
	 * 
	 * Select objects from the objects
	 */
	public  Vector selectObject(Hashtable h)
	{
		// Element 0 of the result is the return code hash, and the objects read follow it.
		// "selectcount" in element 0 holds their number.
		SELECT_COUNT++;
		print("request hash is "+h);

		Vector rv = new Vector();

		Hashtable rc = new Hashtable();  // return code hash.
		rv.addElement(rc);  // element 0 is always the return code hash
		
		String user=(String)h.get("user");
		String school=(String)h.get("school");
		
		String requestType = (String) h.get("requesttype");
		if (requestType==null) requestType="";
		requestType=requestType.trim();
		if (requestType.equals("")) 
		{	
			print("request error, missing requestType");
			rc.put("error","missing requestType");
			SELECT_COUNT--;
			return rv;
		}
		
		String object_type = (String) h.get("object_type");
		if (object_type==null)
		{
			print("request error, missing object type");
			rc.put("error","missing object_type");
			SELECT_COUNT--;
			return rv;
		}
		// school is required by every select; user is checked only for "select".
		if(school==null)
		{
			print("request error, missing school");
			rc.put("error","missing school");
			SELECT_COUNT--;
			return rv;
		}
		
		object_type=object_type.trim();
		String selectQuery="";

		// "select" returns the bare deserialized objects, with no internal_id added.
		if (requestType.equals("select"))
		{
			if(user==null)
			{
				print("request error, missing user");
				rc.put("error","missing user");
				SELECT_COUNT--;
				return rv;
			}
			
			long startq=System.currentTimeMillis();								
			String internal_id=(String)h.get("internal_id");
			// A missing id becomes "", which never equals an integer row id, so no rows come back.
			if(internal_id==null) internal_id=""; // internal_id cannot be null
			internal_id=internal_id.trim();
			Cursor cursor=null;
			try
			{	
				 selectQuery = "SELECT object_data FROM " + TABLE_NAME + " WHERE object_type=?"
						+ " AND "+KEY_SCHOOL+"=?"
						+ " AND "+KEY_USER+"=?"
						+ " AND "+KEY_INTERNAL_ID+"=?";	
				 
			    SQLiteDatabase db = this.getWritableDatabase();
			    cursor = db.rawQuery(selectQuery, new String[]{object_type, school, user, internal_id});
			    int count=0;
			    // looping through all rows and adding to list
		        if (cursor.moveToFirst()) 
		        {
		            do {
		            	byte [] bytes=cursor.getBlob(0);
		            	ObjectInputStream ois = new ObjectInputStream(
		                        new ByteArrayInputStream(bytes));
		                Object o=ois.readObject(); //This is the Object
		                rv.add(o);	
		                count++;
		            } while (cursor.moveToNext());
		        }
		        
			    rc.put("selectcount",""+count);
		        // closing connection
		        db.close();
			    
				long endq=System.currentTimeMillis();				
				long time=(endq-startq);
				print("SQL SQL selectObject query is "+selectQuery+" Time (millis)"+time);
				SELECT_COUNT--;
			}
			catch(Exception e)
			{
				rc.put("error", e.toString());
				close(); // releases the database if it was opened above
				long endq=System.currentTimeMillis();		
				long time=(endq-startq);
				print("SQLERROR selectObject query is "+selectQuery+ " Time (millis)"+time);
				SELECT_COUNT--;
			}			
			finally
			{
				if (cursor!=null) cursor.close();
			}
		}

		else if (requestType.equals(SELECT_ALL))  // if select_all
		{
			if (object_type.equals(""))
			{
				print("select_all request error, missing object_type");
				rc.put("error","missing object_type");
				SELECT_COUNT--;
				return rv;
			}
							
			long startq=System.currentTimeMillis();
			
			// object_date is TEXT, so newest-first means descending string order. Dates must
			// therefore be stored in a form that sorts correctly as text.
			selectQuery = "SELECT object_data,id,object_date  AS RESULT FROM " + TABLE_NAME + " WHERE object_type=?"
					+ " AND "+KEY_SCHOOL+"=?"
					+ " AND "+KEY_USER+"=?"
					+" ORDER BY "+KEY_DATE+" DESC ";	
			Cursor cursor=null;
			try
			{
			    SQLiteDatabase db = this.getWritableDatabase();
			    // user is not checked for this request type; a missing user is matched as the text "null"
			    cursor = db.rawQuery(selectQuery, new String[]{object_type, school, String.valueOf(user)});
			    Log.v(LOG_TAG,"cursor data "+cursor.getCount()+" "+cursor.toString());
			    				     			
			    int count=0;
			    // looping through all rows and adding to list
		        if (cursor.moveToFirst()) 
		        {
		            do {
		            	byte [] bytes=cursor.getBlob(0);
		            	ObjectInputStream ois = new ObjectInputStream(
		                        new ByteArrayInputStream(bytes));
		                Object o=ois.readObject();
		                // Column 1 is the row id. It is stored as a String under "internal_id", so
		                // row 7 gives "7", which updateObject later needs.
		                int i=cursor.getInt(1);
		                
		                // The cast relies on every stored object being a Hashtable; insertObject
		                // and updateObject only ever serialize Hashtables.
		                Hashtable ih=(Hashtable)o;		                
		                ih.put("internal_id", ""+i);
		                Log.v(LOG_TAG,"ih is "+ih);
		                
		                rv.add(ih);		                
		                count++;
		            } while (cursor.moveToNext());
		        }
               
		        db.close(); // Closing database connection
				rc.put("selectcount",""+count);
				
				long endq=System.currentTimeMillis();
				long time=(endq-startq);
				print("SQL SQL selectObject query is "+selectQuery+" Time (millis)"+time);
				SELECT_COUNT--;
				Log.v(LOG_TAG,"select object data "+rv);
			}
			catch(Exception e)
			{
				long endq=System.currentTimeMillis();
				long time=(endq-startq);				
				print("SQLERROR selectObject query is "+selectQuery+ " time (millis) "+time);
				// Rows read before the failure stay in rv after element 0.
				rc.put("error", e.toString());
				close(); // releases the database if it was opened above
				
				SELECT_COUNT--;
				
			}
			finally
			{
				if (cursor!=null) cursor.close();
			}
		}
		else
		{
			// Any other request type returns null rather than a Vector, so callers must check for
			// null before calling size().
			rv=null;
		}
		return rv;
	}
	
    /**
     * Logs at debug level under this class's tag.
     */
    protected void print(String s){
    	
    	Log.d(LOG_TAG, s);
    	
    }
    protected void printErr(String s){
    	
    	Log.e(LOG_TAG, " " + s);
    	
    }

	   
}
