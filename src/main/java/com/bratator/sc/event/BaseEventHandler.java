package com.bratator.sc.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Receives the events of AppEventBus in its onEvent(E) methods, one per event class, as EventBus
 * subscribers do. It is registered for a container with AppEventBus.register(container, handler);
 * start() begins the delivery.
 */
public abstract class BaseEventHandler {
	Object container;
	/**
	 * One delivery for each handler, so subscribe and unsubscribe act on the same object.
	 */
	private final Delivery delivery = new Delivery(this);

	/**
	 * Begins the delivery of posted events to this handler.
	 */
	public void start() {
		AppEventBus.getDefault().subscribe(this);
	}

	Delivery getDelivery() {
		return delivery;
	}

	/**
	 * Calls each onEvent method whose parameter takes the event; the handlers are classes of
	 * their own packages, so their methods are called here rather than by EventBus. A handler
	 * whose container is gone is taken off the bus instead.
	 */
	void handle(Object event) {
		// This is checked per event, so a handler leaves the bus at the next post after its
		// container goes, not when it goes.
		if (AppEventBus.isGone(container)) {
			AppEventBus.getDefault().unsubscribe(this);
			return;
		}
		// Every matching onEvent is called. One overridden in a subclass and also declared in its
		// parent is called twice.
		for (Class<?> c = getClass(); c != BaseEventHandler.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().equals("onEvent") && types.length == 1
						&& types[0].isInstance(event)) {
					try {
						method.setAccessible(true);
						method.invoke(this, event);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						// Unchecked causes are rethrown as they are. Checked ones are wrapped
						// once.
						Throwable cause = e.getCause();
						if (cause instanceof RuntimeException) {
							throw (RuntimeException) cause;
						}
						if (cause instanceof Error) {
							throw (Error) cause;
						}
						throw new RuntimeException(cause);
					}
				}
			}
		}
	}

	/**
	 * The subscriber that EventBus sees for one handler.
	 */
	public static class Delivery {
		private final BaseEventHandler handler;

		Delivery(BaseEventHandler handler) {
			this.handler = handler;
		}

		/**
		 * Object matches every posted event, so all events come here and are filtered in handle.
		 */
		public void onEvent(Object event) {
			handler.handle(event);
		}
	}
}
