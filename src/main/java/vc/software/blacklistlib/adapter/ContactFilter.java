package vc.software.blacklistlib.adapter;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Matches contacts whose name or number contains the constraint, ignoring case; an empty
 * constraint restores the full list.
 */
class ContactFilter extends Filter {
	
	ContactFilter(ContactSelectAdapter adap){
		super();
		adapter=adap;
	}
	
	final ContactSelectAdapter adapter;
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		
		String filterString = constraint == null ? null : constraint.toString().toLowerCase();
		
		FilterResults results = new FilterResults();
		
		if(filterString==null || filterString.toString().length()<=0){
			results.values = adapter.allContacts;
			results.count = adapter.allContacts.size();
			return results;
			
		}
        
        int count = adapter.allContacts.size();
        final ArrayList nlist = new ArrayList();
        
        ContactSelectData filterableString ;        
        
        for (int i = 0; i < count; i++) {
            filterableString = (ContactSelectData)adapter.allContacts.get(i);
            // A null name or number in the data would throw a NullPointerException here.
            if (filterableString.getName().toLowerCase().contains(filterString)) {
                nlist.add(filterableString);
            
            }else if(filterableString.getNumber().toLowerCase().contains(filterString)) {
                nlist.add(filterableString);
            }
        }
        
        results.count = nlist.size();
        results.values = nlist;
        
 
        return results;
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void publishResults(CharSequence constraint,FilterResults results) {
        // Rebuilds the adapter contents from the results so that getCount matches
        // filteredContacts.
        adapter.clear();
        adapter.filteredContacts= (ArrayList)results.values;
        for(int i=0; i<adapter.filteredContacts.size(); i++) {
        	adapter.add(adapter.filteredContacts.get(i));
        }
		adapter.notifyDataSetChanged();
		
	}

}
