/*
 * Pairs a goods id string with a logistics fee held as a long.
 */
package com.lordanix.pet.model;

public class PostageModel {
	private String GOOD_ID;
	/**
	 * Its bean property name stays upper-case, LOGISTICSFEE, following the getter.
	 */
	private long LOGISTICSFEE;

	public long getLOGISTICSFEE() {
		return LOGISTICSFEE;
	}

	public void setLOGISTICSFEE(long lOGISTICSFEE) {
		LOGISTICSFEE = lOGISTICSFEE;
	}

	public String getGOOD_ID() {
		return GOOD_ID;
	}

	public void setGOOD_ID(String gOOD_ID) {
		GOOD_ID = gOOD_ID;
	}
}
