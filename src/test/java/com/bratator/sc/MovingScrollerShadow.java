package com.bratator.sc;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * Moves the paused clock 10 ms each time a Scroller is asked for its offset. ultra-ptr's scroll
 * checker posts itself again until its Scroller finishes; with a clock that stands still while the
 * looper idles, that would never end. Registered for all tests in robolectric.properties.
 */
@Implements(Scroller.class)
public class MovingScrollerShadow {
	@RealObject
	private Scroller real;

	/**
	 * Time moves before the real computation, so every call sees the scroll progress and it ends.
	 */
	@Implementation
	protected boolean computeScrollOffset() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		return reflector(ScrollerReflector.class, real).computeScrollOffset();
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		/**
		 * The real Scroller method is called without coming back into this shadow.
		 */
		@Direct
		boolean computeScrollOffset();
	}
}
