/*
 * Shows the device contacts as a checkable list and returns the checked name/number pairs to the
 * caller. onCreate hides the button bar, wires OK, Cancel and the search box, and starts
 * LoadPickContactTask. Either loader method fills the shared contacts list with one entry per
 * phone number and stops early once loading is false. Item taps toggle an entry's checked flag,
 * the menu checks or clears every entry once the button bar is shown, and OK packs the checked
 * entries into the "data" extra. onDestroy cancels a load that is still running.
 */
package vc.software.blacklistlib.ui;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Contacts.People;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.ContactSelectAdapter;
import vc.software.blacklistlib.adapter.ContactSelectData;

public class PickContactActivity extends ListActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	

    /**
     * Reads through the older Contacts People provider: people sorted by display name, then each
     * person's phones subdirectory, adding one entry per number, so a person with two numbers
     * gives two rows. A failure on one person is swallowed and the loop moves on to the next
     * person.
     */
    final void loadContacts() {
@SuppressWarnings("deprecation")
	
	Cursor cursor = getContentResolver().query(People.CONTENT_URI, new String[]{People._ID, People.DISPLAY_NAME}, null, null, People.DISPLAY_NAME + " ASC");
        
        while( loading && (cursor.moveToNext())) {
        	try {
	            String name = cursor.getString(1);
	            int id = cursor.getInt(0);
	            
	            Uri phoneUri = Uri.withAppendedPath(ContentUris.withAppendedId(People.CONTENT_URI, id), People.Phones.CONTENT_DIRECTORY);
	            Cursor pCur = getContentResolver().query(phoneUri, new String[]{People.Phones.NUMBER}, null, null, null);
	            
	            while( loading && (pCur.moveToNext()) ) {
	                contacts.add(new ContactSelectData(name, pCur.getString(0)));
	                
	            }
	            
	            pCur.close();
        	}
        	catch(Exception ex) {
        		
        	}
        }
        
        cursor.close();
    }
	
	
	/**
	 * Loads contacts through ContactsContract, looked up by reflection
	 */
	final void loadContactsCompat() {
		
		try {
			
			// Class, field names and URIs come from ContactsContract by reflection, so this code
			// compiles without referring to that API directly. Any failure here or later aborts
			// the whole load, keeping the entries added so far.
			Class cl = Class.forName("android.provider.ContactsContract$Contacts");
			Uri contentUri = (Uri) cl.getField("CONTENT_URI").get(cl);
			String idStr = (String) cl.getField("_ID").get(cl);
			String hasPhoneNumStr = (String) cl.getField("HAS_PHONE_NUMBER").get(cl);
			String displayNameStr = (String) cl.getField("DISPLAY_NAME").get(cl);
			
			Cursor cursor = getContentResolver().query(contentUri, new String[]{idStr, hasPhoneNumStr, displayNameStr}, null, null, displayNameStr+" ASC");
			
			cl = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
			contentUri = (Uri) cl.getField("CONTENT_URI").get(cl);
			String phoneStr = (String) cl.getField("NUMBER").get(cl);
			String contactStr = (String) cl.getField("CONTACT_ID").get(cl);
			
			while( loading && (cursor.moveToNext())) {
			
				// Only contacts flagged as having a phone number get the per-contact phone query.
				// Its selection is the contact-id column equal to this id, e.g. id 42 yields
				// "<column>=42".
				if( cursor.getInt(1) == 1) {
					
					String name = cursor.getString(2);
					int id = cursor.getInt(0);
		            
					Cursor pCur = getContentResolver().query(contentUri, new String[]{phoneStr}, contactStr+"="+id, null, null);
		            
					//user may have more than one phone number
					while (loading && (pCur.moveToNext()) ) {
						contacts.add(new ContactSelectData(name, pCur.getString(0)));
						
					}
					
					pCur.close();
					
				}
			}
			
			cursor.close();
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Contact adapter
	 */
	ContactSelectAdapter adapter;
	
	/**
	 * Contacts
	 */
	ArrayList contacts = new ArrayList();
	
	/**
	 * Checked by every loop in both loaders. While it is true they keep reading rows, and once it
	 * is false they stop at the next row.
	 */
	boolean loading = true;
	/**
	 * Hidden in onCreate; the select-all and clear menu items act only while it is visible.
	 */
	LinearLayout buttonBar;

	private LoadPickContactTask loadTask;
	
	/**
	 * Menu item ids, declared constant so they can serve as case labels in onMenuItemSelected.
	 */
	final private int clearId = 0;
	final private int selectAllId = 1;
	
	@Override
	public void onClick(View v) {
		
		// OK returns only the checked entries, in list order. With none checked it shows a toast
		// and the screen stays open.
		if(v.getId()==Ids.ok) {
			ArrayList<ContactSelectData> toBeReturned = new ArrayList<ContactSelectData>();
			
			for( ContactSelectData data : (ArrayList<ContactSelectData>)contacts ) {
				if(data.isChecked())
					toBeReturned.add(data);
			}
			
			if(toBeReturned.size()>0) {
				Intent i = new Intent();
				i.putExtra("data", toBeReturned);
				
				setResult(RESULT_OK, i);
				
				finish();
				
			}
			else {
				Toast.makeText(this, getString(StringResourceIds.no_contact_selected), Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId() == Ids.cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.pick_contact);
		
		buttonBar = (LinearLayout)findViewById(Ids.buttons);
		buttonBar.setVisibility(View.GONE);
		
		findViewById(Ids.ok).setOnClickListener(this);
		findViewById(Ids.cancel).setOnClickListener(this);
		
		((EditText)findViewById(Ids.inputSearch)).addTextChangedListener(new SearchWatcher2(this));
		
		loadTask = new LoadPickContactTask(this);
		
		// Set before the task starts so the loader loops read rows rather than stop at once.
		loading = true;
		loadTask.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(Menu.NONE, selectAllId, Menu.NONE,getString(StringResourceIds.select_all)).setIcon(Drawables.add_icon);
		menu.add(Menu.NONE, clearId, Menu.NONE,getString(StringResourceIds.clear_selection)).setIcon(Drawables.delete_icon);
		
		return(super.onCreateOptionsMenu(menu));
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Only a task that is still running gets cancelled; a finished task is left as is.
		if(loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			
			loadTask.cancel(true);
			
		}
 	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		ContactSelectData data = (ContactSelectData)this.adapter.getItem(position);
		
		// Tapping flips the checked state of the row's entry, and the adapter is told to redraw so
		// the change shows.
		data.setChecked(!data.isChecked());
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case selectAllId:
				// A press before the adapter exists, or while the bar is hidden, does nothing yet
				// still returns true, so the item counts as handled.
				if( (adapter!=null) && (buttonBar.getVisibility()==View.VISIBLE) ) {
					for( ContactSelectData data : (ArrayList<ContactSelectData>)contacts)
						data.setChecked(true);
					
					adapter.notifyDataSetChanged();
					
				}
				return(true);

			case clearId:
				if( (adapter!=null) && (buttonBar.getVisibility()==View.VISIBLE) ) {
					for( ContactSelectData data : (ArrayList<ContactSelectData>)contacts)
						data.setChecked(false);
					
					adapter.notifyDataSetChanged();
					
				}
				return(true);
		}
		
		return(super.onMenuItemSelected(featureId, item));
	}
	
	
}
