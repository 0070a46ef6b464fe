package org.talrera.school.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.talrera.school.R;

/** The Courses tab: list, add, edit and delete, through the real screens and the database. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	private CourseNameListActivity openCoursesTab() {
		CourseScheduleActivity start = Robolectric.setupActivity(CourseScheduleActivity.class);
		TabHost tabHost = start.findViewById(android.R.id.tabhost);
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag("Courses")).getContentAsIntent();
		return Robolectric.buildActivity(CourseNameListActivity.class, intent).setup().get();
	}

	/** Starts the form that the list asked for, as the host would. */
	private AddCourseActivity openForm(CourseNameListActivity list) {
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		AddCourseActivity form = Robolectric.buildActivity(AddCourseActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}

	/** Hands the finished form's result back to the list, as the host would. */
	private void finish(CourseNameListActivity list, Activity form) {
		assertTrue(form.isFinishing());
		ShadowActivity shadow = shadowOf(form);
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	private void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private void choose(Activity form, int spinnerId, int position) {
		((Spinner) form.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(Activity form, int buttonId) {
		form.findViewById(buttonId).performClick();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private View row(CourseNameListActivity list, int position) {
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	private void addCourse(CourseNameListActivity list, String name, int day) {
		list.findViewById(R.id.newCourseButton).performClick();
		AddCourseActivity form = openForm(list);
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
		finish(list, form);
	}

	@Test
	public void addedCourseIsListedWithAllItsFields() {
		CourseNameListActivity list = openCoursesTab();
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
		AddCourseActivity form = openForm(list);
		assertEquals("Biology", ((EditText) form.findViewById(R.id.courseNameEditText)).getText().toString());
		assertEquals("Mon 3pm", ((EditText) form.findViewById(R.id.officeHoursEditText)).getText().toString());
		assertEquals("4", ((EditText) form.findViewById(R.id.creditHoursEditText)).getText().toString());
		assertEquals("B Day", ((Spinner) form.findViewById(R.id.daysSpinner)).getSelectedItem());
		assertEquals("3rd Period", ((Spinner) form.findViewById(R.id.periodSpinner)).getSelectedItem());
		assertFalse(form.findViewById(R.id.addCourseButton).isEnabled());

		fill(form, R.id.courseNameEditText, "Marine Biology");
		choose(form, R.id.periodSpinner, 0);
		click(form, R.id.modifyCourseButton);
		finish(list, form);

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

		list.getListView().performItemClick(null, 0, 0);
		AddCourseActivity form = openForm(list);
		String deleted = ((EditText) form.findViewById(R.id.courseNameEditText)).getText().toString();
		click(form, R.id.deleteCourseButton);
		finish(list, form);

		assertEquals(1, list.getListAdapter().getCount());
		assertFalse(deleted.equals(text(row(list, 0), R.id.courseName)));
	}

	@Test
	public void requiredFieldsAreCheckedInOrderAndNothingIsStored() {
		CourseNameListActivity list = openCoursesTab();
		list.findViewById(R.id.newCourseButton).performClick();
		AddCourseActivity form = openForm(list);

		int[] fields = {R.id.courseNameEditText, R.id.teacherNameEditText, R.id.roomNumberEditText,
				R.id.creditHoursEditText};
		int[] toasts = {R.string.empty_courseNameEditText, R.string.empty_teacherNameEditText,
				R.string.empty_roomNumberEditText, R.string.empty_creditHoursEditText};
		for (int i = 0; i < fields.length; i++) {
			fill(form, fields[i], "   ");
			click(form, R.id.addCourseButton);
			assertEquals(form.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
			fill(form, fields[i], "x");
		}

		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void modifyCourseScreenShowsTheCourseForm() {
		ModifyCourseActivity screen = Robolectric.setupActivity(ModifyCourseActivity.class);
		assertNotNull(screen.findViewById(R.id.courseNameEditText));
		assertNotNull(screen.findViewById(R.id.modifyCourseButton));
	}
}
