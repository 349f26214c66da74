package com.selnorio.common.doc;

/**
 * An event sent to DocListeners. The type is one of the DocConstants codes; the value is a page
 * index or count, and the details depend on the type (a message, a pageable, a rendering reason).
 * The info and the web doc are extra data that a listener may read.
 */
public class DocEvent {
	private final Object source;
	private final int type;
	private final int value;
	private final Object details;
	private Object info;
	private Object webDoc;

	public DocEvent(Object source, int type, int value, Object details) {
		this(source, type, value, details, null);
	}

	public DocEvent(Object source, int type, int value, Object details, Object info) {
		this.source = source;
		this.type = type;
		this.value = value;
		this.details = details;
		this.info = info;
	}

	public Object getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public Object getDetails() {
		return details;
	}

	public Object getInfo() {
		return info;
	}

	public void setInfo(Object info) {
		this.info = info;
	}

	public Object getWebDoc() {
		return webDoc;
	}

	public void setWebDoc(Object webDoc) {
		this.webDoc = webDoc;
	}
}
