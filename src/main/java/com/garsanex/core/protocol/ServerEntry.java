package com.garsanex.core.protocol;

/**
 * One server of the auth reply: kind "QT" (quote) or "TD" (trade), display name, host, ping and
 * the two ports ("0" means none).
 */
public final class ServerEntry {
	public String kind;
	public String name;
	public String host;
	public String ping;
	public String securePort;
	public String plainPort;

	public ServerEntry() {
	}
}
