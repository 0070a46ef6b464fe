/*
 * Starts the launcher activity under Robolectric and walks its tab host. For each of the four
 * tabs, in order, the test selects the tab and checks its tag, indicator label, indicator icon and
 * the activity class its content intent names; Calendar and Grades both name CalendarActivity. It
 * then builds the Calendar screen from that tab's intent and checks that the layout holds a
 * CalendarView.
 */
package org.talrera.school.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.talrera.school.CalendarActivity;
import org.talrera.school.R;

/** The start: the launcher activity and its four tabs, as the app's host starts them. */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleActivityTest {

	@Test
	public void startShowsFourTabsThatOpenTheirScreens() {
		CourseScheduleActivity activity = Robolectric.setupActivity(CourseScheduleActivity.class);
		TabHost tabHost = activity.findViewById(android.R.id.tabhost);
		ShadowTabHost host = shadowOf(tabHost);
		String[] labels = {"Courses", "Assignments", "Calendar", "Grades"};
		Class<?>[] screens = {CourseNameListActivity.class, AssignmentListActivity.class,
				CalendarActivity.class, CalendarActivity.class};
		for (int i = 0; i < labels.length; i++) {
			tabHost.setCurrentTab(i);
			TabHost.TabSpec spec = host.getCurrentTabSpec();
			assertEquals(labels[i], tabHost.getCurrentTabTag());
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			assertNotNull(shadowOf(spec).getIndicatorIcon());
			// Class names are compared because the intent carries only the component name, not a
			// Class object.
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}

		Intent calendar = shadowOf(host.getSpecByTag("Calendar")).getContentAsIntent();
		CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, calendar).setup().get();
		// Runs the work queued on the main looper before the view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull((CalendarView) screen.findViewById(R.id.calendar));
	}
}
