/*
 * Edits one blacklist or contact entry, or a shared set of blocking options for several entries,
 * and hands the result back to the caller through setResult. onCreate reads the "multi" and
 * "blacklist" extras to pick the mode, hides the parts that do not apply and fills the widgets
 * from intent extras or defaults. onClick validates the form and packs it back into extras under
 * the same keys the caller used. A failed check opens a warning through showDialog and
 * onCreateDialog and keeps the screen open. In the lite package an ad banner is loaded, and the
 * lifecycle callbacks pause, resume and destroy it.
 */
package vc.software.blacklistlib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.util.BlacklistLocator;

public class ContactEditActivity extends Activity implements View.OnClickListener
{
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; as constant fields they can serve as
	 * switch labels there.
	 */
	private final int nameNumberDialog = 0;
	private final int typeDialog = 1;
	private final int numberExistsDialog = 2;
	private final int callContentDialog = 3;
	private final int smsContentDialog = 4;
	
	/**
	 * True when the blocking options are edited along with the entry; false limits both the screen
	 * and the result to name and number. Read from the "blacklist" extra, default true.
	 */
	private boolean blacklistMode = true;
	
	/**
	 * In multi mode no name or number is edited; the blocking options apply to every item in
	 * multiData, which is returned unchanged in the "data" extra.
	 */
	private boolean 		multiMode = false;
	private ArrayList 		multiData = null;
	
	/**
	 * Only set in the lite package and null otherwise, which is why each lifecycle callback checks
	 * it.
	 */
	private AdView 			adView = null;
	
	public ContactEditActivity()
	{
		
	}
	
	/**
	 * The OK view validates the form and returns it as result extras, the cancel view returns
	 * RESULT_CANCELED with no data, and any other view does nothing.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == Ids.ok)
		{
			Intent resultIntent = new Intent();
			
			if(this.multiMode)
			{
				boolean block_call = ((ToggleButton) findViewById(Ids.block_call)).isChecked();
        		boolean block_message = ((ToggleButton) findViewById(Ids.block_message)).isChecked();
        		boolean block_voicemail = ((CheckBox) findViewById(Ids.call_voicemail)).isChecked();
        		boolean block_accept_hangup = ((CheckBox) findViewById(Ids.call_accept_hangup)).isChecked();
        		boolean block_silent = ((CheckBox) findViewById(Ids.call_silent)).isChecked();
        		boolean reply_call = ((ToggleButton) findViewById(Ids.reply_calls_toggle)).isChecked();
        		boolean reply_message = ((ToggleButton) findViewById(Ids.reply_sms_toggle)).isChecked();
        		
        		String reply_call_content = ((EditText) findViewById(Ids.reply_calls_content)).getEditableText().toString();
        		String reply_sms_content  = ((EditText) findViewById(Ids.reply_sms_content)).getEditableText().toString();
        		
        		// A reply switched on with an empty message is rejected before anything is
        		// returned; the warning is shown and the activity stays open.
        		if(reply_call && reply_call_content.length() <= 0)
        		{
        			this.showDialog(this.callContentDialog);
        			return;
        		}
        		
        		if(reply_message && reply_sms_content.length() <= 0)
        		{
        			this.showDialog(this.smsContentDialog);
        			return;
        		}
        		
        		// Block type bits: 1 voicemail, 2 accept and hang up, 4 silent
        		int type = 0;
        		
        		// Each checked action ORs in its own flag, so actions combine; with the bit values
        		// noted above, voicemail plus silent gives 1 | 4 = 5.
        		if(block_voicemail)
        		{
        			type |= BlacklistSettings.ACTION_REJECT;
        		}
        		
        		if(block_accept_hangup)
        		{
        			type |= BlacklistSettings.ACTION_HANGUP;
        		}
        		
        		if(block_silent)
        		{
        			type |= BlacklistSettings.ACTION_SILENCE;
        		}
	       		
	       		// Blocking calls needs at least one action, so no action with call blocking on
	       		// shows the type warning and stops the save; with call blocking off, type 0 is
	       		// accepted.
	       		if(type == 0)
	       		{
	       			if(block_call)
			    	{
	       				this.showDialog(this.typeDialog);
	       				return;
			    	}
	       		}
	       		
	       		resultIntent.putExtra("type", type);
	       		resultIntent.putExtra("block_call", block_call);
	       		resultIntent.putExtra("block_message", block_message);
	       		resultIntent.putExtra("reply_call", reply_call);
	       		resultIntent.putExtra("reply_message", reply_message);
	       		resultIntent.putExtra("reply_call_content", reply_call_content);
	       		resultIntent.putExtra("reply_sms_content", reply_sms_content);
	       		
	       		// The list received in onCreate goes back so the caller knows which entries the
	       		// options apply to; it is null if the launching intent had no "data" extra.
	       		resultIntent.putExtra("data", this.multiData);
			}
			else
			{
				String name = ((EditText) findViewById(Ids.name)).getText().toString();
				String number = ((EditText) findViewById(Ids.number)).getText().toString();
				
				// Both fields must be non-empty; either one blank shows the name and number
				// warning and keeps the screen open.
				if(name.length() <= 0 || number.length() <= 0)
				{
					this.showDialog(this.nameNumberDialog);
					return;
				}
				
				resultIntent.putExtra("name", name);
	       		resultIntent.putExtra("number", number);
				
				// Outside blacklist mode the result carries only name and number.
				if(this.blacklistMode)
				{
					// Same reading, validation and flag building as the multi branch, written to
					// the same extra keys, so callers can read both kinds of result alike.
					boolean block_call = ((ToggleButton) findViewById(Ids.block_call)).isChecked();
		        	boolean block_message = ((ToggleButton) findViewById(Ids.block_message)).isChecked();
		        	boolean block_voicemail = ((CheckBox) findViewById(Ids.call_voicemail)).isChecked();
		        	boolean block_accept_hangup = ((CheckBox) findViewById(Ids.call_accept_hangup)).isChecked();
		        	boolean block_silent = ((CheckBox) findViewById(Ids.call_silent)).isChecked();
		        	boolean reply_call = ((ToggleButton) findViewById(Ids.reply_calls_toggle)).isChecked();
	        		boolean reply_message = ((ToggleButton) findViewById(Ids.reply_sms_toggle)).isChecked();
	        		
	        		String reply_call_content = ((EditText) findViewById(Ids.reply_calls_content)).getEditableText().toString();
	        		String reply_sms_content  = ((EditText) findViewById(Ids.reply_sms_content)).getEditableText().toString();
	        		
		        	if(reply_call && reply_call_content.length() <= 0)
		        	{
		        		this.showDialog(this.callContentDialog);
		        		return;
		        	}
		        		
		        	if(reply_message && reply_sms_content.length() <= 0)
		        	{
		        		this.showDialog(this.smsContentDialog);
		        		return;
		        	}
		        		
		        	int type = 0;
		        		
		        	if(block_voicemail)
		        	{
		        		type |= BlacklistSettings.ACTION_REJECT;
		        	}
		        		
		        	if(block_accept_hangup)
		        	{
		        		type |= BlacklistSettings.ACTION_HANGUP;
		        	}
		        		
		        	if(block_silent)
		        	{
		        		type |= BlacklistSettings.ACTION_SILENCE;
		        	}
		       		
		       		if(type == 0)
		       		{
		       			if(block_call)
				    	{
				    		this.showDialog(this.typeDialog);
				    		return;
				    	}
		       		}
		       		
		       		resultIntent.putExtra("type", type);
		       		resultIntent.putExtra("block_call", block_call);
		       		resultIntent.putExtra("block_message", block_message);
		       		resultIntent.putExtra("reply_call", reply_call);
		       		resultIntent.putExtra("reply_message", reply_message);
		       		resultIntent.putExtra("reply_call_content", reply_call_content);
		       		resultIntent.putExtra("reply_sms_content", reply_sms_content);
				}
			}
			
	        // Reached only when every check above passed, since each failed check returned early
	        // after showing its dialog.
	        this.setResult(RESULT_OK, resultIntent);
	        this.finish();
		}
		else if(v.getId() == Ids.cancel)
		{
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	// Any package other than the full one counts as lite and gets the layout with an ad view;
    	// the plain layout has no ad and adView stays null.
    	if(BlacklistLocator.isLiteVersion(this))
		{
			this.setContentView(Layouts.edit_contact_ad);
			
			this.adView = (AdView) this.findViewById(Ids.ad);
			AdRequest adRequest = new AdRequest.Builder().build();
			this.adView.loadAd(adRequest);
		}
		else
		{
			this.setContentView(Layouts.edit_contact);
		}
    	
        // Both layouts must contain ok and cancel views, or findViewById returns null and these
        // calls throw.
        this.findViewById(Ids.ok).setOnClickListener(this);
        this.findViewById(Ids.cancel).setOnClickListener(this);
        
        // The mode flags are read before any widget is filled, since every step below branches on
        // them.
        this.multiMode = this.getIntent().getBooleanExtra("multi", false);
        this.blacklistMode = this.getIntent().getBooleanExtra("blacklist", true);
        
        // Multi mode hides three views and keeps the passed list for onClick to return.
        if(this.multiMode)
        {
        	findViewById(Ids.hide_01).setVisibility(View.GONE);
        	findViewById(Ids.hide_02).setVisibility(View.GONE);
        	findViewById(Ids.number_hint).setVisibility(View.GONE);
        	
        	this.multiData = this.getIntent().getParcelableArrayListExtra("data");
        }
        else
        {
        	String name = this.getIntent().getStringExtra("name");
        	String number = this.getIntent().getStringExtra("number");
        	
        	// Missing extras simply leave the fields empty.
        	if(name != null)
        		((EditText) findViewById(Ids.name)).setText(name);
        	
        	if(number != null)
        		((EditText) findViewById(Ids.number)).setText(number);
        }
        
        // Without blacklist mode the whole blocking section is hidden, and onClick also skips
        // reading it.
        if(!this.blacklistMode)
        {
        	findViewById(Ids.blacklist_edit).setVisibility(View.GONE);
        }
        else
        {
	        // Multi mode starts from fixed defaults rather than extras: the voicemail action
	        // checked, calls and messages blocked, no replies and empty reply texts.
	        if(this.multiMode)
	        {
	        	((CheckBox) findViewById(Ids.call_voicemail)).setChecked(true);
	        	
	        	((ToggleButton) findViewById(Ids.block_call)).setChecked(true);
	        	((ToggleButton) findViewById(Ids.block_message)).setChecked(true);
	        	((ToggleButton) findViewById(Ids.reply_calls_toggle)).setChecked(false);
	        	((ToggleButton) findViewById(Ids.reply_sms_toggle)).setChecked(false);
	        	
	        	((EditText) findViewById(Ids.reply_calls_content)).setText("");
	        	((EditText) findViewById(Ids.reply_sms_content)).setText("");
	        }
	        else
	        {
	        	// If an extra is missing, the entry defaults to blocking calls and messages and
	        	// sending no replies.
	        	boolean block_call = this.getIntent().getBooleanExtra("block_call", true);
	        	boolean block_message = this.getIntent().getBooleanExtra("block_message", true);
	        	boolean reply_call = this.getIntent().getBooleanExtra("reply_call", false);
	        	boolean reply_message = this.getIntent().getBooleanExtra("reply_message", false);
	        	
	        	String reply_call_content = this.getIntent().getStringExtra("reply_call_content");
	    		String reply_sms_content  = this.getIntent().getStringExtra("reply_sms_content");
	    		
	        	// A missing type defaults to 1, which with the bit values noted in onClick checks
	        	// only the voicemail box.
	        	int type = this.getIntent().getIntExtra("type", 1);
	        	
	        	// Each flag set in type checks its box, while boxes for unset flags keep their
	        	// layout state; for example type 6 checks hang-up and silent but not voicemail.
	        	if((type & BlacklistSettings.ACTION_REJECT) > 0)
	        		((CheckBox) findViewById(Ids.call_voicemail)).setChecked(true);
	        	
	        	if((type & BlacklistSettings.ACTION_HANGUP) > 0)
	        		((CheckBox) findViewById(Ids.call_accept_hangup)).setChecked(true);
	        	
	        	if((type & BlacklistSettings.ACTION_SILENCE) > 0)
	        		((CheckBox) findViewById(Ids.call_silent)).setChecked(true);
	        	
	        	((ToggleButton) findViewById(Ids.block_call)).setChecked(block_call);
	        	((ToggleButton) findViewById(Ids.block_message)).setChecked(block_message);
	        	((ToggleButton) findViewById(Ids.reply_calls_toggle)).setChecked(reply_call);
	        	((ToggleButton) findViewById(Ids.reply_sms_toggle)).setChecked(reply_message);
	        	((EditText) findViewById(Ids.reply_calls_content)).setText(reply_call_content);
	        	((EditText) findViewById(Ids.reply_sms_content)).setText(reply_sms_content);
	        }
        }
    }
    
    /**
     * Builds the warning dialog for each id given to showDialog; the Activity calls this only the
     * first time an id is shown and reuses the dialog after that. An unknown id yields null. Each
     * dialog is cancelable and has one OK button with its own listener.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;
        switch(id) 
        {
        case nameNumberDialog:
            dialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(StringResourceIds.warning))
                .setMessage(this.getString(StringResourceIds.warning_name_number))
                .setPositiveButton(StringResourceIds.ok, new ContactEditOkListener(this))
                .setCancelable(true)
                .create();
            break;
            
        case typeDialog:
        	dialog = new AlertDialog.Builder(this)
	            .setTitle(this.getString(StringResourceIds.warning))
	            .setMessage(this.getString(StringResourceIds.warning_type))
	            .setPositiveButton(StringResourceIds.ok, new ContactEditAcceptListener(this))
	            .setCancelable(true)
	            .create();
			break;
        
        case numberExistsDialog:
        	dialog = new AlertDialog.Builder(this)
	            .setTitle(this.getString(StringResourceIds.warning))
	            .setMessage(this.getString(StringResourceIds.warning_number_exist))
	            .setPositiveButton(StringResourceIds.ok, new ContactEditNoopListener(this))
	            .setCancelable(true)
	            .create();
			break;
			
        case callContentDialog:
        	dialog = new AlertDialog.Builder(this)
	            .setTitle(this.getString(StringResourceIds.warning))
	            .setMessage(this.getString(StringResourceIds.warning_call_content))
	            .setPositiveButton(StringResourceIds.ok, new ContactEditDismissListener(this))
	            .setCancelable(true)
	            .create();
        	break;
        	
        case smsContentDialog:
        	dialog = new AlertDialog.Builder(this)
	            .setTitle(this.getString(StringResourceIds.warning))
	            .setMessage(this.getString(StringResourceIds.warning_sms_content))
	            .setPositiveButton(StringResourceIds.ok, new ContactEditCloseListener(this))
	            .setCancelable(true)
	            .create();
        	break;
        }
        
        return dialog;
    }
    
    /**
     * Releases the ad when the activity ends; the check skips the full package, where no ad
     * exists.
     */
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	
    	if(this.adView != null)
    	{
    		this.adView.destroy();
    	}
    }
    
    /**
     * Pauses the ad while the activity is not in front; onResume restarts it.
     */
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	
    	if(this.adView != null)
    	{
    		this.adView.pause();
    	}
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	if(this.adView != null)
    	{
    		this.adView.resume();
    	}
    }
}
