/*
 * Asks the user to confirm an outgoing call to the number passed in the "number" extra, showing
 * the matching contact name or an unknown label. The OK view finishes the dialog and starts a call
 * intent; any other clicked view only closes it.
 */
package vc.software.blacklistlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;

public class CallConfirmDialog extends Activity implements View.OnClickListener
{
	private String number = "";
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == Ids.ok)
		{
			// finish only schedules the close, so the call intent below is still started from this
			// activity.
			this.finish();
			
			Intent call = new Intent(Intent.ACTION_CALL);
			
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			call.setData(Uri.parse("tel:12345678901234567890" + this.number));
			
			this.startActivity(call);
		}
		else
		{
			this.finish();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		this.setContentView(Layouts.callconfirm);
		
		this.setTitle(this.getString(StringResourceIds.call_confirm_title));
		
		this.number = this.getIntent().getStringExtra("number");
		String name = BlacklistManager.getContactName(this, this.number);
		
		// A missing name, or a lookup that just echoes the number back, is shown as the unknown
		// label instead.
		if(name == null || name.equals(this.number))
		{
			name = this.getString(StringResourceIds.unknown);
		}
		
		((TextView)this.findViewById(Ids.name)).setText(name);
		((TextView)this.findViewById(Ids.number)).setText(number);
		
		this.findViewById(Ids.ok).setOnClickListener(this);
		this.findViewById(Ids.cancel).setOnClickListener(this);
	}
	
	
}
