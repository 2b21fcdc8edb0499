/*
 * Stores push notices across two tables, one for the notice content and one for per-client state,
 * joined on msgId into a view that all reads go through. The constructor creates that view.
 * Filtered reads, counts and paging build WHERE text from type and time-window filters and query
 * the view. Writes change the two tables directly, usually both inside one transaction. Calls that
 * touch the database here or delegate to the table DAOs run while holding the instance lock;
 * exceptions are logged and swallowed, so a failed call returns an empty list, zero or null, or
 * leaves its transaction rolled back.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.NoticeStatus;
import com.iflytek.blc.push.dao.BaseNoticeDao;
import com.iflytek.blc.push.dao.ClientNoticeDao;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.push.entity.ClientNotice;
import com.iflytek.blc.push.entity.NoticeConstants;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class NoticeItemDaoImpl implements NoticeItemDao {

	/**
	 * Supplies connections for every operation; each method opens its own database and closes it
	 * in finally, and the next call gets a fresh one from the helper.
	 */
	private SQLiteOpenHelper dbHelper;
	/**
	 * Both table DAOs share this helper; their table names and SQL builders are used to compose
	 * statements that span both tables.
	 */
	private ClientNoticeDao clientNoticeDao;
	private BaseNoticeDao baseNoticeDao;

	private final String logTag = "NoticeItemDao";
	/**
	 * Serialises database work in this instance. findPage takes it twice, once for the count and
	 * once for the page query, so other work can run between those two queries.
	 */
	private Object lock = new Object();
	private final String viewName = NoticeConstants.NOTICE_VIEW;

	/**
	 * The view is an inner join, so a notice present in only one of the two tables is invisible to
	 * every read in this class. IF NOT EXISTS makes building a second instance harmless, but a
	 * view that already exists keeps its old column list.
	 */
	public NoticeItemDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.baseNoticeDao = new BaseNoticeDaoImpl(this.dbHelper);
		this.clientNoticeDao = new ClientNoticeDaoImpl(this.dbHelper);
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE VIEW IF NOT EXISTS ");
		builder.append(viewName);
		builder.append(" AS SELECT ");
		builder.append("b.msgId,");
		builder.append("b.typeId,");
		builder.append("b.actionId,");
		builder.append("b.title,");
		builder.append("b.content,");
		builder.append("b.startTime,");
		builder.append("b.endTime,");
		builder.append("b.extraInfo,");
		builder.append("c.displayCount,");
		builder.append("c.closeFlag,");
		builder.append("c.receiveTime,");
		builder.append("c.readFlag,");
		builder.append("c.localPicUri,");
		builder.append("c.reservedData");
		builder.append(" FROM ");
		builder.append(this.baseNoticeDao.getTableName());
		builder.append(" AS b ");
		builder.append(" inner join ");
		builder.append(this.clientNoticeDao.getTableName());
		builder.append(" AS c ");
		builder.append(" on b.msgId = c.msgId");
		// Null args send the statement to execSQL without bindings, and the statement runs under
		// the lock.
		execSql(builder.toString(), null);
	}

	/**
	 * Returns the first column of the first row as a long; it returns 0 when there is no row or
	 * the query throws. args are bound by SQLite to the ? marks in sql.
	 */
	private long queryCount(String sql, String[] args) {
		Logger.d(logTag, "count");
		long result = 0;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		Logger.d(logTag, "[rawQuery]: " + sql);
		synchronized (lock) {
			Logger.d(logTag, "count | enter Critical Section");

			try {
				database = dbHelper.getReadableDatabase();
				cursor = database.rawQuery(sql, args);
				if (cursor != null && cursor.moveToNext()) {
					result = cursor.getLong(0);
				}
			} catch (Exception e) {
				Logger.e(logTag, "[rawQuery] from DB Exception.");
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed after each query because this class opens a database for
				// every call instead of holding one open.
				if (database != null) {
					database.close();
				}
				Logger.d(logTag, "count | leave Critical Section");
			}
		}
		return result;
	}

	/**
	 * Counts the matching rows in the view, builds a Pagination from that total, then fetches one
	 * page. The count and the page share the same whereStr, so the total matches the filter used
	 * for the list.
	 */
	private Pagination findPage(String whereStr, int pageNumber, int pagesize, OrderBy orderBy[]) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select count(*) from " + viewName);
		if (!StringUtil.isEmpty(whereStr)) {
			sqlBuffer.append(" where " + whereStr);
		}

		long totalCount = queryCount(sqlBuffer.toString(), null);

		sqlBuffer.append(whereStr);
		// The long total is narrowed to int for Pagination.
		Pagination pagination = new Pagination(pageNumber, pagesize, Long.valueOf(totalCount).intValue());

		// When nothing matches, the second query is skipped and the page holds an empty list.
		if (totalCount < 1) {
			pagination.setList(new ArrayList<>());
		} else {
			// SQLite reads "a, b" in LIMIT as offset a and count b: if getFirstResult() is 20 and
			// the page size is 10, this gives "20, 10", which skips 20 rows and returns the next
			// 10.
			String limit = pagination.getFirstResult() + ", " + pagination.getPageSize();
			String orderBySql = OrderBy.asSQLOrders(orderBy);
			// whereStr goes in as a selection with no arguments, so the filter must be complete
			// SQL text with its literals already inlined.
			List<NoticeItem> noticeItems = queryNotices(whereStr, null, orderBySql, limit);
			pagination.setList(noticeItems);
		}
		return pagination;
	}

	/**
	 * Produces log text only: each ? in turn is replaced by the next argument in single quotes, so
	 * "a = ? and b = ?" with [1, "x"] becomes "a = '1' and b = 'x'". Extra arguments are ignored,
	 * and any extra ? marks are left as they are.
	 */
	private static String bindArgs(String sql, Object[] args) {
		String result = sql;
		if (args != null && args.length != 0) {
			for (int i = 0; i < args.length; i++) {
				result = result.replaceFirst("\\?", "'" + args[i] + "'");
			}
		}
		return result;
	}

	/**
	 * Turns type ids into an IN clause. ["a", "b'c"] gives " typeId in ('a','b''c')"; a null or
	 * empty list gives "". A null element becomes the text 'null'.
	 */
	private static String buildTypeFilter(List<String> typeIds) {
		// 构造通知类型的过滤条件
		StringBuilder typeBuilder = new StringBuilder();
		if (typeIds != null && !typeIds.isEmpty()) {
			typeBuilder.append(" typeId in (");
			for (String typeId : typeIds) {
				// single quotes are doubled so a type id cannot end the literal
				typeBuilder.append("'" + String.valueOf(typeId).replace("'", "''") + "'" + ",");
			}
			// Drops the comma that follows the last id.
			typeBuilder = typeBuilder.deleteCharAt(typeBuilder.length() - 1);
			typeBuilder.append(")");
		}
		return typeBuilder.toString();
	}

	/**
	 * ANDs the type clause with an OR-group of time-window conditions built from the current time
	 * in milliseconds, so startTime and endTime are compared as epoch milliseconds. With now =
	 * 1000 and statuses [EFFECTIVE, DATED], the group is "(1000 between startTime and endTime  or
	 * 1000>endTime) ". The result is "" only when both lists are null or empty.
	 */
	private static String buildFilter(List<String> types, List<NoticeStatus> status) {
		// 构造类型的过滤条件
		String typeFilterString = buildTypeFilter(types);
		// 构造通知状态的过滤信息
		String statusFilterString = "";
		if (status != null && !status.isEmpty()) {
			// One timestamp is shared by all conditions, so they all judge the notices against the
			// same instant.
			long now = System.currentTimeMillis();
			StringBuilder statusBuilder = new StringBuilder();
			statusBuilder.append('(');
			for (NoticeStatus state : status) {
				if (state != null) {
					String condition = "";
					if (state != null) {
						switch (state) {
						case EFFECTIVE:
							condition = now + " between startTime and endTime ";
							break;
						case DATED:
							condition = now + ">endTime";
							break;
						case UNEFFECTIVE:
							condition = now + "<startTime";
							break;
						default:
							condition = "";
							break;
						}
					}
					if (!StringUtil.isEmpty(condition)) {
						statusBuilder.append(condition);
						statusBuilder.append(" or ");
					}
				}
			}
			// Every appended condition is followed by " or ", so the last occurrence is the
			// trailing one, and it is cut off here.
			int pos = statusBuilder.lastIndexOf(" or ");
			if (pos != -1) {
				statusBuilder.delete(pos, statusBuilder.length());
			}
			statusBuilder.append(") ");
			statusFilterString = statusBuilder.toString();
		}
		// Gives the type clause alone, the status group alone, both joined by " and ", or "".
		String filterString = "";
		if (!StringUtil.isEmpty(typeFilterString)) {
			filterString = typeFilterString;
			if (!StringUtil.isEmpty(statusFilterString)) {
				filterString = filterString + " and " + statusFilterString;
			}
		} else {
			if (!StringUtil.isEmpty(statusFilterString)) {
				filterString = statusFilterString;
			}
		}
		return filterString;
	}

	/**
	 * Queries the view with SQLite binding selectionArgs. The SQL string built first is used only
	 * for the log line. Rows are added to the result list as they are read, so rows read before an
	 * exception stay in the returned list.
	 */
	private List<NoticeItem> queryNotices(String selection, String[] selectionArgs, String orderBy, String limit) {
		String sql = buildSelectSql(selection, selectionArgs, orderBy, limit);
		Logger.d(logTag, "[find]" + sql);
		List<NoticeItem> result = new ArrayList<NoticeItem>();
		Cursor cursor = null;
		SQLiteDatabase database = null;
		synchronized (lock) {
			Logger.d(logTag, "find | enter Critical Section");

			try {
				database = dbHelper.getReadableDatabase();
				// A null column list selects every column of the view.
				cursor = database.query(viewName, null, selection, selectionArgs, null, null, orderBy, limit);
				readNotices(result, cursor);
			} catch (Exception e) {
				Logger.e(logTag, "[find] from DB Exception", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				Logger.d(logTag, "find | enter Critical Section");
			}
		}
		return result;
	}

	/**
	 * Runs on a database the caller already opened, usually inside the caller's transaction. It
	 * neither locks nor closes anything, so the caller must hold the lock and close the database.
	 * Null or empty args run the statement without bindings.
	 */
	private static void executeSql(SQLiteDatabase database, String sql, Object[] args) {
		String print = bindArgs(sql, args);
		Logger.d("NoticeItemDao", "[execSql]: " + print);
		if (args == null || args.length == 0) {
			database.execSQL(sql);
		} else {
			database.execSQL(sql, args);
		}
	}

	/**
	 * Reads the columns by name with getColumnIndexOrThrow, so a view lacking one of these columns
	 * throws. queryNotices catches that exception.
	 */
	private static void readNotices(List<NoticeItem> result, Cursor cursor) {
		while (cursor.moveToNext()) {
			String msgId = cursor.getString(cursor.getColumnIndexOrThrow("msgId"));
			String typeId = cursor.getString(cursor.getColumnIndexOrThrow("typeId"));
			String actionId = cursor.getString(cursor.getColumnIndexOrThrow("actionId"));
			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("startTime"));
			long endTime = cursor.getLong(cursor.getColumnIndexOrThrow("endTime"));
			String extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extraInfo"));
			int displayCount = cursor.getInt(cursor.getColumnIndexOrThrow("displayCount"));
			int closeFlag = cursor.getInt(cursor.getColumnIndexOrThrow("closeFlag"));
			long receiveTime = cursor.getLong(cursor.getColumnIndexOrThrow("receiveTime"));
			int readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("readFlag"));
			String localPicUri = cursor.getString(cursor.getColumnIndexOrThrow("localPicUri"));
			String reservedData = cursor.getString(cursor.getColumnIndexOrThrow("reservedData"));
			NoticeItem noticeItem = new NoticeItem(msgId, typeId, actionId, title, content, startTime, endTime,
					extraInfo, displayCount, closeFlag, receiveTime, readFlag, localPicUri, reservedData);
			result.add(noticeItem);
		}
	}

	/**
	 * Builds the text that is logged for a query, with the arguments inlined in quotes. It is
	 * never executed, so it has no effect on results.
	 */
	private String buildSelectSql(String selection, String[] selectionArgs, String orderBy, String limit) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select * from "+viewName);
		if (!StringUtil.isEmpty(selection)) {
			sqlBuffer.append(" where " + selection);
		}

		if (!StringUtil.isEmpty(orderBy)) {
			sqlBuffer.append(" orderBy " + orderBy);
		}
		if (!StringUtil.isEmpty(limit)) {
			sqlBuffer.append(" limit " + limit);
		}
		String sql = sqlBuffer.toString();
		if (selectionArgs != null && selectionArgs.length > 0) {
			for (int i = 0; i < selectionArgs.length; i++) {
				sql = sql.replaceFirst("\\?", "'" + selectionArgs[i] + "'");
			}
		}
		return sql;
	}

	/**
	 * Clears both tables while holding the lock, so no other operation of this instance runs
	 * between the two clears.
	 */
	@Override
	public void clearAll() {
		Logger.d(logTag, "clearAll");
		synchronized (lock) {
			Logger.d(logTag, "clearAll | enter Critical Section");
			baseNoticeDao.clear();
			this.clientNoticeDao.clear();
			Logger.d(logTag, "clearAll | leave Critical Section");
		}
	}

	/**
	 * A null date does nothing. For a date of 5000 ms, notices with an endTime below 5000 are
	 * removed from both tables in one transaction; on an exception, endTransaction without the
	 * success mark rolls back both deletes.
	 */
	@Override
	public void clearOutOfDated(Timestamp date) {
		Logger.d(logTag, "clearOutOfDated");

		if (date != null) {
			long dateLong = date.getTime();
			SQLiteDatabase database = null;
			synchronized (lock) {
				Logger.d(logTag, "clearOutOfDated | enter Critical Section");
				try {
					database = this.dbHelper.getWritableDatabase();
					database.beginTransaction();
					Object[] args = new Object[] { dateLong };
					// Client rows go first because they are selected through a subquery on the
					// base table. If the base rows were deleted first, that subquery would find no
					// msgIds and the client rows would stay.
					StringBuilder builder = this.clientNoticeDao.getDeleteSqlBuilder();
					builder.append(" WHERE msgId in (SELECT msgId FROM ");
					builder.append(this.baseNoticeDao.getTableName());
					builder.append(" WHERE endTime < ?)");
					executeSql(database, builder.toString(), args);
					builder = this.baseNoticeDao.getDeleteSqlBuilder();
					builder.append(" WHERE endTime < ?");
					executeSql(database, builder.toString(), args);
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.e(logTag, "[execSql] DB exception.");
					e.printStackTrace();
				} finally {
					if (database != null) {
						database.endTransaction();
						database.close();
					}
					Logger.d(logTag, "clearOutOfDated | leave Critical Section");
				}
			}
		}
	}

	/**
	 * A null or empty id does nothing. Each delete matches msgId directly, so their order does not
	 * matter; they share one transaction.
	 */
	@Override
	public void delete(String msgId) {
		Logger.d(logTag, "delete | msgId = " + msgId);
		SQLiteDatabase database = null;
		if (!StringUtil.isEmpty(msgId)) {
			synchronized (lock) {
				Logger.d(logTag, "delete | enter Critical Section");
				try {
					database = this.dbHelper.getWritableDatabase();
					database.beginTransaction();
					final Object[] args = new Object[] { msgId };
					StringBuilder baseNoticeBuilder = this.baseNoticeDao.getDeleteSqlBuilder();
					baseNoticeBuilder.append(" where msgId = ?");
					StringBuilder clientNoticeBuilder = this.clientNoticeDao.getDeleteSqlBuilder();
					clientNoticeBuilder.append(" where msgId = ?");
					database.execSQL(baseNoticeBuilder.toString(), args);
					database.execSQL(clientNoticeBuilder.toString(), args);
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.e(logTag, "[execSql] DB exception.");
					e.printStackTrace();
				} finally {
					if (database != null) {
						database.endTransaction();
						database.close();
					}
					Logger.d(logTag, "delete | leave Critical Section");
				}
			}
		}
	}

	/**
	 * sqlEscapeString wraps each id in single quotes and doubles any embedded quote, so ["a", "b"]
	 * gives "'a','b'". The ids are escaped and inlined rather than bound.
	 */
	@Override
	public void delete(List<String> msgIds) {
		Logger.d(logTag, "delete");
		if (msgIds != null && !msgIds.isEmpty()) {
			StringBuffer stringBuffer = new StringBuffer();
			for (String id : msgIds) {
				stringBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(id)) + ",");
			}
			// Drops the comma that follows the last id.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			// The ? here is a slot for the table name, filled by text replacement further down,
			// because SQLite cannot bind table names as parameters.
			String sql = "delete from ? where msgId in (" + stringBuffer + ")";
			Logger.d(logTag, "delete | msgIds = " + stringBuffer.toString());
			SQLiteDatabase database = null;
			synchronized (lock) {
				Logger.d(logTag, "delete | enter Critical Section");
				try {
					database = this.dbHelper.getWritableDatabase();
					database.beginTransaction();
					// replaceFirst hits the table slot because it is the first ? in the statement,
					// ahead of the id list.
					database.execSQL(sql.replaceFirst("\\?", this.baseNoticeDao.getTableName()));
					database.execSQL(sql.replaceFirst("\\?", this.clientNoticeDao.getTableName()));
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.e(logTag, "[execSql] DB exception.");
					e.printStackTrace();
				} finally {
					if (database != null) {
						database.endTransaction();
						database.close();
					}
					Logger.d(logTag, "delete | leave Critical Section");
				}
			}
		}
	}

	/**
	 * An empty filter deletes nothing instead of deleting every row. Client rows are removed first
	 * for the same reason as in clearOutOfDated, and both deletes share one transaction.
	 */
	@Override
	public void delete(List<String> types, List<NoticeStatus> status) {
		SQLiteDatabase database = null;
		Logger.d(logTag, "delete | delete by types and statuses");
		String filter = buildFilter(types, status);
		if (!StringUtil.isEmpty(filter)) {
			// 构造一级删除 SQL
			synchronized (lock) {
				Logger.d(logTag, "delete | enter Critical Section");
				try {
					database = this.dbHelper.getWritableDatabase();
					database.beginTransaction();
					StringBuilder builderTmp = this.clientNoticeDao.getDeleteSqlBuilder();
					builderTmp.append(" WHERE msgId in (SELECT msgId FROM ");
					builderTmp.append(this.baseNoticeDao.getTableName());
					builderTmp.append(" WHERE " + filter + ")");
					executeSql(database, builderTmp.toString(), null);
					builderTmp = this.baseNoticeDao.getDeleteSqlBuilder();
					builderTmp.append(" WHERE " + filter);
					executeSql(database, builderTmp.toString(), null);
					// 将事务设置为成功
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.e(logTag, "[execSql] DB exception.", e);
				} finally {
					if (database != null) {
						database.endTransaction();
						database.close();
					}
					Logger.d(logTag, "delete | leave Critical Section");
				}
			}
		}
	}

	/**
	 * Runs one statement under the lock without a transaction, then closes the database. Only null
	 * args skip binding; an empty array still goes to the two-argument execSQL.
	 */
	public void execSql(String sql, Object[] args) {
		Logger.d(logTag, "execSql");
		SQLiteDatabase database = null;
		// 拼接参数，打印日志
		String printSqlString = bindArgs(sql, args);
		Logger.d("NoticeItemDao", "[execSql]: " + printSqlString);
		synchronized (lock) {
			Logger.d(logTag, "execSql | enter Critical Section");
			try {
				database = this.dbHelper.getWritableDatabase();
				if (args == null) {
					database.execSQL(sql);
				} else {
					database.execSQL(sql, args);
				}
			} catch (Exception e) {
				Logger.e(logTag, "[execSql] DB exception.");
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.close();
				}
				Logger.d(logTag, "execSql | leave Critical Section");
			}
		}
	}

	/**
	 * A null where clause makes findPage count and page the whole view.
	 */
	@Override
	public Pagination getAllNotices(int pageNumber, int pageSize, OrderBy[] orderBy) {
		String whereStr = null;
		return this.findPage(whereStr, pageNumber, pageSize, orderBy);
	}

	/**
	 * The id is bound as a parameter. The first matching row is returned, or null when the id is
	 * empty, nothing matches or the query fails.
	 */
	@Override
	public NoticeItem getNoticeItem(String msgId) {
		Logger.d(logTag, "getNoticeItem | msgId = " + msgId);
		NoticeItem result = null;
		if (!StringUtil.isEmpty(msgId)) {
			List<NoticeItem> noticeItems = this.queryNotices("msgId = ?", new String[] { msgId }, null, null);
			if (noticeItems != null && !noticeItems.isEmpty()) {
				result = noticeItems.get(0);
			}
		}
		return result;
	}

	/**
	 * With neither types nor statuses the filter is empty, and the whole view is paged.
	 */
	@Override
	public Pagination getNotices(List<String> types, List<NoticeStatus> status, int pageNumber, int pageSize, OrderBy[] orderBy) {
		// 构造类型的过滤条件
		String filterString = buildFilter(types, status);
		filterString = StringUtil.trimToNull(filterString);
		return this.findPage(filterString, pageNumber, pageSize, orderBy);
	}

	/**
	 * Returns the view name, so counts built from it read the joined data.
	 */
	public String getTableName() {
		return this.viewName;
	}

	/**
	 * Counts notices that are unread and not closed and whose window strictly contains the current
	 * time. Both ? marks get the same instant: with now = 1500, a notice from 1000 to 2000 is
	 * counted, but one ending exactly at 1500 is not.
	 */
	@Override
	public long getUnReadNoticeCount() {
		Logger.d(logTag, "getUnReadNoticeCount");
		String tableName = getTableName();
		StringBuilder builder = new StringBuilder();
		builder.append("select count(*) from ");
		builder.append(tableName);
		builder.append(" where readFlag = 0 and closeFlag = 0 and ? > startTime and ? < endTime");
		long now = System.currentTimeMillis();
		String[] args = new String[] { String.valueOf(now), String.valueOf(now) };
		long count = queryCount(builder.toString(), args);
		Logger.d(logTag, "getUnReadNoticeCount ---> " + count);
		return count;
	}

	/**
	 * Same count as getUnReadNoticeCount, narrowed by the type IN clause; a null or empty typeIds
	 * adds nothing.
	 */
	@Override
	public long getUnReadNoticesCount(List<String> typeIds) {
		Logger.d(logTag, "getUnReadNoticesCount");
		StringBuilder builder = new StringBuilder();
		builder.append("select count(*) from ");
		builder.append(getTableName());
		builder.append(" where readFlag = 0 and closeFlag = 0 and ? > startTime and ? < endTime");
		String typeFilter = buildTypeFilter(typeIds);
		if (!StringUtil.isEmpty(typeFilter)) {
			builder.append(" and " + typeFilter);
		}
		long now = System.currentTimeMillis();
		String[] args = new String[] { String.valueOf(now), String.valueOf(now) };
		long count = queryCount(builder.toString(), args);
		Logger.d(logTag, "getUnReadNoticesCount ---> " + count);
		return count;
	}

	/**
	 * Delegates to the client DAO while holding the lock, so it cannot run between the steps of
	 * another operation here.
	 */
	@Override
	public void reduceDisplayCount(String msgId) {
		Logger.d(logTag, "reduceDisplayCount | msgId = " + msgId);
		synchronized (lock) {
			Logger.d(logTag, "reduceDisplayCount | enter Critical Section");
			clientNoticeDao.reduceDisplayCount(msgId);
			Logger.d(logTag, "reduceDisplayCount | leave Critical Section");
		}
	}

	/**
	 * Decrements displayCount by one for matching client rows. The displayCount > 0 guard keeps
	 * this statement from taking it below zero: 1 becomes 0, and 0 stays 0. The filter is applied
	 * to base-table columns through the subquery, and an empty filter changes nothing.
	 */
	@Override
	public void reduceDisplayCount(List<String> types, List<NoticeStatus> status) {
		Logger.d(logTag, "reduceDisplayCount");
		String filter = buildFilter(types, status);
		if (!StringUtil.isEmpty(filter)) {
			StringBuilder builder = this.clientNoticeDao.getUpdateSqlBuilder();
			builder.append("set displayCount = displayCount - 1 where  displayCount > 0 ");
			builder.append(" and msgId in ");
			builder.append("(SELECT msgId FROM t_basenotice where " + filter + ")");
			synchronized (lock) {
				Logger.d(logTag, "reduceDisplayCount | enter Critical Section");
				this.clientNoticeDao.execSql(builder.toString(), null);
				Logger.d(logTag, "reduceDisplayCount | leave Critical Section");
			}
		}
	}

	/**
	 * Saves as a replace: any rows with the same msgId are deleted from both tables, then fresh
	 * rows are inserted in the same transaction. Only the stored close flag is carried over; the
	 * read flag, display count and other client fields come from the incoming notice. A null
	 * notice or an empty msgId does nothing.
	 */
	@Override
	public void save(NoticeItem notice) {
		Logger.d(logTag, "save");
		if (notice != null) {
			final String msgId = notice.getMsgId();
			if (!StringUtil.isEmpty(msgId)) {
				SQLiteDatabase database = null;
				synchronized (lock) {
					Logger.d(logTag, "save | enter Critical Section");
					// The stored close flag is read before the delete, because afterwards there is
					// nothing left to read it from.
					ClientNotice clientNoticeInDb = this.clientNoticeDao.getByMsgId(msgId);
					if (clientNoticeInDb != null) {
						notice.setCloseFlag(clientNoticeInDb.getCloseFlag());
					}

					try {
						database = this.dbHelper.getWritableDatabase();
						database.beginTransaction();
						final Object[] args = new Object[] { msgId };
						String baseDeleteSql = "DELETE FROM #TABLENAME where msgId = ?".replace("#TABLENAME", this.baseNoticeDao.getTableName());
						String clientDeleteSql = "DELETE FROM #TABLENAME where msgId = ?".replace("#TABLENAME", this.clientNoticeDao.getTableName());
						executeSql(database, baseDeleteSql, args);
						executeSql(database, clientDeleteSql, args);

						BaseNotice baseNotice = new BaseNotice(notice);
						// The open database is passed in so the inserts join this transaction; a
						// failure in either insert rolls back the deletes as well.
						this.baseNoticeDao.insert(database, baseNotice, false);
						ClientNotice clientNotice = new ClientNotice(notice);
						this.clientNoticeDao.insert(database, clientNotice, false);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						Logger.e(logTag, "[execSql] DB exception.", e);
					} finally {
						if (database != null) {
							database.endTransaction();
							database.close();
						}
						Logger.d(logTag, "save | leave Critical Section");
					}
				}
			}
		}
	}

	/**
	 * Each item is saved in its own transaction and lock hold, so a failure leaves the items saved
	 * before it in place.
	 */
	@Override
	public void save(List<NoticeItem> notices) {
		Logger.d(logTag, "save | save noticeItems");
		if (notices != null && !notices.isEmpty()) {
			for (NoticeItem item : notices) {
				save(item);
			}
		}
	}

	/**
	 * Delegates to the client DAO while holding the lock.
	 */
	@Override
	public void setNoticeClosed(String msgId) {
		Logger.d(logTag, "setNoticeClosed | msgId = " + msgId);
		synchronized (lock) {
			Logger.d(logTag, "setNoticeClosed | enter Critical Section");
			clientNoticeDao.setNoticeClosed(msgId);
			Logger.d(logTag, "setNoticeClosed | leave Critical Section");
		}
	}

	/**
	 * Delegates to the client DAO while holding the lock.
	 */
	@Override
	public void setNoticeHasRead(String msgId) {
		Logger.d(logTag, "setNoticeHasRead | msgId = " + msgId);
		synchronized (lock) {
			Logger.d(logTag, "setNoticeHasRead | enter Critical Section");
			clientNoticeDao.setNoticeHasRead(msgId);
			Logger.d(logTag, "setNoticeHasRead | leave Critical Section");
		}
	}

	/**
	 * Sets readFlag to 1 on unread client rows whose base notice matches the filter; an empty
	 * filter changes nothing.
	 */
	@Override
	public void setNoticeHasRead(List<String> types, List<NoticeStatus> status) {
		Logger.d(logTag, "setNoticeHasRead");
		String filter = buildFilter(types, status);
		if (!StringUtil.isEmpty(filter)) {
			StringBuilder builder = this.clientNoticeDao.getUpdateSqlBuilder();
			builder.append("set readFlag = 1 where readFlag = 0 ");
			builder.append(" and msgId in ");
			builder.append("( SELECT msgId FROM t_basenotice where  " + filter + ")");
			synchronized (lock) {
				Logger.d(logTag, "setNoticeHasRead | enter Critical Section");
				this.clientNoticeDao.execSql(builder.toString(), null);
				Logger.d(logTag, "setNoticeHasRead | leave Critical Section");
			}
		}
	}

	/**
	 * Delegates to the client DAO while holding the lock.
	 */
	@Override
	public void setNoticeLocalUri(String msgId, String localUri) {
		Logger.d(logTag, "setNoticeLocalUri | msgid = " + msgId + ", localUrl = " + localUri);
		synchronized (lock) {
			Logger.d(logTag, "setNoticeLocalUri | enter Critical Section");
			clientNoticeDao.updateNoticeLocalUri(msgId, localUri);
			Logger.d(logTag, "setNoticeLocalUri | leave Critical Section");
		}

	}

}
