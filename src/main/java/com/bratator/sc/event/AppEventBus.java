package com.bratator.sc.event;

import android.app.Activity;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus, handed on to EventBus. A handler is registered for a container (an
 * activity or a fragment) with register(container, handler).start(); from then on each posted
 * event reaches the handler's onEvent(E) for the event's class, on the posting thread, until the
 * container's activity is finishing or destroyed.
 */
public class AppEventBus {
	private static final AppEventBus instance = new AppEventBus();

	private AppEventBus() {
	}

	public static AppEventBus getDefault() {
		return instance;
	}

	/**
	 * Same single instance as getDefault().
	 */
	public static AppEventBus getInstance() {
		return instance;
	}

	/**
	 * Ties the handler to its container; the returned handler's start() begins the delivery.
	 */
	public static BaseEventHandler register(Object container, BaseEventHandler handler) {
		// Nothing reaches the handler until start() subscribes it.
		handler.container = container;
		return handler;
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}

	synchronized void subscribe(BaseEventHandler handler) {
		// The check stops a second start() from registering the same delivery twice, which
		// EventBus refuses.
		if (!EventBus.getDefault().isRegistered(handler.getDelivery())) {
			EventBus.getDefault().register(handler.getDelivery());
		}
	}

	synchronized void unsubscribe(BaseEventHandler handler) {
		EventBus.getDefault().unregister(handler.getDelivery());
	}

	/**
	 * A fragment without an activity counts as gone. Any other kind of container, or null, never
	 * does.
	 */
	static boolean isGone(Object container) {
		Activity activity = null;
		if (container instanceof Activity) {
			activity = (Activity) container;
		} else if (container instanceof Fragment) {
			activity = ((Fragment) container).getActivity();
			if (activity == null) {
				return true;
			}
		}
		return activity != null && (activity.isFinishing() || activity.isDestroyed());
	}
}
