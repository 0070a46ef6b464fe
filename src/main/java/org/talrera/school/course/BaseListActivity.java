package org.talrera.school.course;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.text.NumberFormat;
import java.util.StringTokenizer;

public class BaseListActivity extends ListActivity {
	static final String LOG_TAG="BaseListActivity";
	public static final String CLASSES="classes";
	
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
	}
	
	
	public String getSetting(String setting){
		String val=null;	
		// getString returns null when the setting was never stored.
		SharedPreferences settings = getSharedPreferences(CLASSES,MODE_PRIVATE);
		if (settings != null) 
			val = settings.getString(setting, null);
		return val; 
	}
	
	protected String formatAmount(String amount) {
    	//strip out dollar signs and put in format based on locale
    	String newString=amount.replaceAll("[$,]","");
    	
    	try {
    		double value=Double.parseDouble(newString);
    		
    		NumberFormat nf = NumberFormat.getCurrencyInstance(); 
        	newString=nf.format(value);
    	} catch (NumberFormatException numE) {
    		newString=amount;
    	}
    	
    	
    	
    	return newString;
    	
    }//formatAmount
	
	protected String formatDate(String dt) {
		//date comes in as y-m-d-time; when it has those four parts
		// it is shown as m/d/y @ time, otherwise unchanged
		 
    	StringTokenizer dtToken= new StringTokenizer(dt,"-");
    	
    	// Only exactly four "-"-separated parts are rearranged. Empty parts are not counted by
    	// StringTokenizer.
    	if (dtToken.countTokens() == 4) {
	    	String y=dtToken.nextToken();
	    	String m=dtToken.nextToken();
	    	String d=dtToken.nextToken();
	    	String t=dtToken.nextToken();
	    	
	    	dt=m + "/" + d + "/" + y + " @ " + t;
    	}
    	
    	return dt;
    	
    }
	


}
