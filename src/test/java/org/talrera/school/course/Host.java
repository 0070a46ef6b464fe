/*
 * Takes the place of the Android system between the screens. It starts a tab's activity from the
 * launcher's tab intent, starts a form from the intent a list recorded, and passes the form's
 * result back to that list, draining the main looper wherever posted work has to run. The other
 * helpers read and set views by id.
 */
package org.talrera.school.course;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the app's host does for the tests: it starts tabs and screens and hands results back. */
class Host {

	/**
	 * Each call builds a new launcher, so every tab opened is a new activity built from that tab's
	 * intent.
	 */
	static <T extends Activity> T openTab(String tag, Class<T> screen) {
		CourseScheduleActivity start = Robolectric.setupActivity(CourseScheduleActivity.class);
		TabHost tabHost = start.findViewById(android.R.id.tabhost);
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the list asked for. */
	static <T extends Activity> T openStarted(Activity list, Class<T> screen) {
		// peek leaves the request queued so returnResult can take it later; removing it here would
		// leave nothing to answer.
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		T form = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return form;
	}

	/** Hands the finished form's result back to the list that started it. */
	static void returnResult(Activity list, Activity form) {
		// Fails when the form never called finish, for example when validation stopped it.
		assertTrue(form.isFinishing());
		ShadowActivity shadow = shadowOf(form);
		// Taking the queued request removes it and sends the result back to that same request.
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	static String text(Activity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void choose(Activity form, int spinnerId, int position) {
		((Spinner) form.findViewById(spinnerId)).setSelection(position);
		// Lets any work that the selection posts to the main looper run before the next step.
		idle();
	}

	static Object chosen(Activity form, int spinnerId) {
		return ((Spinner) form.findViewById(spinnerId)).getSelectedItem();
	}

	static void click(Activity form, int buttonId) {
		form.findViewById(buttonId).performClick();
	}

	static View row(ListActivity list, int position) {
		// Asks the adapter for a new view with no recycled one, so the row reflects the adapter's
		// current data.
		return list.getListAdapter().getView(position, null, list.getListView());
	}
}
