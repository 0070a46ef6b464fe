/*
 * Supplies shared helpers for course screens: a short or long toast, and an emptiness test that
 * treats null and whitespace-only text as empty.
 */
package org.talrera.school.course;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class BaseActivity extends Activity {
	

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	

	public void showToast(String text, boolean shortTime) {
		Toast.makeText(this, text, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}//showToast
	
	
	public boolean isEmpty(String s) {
		return s == null || s.trim().length() < 1;
	 }
	
	

}
