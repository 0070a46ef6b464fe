/*
 * Exercises the Courses tab under Robolectric through the same Host helpers. The list is opened
 * from the launcher's tab intent on an empty database, each form is started from the list's
 * recorded intent, and each finished form's result is handed back before the list is read. The
 * tests cover the fields shown in a row, the colour of the day label, editing and deleting a
 * tapped course, the order of the required-field checks, and the layout of the modify screen.
 */
package org.talrera.school.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.talrera.school.course.Host.*;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.talrera.school.R;

/** The Courses tab: list, add, edit and delete, through the real screens and the database. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	private CourseNameListActivity openCoursesTab() {
		return openTab("Courses", CourseNameListActivity.class);
	}

	/**
	 * day is a days spinner position (0 shows A Day and 1 shows B Day), and the period is fixed at
	 * position 2, shown as 3rd Period. Every text field is filled, so no required-field check
	 * stops the add.
	 */
	private void addCourse(CourseNameListActivity list, String name, int day) {
		list.findViewById(R.id.newCourseButton).performClick();
		AddCourseActivity form = openStarted(list, AddCourseActivity.class);
		fill(form, R.id.courseNameEditText, name);
		fill(form, R.id.teacherNameEditText, "Ms. Reyes");
		fill(form, R.id.roomNumberEditText, "204");
		fill(form, R.id.officeNumberEditText, "B12");
		fill(form, R.id.phoneNumberEditText, "555-0100");
		fill(form, R.id.officeHoursEditText, "Mon 3pm");
		fill(form, R.id.creditHoursEditText, "4");
		fill(form, R.id.courseEmailEditText, "reyes@school.test");
		choose(form, R.id.daysSpinner, day);
		choose(form, R.id.periodSpinner, 2);
		click(form, R.id.addCourseButton);
		returnResult(list, form);
	}

	@Test
	public void addedCourseIsListedWithAllItsFields() {
		CourseNameListActivity list = openCoursesTab();
		// The list starts empty, so the later counts are exact.
		assertEquals(0, list.getListAdapter().getCount());

		addCourse(list, "Biology", 0);

		assertEquals(1, list.getListAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Biology", text(row, R.id.courseName));
		assertEquals("204", text(row, R.id.courseRoomNumber));
		assertEquals("B12", text(row, R.id.courseOfficeNumber));
		assertEquals("Ms. Reyes", text(row, R.id.courseTeacher));
		assertEquals("reyes@school.test", text(row, R.id.courseTeacherEmail));
		assertEquals("A Day", text(row, R.id.courseDay));
		assertEquals("3rd Period", text(row, R.id.courseTime));
		assertEquals("555-0100", text(row, R.id.coursePhone));
	}

	@Test
	public void dayIsBlueForAGreenForBYellowOtherwise() {
		CourseNameListActivity list = openCoursesTab();
		addCourse(list, "Art", 0);
		addCourse(list, "Band", 1);
		addCourse(list, "Chess", 2);

		// Row order is not asserted, so each colour is indexed by the first letter of the day
		// label: 'A' - 'A' is 0, 'B' gives 1 and 'C' gives 2.
		int[] colours = new int[3];
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			int colour = ((TextView) row.findViewById(R.id.courseDay)).getCurrentTextColor();
			colours[text(row, R.id.courseDay).charAt(0) - 'A'] = colour;
		}
		assertEquals(Color.BLUE, colours[0]);
		assertEquals(Color.GREEN, colours[1]);
		assertEquals(Color.YELLOW, colours[2]);
	}

	@Test
	public void tappedCourseFillsTheFormAndModifyUpdatesTheSameRow() {
		CourseNameListActivity list = openCoursesTab();
		addCourse(list, "Biology", 1);

		list.getListView().performItemClick(null, 0, 0);
		AddCourseActivity form = openStarted(list, AddCourseActivity.class);
		assertEquals("Biology", text(form, R.id.courseNameEditText));
		assertEquals("Mon 3pm", text(form, R.id.officeHoursEditText));
		assertEquals("4", text(form, R.id.creditHoursEditText));
		assertEquals("B Day", chosen(form, R.id.daysSpinner));
		assertEquals("3rd Period", chosen(form, R.id.periodSpinner));
		// The edit form disables add, so changes go through modify or delete only.
		assertFalse(form.findViewById(R.id.addCourseButton).isEnabled());

		fill(form, R.id.courseNameEditText, "Marine Biology");
		// The period moves to position 0 while the day is left at B Day, so the row has to show
		// both the changed value and the kept one.
		choose(form, R.id.periodSpinner, 0);
		click(form, R.id.modifyCourseButton);
		returnResult(list, form);

		assertEquals(1, list.getListAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Marine Biology", text(row, R.id.courseName));
		assertEquals("B Day", text(row, R.id.courseDay));
		assertEquals("1st Period", text(row, R.id.courseTime));
	}

	@Test
	public void deletedCourseLeavesTheList() {
		CourseNameListActivity list = openCoursesTab();
		addCourse(list, "Biology", 0);
		addCourse(list, "Chemistry", 0);

		// Which course sits at position 0 is not assumed; the name read from the form is checked
		// to be absent from the one row that remains.
		list.getListView().performItemClick(null, 0, 0);
		AddCourseActivity form = openStarted(list, AddCourseActivity.class);
		String deleted = text(form, R.id.courseNameEditText);
		click(form, R.id.deleteCourseButton);
		returnResult(list, form);

		assertEquals(1, list.getListAdapter().getCount());
		assertFalse(deleted.equals(text(row(list, 0), R.id.courseName)));
	}

	@Test
	public void requiredFieldsAreCheckedInOrderAndNothingIsStored() {
		CourseNameListActivity list = openCoursesTab();
		list.findViewById(R.id.newCourseButton).performClick();
		AddCourseActivity form = openStarted(list, AddCourseActivity.class);

		int[] fields = {R.id.courseNameEditText, R.id.teacherNameEditText, R.id.roomNumberEditText,
				R.id.creditHoursEditText};
		int[] toasts = {R.string.empty_courseNameEditText, R.string.empty_teacherNameEditText,
				R.string.empty_roomNumberEditText, R.string.empty_creditHoursEditText};
		// Each pass blanks the next field with spaces, expects that field's toast and then fills
		// it with x. In pass 1 the name is x, the teacher is spaces, and room and credits are
		// still empty, so seeing the teacher toast shows that the teacher is checked before the
		// room.
		for (int i = 0; i < fields.length; i++) {
			fill(form, fields[i], "   ");
			click(form, R.id.addCourseButton);
			assertEquals(form.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
			fill(form, fields[i], "x");
		}

		// The form never finished, so the pending request is taken off the list's queue and
		// answered by hand as cancelled.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void modifyCourseScreenShowsTheCourseForm() {
		// Started with no intent extras, as a plain screen.
		ModifyCourseActivity screen = Robolectric.setupActivity(ModifyCourseActivity.class);
		assertNotNull(screen.findViewById(R.id.courseNameEditText));
		assertNotNull(screen.findViewById(R.id.modifyCourseButton));
	}
}
