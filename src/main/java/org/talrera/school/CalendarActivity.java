package org.talrera.school;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the calendar layout: a month calendar.
 */
public class CalendarActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
    }
}
