package com.view.market;

import com.garsanex.core.QuoteProcess;

/**
 * The tick list page (mode 36608). JViewQuote draws session.tickModule's grid and puts the
 * title built here (code and time of the last tick) on the screen.
 */
public final class TickQuoteView {

	public QuoteProcess session;
	private final JViewQuote owner;
	public StringBuilder titleBuilder = new StringBuilder();

	public TickQuoteView(QuoteProcess session, JViewQuote owner) {
		this.session = session;
		this.owner = owner;
	}

	/** Starts the page again: an empty title and the tick grid rebuilt from the ticks held. */
	public final void reload() {
		this.titleBuilder.delete(0, this.titleBuilder.length());
		if (this.session.tickModule != null && this.session.tickModule.getTicks() != null) {
			this.session.tickModule.reload();
		}
		this.owner.scheduleRedraw();
	}
}
