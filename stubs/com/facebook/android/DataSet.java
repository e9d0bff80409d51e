package com.facebook.android;

// Stand-in for the Facebook servers: answers the stand-in session's requests from a data set,
// the JSON file named by the system property facebook.dataset:
//   {"me": {"id": ...}, "user": [rows], "friend": [rows], "album": [rows], "photo": [rows]}
// Each array of rows becomes a table of an in-memory H2 database, its columns the rows' keys,
// and an FQL query runs on those tables with me() (the id of "me") and strpos(text, sub)
// (-1 when absent). Column names come back lower-case.

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class DataSet {

	static final String PROPERTY = "facebook.dataset";

	private DataSet() {
	}

	static String graph(String name) throws IOException {
		try {
			return load().getJSONObject(name).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static String query(String fql) throws IOException {
		JSONObject dataSet = load();
		try (Connection conn = new org.h2.Driver().connect("jdbc:h2:mem:;NON_KEYWORDS=USER",
				new Properties())) {
			conn.createStatement().execute("CREATE ALIAS ME FOR 'com.facebook.android.DataSet.me'");
			conn.createStatement().execute(
					"CREATE ALIAS STRPOS FOR 'com.facebook.android.DataSet.strpos'");
			PreparedStatement setMe = conn.prepareStatement("SET @ME = ?");
			setMe.setObject(1, dataSet.getJSONObject("me").get("id"));
			setMe.execute();
			for (Iterator<String> names = dataSet.keys(); names.hasNext();) {
				String name = names.next();
				JSONArray rows = dataSet.optJSONArray(name);
				if (rows != null) {
					createTable(conn, name, rows);
				}
			}
			ResultSet rs = conn.createStatement().executeQuery(toH2(fql));
			ResultSetMetaData meta = rs.getMetaData();
			JSONArray result = new JSONArray();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i).toLowerCase(Locale.ROOT),
							JSONObject.wrap(rs.getObject(i)));
				}
				result.put(row);
			}
			return result.toString();
		} catch (SQLException | JSONException e) {
			throw new IOException(e);
		}
	}

	public static String me(Connection conn) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("SELECT @ME");
		rs.next();
		return rs.getString(1);
	}

	public static int strpos(String text, String sub) {
		return text.indexOf(sub);
	}

	private static JSONObject load() throws IOException {
		String path = System.getProperty(PROPERTY);
		if (path == null) {
			throw new IOException("no Facebook data set: the system property " + PROPERTY
					+ " is not set");
		}
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(path)),
					StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// A table with a column per key of its rows, typed by the first value seen.
	private static void createTable(Connection conn, String name, JSONArray rows)
			throws SQLException, JSONException {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!columns.containsKey(key)) {
					columns.put(key, sqlType(row.get(key)));
				}
			}
		}
		StringBuilder create = new StringBuilder("CREATE TABLE " + quote(name) + " (");
		StringBuilder insert = new StringBuilder("INSERT INTO " + quote(name) + " VALUES (");
		for (Map.Entry<String, String> column : columns.entrySet()) {
			create.append(quote(column.getKey())).append(' ').append(column.getValue()).append(',');
			insert.append("?,");
		}
		create.setCharAt(create.length() - 1, ')');
		insert.setCharAt(insert.length() - 1, ')');
		conn.createStatement().execute(create.toString());
		PreparedStatement ps = conn.prepareStatement(insert.toString());
		ArrayList<String> keys = new ArrayList<String>(columns.keySet());
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			for (int k = 0; k < keys.size(); k++) {
				Object value = row.opt(keys.get(k));
				ps.setObject(k + 1, value == JSONObject.NULL ? null : value);
			}
			ps.execute();
		}
	}

	private static String sqlType(Object value) {
		if (value instanceof Integer || value instanceof Long) {
			return "BIGINT";
		}
		if (value instanceof Number) {
			return "DOUBLE PRECISION";
		}
		if (value instanceof Boolean) {
			return "BOOLEAN";
		}
		return "VARCHAR";
	}

	private static String quote(String name) {
		return '"' + name.toUpperCase(Locale.ROOT) + '"';
	}

	// FQL to H2: a literal in double or single quotes, with backslash escapes, becomes an SQL
	// string; a trailing semicolon goes.
	private static String toH2(String fql) {
		StringBuilder sql = new StringBuilder();
		for (int i = 0; i < fql.length(); i++) {
			char quote = fql.charAt(i);
			if (quote != '"' && quote != '\'') {
				sql.append(quote);
				continue;
			}
			sql.append('\'');
			for (i++; fql.charAt(i) != quote; i++) {
				char c = fql.charAt(i);
				if (c == '\\') {
					c = fql.charAt(++i);
				}
				sql.append(c == '\'' ? "''" : String.valueOf(c));
			}
			sql.append('\'');
		}
		String h2 = sql.toString().trim();
		return h2.endsWith(";") ? h2.substring(0, h2.length() - 1) : h2;
	}

}
