/*
 * Edits one course record through a form of eight text fields and two spinners. It runs in insert
 * mode, or in edit mode when the launching intent carries a Course under "course". onCreate wires
 * the three buttons and fills both spinners; in edit mode it also preloads the form and leaves
 * only modify and delete enabled. Each button action first runs validInputData, then copies the
 * form into a Course, wraps it in a nested Hashtable request and passes it to
 * SchoolDatabaseHandler. After a passing check the activity returns RESULT_OK and finishes; after
 * a failed check it stays open and shows a toast.
 */
package org.talrera.school.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Hashtable;
import java.util.Vector;

import org.talrera.school.R;
import org.talrera.school.database.SchoolDatabaseHandler;
import org.talrera.util.Log;

public class AddCourseActivity extends BaseActivity {
	/*
	 * The AddCourseActivity is used to add, modify, and delete courses
	 * in the application's database. addCourse, modifyCourse, deleteCourse,
	 * and validInputData are all members of this class. 
	 */
	public static final String LOG_TAG="AddCourseActivity";
	EditText courseNameEditText;
	EditText teacherNameEditText;
	EditText roomNumberEditText;
	EditText officeNumberEditText;
	EditText phoneNumberEditText;
	EditText officeHoursEditText;
	EditText creditHoursEditText;
	EditText courseEmailAddressEditText;
	Spinner daysSpinner;
	/**
	 * Day text most recently reported by the days spinner's listener; it starts empty and is what
	 * add, modify and delete store as the course day.
	 */
	String courseDay="";
	Spinner periodSpinner;
	/**
	 * Period text most recently reported by the period spinner's listener; add, modify and delete
	 * store it as the course start time.
	 */
	String courseTime=""; 
	/**
	 * Course passed in by the caller; non-null selects edit mode and supplies the internal_id that
	 * modify and delete send with their requests.
	 */
	Course updateCourse=null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_course);
       
         
        Button addNewClassesButton = (Button) findViewById(R.id.addCourseButton);
        addNewClassesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addCourse();
            }
        });
        
        Button modifyNewClassesButton = (Button) findViewById(R.id.modifyCourseButton);
        modifyNewClassesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                modifyCourse();
                Log.v(LOG_TAG,"modifyclicked");
            }
        });
        
        Button deleteNewClassesButton = (Button) findViewById(R.id.deleteCourseButton);
        deleteNewClassesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteCourse();
            }
        });
  		
        courseNameEditText=(EditText) findViewById(R.id.courseNameEditText);
        teacherNameEditText=(EditText) findViewById(R.id.teacherNameEditText);
        roomNumberEditText=(EditText) findViewById(R.id.roomNumberEditText);
        officeNumberEditText=(EditText) findViewById(R.id.officeNumberEditText);
        phoneNumberEditText=(EditText) findViewById(R.id.phoneNumberEditText);
        officeHoursEditText=(EditText) findViewById(R.id.officeHoursEditText);
        creditHoursEditText=(EditText) findViewById(R.id.creditHoursEditText);
        courseEmailAddressEditText=(EditText) findViewById(R.id.courseEmailEditText);
        
          
        // Day items come from the days_array resource, and DaysOnItemSelectedListener copies the
        // chosen item's text into courseDay.
        Spinner daysSpinner = (Spinner) findViewById(R.id.daysSpinner);
        
        // Create an ArrayAdapter using the string array and a default spinner layout
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.days_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        daysSpinner.setAdapter(adapter);
        daysSpinner.setOnItemSelectedListener(new DaysOnItemSelectedListener());
        
        
        // Period items come from period_array_ab, and the chosen text becomes courseTime.
        Spinner periodSpinner = (Spinner) findViewById(R.id.periodSpinner);
        ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(
                this, R.array.period_array_ab, android.R.layout.simple_spinner_item);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        periodSpinner.setOnItemSelectedListener(new PeriodOnItemSelectedListener());
         
        // initialize or update the course data. If no course object is
        // passed in, we insert. Else, we are updating
        
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
            // If the extras lack a "course" entry, get yields null and the activity stays in
            // insert mode.
            updateCourse=(Course)extras.get("course");
            Log.v(LOG_TAG,"updateCourse start is " + updateCourse);
         }
       
        // In edit mode only modify and delete stay enabled. In insert mode only add does. Both
        // modifyCourse and deleteCourse read updateCourse, and this disabling is what keeps them
        // from running while it is null.
        if (updateCourse != null) {    	       
            courseNameEditText.setText(updateCourse.getName());
            teacherNameEditText.setText(updateCourse.getTeacher());
            roomNumberEditText.setText(updateCourse.getRoomNumber());
            officeNumberEditText.setText(updateCourse.getOfficeNumber());
            phoneNumberEditText.setText(updateCourse.getPhoneNumber());
            officeHoursEditText.setText(updateCourse.getOfficeHours());
            creditHoursEditText.setText(updateCourse.getCredits());
            courseEmailAddressEditText.setText(updateCourse.getEmail());
        	
        	
			// getPosition looks up the saved day text among the adapter items, so the preselection
			// matches only when the stored day equals one of the array strings exactly.
			ArrayAdapter dayAdap = (ArrayAdapter) daysSpinner.getAdapter();
	    	int dSpinnerPosition = dayAdap.getPosition(updateCourse.getDay());
	    	daysSpinner.setSelection(dSpinnerPosition);
	    	
	    	ArrayAdapter periodAdap = (ArrayAdapter) periodSpinner.getAdapter();
	    	// The stored start time is matched against the period items in the same way.
	    	int periodSpinnerPosition = periodAdap.getPosition(updateCourse.getStartTime());
	    	periodSpinner.setSelection(periodSpinnerPosition);

	    	addNewClassesButton.setEnabled(false);
        } else {
        	deleteNewClassesButton.setEnabled(false); 
        	modifyNewClassesButton.setEnabled(false);
        }
        
         
    }
     
    /**
     * Builds a new Course from the form and inserts it; nothing is written unless all four
     * required fields are filled.
     */
    protected void addCourse() {
      
    	SchoolDatabaseHandler dbHandler=new SchoolDatabaseHandler(this);
    	Course course = new Course();
        if (validInputData()) {
			// Concatenating with "" turns each field's Editable into a String copy of its current
			// text.
			course.setCredits("" +creditHoursEditText.getText());
			course.setDay(courseDay);
			course.setEmail(""+ courseEmailAddressEditText.getText());
			course.setName(""+ courseNameEditText.getText());
			course.setOfficeHours("" +officeHoursEditText.getText());
			course.setOfficeNumber(""+officeNumberEditText.getText());
			course.setPhoneNumber(""+ phoneNumberEditText.getText());
			course.setRoomNumber(""+ roomNumberEditText.getText());
			course.setStartTime(courseTime); 
			course.setTeacher(""+ teacherNameEditText.getText());
			
			
			
			// The request map carries the operation, the object type and fixed "default" user and
			// school values; the course itself sits under "course" in a nested map stored as
			// object_data.
			Hashtable reqHash = new Hashtable();
			reqHash.put("requesttype", "insert");
			reqHash.put("object_type", "course");
			reqHash.put("user", "default");
			reqHash.put("school", "default");
			reqHash.put("object_type", "course");
			Hashtable innerHash = new Hashtable();
			innerHash.put("course", course);
			reqHash.put("object_data", innerHash);
			// The returned Vector is only logged, and the activity reports RESULT_OK whatever it
			// holds.
			Vector respVector = dbHandler.insertObject(reqHash);
		
			Log.v(LOG_TAG,"Response to insert is " + respVector);

			

			// Closes the handler and then ends the screen with RESULT_OK, so the caller sees a
			// completed action.
			dbHandler.close();
        	Intent intent = new Intent();
			setResult(RESULT_OK, intent);
        	finish();
        	
        }
    	 
    }
    
    /**
     * Writes the form back into the passed-in Course object itself and sends it as an update. The
     * modify button is enabled only in edit mode.
     */
    protected void modifyCourse() {
    	SchoolDatabaseHandler dbHandler=new SchoolDatabaseHandler(this);
        if (validInputData()) {
    	
			Log.v(LOG_TAG,"updateCourse is " + updateCourse);
			updateCourse.setCredits("" +creditHoursEditText.getText());
			updateCourse.setDay(courseDay);
			updateCourse.setEmail(""+ courseEmailAddressEditText.getText());
			updateCourse.setName(""+ courseNameEditText.getText());
			updateCourse.setOfficeHours("" +officeHoursEditText.getText());
			updateCourse.setOfficeNumber(""+officeNumberEditText.getText());
			updateCourse.setPhoneNumber(""+ phoneNumberEditText.getText());
			updateCourse.setRoomNumber(""+ roomNumberEditText.getText());
			updateCourse.setStartTime(courseTime); 
			updateCourse.setTeacher(""+ teacherNameEditText.getText());
			
			Hashtable reqHash = new Hashtable();
			reqHash.put("requesttype", "update");
			reqHash.put("user", "default");
			reqHash.put("school", "default");
			// internal_id identifies which stored record the update applies to, and it comes from
			// the object the caller passed in.
			reqHash.put("internal_id",updateCourse.getInternal_id());
			Log.v(LOG_TAG,"modifycourse internal id is " + updateCourse.getInternal_id() +" updateCourse is " + updateCourse);
			reqHash.put("object_type", "course");
			Hashtable innerHash = new Hashtable();
			innerHash.put("course", updateCourse);
			reqHash.put("object_data", innerHash);
			Vector respVector = dbHandler.updateObject(reqHash);
		
			Log.v(LOG_TAG,"Response to update is " + respVector);

        	dbHandler.close();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
        	finish();
        	
        }
    }
    
    /**
     * Deletes the course being edited by sending updateObject a request with requesttype "update",
     * object type "d_course" and updateCourse's internal_id as the key. A fresh Course built from
     * the form goes in as data. Because the form must still pass validInputData, a delete with an
     * empty required field is refused with a toast.
     */
    protected void deleteCourse() {
    	
    	SchoolDatabaseHandler dbHandler=new SchoolDatabaseHandler(this);
    	Course course = new Course();
        if (validInputData()) {
			course.setCredits("" +creditHoursEditText.getText());
			course.setDay(courseDay);
			course.setEmail(""+ courseEmailAddressEditText.getText());
			course.setName(""+ courseNameEditText.getText());
			course.setOfficeHours("" +officeHoursEditText.getText());
			course.setOfficeNumber(""+officeNumberEditText.getText());
			course.setPhoneNumber(""+ phoneNumberEditText.getText());
			course.setRoomNumber(""+ roomNumberEditText.getText());
			course.setStartTime(courseTime); 
			course.setTeacher(""+ teacherNameEditText.getText());
			
			Hashtable reqHash = new Hashtable();
			reqHash.put("requesttype", "update");
			reqHash.put("object_type", "d_course");
			reqHash.put("user", "default");
			reqHash.put("school", "default");
			reqHash.put("internal_id",updateCourse.getInternal_id());
			Hashtable innerHash = new Hashtable();
			innerHash.put("course", course);
			reqHash.put("object_data", innerHash);
			Vector respVector = dbHandler.updateObject(reqHash);
		
			Log.v(LOG_TAG,"Response to delete is " + respVector);

        	dbHandler.close();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
        	finish();
        }
    }  
   
    
    /**
     * Checks the required fields in this order: course name, teacher, room number, credit hours.
     * It stops at the first empty one and shows only that field's toast. Office number, phone,
     * office hours and email are not checked. Example: name "Math" with teacher "   " gives the
     * teacher toast and returns false, because isEmpty trims before measuring.
     */
    protected boolean validInputData() {
    	
    	
    	String testString= "";
       	boolean validData=false;
       	
    	testString = courseNameEditText.getText().toString();
		if (isEmpty(testString)){
			showToast(getString(R.string.empty_courseNameEditText),true);
    	} else {
    		
    		testString = teacherNameEditText.getText().toString();
			if (isEmpty(testString)){
				showToast(getString(R.string.empty_teacherNameEditText),true);
	    	} else {
	    		
	    		testString = roomNumberEditText.getText().toString();
				if (isEmpty(testString)){
					showToast(getString(R.string.empty_roomNumberEditText),true);
		    	} else {
		    		
		    		testString = creditHoursEditText.getText().toString();
		    		if (isEmpty(testString)){
		    			showToast(getString(R.string.empty_creditHoursEditText),true);
		    		} else {
		    			validData = true;
		    		}
		    	}
	    	}  
    	}
    	return validData;    	
    }
    
    
    
    /**
     * Keeps courseTime equal to the text of the period item the spinner last reported; the form
     * reads it only when a button is pressed.
     */
    public class PeriodOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	
        		 courseTime=parent.getItemAtPosition(pos).toString();
         }

        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
      }

    /**
     * Keeps courseDay equal to the text of the day item the spinner last reported.
     */
    public class DaysOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	
        		 courseDay=parent.getItemAtPosition(pos).toString();
         }

        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
      }

    
    
    
}
