package com.iflytek.blc.orm.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作基本类。
 */
public  interface  BaseDao<T> {
       /**
        * 即可只有查询，直接传入sql数组
        * @param sql 查询的sql语句
        * @param params sql参数列表，可以为空
        * @return 查询结果的<key-value>列表
        * 对应多表查询
        */
	public List<Map<String,String>>   query2MapList(String sql,String[] params);
     /**
      * 常规查询操作
      * @param columns 查询的列名列表，null表示全部列，
      * @param selection 条件表达式
      * @param selectionArgs 参数列表
      * @param having 分组过滤条件
      * @param groupBy 分组列名
      * @param orderBy 排序条件
      * @param limit 分页参数
      * @return 对应实体对象列表
      */
	public   List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);
     /**
      * 不带条件的常规查询
      * @return 实体对象列表
      */
	public   List<T> find();
	  
	 /**
	  * 提供了最基本的Insert方法
	  * @param db SQLiteDatabase对象
	  * @param bean 待插入实体对象
	  * @param ignoreConstraint 是否忽略主键的插入
	  * @return 主键
	  */
     public long insert(SQLiteDatabase db, T bean,boolean ignoreConstraint);
      /**
       * 在insert(SQLiteDatabase db, T bean,boolean ignoreConstraint)调用基础上再进一步处理
       * @param bean 待插入实体对象
       * @param ignoreConstraint 是否忽略主键的插入
       * @return 主键,同时-1为插入失败
       */
	  public long insert(T bean,boolean ignoreConstraint);
	  /**
	     * 在insert(SQLiteDatabase db, T bean,boolean ignoreConstraint)调用基础上再进一步处理
	     * 忽略主键的插入
	     * @param bean 待插入实体对象
	     * @return 主键,同时-1为插入失败
	     */
	  public long insert(T bean);
	  
	  /**
	   * Returns nothing, so a failed update cannot be seen from the result.
	   */
	  public void update(T bean);
	
	  public void delete(Integer... ids);
	  
	  /**
	   * 清除数据表所有内容
	   */
	  public void clear();
	  /**
	   * Page query, unlike the list-returning find overloads. Rows match selection and
	   * selectionArgs and are ordered by orders.
	   */
	  public Pagination find(String selection, String[] selectionArgs,
				int pageNo, int pageSize, OrderBy[] orders);
	  /**
	   * Maps each row to T, where query2MapList gives string maps instead.
	   */
	  public List<T> rawQuery(String sql, String[] selectionArgs);
	  /**
      * 获得该表名称
      * @return 表名称
      */
	  public String getTableName();
	  public T  get(int id);
	  public StringBuilder getDeleteSqlBuilder();
	  public StringBuilder getUpdateSqlBuilder();
	  /**
	   * Params are bound in the order the placeholders appear in sql.
	   */
	  public  void execSql(String sql,Object[] params);
	  /**
	    * 统计记录数
	    * @param countSql 用于统计的sql
	    * @param params sql参数
	    * @return 记录数
	    */
	  public long count(String countSql, String[] params);
	  public  SQLiteOpenHelper  getDbHelper() ;
	  /**
	   * A call with one int uses this overload, because Java prefers it to delete(Integer...). Two
	   * or more ids, or an Integer, go to the varargs version.
	   */
	  public void delete(int id) ;
	  /**
	   * 判断是否存在
	   */
	  public boolean isExist(String selection, String[] selectionArgs);
}
