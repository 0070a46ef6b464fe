/*
 * Lists the stored courses and opens the course screen to add or edit them. buildList loads every
 * course row for the default user and school through SchoolDatabaseHandler. It keeps the Course
 * objects in courseVector and builds an array of empty strings that only gives the adapter its row
 * count. CustomAdapter then draws each row from courseVector by position. The add button and a row
 * click both start AddCourseActivity, and any result from it reloads the list.
 */
package org.talrera.school.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.Vector;

import org.talrera.school.R;
import org.talrera.school.database.SchoolDatabaseHandler;
import org.talrera.util.Log;

public class CourseNameListActivity extends BaseListActivity {
	
	protected  String LOG_TAG="CourseNameListActivity";
	protected Vector courseVector; // contains  all the course in this list
    protected ProgressDialog progressDialog;
    /**
     * These request codes are passed to startActivityForResult, but onActivityResult does not read
     * them.
     */
    protected final int MODIFY_COURSE=111;
    protected final int ADD_COURSE=112;
    protected final int DELETE_COURSE=113;
        
	@Override
    public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);	    
	    
	    setContentView(R.layout.course_list);
	    Button addNewCourseButton=(Button)findViewById(R.id.newCourseButton);
	    addNewCourseButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseNameListActivity.this, AddCourseActivity.class);				
				startActivityForResult(intent,ADD_COURSE);
				
			}
	    	
	    });	    
    	buildList();
    	
    }
	protected void buildList()
	{
		// A new Vector on each call makes a reload replace the list rather than append to it.
		courseVector = new Vector();		
	    SchoolDatabaseHandler dbHandler=new SchoolDatabaseHandler(this);
	    Hashtable reqHash = new Hashtable();
	    	    
		// SELECT_ALL returns the rows matching type, school and user, newest object_date first.
		// Each row comes back as its deserialized Hashtable with the row id added under
		// internal_id.
		reqHash.put("requesttype",SchoolDatabaseHandler.SELECT_ALL);
		reqHash.put("object_type",SchoolDatabaseHandler.COURSE);
		reqHash.put("user","default");
		reqHash.put("school","default");
		
		Vector icourseVector=dbHandler.selectObject(reqHash);
		String[] names = null;
		// Element 0 of the result is the return-code hash, so n courses arrive in a vector of n+1
		// and need n slots; for example, size 4 gives 3 names.
		if (icourseVector.size()>0) names= new String[icourseVector.size() - 1];
		
		
		Log.v(LOG_TAG,"icourseVector size is "+icourseVector.size());
		
				
		for(int i=0; i< icourseVector.size(); i++)	{
			// element 0 is the return code hash
			if (i>0)	{				
				try	{					
					Log.v(LOG_TAG," coursevector element is  "+icourseVector.elementAt(i));					
					Hashtable h=(Hashtable)icourseVector.elementAt(i);
					Log.v(LOG_TAG,"buildlist h is- "+h);
					Course c=new Course();
					if(h !=null){
						// The stored hash holds the Course under "course". The row id arrives as
						// text (row 7 gives "7") and is kept on the Course.
						c=(Course)h.get("course");
						c.setInternal_id((String)h.get("internal_id"));
					}
					courseVector.addElement(c);					
					// The strings stay empty because the adapter takes only its count from this
					// array, while getView reads the text from courseVector.
					names[(i-1)]="";
					
					
				}				
				catch(Exception e){
					e.printStackTrace();
				}
				
				
			}	
			
			
			
		}	
		Log.v(LOG_TAG,"course objects "+courseVector);
	    dbHandler.close();	    
	    setListAdapter(new CustomAdapter(this,R.layout.course_row,names));    
	}
		
	  
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
 	    super.onListItemClick(l, v, position, id);

 	    Object o = this.getListAdapter().getItem(position);
 	    o.toString();
 		// The clicked position indexes courseVector directly; the adapter's own item is an empty
 		// string and carries no data.
 		Course course=(Course)courseVector.elementAt(position);
 		Log.v(LOG_TAG,"selected course is "+course);
 		if (course != null){
 			// The Course goes along as the "course" extra, with request code MODIFY_COURSE rather
 			// than ADD_COURSE.
 			Intent intent = new Intent(this,AddCourseActivity.class);
			intent.putExtra("course",course);
			startActivityForResult(intent,MODIFY_COURSE);
 		}
 		else{
 			// With no Course at that position, this activity ends and returns RESULT_CANCELED to
 			// whatever started it.
 			Intent intent = new Intent();	
 		    setResult(Activity.RESULT_CANCELED, intent);
 		    finish();  					
 		} 
 	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);                 
    	Log.v(LOG_TAG, "requestCode is " + requestCode + " resultCode is " + resultCode); 
    		// The list is reread from the database whatever the request and result codes, so a
    		// cancelled edit also reloads.
    		buildList();
    }
  
	    // An ArrayAdapter is built from a custom item layout

    public class CustomAdapter extends ArrayAdapter<String> {

	    public CustomAdapter(Context context, int textViewResourceId,
	            String[] objects) {
	        super(context, textViewResourceId, objects);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	       
	    	LayoutInflater inflater=getLayoutInflater();
	    	// A new row is inflated for each position; convertView is not used.
	    	View row=inflater.inflate(R.layout.course_row, parent, false);
	       
	    	Course course=new Course();
	        try{
	        	// If this lookup throws, the blank Course made above is shown and the exception is
	        	// logged.
	        	course=(Course)courseVector.elementAt(position);
	        }	        
	        catch(Exception e){
	        	Log.e(LOG_TAG, "exception " + e);
	        	
	        }
	        TextView courseName=(TextView)row.findViewById(R.id.courseName);
	        TextView courseRoomNumber=(TextView)row.findViewById(R.id.courseRoomNumber);
	        TextView courseOfficeNumber=(TextView)row.findViewById(R.id.courseOfficeNumber);
	        TextView courseTeacher=(TextView)row.findViewById(R.id.courseTeacher);
	        TextView courseTeacherEmail=(TextView)row.findViewById(R.id.courseTeacherEmail);
	        TextView courseDay=(TextView)row.findViewById(R.id.courseDay);
	        TextView coursePhone=(TextView)row.findViewById(R.id.coursePhone);
	        TextView courseTime=(TextView)row.findViewById(R.id.courseTime);
	        
	        Log.v(LOG_TAG, "courseName textView " + courseName + " course " + course);
	        
	        if (course != null){
	        	courseName.setText(course.getName());
	        	courseRoomNumber.setText(course.getRoomNumber());
	        	courseOfficeNumber.setText(course.getOfficeNumber());
	        	courseTeacher.setText(course.getTeacher());
	        	courseTeacherEmail.setText(course.getEmail());
	        	courseDay.setText(course.getDay());
	        	courseTime.setText(course.getStartTime());
	        	
	        	coursePhone.setText(course.getPhoneNumber());
	        	
	        	// The day label is coloured by its first letter: "A…" is blue, "B…" is green, and
	        	// anything else is yellow.
	        	if (course.getDay().startsWith("A")) courseDay.setTextColor(Color.BLUE);
	        	else if (course.getDay().startsWith("B")) courseDay.setTextColor(Color.GREEN);
	        	else courseDay.setTextColor(Color.YELLOW);
	        }
	        else{
	        	// Only the name and teacher fields get "n/a"; the other fields keep whatever the
	        	// row layout sets.
	        	courseName.setText("n/a");
	        	courseTeacher.setText("n/a");
	        	
	        }
	        
	        return row;
	    }
    }
	

    
}
