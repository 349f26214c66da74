/*
 * Checks that the listener manager keeps a listener added twice only once, calls listeners in the
 * order they were added, and stops calling a listener once it is removed.
 */
package com.selnorio.common.doc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DocListenerManagerTest {

	@Test
	public void notifiesEachListenerOnceUntilRemoved() {
		final List<String> calls = new ArrayList<String>();
		DocListener a = new DocListener() {
			public void activityPerformed(DocEvent e) { calls.add("a" + e.getValue()); }
		};
		DocListener b = new DocListener() {
			public void activityPerformed(DocEvent e) { calls.add("b" + e.getValue()); }
		};
		DocListenerManager manager = new DocListenerManager();
		manager.addDocListener(a);
		manager.addDocListener(b);
		// The expected calls hold a3 once, so this second add must not register a again.
		manager.addDocListener(a);

		manager.notifyDocListeners(new DocEvent(this, DocConstants.PAGE_COUNT, 3, null));
		manager.removeDocListener(a);
		// Only b hears the value 4, so one remove takes a out even though it was added twice.
		manager.notifyDocListeners(new DocEvent(this, DocConstants.PAGE_COUNT, 4, null));

		assertEquals("[a3, b3, b4]", calls.toString());
	}
}
