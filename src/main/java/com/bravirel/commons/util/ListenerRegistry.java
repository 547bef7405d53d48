package com.bravirel.commons.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps weak references to listeners and notifies them about events.
 */
public class ListenerRegistry implements Tagged {

	private List<Reference> listeners = new CopyOnWriteArrayList<Reference>();

	/**
	 * register a listener that will be automatically removed whenever it's
	 * ready.
	 */
	public Task register(Listener listener) {
		RemovableListener newListener = new RemovableListener(listener);
		// Only a weak reference is kept. The caller must hold the returned Task, or the listener
		// can be collected and silently dropped.
		WeakReference<RemovableListener> ref = new WeakReference(newListener);
		listeners.add(ref);
		return newListener;
	}

	/** notify all listeners about an event. */
	public void notifyListeners(Object event, Marker mark) {
		// Iteration runs over a snapshot of the CopyOnWriteArrayList, so removing during the loop
		// is allowed.
		for (Reference r : listeners) {
			Listener listenerInstance = (Listener) r.get();

			if (listenerInstance == null) {
				// Collected listeners are pruned lazily, only when an event is sent.
				listeners.remove(r);
			} else {
				// execute event
				listenerInstance.onEvent(event, mark);

				// if the listener requests to be removed... do so
				if (listenerInstance.shouldRemove(event, mark)) {
					// Checked after onEvent, so the listener still receives the event that removes
					// it.
					listeners.remove(r);
					r.clear();
				}

			}
		}
	}

	public void clear() {
		listeners.clear();
	}

}
