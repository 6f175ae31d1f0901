package com.welbefen.call.utlis;

/**
 * Plain value holder. Fields stay null or 0 until set.
 */
public final class Record {

	
	private String name;

	private int width;
	
	private int height;
	
	private int depth;

	public final int getDepth() {
		return depth;
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
	
}
