package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.QueuedRequest;

import org.json.JSONException;

/**
 * Singleton queue that stores each QueuedRequest as JSON in a SQLite table, capped at limit rows.
 * When the table is full, the oldest row is dropped before a new one goes in.
 */
public class CounterQueue {

	private static CounterQueue sInstance;
	private CounterDatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private int count;
	/**
	 * This is static, so every construction resets it from the "counterLimit" config. It falls
	 * back to 100 when that value is absent, empty or not an integer.
	 */
	private static int limit = 100;

	private CounterQueue(Context context) {
		this.dbHelper = null;
		this.db = null;
		this.count = 0;

		String limitConfig = TGSDK.getSDKConfig("counterLimit");
		if (limitConfig != null && limitConfig.length() > 0) {
			try {
				limit = Integer.parseInt(limitConfig);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				limit = 100;
			}
		} else {
			limit = 100;
		}

		Cursor c = null;
		try {
			if (this.dbHelper == null) {
				this.dbHelper = new CounterDatabaseHelper(context);
				this.db = this.dbHelper.getWritableDatabase();
				this.db.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT);");
			}

			this.db.beginTransaction();
			c = this.db.rawQuery("SELECT * FROM counter_queue", null);
			if (c != null) {
				// count mirrors the number of rows so enqueue can enforce the cap without querying
				// the table.
				this.count = c.getCount();
			}
			this.db.setTransactionSuccessful();
			this.db.endTransaction();

			TGSDKUtil.debug("counter_queue count : " + String.valueOf(this.count));
			// With the table empty, clearing its AUTOINCREMENT sequence makes new ids start again
			// from 1.
			if (this.count == 0) {
				this.db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'");
			}
		} catch (Exception e) {
			// Any setup failure leaves dbHelper null, which turns enqueue and dequeue into no-ops.
			this.dbHelper = null;
			this.db = null;
			this.count = 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new CounterQueue(context);
		}
	}

	public static synchronized CounterQueue getInstance() {
		return sInstance;
	}

	public void enqueue(QueuedRequest queuedRequest) {
		if (dbHelper == null) {
			return;
		}
		// Only requests flagged as queued are persisted.
		if (!queuedRequest.queued) {
			return;
		}

		try {
			// Dropping the oldest row first keeps the table at no more than limit rows. With 100
			// stored and limit 100, the next insert first removes the lowest id.
			if (count >= limit) { // remove the first record
				dequeue();
			}

			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("content", queuedRequest.toJsonString());

			queuedRequest.rowId = db.insert("counter_queue", null, values);

			db.setTransactionSuccessful();
			db.endTransaction();

			count = count + 1;
		} catch (Exception e) {
			return;
		}
	}

	public QueuedRequest dequeue() {
		if (dbHelper == null) {
			return null;
		}

		Cursor c = null;
		QueuedRequest queuedRequest = null;
		try {
			db.beginTransaction();

			// The lowest id is the oldest insert, so rows come out first in, first out.
			c = db.rawQuery("SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?", new String[] { "1" });

			db.setTransactionSuccessful();
			db.endTransaction();

			if (c != null && c.getCount() > 0 && c.moveToNext()) {
				int rowId = c.getInt(c.getColumnIndex("id"));
				String content = c.getString(c.getColumnIndex("content"));
				try {
					queuedRequest = QueuedRequest.fromJsonString(content);
					queuedRequest.queued = true;
					queuedRequest.rowId = rowId;

					db.beginTransaction();
					// The row is deleted only after its JSON has parsed, and count never goes
					// below zero.
					db.execSQL("DELETE FROM counter_queue WHERE id = " + String.valueOf(rowId));
					db.setTransactionSuccessful();
					db.endTransaction();

					if (count > 0) {
						count = count - 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return queuedRequest;
	}
}
