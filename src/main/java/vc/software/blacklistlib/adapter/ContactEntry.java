/*
 * Holds a contact's id, name and number for ContactAdapter rows; the id is fixed at construction,
 * while name and number can be replaced.
 */
package vc.software.blacklistlib.adapter;

public class ContactEntry {
	private int id;
	private String name;
	private String number;
	
	public ContactEntry(int id, String name, String number){
		this.id=id;
		this.name=name;
		this.number=number;
	}
	
	public int getId(){
		return id;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public String getName(){
		return name;
	}
	
	
	public void setNumber(String number){
		this.number=number;
	}
	
	public String getNumber(){
		return number;
	}
}
