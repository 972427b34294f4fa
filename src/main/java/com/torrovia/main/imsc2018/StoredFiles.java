package com.torrovia.main.imsc2018;

import java.io.Serializable;

// A file downloaded for offline use: the URL it came from and its name on external storage.
public class StoredFiles implements Serializable {

	private static final long serialVersionUID = 1L;

	String target;
	String filename;

	public String getTarget() { return target; }
	public String getFilename() { return filename; }
}
