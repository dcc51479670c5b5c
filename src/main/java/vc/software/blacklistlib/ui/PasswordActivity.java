/*
 * Serves a numeric keypad screen that finishes with RESULT_OK only once the typed digits equal the
 * password held by BlacklistSettings. onCreate inflates the layout, sends every keypad button to
 * the single onClick handler and caches the text field. onClick then either edits that field or
 * checks it. A wrong entry leaves the screen open with no message, so the caller gets a result
 * only on a match, or the default canceled result if the user leaves.
 */
package vc.software.blacklistlib.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;

public class PasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the typed digits; it is assigned in onCreate after the buttons are wired, and each
	 * click reads or edits it.
	 */
	private EditText passwordField;
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		// Every click gives a 30 ms vibration before it is handled, whichever button it was.
		Vibrator vibrator =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(30);
		
		if(id==Ids.num0) passwordField.append("0");
		else if(id==Ids.num1)passwordField.append("1");
		else if(id==Ids.num2)passwordField.append("2");
		else if(id==Ids.num3)passwordField.append("3");
		else if(id==Ids.num4)passwordField.append("4");
		else if(id==Ids.num5)passwordField.append("5");
		else if(id==Ids.num6)passwordField.append("6");
		else if(id==Ids.num7)passwordField.append("7");
		else if(id==Ids.num8)passwordField.append("8");
		else if(id==Ids.num9)passwordField.append("9");
		else if(id==Ids.del)
	    {
			String pass=passwordField.getText().toString();
			
			// Deleting from an empty field does nothing; otherwise the last digit goes, e.g. "123"
			// becomes "12".
			if(pass!=null && pass.length()>0)
		        {
		    	   pass=pass.substring(0,pass.length()-1); 
		    	   passwordField.setText(pass);
		        }   
	    }
		else if(id==Ids.ok)
	    {
	    	BlacklistSettings settings=new BlacklistSettings(this);
	    	
	        //check password
	        if(passwordField.getText().toString().equals(settings.getPassword()) ) {
	        	setResult(RESULT_OK);
	        	finish();
	        }
	        
	    }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    
		setContentView(Layouts.password);
		
		findViewById(Ids.num0).setOnClickListener(this);
		findViewById(Ids.num1).setOnClickListener(this);
		findViewById(Ids.num2).setOnClickListener(this);
		findViewById(Ids.num3).setOnClickListener(this);
		findViewById(Ids.num4).setOnClickListener(this);
		findViewById(Ids.num5).setOnClickListener(this);
		findViewById(Ids.num6).setOnClickListener(this);
		findViewById(Ids.num7).setOnClickListener(this);
		findViewById(Ids.num8).setOnClickListener(this);
		findViewById(Ids.num9).setOnClickListener(this);
		findViewById(Ids.del).setOnClickListener(this);
		findViewById(Ids.ok).setOnClickListener(this);
		
		passwordField=(EditText)this.findViewById(Ids.password);
	}
}
