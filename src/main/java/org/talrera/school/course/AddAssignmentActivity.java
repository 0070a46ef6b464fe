/*
 * Provides a form for adding, editing or deleting one assignment. onCreate first loads every
 * course through setCourseVector and fills the course spinner. If the launching intent carries an
 * "assignment" extra, the form is filled from it and only modify and delete stay enabled;
 * otherwise only add is enabled. The fields mYear, mMonth and mDay hold the chosen due date and
 * are shared by the date dialog, the date label and the save methods. Each action builds a
 * Hashtable request for SchoolDatabaseHandler, closes the handler, sets RESULT_OK and finishes.
 */
package org.talrera.school.course;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.talrera.school.R;
import org.talrera.school.database.SchoolDatabaseHandler;
import org.talrera.util.Log;
import org.talrera.util.Util;

public class AddAssignmentActivity extends BaseActivity
{  
   public static final String LOG_TAG 					= "AddAssignmentActivity";
   /**
    * courseNames and courseVector are filled in the same order, so index i in both is the same
    * course and a spinner position maps straight to a Course.
    */
   String[] courseNames          = null;
   private Vector courseVector;
   Button addNewAssignmentButton;
   Button modifyAssignmentButton;
   EditText assignmentNameEditText;
   EditText assignmentDescriptionEditText;
   Button deleteAssignmentButton;
   Spinner courseSpinner;
   /**
    * Non-null only when the activity was opened with an "assignment" extra; modify and delete read
    * it, so they rely on their buttons being enabled only in that case.
    */
   Assignment updateAssignment;
   /**
    * Set only by the spinner listener; add and modify read its internal id, so a course must have
    * been selected first.
    */
   private Course course;
   Date dueDate;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.add_assignment);
      // Must run before the adapter is built, because the adapter takes its items from
      // courseNames.
      setCourseVector();
      
      courseSpinner = (Spinner) findViewById(R.id.courseSpinner);
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, courseNames);
      adapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      courseSpinner.setAdapter(adapter);
      courseSpinner.setOnItemSelectedListener(new CourseItemSelectedListener());
      
      addNewAssignmentButton = (Button) findViewById(R.id.addAssignmentButton);
      addNewAssignmentButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            addAssignment();
         }
      });
      
      modifyAssignmentButton = (Button) findViewById(R.id.modifyAssignmentButton);
      modifyAssignmentButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            modifyAssignment();
            Log.v(LOG_TAG, "modifyclicked");
         }
      });
      
      assignmentNameEditText = (EditText) findViewById( R.id.assignmentNameEditText );
      assignmentDescriptionEditText = (EditText) findViewById( R.id.assignmentDescriptionEditText );
      
      deleteAssignmentButton = (Button) findViewById(R.id.deleteAssignmentButton);
      deleteAssignmentButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            deleteAssignment();
         }
      });
      
      // capture our View elements
      mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
      // add a click listener to the button
      Button pickDate = (Button) findViewById(R.id.setAssignmentDateButton);
      pickDate.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            showDialog(DATE_DIALOG_ID);
         }
      });

      // get the current date
      Calendar c = Calendar.getInstance();
      // Defaults the due date to today; this is kept when no assignment is being edited.
      mYear = c.get(Calendar.YEAR);
      mMonth = c.get(Calendar.MONTH);
      mDay = c.get(Calendar.DAY_OF_MONTH);
      
      Bundle extras = getIntent().getExtras();
      if( extras != null )
      {
    	updateAssignment = (Assignment)extras.get( "assignment" );
    	if( updateAssignment != null )
    	{
    		// Editing mode: add is turned off, while modify and delete keep their enabled state.
    		addNewAssignmentButton.setEnabled(false);
    		assignmentNameEditText.setText(updateAssignment.getAssignmentName());
    		assignmentDescriptionEditText.setText(updateAssignment.getAssignmentDescription());
    		Date dueDate = (Date)updateAssignment.getDueDate();
    		// take the date fields from the assignment's due date
    		try
    			{
    				SimpleDateFormat formatYear = new SimpleDateFormat("yyyy"); 
    				SimpleDateFormat formatMonth = new SimpleDateFormat("MM"); 
    			    SimpleDateFormat formatDay = new SimpleDateFormat("dd"); 
    				mYear = Integer.parseInt(formatYear.format(dueDate)); 
    				// The "MM" pattern gives months 1 to 12, but Calendar and DatePicker count
    				// from 0, so 1 is subtracted; a March date formats as "03" and is stored as 2.
    				mMonth = Integer.parseInt(formatMonth.format(dueDate)) - 1; 
    				mDay = Integer.parseInt(formatDay.format(dueDate)); 
    			}
    		    catch (Exception e)
    			{
    			    // On failure the fields keep today's date set above.
    			    Log.v(LOG_TAG, "error getting assignment date " + e.toString());
    			}
    	    ArrayAdapter<String> cAdap = (ArrayAdapter<String>) courseSpinner.getAdapter();
    	    // The course is matched by name; getCourseNameFromId returns "" when the id is not
    	    // among the loaded courses.
    	    int courseSpinnerPosition = cAdap.getPosition( getCourseNameFromId( updateAssignment.getCourseId() ) );
    	    courseSpinner.setSelection(courseSpinnerPosition);
    	   
    	    
    	}
    	else
    	{
       	 // The extras exist but hold no assignment, so the form is treated as a new entry.
       	 modifyAssignmentButton.setEnabled(false);
       	 deleteAssignmentButton.setEnabled(false);
       	 addNewAssignmentButton.setEnabled(true);	
       }
      }
      else
      {
    	 modifyAssignmentButton.setEnabled(false);
    	 deleteAssignmentButton.setEnabled(false);
    	 addNewAssignmentButton.setEnabled(true);
      }
      
      // display the selected date (this method is below)
      updateDisplay();
   }
   
   protected void addAssignment()
   {
      SchoolDatabaseHandler dbHandler = new SchoolDatabaseHandler(this);
      Assignment assignment = new Assignment();
      // When validation fails nothing is stored and the activity stays open.
      if ( validInputData() )
      {
         assignment.setCourseId(course.getInternal_id());
         assignment.setAssignmentDescription(assignmentDescriptionEditText.getText().toString());
         assignment.setAssignmentName(assignmentNameEditText.getText().toString());
         assignment.setCourseId(course.getInternal_id());
         
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.YEAR,  mYear );
         cal.set(Calendar.MONTH, mMonth );
         cal.set(Calendar.DAY_OF_MONTH, mDay );
         // The time of day is zeroed so the due date carries only the day; Calendar.getInstance
         // otherwise keeps the current time.
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         
         Date d = new Date( cal.getTime().getTime() );
         assignment.setDueDate(d);
         			
         // SchoolDatabaseHandler reads these keys, and the assignment itself travels nested under
         // object_data.
         Hashtable reqHash = new Hashtable();
         reqHash.put("object_type", "assignment");
         reqHash.put("school", "default");
         reqHash.put("object_date", Util.toSQL( d ));
         reqHash.put("user", "default");
         reqHash.put("requesttype", "insert");
         
         Hashtable innerHash = new Hashtable();
         innerHash.put("assignment", assignment);
         reqHash.put("object_data", innerHash);
         
         Vector respVector = dbHandler.insertObject(reqHash);
         Log.v(LOG_TAG, "Response to insert is " + respVector);
         dbHandler.close();

         Intent intent = new Intent();
         // The empty intent with RESULT_OK reports success to the launching activity.
         setResult( RESULT_OK, intent );        
         finish();
         
      }
   }
   
   
   protected void modifyAssignment()
   {
      SchoolDatabaseHandler dbHandler = new SchoolDatabaseHandler(this);
      if ( validInputData() )
      {
    	  updateAssignment.setAssignmentDescription(assignmentDescriptionEditText.getText().toString());
    	  updateAssignment.setAssignmentName(assignmentNameEditText.getText().toString());
    	  // The course may have been changed in the spinner, so the id is taken again from the
    	  // current selection.
    	  updateAssignment.setCourseId(course.getInternal_id());
         
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.YEAR,  mYear );
         cal.set(Calendar.MONTH, mMonth );
         cal.set(Calendar.DAY_OF_MONTH, mDay );
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         
         Date d = new Date( cal.getTime().getTime() );
         updateAssignment.setDueDate(d);
         			
         Hashtable reqHash = new Hashtable();
         reqHash.put("object_type", "assignment");
         reqHash.put("school", "default");
         reqHash.put("object_date", Util.toSQL( d ));
         reqHash.put("user", "default");
         reqHash.put("requesttype", "update");
         // The update is aimed at the stored record through the internal id of the assignment
         // passed in.
         reqHash.put("internal_id", updateAssignment.getInternal_id() );
         
         Hashtable innerHash = new Hashtable();
         innerHash.put("assignment", updateAssignment);
         reqHash.put("object_data", innerHash);
         
         Vector respVector = dbHandler.updateObject(reqHash);
         Log.v(LOG_TAG, "Response to update is " + respVector);
         dbHandler.close();
         
         Intent intent = new Intent();
         setResult( RESULT_OK, intent );
         
         finish();
         
         dbHandler.close();
         
         Intent uintent = new Intent();
         setResult( RESULT_OK, uintent );        
         finish();
         
      }
   }
   
   protected void deleteAssignment()
   {
      SchoolDatabaseHandler dbHandler = new SchoolDatabaseHandler(this);
      if ( validInputData() )
      {
         Hashtable reqHash = new Hashtable();
         // Removal is sent as an update request with object type "d_assignment". It also needs a
         // non-empty name to pass validInputData.
         reqHash.put("object_type", "d_assignment");
         reqHash.put("school", "default");
         reqHash.put("user", "default");
         reqHash.put("requesttype", "update");
         reqHash.put("internal_id", updateAssignment.getInternal_id() );
         reqHash.put("object_data", updateAssignment);
         
         // Hashtable.put replaces the object_data value set just above, so the handler receives
         // this nested table.
         Hashtable innerHash = new Hashtable();
         innerHash.put("assignment", updateAssignment);
         reqHash.put("object_data", innerHash);
         
         Vector respVector = dbHandler.updateObject(reqHash);
         Log.v(LOG_TAG, "Response to delete is " + respVector);
         dbHandler.close();
         
         Intent uintent = new Intent();
         setResult( RESULT_OK, uintent );        
         finish();
         
      }
   }
   
   public class CourseItemSelectedListener implements AdapterView.OnItemSelectedListener
   {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id)
      {
         // pos indexes courseVector directly, which relies on its order matching courseNames.
         course = (Course) courseVector.elementAt(pos);
         
      }

      @Override
      public void onNothingSelected(AdapterView parent)
      {
         
      }

   }
   
   /**
    * Linear search that stops at the first match. It returns "" when courseVector is null or no
    * course has the id.
    */
   public String getCourseNameFromId( String internal_id )
   {
	   String courseName = "";
       if( courseVector != null )
       { 
          for( int i = 0;i < courseVector.size();i++)
          {
             Course c = (Course)courseVector.elementAt( i );
             if( c != null && c.getInternal_id().equals( internal_id ))
             {
            	courseName = c.getName();
            	break;
             }
          }
       }
       
       return courseName;
   }
   
   public void setCourseVector()
   {
      // Always starts from an empty vector, so calling it again replaces the courses rather than
      // adding duplicates.
      courseVector = new Vector();
      SchoolDatabaseHandler dbHandler = new SchoolDatabaseHandler(this);
      Hashtable reqHash = new Hashtable();
      reqHash.put("object_type", "course");
      reqHash.put("school", "default");
      reqHash.put("user", "default");
      reqHash.put("requesttype", "select_all");
      
      Vector icourseVector = dbHandler.selectObject(reqHash);
      if( icourseVector.size() > 0 )
      {
         // Element 0 is not a course, so there is one fewer name slot. A response of 4 elements
         // gives 3 names, written at indices 0 to 2 while i runs from 1 to 3. An empty response
         // leaves courseNames null.
         courseNames = new String[ icourseVector.size() - 1];
      }
      
      Log.v(LOG_TAG, "icourseVector size is " + icourseVector.size());
      // element 0 of the response is skipped; the courses follow it
      for (int i = 0; i < icourseVector.size(); i++)
      {
    	  if( i > 0 )
    	  {
	    	  Log.v(LOG_TAG, " coursevector element is  " + icourseVector.elementAt(i));
	    	  Hashtable h = ( Hashtable )icourseVector.elementAt(i);
	    	  Log.v(LOG_TAG, "buildlist h is- " + h);
	    	  Course course = new Course();
	    	  // A null entry still adds an empty Course, so courseVector and courseNames stay
	    	  // aligned.
	    	  if (h != null)
	         {
	            course = (Course) h.get("course");
	            course.setInternal_id((String) h.get("internal_id"));
	         }
	         
	         courseVector.addElement(course);
	         courseNames[i - 1] = course.getName();
    	  }
      }

      Log.v(LOG_TAG, "course objects " + courseVector);
      dbHandler.close();      
      
   }

   // the selected due date
   private int mYear;
   private int mMonth;
   private int mDay;

   /**
    * The same id links showDialog, onCreateDialog and onPrepareDialog.
    */
   static final int DATE_DIALOG_ID = 1;

   // the callback received when the user "sets" the date in the dialog
   private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

       // monthOfYear arrives 0-based, matching how mMonth is stored everywhere else.
       public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
           mYear = year;
           mMonth = monthOfYear;
           mDay = dayOfMonth;
           updateDisplay();
       }
   };

   private TextView mDateDisplay;

   /**
    * The dialog starts from the current date fields; any other id gets null.
    */
   protected Dialog onCreateDialog(int id) {
       switch (id) {
       case DATE_DIALOG_ID:
           return new DatePickerDialog(this,
                       mDateSetListener,
                       mYear, mMonth, mDay);
       }
       return null;
   }

   /**
    * showDialog reuses a dialog once it is created, so this pushes the current fields into it each
    * time it opens.
    */
   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
       switch (id) {
       case DATE_DIALOG_ID:
           ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
           break;
       }
   }
   
   
   // updates the date we display in the TextView
   private void updateDisplay() {
       // For example, mMonth 0 and mDay 9 display as "1-9-" followed by the year and a trailing
       // space.
       mDateDisplay.setText(
           new StringBuilder()
                   // Month is 0 based so add 1
                   .append(mMonth + 1).append("-")
                   .append(mDay).append("-")
                   .append(mYear).append(" "));
   }

   
   /**
    * Only the name is required; an empty description is accepted.
    */
   protected boolean validInputData()
   {
      boolean retvalue = true;
      
      String testString = assignmentNameEditText.getText().toString();
      if ( isEmpty(testString) )
      {
         showToast(getString(R.string.empty_assignmentNameEditText), true);
         retvalue = false;
      }
      
      return retvalue;
   }
   
}
