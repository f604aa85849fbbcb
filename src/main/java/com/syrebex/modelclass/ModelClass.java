/*
 * Holds session values shared between screens: tab index, setup-click flag, PIN, balance,
 * destination numbers and preferred communication settings. The values are plain fields with
 * getters and setters. getModelObj gives everyone the same instance.
 */
package com.syrebex.modelclass;

public class ModelClass {

	int currenttab=0;
	/**
	 * The shared instance. It is set by getModelObj and also by every constructor call.
	 */
	static ModelClass modelClass;
	int setupclick_flag=0;
	
	String mpin;
	
	String account_balc;
	
	String destination_no;
	
	String confirm_destination;
	
	String pref_mode_of_comm,pref_smscode,pref_mobilenumber;
	
	/**
	 * Any direct new ModelClass() replaces the shared instance, discarding values stored in the
	 * earlier one.
	 */
	public ModelClass() {
		modelClass=this;
	}
	/**
	 * Creates the instance on first use only. It is not synchronized, so it relies on being called
	 * from one thread.
	 */
	public static ModelClass getModelObj(){
		if(modelClass==null){
			modelClass=new ModelClass();
		}
		return modelClass;
	}
	public int getSetupclick_flag() {
		return setupclick_flag;
	}

	public void setSetupclick_flag(int setupclick_flag) {
		System.out.println("current setupclick_flag-"+setupclick_flag);
		this.setupclick_flag = setupclick_flag;
		
	}
	
	// Setting and Getting Current Tab
	public int getCurrenttab() {
		System.out.println("current tab-"+currenttab);
		return currenttab;
	}

	public void setCurrenttab(int currenttab) {
		this.currenttab = currenttab;
	}
		public String getMpin() {
			return mpin;
		}


		public void setMpin(String mpin) {
			this.mpin = mpin;
		}
		public String getAccount_balc() {
			return account_balc;
		}


		public void setAccount_balc(String account_balc) {
			this.account_balc = account_balc;
		}
	public String getDestination_no() {
			return destination_no;
		}


		public void setDestination_no(String destination_no) {
			this.destination_no = destination_no;
		}


	public String getConfirm_destination() {
		return confirm_destination;
	}


	public void setConfirm_destination(String confirm_destination) {
			this.confirm_destination = confirm_destination;
		}

		public String getPref_mode_of_comm() {
			return pref_mode_of_comm;
		}


		public void setPref_mode_of_comm(String pref_mode_of_comm) {
			this.pref_mode_of_comm = pref_mode_of_comm;
		}


		public String getPref_smscode() {
			return pref_smscode;
		}


		public void setPref_smscode(String pref_smscode) {
			this.pref_smscode = pref_smscode;
		}


		public String getPref_mobilenumber() {
			return pref_mobilenumber;
		}


		public void setPref_mobilenumber(String pref_mobilenumber) {
			this.pref_mobilenumber = pref_mobilenumber;
		}
}
