package com.iflytek.blc.cache;

import com.iflytek.blc.orm.dao.BaseDao;

/**
 * Every lookup here keys on url. save replaces any existing row that has the same url.
 */
public interface CacheItemDao extends BaseDao<CacheItem> {
  /**
   * 清理缓存数据
   */
  public void clearAll();

  /**
   * 删除缓存条目
   * 
   * @param url
   */
  public void deleteByUrl(String url);

  /**
   * 获取缓存条目
   * 
   * @param url
   * @return
   */
  public CacheItem getByUrl(String url);

  /**
   * 保存缓存条目
   * 
   * @param cacheItem
   * @return
   */
  public long save(CacheItem cacheItem);
}
