/*
 * Spring repository for ExampleItem; all data access is inherited from BaseDao.
 */
package com.zk.example;

import org.springframework.stereotype.Repository;

import com.zk.common.dao.generic.BaseDao;

@Repository
public class ExampleItemDao extends BaseDao<ExampleItem> {
}
