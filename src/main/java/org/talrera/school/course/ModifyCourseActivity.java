/*
 * Shows the modify_course layout and nothing more, with no fields, handlers or results of its own.
 */
package org.talrera.school.course;

import android.app.Activity;
import android.os.Bundle;

import org.talrera.school.R;

public class ModifyCourseActivity extends Activity {
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_course);
    }
}
