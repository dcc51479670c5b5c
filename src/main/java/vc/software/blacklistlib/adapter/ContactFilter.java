/*
 * Filters a ContactSelectAdapter's full contact list by a text constraint. performFiltering builds
 * the matching list from allContacts, and publishResults loads that list into the adapter and
 * refreshes it, following Android's Filter two-step contract.
 */
package vc.software.blacklistlib.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class ContactFilter extends Filter {
	
	ContactFilter(ContactSelectAdapter adapter){
		super();
		this.adapter=adapter;
	}
	
	final ContactSelectAdapter adapter;
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		
		String filterString = constraint == null ? null : constraint.toString().toLowerCase();
		
		FilterResults results = new FilterResults();
		
		// A null or empty constraint skips matching and returns allContacts itself, not a copy.
		if(filterString==null || filterString.length()<=0){
			results.values = adapter.allContacts;
			results.count = adapter.allContacts.size();
			return results;
			
		}
        
        int count = adapter.allContacts.size();
        final ArrayList nlist = new ArrayList();
        
        ContactSelectData contact;
        
        for (int i = 0; i < count; i++) {
            contact = (ContactSelectData)adapter.allContacts.get(i);
            // Case-insensitive substring match on name, then number; the else-if adds a contact
            // once even when both match. Example: "OFF" becomes "off" and matches the name "Main
            // Office".
            if (contact.getName().toLowerCase().contains(filterString)) {
                nlist.add(contact);
            
            }else if(contact.getNumber().toLowerCase().contains(filterString)) {
                nlist.add(contact);
            }
        }
        
        results.count = nlist.size();
        results.values = nlist;
        
 
        return results;
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void publishResults(CharSequence constraint,FilterResults results) {
        // Rebuilding the adapter's own list keeps getCount in step with filteredContacts, which
        // getView reads by position.
        adapter.clear();
        adapter.filteredContacts= (ArrayList)results.values;
        for(int i=0; i<adapter.filteredContacts.size(); i++) {
        	adapter.add(adapter.filteredContacts.get(i));
        }
		adapter.notifyDataSetChanged();
		
	}

}
