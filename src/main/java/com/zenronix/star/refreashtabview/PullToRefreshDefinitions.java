package com.zenronix.star.refreashtabview;

/**
 * The settings and states of PullToRefreshBase.
 */
public final class PullToRefreshDefinitions {

	private PullToRefreshDefinitions() {
	}

	/**
	 * Which ends of the view can refresh; the order is the one of the ptrMode attribute's values.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Whether the loading layout at the start (the header) is used. */
		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/** Whether the loading layout at the end (the footer) is used. */
		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/** How the loading layouts show progress: a spinning indicator. */
	public enum AnimationStyle {
		ROTATE
	}

	/** The direction the view scrolls (and is pulled) in. */
	public enum Orientation {
		VERTICAL
	}

	public enum State {
		RESET, REFRESHING, MANUAL_REFRESHING
	}
}
