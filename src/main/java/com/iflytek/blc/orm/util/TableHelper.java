/*
 * Builds and removes SQLite schema from annotated entity classes by reflection. createTable reads
 * the @Table name and merges the @Column fields of the class and its direct superclass through
 * joinFields, with the @Id field first. It then runs CREATE TABLE IF NOT EXISTS, and createIndexes
 * adds one index for each column that names one. The batch methods loop over a class array, and
 * dropTable runs DROP TABLE IF EXISTS on the same table name, which BaseDBHelper pairs with
 * createTablesByClasses to rebuild on upgrade.
 */
package com.iflytek.blc.orm.util;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableHelper {
	
	/**
	 * 获取表中所有字段（包括父类），
	 * 并将主键（@Id）放到第一个位置
	 * @param fields 本类字段
	 * @param superFields 父类字段
	 * @return
	 */
	public static List<Field> joinFields(Field[] fields, Field[] superFields){
		// Keyed by column name, so each column appears once and insertion order is kept for the
		// output list.
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		
		for(Field field : fields){
			if(field.isAnnotationPresent(Column.class)){
				Column column = field.getAnnotation(Column.class);
				map.put(column.name(), field);
			}
		}
		for(Field field : superFields){
			if(field.isAnnotationPresent(Column.class)){
				Column column = field.getAnnotation(Column.class);
				// The subclass field wins on a duplicate column name; the superclass field is used
				// only for names the subclass lacks.
				if(!map.containsKey(column.name()))
					map.put(column.name(), field);
			}
		}
		List<Field> list = new ArrayList<Field>();
		for(String key : map.keySet()){
			Field field = map.get(key);
			if(field.isAnnotationPresent(Id.class)){
				// Moving each @Id field to index 0 means that with two @Id fields, the one met
				// later ends up first.
				list.add(0, field);
			}else{
				list.add(field);
			}
		}
		return list;
	}

	/**
	 * 创建表
	 * @param db
	 * @param clazz
	 */
	public static <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
		
		String tableName = "";
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}

		StringBuilder sql = new StringBuilder();

		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (");
		/**
		 * 获取本类和父类中的所有字段
		 */
		Field[] declaredFields = clazz.getDeclaredFields();
		// Only one level of inheritance is read; fields of a grandparent class are not mapped.
		Field[] supFields = clazz.getSuperclass().getDeclaredFields();
		List<Field> fieldList = joinFields(declaredFields, supFields);
		
		for (Field field : fieldList) {
			if(field.isAnnotationPresent(Column.class)){
				String fieldName = "";
				String fieldType = null;
				
				Column column = field.getAnnotation(Column.class);
				// An empty type means infer it from the Java field type; any other value is copied
				// into the SQL as written.
				if(column.type().equals("")){
					Class<?> fieldt = field.getType();
					
					
					if (String.class == fieldt) {
						fieldType = "TEXT";
					}else if (int.class == fieldt || Integer.class == fieldt) {
						fieldType = "INTEGER";
					} else if (long.class == fieldt || Long.class == fieldt) {
						fieldType = "BIGINT";
					} else if (float.class == fieldt || Float.class == fieldt) {
						fieldType = "FLOAT";
					} else if (short.class == fieldt || Short.class == fieldt) {
						fieldType = "INT";
					} else if (double.class == fieldt || Double.class == fieldt) {
						fieldType = "DOUBLE";
					} else if (Blob.class == fieldt) {
						fieldType = "BLOB";
					} else if (Timestamp.class == fieldt) {
						fieldType = "timestamp";
					} else {
						// Types not listed above, such as boolean or Date, fall back to TEXT.
						fieldType = "TEXT";
					}
				}else {
					fieldType = column.type();
				}
				fieldName = column.name();
				
				sql.append(fieldName +" "+ fieldType);
				// A nonzero length is appended after the type, so a String column of length 32
				// becomes "name TEXT(32)".
				if(column.length()!=0){
					sql.append("(" + column.length() + ")");
				}
				// Only an int or Integer @Id gets autoincrement; a long @Id becomes "id BIGINT
				// primary key".
				if (field.isAnnotationPresent(Id.class) && (field.getType() == int.class||field.getType()==Integer.class)) {
					sql.append(" primary key autoincrement");
				} else if(field.isAnnotationPresent(Id.class)){
					sql.append(" primary key");
				}
				
				sql.append(", ");
			}
		}
		// Removes the final comma but keeps the space after it, so "a INTEGER, " becomes "a
		// INTEGER " before the closing parenthesis.
		sql.delete(sql.length() - 2, sql.length() - 1);
		sql.append(")");
		Logger.d("BaseDao", "crate table [" + tableName +"]: "+sql.toString());
		db.execSQL(sql.toString());
		
		// Runs after the table exists, because CREATE INDEX needs the table.
		createIndexes(db, tableName, fieldList);
	}
	
	private static <T> void createIndexes(SQLiteDatabase db, String tableName, List<Field> fieldList) {
		// Returns without any SQL when the class had no @Table name or no mapped fields.
		if(StringUtil.isEmpty(tableName) || fieldList == null || fieldList.isEmpty())
			return;
		
		for(Field field : fieldList){
			if(field.isAnnotationPresent(Column.class)){
				Column column = field.getAnnotation(Column.class);
				String indexName = column.indexName();
				// Columns with no indexName get no index; each named one gets a single-column
				// index.
				if(StringUtil.isEmpty(indexName))
					continue;
				StringBuilder sql = new StringBuilder();
				sql.append("CREATE INDEX IF NOT EXISTS ");
				sql.append(indexName +" on " + tableName +" ");
				sql.append("("+column.name() + ")");
				
				db.execSQL(sql.toString());
				Logger.d("BaseDao", sql.toString());
			}
		}
	}

	/**
	 * 根据表映射类，批量建表
	 * @param db
	 * @param tableClasses 表映射类
	 */
	public static <T> void createTablesByClasses(SQLiteDatabase db, Class<?>[] tableClasses) {
		
		for (Class<?> clazz : tableClasses) {
			createTable(db, clazz);
		}
	}

	/**
	 * 删除表
	 * @param db
	 * @param clazz
	 */
	public static <T> void dropTable(SQLiteDatabase db, Class<T> clazz){
		
		String tableName = "";
		if(clazz.isAnnotationPresent(Table.class)){
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		
		// The name comes from the same @Table annotation that createTable reads, so a create and
		// drop pair addresses the same table.
		String sql = "DROP TABLE IF EXISTS "+tableName;
		Logger.d("BaseDao", "dropTable[" + tableName + "]:" + sql);
		db.execSQL(sql);
	}
	
	public static <T> void dropTablesByClasses(SQLiteDatabase db, Class<?>[] tableClasses){
		
		for(Class<?> clazz : tableClasses){
			dropTable(db, clazz);
		}
	}
}
