/*
 * Lists every stored assignment by name and description, with a due date coloured red when past,
 * yellow when within five days and green beyond that. buildList loads all assignments through
 * SchoolDatabaseHandler. It keeps the Assignment objects in assignmentVector and their names in a
 * parallel array that backs CustomAdapter, so list position n maps to assignmentVector element n.
 * Tapping a row or the new-assignment button opens AddAssignmentActivity, and any return rebuilds
 * the list.
 */
package org.talrera.school.course;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.talrera.school.R;
import org.talrera.school.database.SchoolDatabaseHandler;
import org.talrera.util.Log;

public class AssignmentListActivity extends BaseListActivity {
	/*
	 * Shows a list of all assignments, colouring each due date
	 * by whether it is past, near or further ahead.
	 */
      
	private Vector assignmentVector;
	protected String LOG_TAG="AssignmentListActivity";
	public static final int ADD_ASSIGNMENT  = 200;
	public static final int MODIFY_ASSIGNMENT  = 201;
	public static final int DELETE_ASSIGNMENT  = 202;
	/**
	 * Colour bounds that each buildList resets; getView compares due dates against them.
	 */
	protected Date fiveDaysAhead;
	protected Date todaysDate;
	/**
	 * Five days in milliseconds: 60*60*1000*24*5 = 432,000,000. This is computed in int arithmetic
	 * and stays below the int limit. It is added to now.
	 */
	protected long fiveDaysLong=(60*60*1000*24*5);
	protected ProgressDialog progressDialog;

	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.assignment_list);
        Button addNewCourseButton = (Button) findViewById(R.id.newAssignmentButton);
        addNewCourseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(AssignmentListActivity.this,
                        AddAssignmentActivity.class);
    			startActivityForResult(intent, ADD_ASSIGNMENT);
            }
        });
        
       buildList();
    } 
	
	/**
	 * Both codes are ignored, so the list is rebuilt after adds, edits and cancelled screens
	 * alike.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//reloads the list after an assignment activity returns
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(LOG_TAG,"requestCode is " + requestCode + " resultCode is " + resultCode);
		buildList();
	}
	
	protected void buildList() {
		  
		assignmentVector=new Vector();
		 
		Calendar cal = Calendar.getInstance();
		// todaysDate keeps the current time of day rather than midnight, so a due date earlier
		// today already counts as past.
		todaysDate=new Date(cal.getTime().getTime());
		
		
		fiveDaysAhead=new Date(todaysDate.getTime()+fiveDaysLong);
		Log.v(LOG_TAG,"five days ahead is " + fiveDaysAhead); 
		
		SchoolDatabaseHandler dbHandler=new SchoolDatabaseHandler(this);
		Hashtable reqHash = new Hashtable();
		reqHash.put("requesttype", "select_all");
		reqHash.put("object_type", "assignment"); 
		reqHash.put("user", "default");
		reqHash.put("school", "default");
		
		// The loop below skips element 0 of the result, because assignments start at index 1, so
		// names gets one slot fewer than the vector. Example: a result of size 4 gives names a
		// length of 3, with elements 1 to 3 going to names[0] to names[2] and to assignmentVector
		// positions 0 to 2.
		Vector iassignmentVector = dbHandler.selectObject(reqHash); 
		String[] names=null;
		
		if (iassignmentVector.size() > 0) names= new String[iassignmentVector.size()-1];
		Log.v(LOG_TAG,"iassignmentVector size is " +iassignmentVector.size());
		for (int i=0; i < iassignmentVector.size(); i++) {
			
			if (i > 0) {
				Log.v(LOG_TAG," assignmentvector element is  " +iassignmentVector.elementAt(i) + " i " + i);
				Object element = iassignmentVector.elementAt(i);
				
				if (element instanceof Hashtable) {
				
					Hashtable h = (Hashtable) iassignmentVector.elementAt(i);
					Log.v(LOG_TAG,"buildlist h is- " + h);
					
					Assignment assignment = new Assignment();
					if (h != null) {
						// The stored Assignment sits under "assignment" and its record key under
						// "internal_id"; copying the key onto the object carries it into the edit
						// screen's intent extras.
						assignment =(Assignment) h.get("assignment");
						assignment.setInternal_id((String)h.get("internal_id"));
					}
					assignmentVector.addElement(assignment);
					names[i-1]= assignment.getAssignmentName();
				}
			}
		}
		Log.v(LOG_TAG,"assignment objects " + assignmentVector);
		
		 dbHandler.close();
		
		
		
		 setListAdapter(new CustomAdapter(this, R.layout.assignment_row,names));
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        Object o = this.getListAdapter().getItem(position);
        o.toString();
        
        // The clicked position indexes assignmentVector directly, which relies on the vector being
        // in the same order as the adapter's names.
        Assignment assignment=(Assignment) assignmentVector.elementAt(position);
                
        Log.v(LOG_TAG,"selected assignment is " + assignment);
        
        // A null entry ends this screen with RESULT_CANCELED instead of opening the editor.
        if (assignment != null) {    
	        Intent intent = new Intent(this,AddAssignmentActivity.class);
	        intent.putExtra("assignment",assignment);
	        startActivityForResult(intent, MODIFY_ASSIGNMENT);
        } else {
        	Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
        	finish();
        }
    }
	
	
	public class CustomAdapter extends ArrayAdapter<String> {

		public CustomAdapter(Context context, int textViewResourceId,String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater=getLayoutInflater();
			
			View row=inflater.inflate(R.layout.assignment_row, parent, false);
			Assignment assignment = new Assignment();
			try {
				// A failure to fetch the element is logged, and the blank Assignment created above
				// is shown instead.
				assignment=(Assignment) assignmentVector.elementAt(position);
			} catch (Exception e) {
				Log.e(LOG_TAG,"exception " + e);
			} 
			TextView assignmentNameTextView = (TextView) row.findViewById(R.id.assignmentNameTextView);
			TextView assignmentDescriptionTextView = (TextView) row.findViewById(R.id.assignmentDescriptionTextView);
			TextView assignmentDateTextView = (TextView) row.findViewById(R.id.assignmentDateTextView);
			
			Log.v(LOG_TAG,"assignmentview " + assignment + " assignmentNameTextView " + assignmentNameTextView);
			
			if (assignment != null) {
				assignmentDescriptionTextView.setText(assignment.getAssignmentDescription());
				assignmentNameTextView.setText(assignment.getAssignmentName());
				if (assignment.getDueDate() != null) {
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
					String dateText = df.format(assignment.getDueDate());
	    			assignmentDateTextView.setText(dateText);
					
					// Example with now at noon on the 10th: due the 9th is red, due the 13th is
					// yellow and due the 16th is green. A date exactly equal to either bound is
					// neither before nor after it, so it is yellow.
					if (assignment.getDueDate().before(todaysDate)) assignmentDateTextView.setTextColor(Color.RED);
					else if (assignment.getDueDate().after(fiveDaysAhead)) assignmentDateTextView.setTextColor(Color.GREEN);
					else assignmentDateTextView.setTextColor(Color.YELLOW);
				} else {
					// Without a due date the row shows n/a and keeps the freshly inflated layout's
					// default text colour.
					assignmentDateTextView.setText("n/a");
				}
			} else {
				assignmentNameTextView.setText("n/a");
				assignmentDescriptionTextView.setText("n/a");
			}	
			return row;
		}
		
	}
	 
}
