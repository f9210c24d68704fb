package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The accounts of the stand-ins and the login fields sent to everyone, read from users.txt. */
final class Users {

	static final class User {
		int id;
		String name;
		String password;
		short[] markets;
		String[] functions;
		String displayName;
		String notice;
		/* the own-selection list last uploaded (type 400), as the app's text; "" for none */
		volatile String stockList = "";
	}

	final Map<String, String> fields = new LinkedHashMap<>();
	final List<User> users = new ArrayList<>();

	Users(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.indexOf('=') > 0 && line.indexOf(' ') < 0) {
				fields.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				continue;
			}
			String[] f = line.split("\\s+", 6);
			User u = new User();
			u.id = users.size() + 1;
			u.name = f[0];
			u.password = f[1];
			String[] ids = f[2].split(",");
			u.markets = new short[ids.length];
			for (int i = 0; i < ids.length; i++) {
				u.markets[i] = Short.parseShort(ids[i]);
			}
			u.functions = f[3].equals("-") ? new String[0] : f[3].split(",");
			u.displayName = f[4];
			u.notice = f.length > 5 ? f[5] : "";
			users.add(u);
		}
	}

	/** The user with this name and password, or null. */
	User check(String name, String password) {
		for (User u : users) {
			if (u.name.equals(name) && u.password.equals(password)) {
				return u;
			}
		}
		return null;
	}

	static boolean has(User u, int market) {
		for (short m : u.markets) {
			if (m == market) {
				return true;
			}
		}
		return false;
	}
}
