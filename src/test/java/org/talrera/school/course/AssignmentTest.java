/*
 * Drives the Assignments tab end to end under Robolectric. Each test opens the tab through the
 * launcher's tab intent, stores two courses straight into the database, and then works the list
 * and the add/edit form through Host's helpers. Forms are started from the intents the list
 * recorded, and their results are handed back by hand, so every add, edit or delete must end with
 * returnResult before the list is checked. Due dates are built relative to today, so the
 * assertions hold whatever day the tests run.
 */
package org.talrera.school.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.talrera.school.course.Host.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.talrera.school.R;
import org.talrera.school.database.SchoolDatabaseHandler;

/** The Assignments tab, with two courses stored: list, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

	/**
	 * The tab opens first so the database handler can use the list activity as its context.
	 * Biology and History are then inserted in that order, and the edit test shows course spinner
	 * position 0 as Biology and position 1 as History.
	 */
	private AssignmentListActivity openAssignmentsTab() {
		AssignmentListActivity list = openTab("Assignments", AssignmentListActivity.class);
		for (String name : new String[] {"Biology", "History"}) {
			Course course = new Course();
			course.setName(name);
			Hashtable data = new Hashtable();
			data.put("course", course);
			Hashtable request = new Hashtable();
			request.put("requesttype", "insert");
			request.put("object_type", "course");
			request.put("user", "default");
			request.put("school", "default");
			request.put("object_data", data);
			// Insert requests carry requesttype, object_type, user, school and object_data, with
			// the object stored under its type's key; SchoolDatabaseHandlerTest shows that a
			// missing key yields an error table instead of a row.
			new SchoolDatabaseHandler(list).insertObject(request);
		}
		return list;
	}

	/**
	 * Today at the current time, moved by whole days; Calendar.add carries the change across month
	 * and year ends, and a count of -1 gives yesterday.
	 */
	private static Calendar daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** Sets the due date through the date dialog, as a person would. */
	private void setDueDate(AddAssignmentActivity form, Calendar day) {
		click(form, R.id.setAssignmentDateButton);
		// The button shows a DatePickerDialog, and the newest dialog is read from Robolectric's
		// shadow, so the click has to come first.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button fires the dialog's date-set callback, which passes the date
		// on; updateDate by itself only moves the picker.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * course is a spinner position, 0 for Biology and 1 for History. The form is started from the
	 * list's recorded intent, filled and submitted, and returnResult then delivers its result,
	 * which is how the list learns of the new assignment.
	 */
	private void addAssignment(AssignmentListActivity list, String name, int course, Calendar due) {
		list.findViewById(R.id.newAssignmentButton).performClick();
		AddAssignmentActivity form = openStarted(list, AddAssignmentActivity.class);
		choose(form, R.id.courseSpinner, course);
		fill(form, R.id.assignmentNameEditText, name);
		fill(form, R.id.assignmentDescriptionEditText, "Chapters 3 and 4");
		setDueDate(form, due);
		click(form, R.id.addAssignmentButton);
		returnResult(list, form);
	}

	/**
	 * Same MM/dd/yyyy text as the list row, with the month and day zero-padded.
	 */
	private static String shown(Calendar day) {
		return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}

	@Test
	public void addedAssignmentIsListedWithItsDueDate() {
		AssignmentListActivity list = openAssignmentsTab();
		Calendar due = daysFromToday(10);
		addAssignment(list, "Lab report", 1, due);

		// Exactly one row, so the two stored courses do not show up as assignments.
		assertEquals(1, list.getListAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Lab report", text(row, R.id.assignmentNameTextView));
		assertEquals("Chapters 3 and 4", text(row, R.id.assignmentDescriptionTextView));
		assertEquals(shown(due), text(row, R.id.assignmentDateTextView));
	}

	@Test
	public void dueDateIsRedWhenPastYellowWithinFiveDaysGreenBeyond() {
		AssignmentListActivity list = openAssignmentsTab();
		// Yesterday, three days ahead and ten days ahead fall into the past, within-five-days and
		// beyond-five-days bands; all of them use course 0.
		int[] days = {-1, 3, 10};
		for (int day : days) addAssignment(list, "Due " + day, 0, daysFromToday(day));

		// The list runs from the latest due date to the earliest.
		int[] colours = {Color.GREEN, Color.YELLOW, Color.RED};
		// Row i holds days[2 - i]: row 0 is the +10 assignment in green, row 1 the +3 in yellow
		// and row 2 the -1 in red.
		for (int i = 0; i < days.length; i++) {
			View row = row(list, i);
			assertEquals("Due " + days[days.length - 1 - i], text(row, R.id.assignmentNameTextView));
			assertEquals(colours[i], ((TextView) row.findViewById(R.id.assignmentDateTextView)).getCurrentTextColor());
		}
	}

	@Test
	public void tappedAssignmentFillsTheFormAndModifyUpdatesTheSameRow() {
		AssignmentListActivity list = openAssignmentsTab();
		Calendar due = daysFromToday(10);
		addAssignment(list, "Lab report", 1, due);

		// A null view at position 0 is enough to start the edit form for the only row.
		list.getListView().performItemClick(null, 0, 0);
		AddAssignmentActivity form = openStarted(list, AddAssignmentActivity.class);
		assertEquals("Lab report", text(form, R.id.assignmentNameEditText));
		assertEquals("Chapters 3 and 4", text(form, R.id.assignmentDescriptionEditText));
		assertEquals("History", chosen(form, R.id.courseSpinner));
		// The edit form's label is the month plus 1 (Calendar months start at 0), the day and the
		// year, joined by dashes without padding and followed by a trailing space.
		assertEquals((due.get(Calendar.MONTH) + 1) + "-" + due.get(Calendar.DAY_OF_MONTH) + "-"
				+ due.get(Calendar.YEAR) + " ", text(form, R.id.dateDisplay));
		// The edit form disables add, so the stored row changes only through modify or delete.
		assertFalse(form.findViewById(R.id.addAssignmentButton).isEnabled());

		Calendar later = daysFromToday(20);
		choose(form, R.id.courseSpinner, 0);
		fill(form, R.id.assignmentNameEditText, "Final lab report");
		setDueDate(form, later);
		click(form, R.id.modifyAssignmentButton);
		returnResult(list, form);

		// Still one row: modify rewrote the tapped assignment instead of adding another.
		assertEquals(1, list.getListAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Final lab report", text(row, R.id.assignmentNameTextView));
		assertEquals(shown(later), text(row, R.id.assignmentDateTextView));
		list.getListView().performItemClick(null, 0, 0);
		// Reopening shows position 0, Biology, so the course change was stored along with the name
		// and date.
		assertEquals("Biology", chosen(openStarted(list, AddAssignmentActivity.class), R.id.courseSpinner));
	}

	@Test
	public void editScreenDatePickerOpensOnTheStoredDate() {
		AssignmentListActivity list = openAssignmentsTab();
		Calendar due = daysFromToday(40);
		addAssignment(list, "Essay", 0, due);

		list.getListView().performItemClick(null, 0, 0);
		AddAssignmentActivity form = openStarted(list, AddAssignmentActivity.class);
		click(form, R.id.setAssignmentDateButton);
		// The picker has to open on the saved date rather than today, so year, month and day are
		// all compared against the stored one.
		DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(due.get(Calendar.YEAR), picker.getYear());
		assertEquals(due.get(Calendar.MONTH), picker.getMonth());
		assertEquals(due.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
	}

	@Test
	public void deletedAssignmentLeavesTheList() {
		AssignmentListActivity list = openAssignmentsTab();
		addAssignment(list, "Lab report", 1, daysFromToday(10));

		list.getListView().performItemClick(null, 0, 0);
		AddAssignmentActivity form = openStarted(list, AddAssignmentActivity.class);
		click(form, R.id.deleteAssignmentButton);
		returnResult(list, form);

		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void emptyNameShowsItsToastAndStoresNothing() {
		AssignmentListActivity list = openAssignmentsTab();
		list.findViewById(R.id.newAssignmentButton).performClick();
		AddAssignmentActivity form = openStarted(list, AddAssignmentActivity.class);
		// A lone space counts as empty, so the name must be trimmed before the check.
		fill(form, R.id.assignmentNameEditText, " ");
		click(form, R.id.addAssignmentButton);

		assertEquals(form.getString(R.string.empty_assignmentNameEditText), ShadowToast.getTextOfLatestToast());
		// After the toast the form stays open and no result is produced.
		assertFalse(form.isFinishing());
		// Because nothing came back, the cancel is delivered by hand with no intent, and the list
		// must still be empty afterwards.
		list.onActivityResult(AssignmentListActivity.ADD_ASSIGNMENT, AddAssignmentActivity.RESULT_CANCELED, null);
		assertEquals(0, list.getListAdapter().getCount());
	}
}
