/*
 * Shows a tabbed screen with courses, assignments, calendar and grades tabs, each running its own
 * activity inside the TabHost of the main layout. onCreate sets that layout before calling
 * buildTabs, because buildTabs looks up the host from it.
 */
package org.talrera.school.course;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import org.talrera.school.CalendarActivity;
import org.talrera.school.R;

public class CourseScheduleActivity extends TabActivity {
	public static final String LOG_TAG = "ClassScheduleActivity";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        buildTabs();
    }
    
    protected void buildTabs(){
        Resources res = getResources(); 
        // TabActivity finds its host under the platform id android.R.id.tabhost, so the layout
        // must use that id.
        TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);  	    

        // Initialize a TabSpec for each tab and add it to the TabHost
        TabHost.TabSpec spec=tabHost.newTabSpec(getString(R.string.courses))
        			.setIndicator(getString(R.string.courses), res.getDrawable(R.drawable.courses))
        			.setContent(new Intent(this, CourseNameListActivity.class));
        // Tabs appear in the order they are added, and the first one added, courses, is shown
        // first.
        tabHost.addTab(spec);
            

        spec=tabHost.newTabSpec(getString(R.string.assignments))
        			.setIndicator(getString(R.string.assignments), res.getDrawable(R.drawable.assignment))
        			.setContent(new Intent(this,AssignmentListActivity.class));
        tabHost.addTab(spec);                 
         
        // Do the same for the other tabs
        spec=tabHost.newTabSpec(getString(R.string.calendar))
        			.setIndicator(getString(R.string.calendar), res.getDrawable(R.drawable.calendar))
        			.setContent(new Intent(this,CalendarActivity.class));
        tabHost.addTab(spec);
        
        // The grades tab starts CalendarActivity, the same activity as the calendar tab.
        spec=tabHost.newTabSpec(getString(R.string.grades))
    			.setIndicator(getString(R.string.grades), res.getDrawable(R.drawable.grades))
    			.setContent(new Intent(this,CalendarActivity.class));
        
        tabHost.addTab(spec);
       
               
    }	
}
