/*
 * A network's name and whether it is installed, both fixed at construction, plus an availability
 * flag that the panel can change.
 */
package com.ixderia.sgsdk.tgsdklib.testpanel;

/**
 * One ad network in the test panel.
 */
public class AdItem {

	private final String name;
	private final boolean installed;
	/**
	 * Starts false, even for an installed network, until setAvailable is called.
	 */
	private boolean available = false;

	public AdItem(String name, boolean installed) {
		this.name = name;
		this.installed = installed;
	}

	public String getName() {
		return name;
	}

	public boolean isInstalled() {
		return installed;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
