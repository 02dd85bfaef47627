package com.dravovel.xxyt.mode;

import com.solvitor.cloudbox.model.SoundBoxState;

import java.io.Serializable;

/**
 * A device in the chooser: the phone or a sound box, with whether it is chosen and online.
 */
public class DeviceDisplay implements Serializable {

	private SoundBoxState device;
	private boolean current;
	public boolean offLine;

	public DeviceDisplay(SoundBoxState device) {
		this.device = device;
	}

	public SoundBoxState getDevice() {
		return device;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}
}
