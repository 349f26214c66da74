package com.selnorio.common.doc;

import java.util.EventListener;

/**
 * Receives the DocEvents of loading, rendering, printing and converting documents.
 */
public interface DocListener extends EventListener {

	void activityPerformed(DocEvent docEvent);
}
